package unnamed;

import androidx.compose.ui.platform.AndroidComposeView;

public abstract class LayoutSnapshotHelper {
    public static final NodeLocal observerFactory = new NodeLocal(LocalDefaultFactory.INSTANCE);

    public static final void observeNode(FocusNode node) {
        node.getClass();
        LayoutNodeWrapper wrapper = node.layoutNodeWrapper;
        FocusProperties properties = node.properties;
        // Without a layout node the properties keep their previous values and nothing is observed.
        if (wrapper == null) {
            return;
        }
        // reset all properties to the shared default before re-reading them
        properties.canFocus = true;
        FocusRequester defaultValue = FocusRequester.DEFAULT;
        properties.b = defaultValue;
        properties.c = defaultValue;
        properties.d = defaultValue;
        properties.e = defaultValue;
        properties.f = defaultValue;
        properties.g = defaultValue;
        properties.h = defaultValue;
        properties.i = defaultValue;
        // Observation runs only when the node is attached to an AndroidComposeView; otherwise
        // every property keeps the shared default and canFocus stays true.
        AndroidComposeView androidComposeView = wrapper.layoutNode.owner;
        if (androidComposeView != null) {
            SnapshotObserver snapshotObserver = androidComposeView.getSnapshotObserver();
            if (snapshotObserver != null) {
                snapshotObserver.observeReads(node, OnFocusPropertiesChanged.INSTANCE,
                        new FocusPropertiesRefresh(node, (byte) 1));
            }
        }
        // canFocus as left after the observed read decides between activate and deactivate.
        if (properties.canFocus) {
            FocusActivation.activate(node);
        } else {
            FocusActivation.deactivate(node);
        }
    }
}
