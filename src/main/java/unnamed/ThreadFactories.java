/*
 * Builds thread factories that number their threads and make them daemons.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class ThreadFactories {
    /**
     * Daemon threads named by the format with a running number from 0.
     */
    public static ThreadFactory named(String nameFormat) {
        // The counter belongs to one factory, so "io-%d" gives io-0, then io-1, and a second
        // factory starts again at 0.
        AtomicLong count = new AtomicLong();
        return runnable -> {
            Thread thread = new Thread(runnable, String.format(nameFormat, count.getAndIncrement()));
            // Daemon threads do not keep the JVM alive on exit.
            thread.setDaemon(true);
            return thread;
        };
    }
}
