/*
 * Decides by class checks whether a value has one of the types a Bundle can carry.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import java.io.Serializable;

public abstract class ValueChecks {
    // True for the values a Bundle can hold.
    public static boolean isStorable(Object value) {
        // Null passes; Strings, boxed primitives and any array pass as Serializable.
        return value == null || value instanceof Serializable || value instanceof Parcelable
                || value instanceof SparseArray || value instanceof IBinder || value instanceof Size
                || value instanceof SizeF;
    }
}
