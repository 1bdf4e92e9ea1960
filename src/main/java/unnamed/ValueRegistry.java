/*
 * Registers value providers under keys, checks whether a value can be saved, and hands back
 * restored values by key.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/** Registry of value providers under keys, and of values restored under keys. */
public interface ValueRegistry {
    KeyedEntry register(String key, Function0 provider);

    boolean isValidValue(Object value);

    Object take(String key);
}
