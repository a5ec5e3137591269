/*
 * Closes the dialog it was built with when the view is tapped.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;

import com.lordator.applinked.ActivityStore;

public class DismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DismissListener(ActivityStore instance, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
