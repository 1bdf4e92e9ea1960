// Stand-in for Compose's AndroidComposeView: only the owner's snapshot observer.
package androidx.compose.ui.platform;

import unnamed.SnapshotObserver;

public class AndroidComposeView {
    private final SnapshotObserver snapshotObserver;

    /**
     * Takes the snapshot observer from its caller, unlike Compose's AndroidComposeView, a view
     * built from a Context that creates its own.
     */
    public AndroidComposeView(SnapshotObserver snapshotObserver) {
        this.snapshotObserver = snapshotObserver;
    }

    public SnapshotObserver getSnapshotObserver() {
        return snapshotObserver;
    }
}
