/*
 * Collects fields in insertion order; build copies them, so later builder changes never reach
 * messages already built.
 */
package unnamed;

import com.google.firestore.v1.Value;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapMessageBuilder {
    public final Map<String, Value> fields = new LinkedHashMap<>();

    public MapMessage build() {
        return new MapMessage(new LinkedHashMap<>(fields));
    }
}
