/*
 * Ends the app at once by killing its own process.
 */
package com.lordator.applinked;

public class ExitHelper {

    public static void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
