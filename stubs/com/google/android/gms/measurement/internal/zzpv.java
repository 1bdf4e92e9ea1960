// Stand-in for Firebase Analytics' measurement uploader (internal, not served): its queue, logs, flags and scheduling.
package com.google.android.gms.measurement.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class zzpv {
    /** The upload queue: pending row ids with their app ids, and how often each row was retried. */
    public final Store d = new Store();
    /** The network state the scheduler sees. */
    public final Scheduler c = new Scheduler();
    /** True while an upload is running. */
    public boolean v;
    /** The calls to F (schedule the next upload), Z (upload more for an app) and C (upload ended). */
    public final List<String> calls = new ArrayList<>();
    private final Logs logs = new Logs();
    private final Config config = new Config();
    private final Worker worker = new Worker();

    public static void L(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public Worker o() {
        return worker;
    }

    public void g() {
    }

    public Logs h() {
        return logs;
    }

    public Config h0() {
        return config;
    }

    public void F() {
        calls.add("F");
    }

    public void Z(String appId) {
        calls.add("Z " + appId);
    }

    public void C() {
        calls.add("C");
    }

    public static final class Worker {
        /** Checks that the caller runs on the worker thread; every thread is it here. */
        public void N() {
        }
    }

    public static final class Store {
        public final Map<Long, String> pending = new HashMap<>();
        public final Map<Long, Integer> retries = new HashMap<>();

        public void markRetry(long rowId) {
            retries.merge(rowId, 1, Integer::sum);
        }

        public void markUploaded(long rowId) {
            pending.remove(rowId);
        }

        public boolean hasPendingUploads(String appId) {
            return pending.containsValue(appId);
        }
    }

    public static final class Scheduler {
        public boolean connected;

        public boolean T() {
            return connected;
        }
    }

    public static final class Config {
        public final Set<zzgi> enabled = new HashSet<>();

        public boolean b0(String appId, zzgi flag) {
            return enabled.contains(flag);
        }
    }

    public static final class Logs {
        public final Log l = new Log();
        public final Log o = new Log();
    }

    public static final class Log {
        public final List<String> lines = new ArrayList<>();

        public void c(String message, Object first, Object second) {
            lines.add(message + ": " + first + ", " + second);
        }

        public void d(String message, Object first, Object second, Object third) {
            lines.add(message + ": " + first + ", " + second + ", " + third);
        }
    }
}
