/*
 * Static checks only; the private constructor keeps the class from being instantiated.
 */
package unnamed;

import java.util.ArrayList;

/** Checked access to a command's positional arguments. */
public final class CommandArguments {
    private CommandArguments() {
    }

    /** Returns the element at index, which must be null or an instance of type. */
    public static Object get(ArrayList list, int index, Class type) {
        Object value = list.get(index);
        // Null passes for any type, and a wrong type throws ClassCastException naming the index
        // and both classes; list.get throws IndexOutOfBoundsException first for a bad index.
        if (value != null && !type.isInstance(value)) {
            throw new ClassCastException("Argument " + index + " is a " + value.getClass().getName() + ", not a " + type.getName());
        }
        return value;
    }
}
