package unnamed;

import android.content.res.TypedArray;

public abstract class TypedArrayUtils {
    public static int getAttributeType(TypedArray typedArray, int i) {
        // Returns the TypedValue type of the attribute at index i.
        return typedArray.getType(i);
    }
}
