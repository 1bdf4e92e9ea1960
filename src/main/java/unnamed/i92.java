package unnamed;

public class i92 {
    public final k61 a;

    public i92(k61 a) {
        this.a = a;
    }
}
