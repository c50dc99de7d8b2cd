/*
 * Forwards each click to VdsAgent first and then to the owning MessageDialog, which dismisses
 * itself.
 */
package unnamed;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DialogCloseListener implements View.OnClickListener {

    private final MessageDialog dialog;

    DialogCloseListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        dialog.onCloseClicked(v);
    }
}
