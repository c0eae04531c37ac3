/*
 * A Vector whose add(Object) refuses an element already present, compared by equals.
 */
package wlan.shared.util;

import java.util.Vector;

public class UniqueVector extends Vector
{
    @Override
    public boolean add(Object o)
    {
        // A linear scan runs on each add; a duplicate returns false and leaves the size unchanged.
        if (indexOf(o) >= 0)
        {
            return false;
        }
        else
        {
            return super.add(o);
        }
    }
}
