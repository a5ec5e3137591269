package app.ui;

import android.app.Activity;

public class TaskRunner {

    // Work that CallbackRunnable runs: prepare() off the UI thread, then finish() on it
    public abstract static class Host {
        /**
         * Final, so a host stays tied to the activity it was built with.
         */
        public final Activity activity;

        public Host(Activity activity) {
            this.activity = activity;
        }

        public abstract void prepare();

        public abstract void finish();
    }
}
