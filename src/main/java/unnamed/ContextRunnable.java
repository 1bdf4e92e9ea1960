/*
 * Runs one task for a context, chosen by kind: only kind 3 does work, calling prepareStorage; any
 * other kind returns at once.
 */
package unnamed;

import android.content.Context;

import com.belvirex.jewellibrary.LDJavaHelper;

public final class ContextRunnable implements Runnable {
    private final Context context;
    private final byte kind;

    public ContextRunnable(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (kind == 3) {
                LDJavaHelper.prepareStorage(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
