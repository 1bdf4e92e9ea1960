/*
 * Triggers a fresh insets dispatch to a view so that its listeners run again.
 */
package unnamed;

import android.view.View;

/**
 * Asks for the window insets to be dispatched to a view again.
 */
public final class ViewInsetsRequester {
    private ViewInsetsRequester() {
    }

    public static void requestInsets(View v) {
        v.requestApplyInsets();
    }
}
