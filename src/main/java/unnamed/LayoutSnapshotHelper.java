package unnamed;

import androidx.compose.ui.platform.AndroidComposeView;

public abstract class LayoutSnapshotHelper {
    public static final gq5 observerFactory = new gq5(gb0.q);

    public static final void observeNode(f91 node) {
        node.getClass();
        ny1 layoutNode = node.l;
        j91 properties = node.j;
        // Without a layout node the properties keep their previous values and nothing is observed.
        if (layoutNode == null) {
            return;
        }
        // reset all properties to the shared default before re-reading them
        properties.a = true;
        m91 defaultValue = m91.b;
        properties.b = defaultValue;
        properties.c = defaultValue;
        properties.d = defaultValue;
        properties.e = defaultValue;
        properties.f = defaultValue;
        properties.g = defaultValue;
        properties.h = defaultValue;
        properties.i = defaultValue;
        // Observation runs only when the node is attached to an AndroidComposeView; otherwise
        // every property keeps the shared default and a stays true.
        AndroidComposeView androidComposeView = layoutNode.f.h;
        if (androidComposeView != null) {
            vp2 snapshotObserver = androidComposeView.getSnapshotObserver();
            if (snapshotObserver != null) {
                snapshotObserver.a(node, y8.E, new h91(node, (byte) 1));
            }
        }
        // The flag a as left after the observed read decides whether ko4.d or ko4.v runs.
        if (properties.a) {
            ko4.d(node);
        } else {
            ko4.v(node);
        }
    }
}
