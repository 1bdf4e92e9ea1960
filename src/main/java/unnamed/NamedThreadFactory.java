/*
 * Every thread gets the same name, so names alone don't tell the threads apart. Each new Thread
 * also takes its daemon status and priority from the thread calling newThread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Gives every thread it makes the same name.
 */
public final class NamedThreadFactory implements ThreadFactory {
    private final String name;

    public NamedThreadFactory(String name, byte kind) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
