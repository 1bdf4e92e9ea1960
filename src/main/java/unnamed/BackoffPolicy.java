/*
 * Plain mutable fields with no defaults: the numbers start at zero and random at null until set.
 */
package unnamed;

import java.util.Random;

/**
 * Settings of an exponential reconnect backoff.
 */
public class BackoffPolicy {
    public Random random;
    public long initialDelayNanos;
    public long maxDelayNanos;
    public double multiplier;
    public double jitter;
}
