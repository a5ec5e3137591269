/*
 * Runs the host's prepare step on whichever thread executes this runnable, then posts the host's
 * finish step to the host activity's UI thread.
 */
package app.ui;

public class CallbackRunnable implements Runnable {

    public final TaskRunner.Host owner;

    @Override
    public void run() {
        this.owner.prepare();

        this.owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CallbackRunnable.this.owner.finish();
            }
        });
    }

    public CallbackRunnable(TaskRunner.Host owner) {
        this.owner = owner;
    }
}
