package wlan.shared.base;

/**
 * One row of the LAN share list: a host, a folder or a file. type is one of
 * WlanMediaActivity's PC_IDENT, FS_IDENT (folder) or F_IDENT (file).
 */
public class WlanEntry
{
    private final String name;
    private final String path;
    private final boolean file;
    private final String type;

    public WlanEntry(String name, String path, boolean isFile, String type)
    {
        this.name = name;
        this.path = path;
        this.file = isFile;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    /** Full smb URL, e.g. "smb://host/share/dir/". */
    public String getPath()
    {
        return path;
    }

    public boolean isFile()
    {
        return file;
    }

    public String getType()
    {
        return type;
    }
}
