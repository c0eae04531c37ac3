/*
 * Runs a NanoHTTPD server for the service's lifetime that serves LAN share files to local players.
 * onCreate binds it to ShareServerConfig's host and port and routes every request, with its range
 * header, to serveSmb; onDestroy stops it. serveSmb opens the path after "/smb=" through jcifs and
 * answers with the whole file or one byte range.
 */
package wlan.shared.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import fi.iki.elonen.NanoHTTPD;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import wlan.shared.util.LongParser;

/**
 * Streams files of the LAN shares over HTTP on ShareServerConfig.host:port, so the player can
 * open them: GET /smb=user:pass@host/share/dir/file (url-encoded) reads smb://... through jcifs.
 * A "Range: bytes=a-b" header is answered with 206 and that part, so seeking works.
 */
public class PlayFileService extends Service
{
    private NanoHTTPD server;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service is used only by starting it.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        server = new NanoHTTPD(ShareServerConfig.host, ShareServerConfig.port)
        {
            @Override
            public Response serve(IHTTPSession session)
            {
                // NanoHTTPD stores header names in lower case, hence the key "range".
                return serveSmb(session.getUri(), session.getHeaders().get("range"));
            }
        };
        try
        {
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        }
        catch (IOException e)
        {
            // the port is held, e.g. by a service of an earlier screen that is still running
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        server.stop();
        super.onDestroy();
    }

    static NanoHTTPD.Response serveSmb(String uri, String range)
    {
        if (!uri.startsWith("/smb="))
        {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND,
                    NanoHTTPD.MIME_PLAINTEXT, "not found");
        }
        try
        {
            SmbFile file = new SmbFile("smb://" + uri.substring(5));
            long length = file.length();
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            if (mime == null)
            {
                mime = "application/octet-stream";
            }
            long start = 0;
            long end = length - 1;
            if (range != null && range.startsWith("bytes="))
            {
                // Limit -1 keeps a trailing empty field: "bytes=500-" gives ["500", ""], so end
                // stays at length - 1.
                String[] bounds = range.substring(6).split("-", -1);
                start = LongParser.parseLongOrZero(bounds[0].trim());
                if (bounds.length > 1 && bounds[1].trim().length() > 0)
                {
                    // An end past the file is clamped to the last byte: length 1000 with
                    // "bytes=0-5000" serves bytes 0 to 999.
                    end = Math.min(end, LongParser.parseLongOrZero(bounds[1].trim()));
                }
                if (start > end)
                {
                    NanoHTTPD.Response res = NanoHTTPD.newFixedLengthResponse(
                            NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE, NanoHTTPD.MIME_PLAINTEXT, "");
                    res.addHeader("Content-Range", "bytes */" + length);
                    return res;
                }
            }
            InputStream in = new SmbFileInputStream(file);
            // The stream is positioned at start and NanoHTTPD sends only the given length from
            // there, so the part stops at end.
            in.skip(start);
            NanoHTTPD.Response res;
            // Any range header takes this branch, even one without "bytes=", which then keeps
            // start 0 and end length - 1.
            if (range != null)
            {
                res = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.PARTIAL_CONTENT, mime, in,
                        end - start + 1);
                res.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
            }
            else
            {
                res = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, mime, in, length);
            }
            // Advertising byte ranges lets players seek with Range requests.
            res.addHeader("Accept-Ranges", "bytes");
            return res;
        }
        catch (IOException e)
        {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR,
                    NanoHTTPD.MIME_PLAINTEXT, String.valueOf(e.getMessage()));
        }
    }
}
