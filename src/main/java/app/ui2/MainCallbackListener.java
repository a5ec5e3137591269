/*
 * Implements b.f.a.a_2.a_3 with no members of its own; its constructor ignores the activity passed
 * in.
 */
package app.ui2;

import com.lordator.applinked.MainActivity;

public class MainCallbackListener implements b.f.a.a_2.a_3 {
    public MainCallbackListener(MainActivity activity) {}
}
