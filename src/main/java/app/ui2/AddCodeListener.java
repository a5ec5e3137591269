/*
 * On click, appends the typed code to the comma-separated code string in ToastHelper, saves it
 * under DEFAULTCODES, closes the dialog and rebuilds the spinner.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import app.ui.ToastHelper;

import com.lordator.applinked.ActivityStore;

public class AddCodeListener implements View.OnClickListener {
    public final ActivityStore store;
    public final EditText codeInput;
    public final Dialog dialog;

    public AddCodeListener(ActivityStore instance, EditText codeInput, Dialog dialog) {
        store = instance;
        this.codeInput = codeInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String inputCode = codeInput.getText().toString();
        // Empty input takes the same branch as a duplicate and gets the same toast.
        if (inputCode.isEmpty() || store.codes.contains(inputCode)) {
            ToastHelper.show(store, "Code already exists in your library!");
        } else {
            // For example, "a,b" plus input "c" becomes "a,b,c".
            ToastHelper.defaultCodes += "," + codeInput.getText().toString();
            store.preferences.edit().putString("DEFAULTCODES", ToastHelper.defaultCodes).apply();
            ToastHelper.show(store, "Added To Library");
            dialog.dismiss();
            store.setupSpinner();
        }
    }
}
