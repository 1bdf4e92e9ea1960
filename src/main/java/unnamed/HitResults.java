/*
 * Collects hits in insertion order, in a list that starts empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class HitResults {
    public final List<SemanticsEntity> hits = new ArrayList<>();
}
