/*
 * Keeps two keyed stores. Values seeded at construction are handed out one at a time by take, and
 * provider functions are collected by register under non-blank keys. The seed map is copied
 * shallowly, so later puts to the caller's map do not reach this registry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class KeyedRegistry implements ValueRegistry {
    public final LinkedHashMap storedValues;
    public final LinkedHashMap providers;

    public KeyedRegistry(LinkedHashMap initialValues) {
        this.storedValues = initialValues != null ? new LinkedHashMap(initialValues) : new LinkedHashMap();
        this.providers = new LinkedHashMap();
    }

    @Override
    public final KeyedEntry register(String key, Function0 provider) {
        if (!TextChecks.isBlank(key)) {
            Object registered = this.providers.get(key);
            if (registered == null) {
                // A key's first registration creates its list and later ones append, so the same
                // provider registered twice appears twice.
                registered = new ArrayList();
                this.providers.put(key, registered);
            }
            ((List) registered).add(provider);
            KeyedEntry entry = new KeyedEntry();
            entry.owner = this;
            entry.key = key;
            entry.value = provider;
            return entry;
        }
        ErrorReporter.report("Registered key is empty or blank");
        return null;
    }

    @Override
    public final boolean isValidValue(Object value) {
        return ValueChecks.isStorable(value);
    }

    // Returns the first stored value for the key and keeps the rest for later calls.
    @Override
    public final Object take(String key) {
        List values = (List) this.storedValues.remove(key);
        if (values != null && !values.isEmpty()) {
            if (values.size() > 1) {
                // The tail is stored as a subList view of the removed list. For example, [a, b, c]
                // yields a, then b, then c, after which the key is gone. A one-element or empty
                // list leaves no entry behind.
                this.storedValues.put(key, values.subList(1, values.size()));
            }
            return values.get(0);
        }
        return null;
    }
}
