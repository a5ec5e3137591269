/*
 * Click handler that does nothing; StoreLoader sets it on the update dialog's cancel row.
 */
package app.ui2;

import android.view.View;

import com.lordator.applinked.ActivityStore;

public class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(ActivityStore instance) {}

    @Override
    public void onClick(View v) { }
}
