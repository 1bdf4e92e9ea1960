package unnamed;

/** Counters guarded by the object's own monitor. */
public class StatsSnapshot {
}
