/*
 * An immutable holder of Firestore values: values is stored as passed, and DEFAULT wraps an empty
 * list.
 */
package unnamed;

import com.google.firestore.v1.Value;

import java.util.Collections;
import java.util.List;

/** An array of values. */
public final class ArrayMessage {
    public static final ArrayMessage DEFAULT = new ArrayMessage(Collections.<Value>emptyList());

    public final List<Value> values;

    public ArrayMessage(List<Value> values) {
        this.values = values;
    }
}
