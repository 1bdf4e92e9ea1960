package unnamed;

public interface j93 {
}
