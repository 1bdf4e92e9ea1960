/*
 * The constructor takes the marker only to match its signature and ignores it.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ContinuationBase {
    public ContinuationBase(DefaultConstructorMarker marker) {
    }
}
