/*
 * Keeps the very map it is given; MapMessageBuilder.build passes it a fresh copy.
 */
package unnamed;

import com.google.firestore.v1.Value;

import java.util.Map;

/** A map of field names to values. */
public final class MapMessage {
    public final Map<String, Value> fields;

    public MapMessage(Map<String, Value> fields) {
        this.fields = fields;
    }
}
