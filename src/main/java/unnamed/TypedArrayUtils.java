package unnamed;

import android.content.res.TypedArray;

public abstract class TypedArrayUtils {
    public static int getAttributeType(TypedArray typedArray, int index) {
        // Returns the TypedValue type of the attribute at the given index.
        return typedArray.getType(index);
    }
}
