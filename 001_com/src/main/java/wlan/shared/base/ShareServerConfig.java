package wlan.shared.base;

/**
 * Address of PlayFileService's HTTP server, which players reach as
 * http://host:port/smb=&lt;url-encoded smb path without "smb://"&gt;.
 */
public class ShareServerConfig
{
    public static String host = "127.0.0.1";
    public static int port = 18089;
}
