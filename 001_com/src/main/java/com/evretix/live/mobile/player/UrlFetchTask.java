/*
 * Runs the network step for PlayUrlResolver: it fetches the resolver's keyedUrl and stores the
 * reply's JSON "url" field in fetchedUrl.
 */
package com.evretix.live.mobile.player;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UrlFetchTask implements Runnable
{
    final PlayUrlResolver resolver;

    UrlFetchTask(PlayUrlResolver urlResolver)
    {
        resolver = urlResolver;
    }

    @Override
    public void run()
    {
        String text = resolver.fetchText(resolver.keyedUrl);
        // An empty or failed fetch sets fetchedUrl to "". A reply that is not valid JSON leaves
        // fetchedUrl unchanged.
        if (TextUtils.isEmpty(text))
        {
            resolver.fetchedUrl = "";
        }
        else
        {
            try
            {
                JSONObject json = new JSONObject(text);
                // A reply without "url" gives "".
                resolver.fetchedUrl = json.optString("url", "");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
}
