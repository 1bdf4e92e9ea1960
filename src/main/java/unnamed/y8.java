package unnamed;

public final class y8 {
    public static final y8 E = new y8();
}
