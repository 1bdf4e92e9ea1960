/*
 * Turns a click on any view into a static handler call on the owning view, with a kind byte
 * choosing the call.
 */
package unnamed;

import android.view.View;

import belvirex.pop.bubblegames.customads.RefinedFinancialLightView;

/** A shared click listener that runs one of several calls, chosen by {@code kind}. */
public final class CtaClickListener implements View.OnClickListener {
    private final RefinedFinancialLightView owner;
    private final byte kind;

    public CtaClickListener(RefinedFinancialLightView owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Only kind 17 does anything; with any other kind a click is a no-op.
        if (kind == 17) {
            RefinedFinancialLightView.handleCtaClick(owner, v);
        }
    }
}
