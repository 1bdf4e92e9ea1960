// Stand-in for Compose's AndroidComposeView: only the owner's snapshot observer.
package androidx.compose.ui.platform;

import unnamed.vp2;

public class AndroidComposeView {
    private final vp2 snapshotObserver;

    public AndroidComposeView(vp2 snapshotObserver) {
        this.snapshotObserver = snapshotObserver;
    }

    public vp2 getSnapshotObserver() {
        return snapshotObserver;
    }
}
