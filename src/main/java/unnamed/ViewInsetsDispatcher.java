package unnamed;

import android.view.View;

/**
 * The insets request under the name the native banner uses.
 */
public final class ViewInsetsDispatcher {
    private ViewInsetsDispatcher() {
    }

    public static void requestInsets(View v) {
        ViewInsetsRequester.requestInsets(v);
    }
}
