package unnamed;

public final class k61 {
}
