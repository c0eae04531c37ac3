/*
 * Parses text into a long, falling back to zero when parsing fails.
 */
package wlan.shared.util;

public final class LongParser
{
    public static final long parseLongOrZero(String s)
    {
        long result = 0;
        try
        {
            // Null, non-numeric or out-of-range text throws here, so result stays zero.
            result = Long.parseLong(s);
        }
        catch (Exception ignored)
        {
        }
        return result;
    }
}
