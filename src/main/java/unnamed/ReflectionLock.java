/*
 * The private constructor means no instance exists, so callers synchronize on
 * ReflectionLock.class.
 */
package unnamed;

/**
 * Its class object is the lock of the reflection lookups.
 */
public final class ReflectionLock {
    private ReflectionLock() {
    }
}
