/*
 * A memberless class that exposes one shared instance in instance.
 */
package unnamed;

public final class JobContextKey {
    public static final JobContextKey instance = new JobContextKey();
}
