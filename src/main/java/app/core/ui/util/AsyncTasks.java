/*
 * Adapts a Task to TaskRunner.Host so that prepare runs doInBackground and finish runs
 * onPostExecute. installedVersion reads this package's versionName, or returns null when the
 * package manager can't find the package.
 */
package app.core.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import app.ui.CallbackRunnable;
import app.ui.TaskRunner;

public class AsyncTasks {

    public abstract static class Task extends TaskRunner.Host {

        public Task(Activity activity) {
            super(activity);
        }

        public abstract void doInBackground();

        public abstract void onPostExecute();

        @Override
        public void prepare() {
            doInBackground();
        }

        @Override
        public void finish() {
            onPostExecute();
        }

        /**
         * Each call starts one new thread that runs a CallbackRunnable built on this task.
         */
        public void execute() {
            new Thread(new CallbackRunnable(this)).start();
        }
    }

    public static String installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
