package unnamed;

public final class FixedListCompanion {
}
