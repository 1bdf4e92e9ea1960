package unnamed;

import com.google.firestore.v1.Value;

import java.util.ArrayList;
import java.util.List;

public final class ArrayMessageBuilder {
    public final List<Value> values = new ArrayList<>();

    public ArrayMessage build() {
        // Copies the list, so values added after build don't change messages already built.
        return new ArrayMessage(new ArrayList<>(values));
    }
}
