/*
 * Opens PlayMediaActivity for a clicked on-demand cell through the adapter's activity, with
 * request code 201. It passes the title and URL list stored on the cell as tags, plus the
 * adapter's layoutType as the index extra. Both tags must have been set by getView, since each is
 * read with toString.
 */
package com.evretix.live.mobile.adapter;

import android.content.Intent;
import android.view.View;

import com.evretix.live.mobile.R;
import com.evretix.live.mobile.ui.activity.PlayMediaActivity;

class OnDemandClickListener implements View.OnClickListener {

    final OnDemandAdapter adapter;

    OnDemandClickListener(OnDemandAdapter onDemandAdapter) {
        this.adapter = onDemandAdapter;
    }

    @Override
    public void onClick(View view) {
        String title = view.getTag(R.id.ondemand_item_tag_title).toString();
        String path = view.getTag(R.id.ondemand_item_tag_path).toString();
        Intent intent = new Intent();
        intent.setClass(this.adapter.context, PlayMediaActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        intent.putExtra("index", this.adapter.layoutType);
        this.adapter.activity.startActivityForResult(intent, 201);
    }
}
