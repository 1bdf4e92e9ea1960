package unnamed;

public final class gb0 {
    public static final gb0 q = new gb0();
}
