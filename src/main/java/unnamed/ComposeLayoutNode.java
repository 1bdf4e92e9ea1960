/*
 * Callers must check owner for null before using it.
 */
package unnamed;

import androidx.compose.ui.platform.AndroidComposeView;

/** A layout node and the view that owns it, null while detached. */
public final class ComposeLayoutNode {
    public AndroidComposeView owner;
}
