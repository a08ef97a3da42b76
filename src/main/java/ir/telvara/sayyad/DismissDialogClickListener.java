/*
 * Closes the given dialog when the clicked view is tapped; the dialog is fixed at construction, so
 * each dialog needs its own listener.
 */
package ir.telvara.sayyad;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final MainActivity activity;
    private final Dialog dialog;

    DismissDialogClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
