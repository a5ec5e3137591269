/*
 * Walks the app's startup path under Robolectric with native graphics, while a real HTTPS server
 * from StoreServer answers its requests. One loop carries the current activity and the next
 * started intent. The state left after the loop feeds the text dump and the screenshot, and print
 * walks each view tree recursively.
 */
package com.lordator.applinked;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import stubserver.StoreServer;

// The host's part of the start command (mvn test -Dtest=Start [-Dcode=CODE]): brings the store
// stand-in up, launches the manifest's launcher activity, types the code and presses the button,
// follows the activity it opens, then prints the texts on the screen and saves target/screen.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        HttpsServer server = StoreServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = null;
            String code = System.getProperty("code");
            // The loop stops when no activity was started or when the intent leaves this package,
            // such as a settings page; activity keeps the last one built.
            while (intent != null && intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                // The isFinishing check skips typing when MainActivity forwarded at once because
                // codes were already saved.
                if (code != null && activity instanceof MainActivity && !activity.isFinishing()) {
                    ((MainActivity) activity).codeInput.setText(code);
                    activity.findViewById(R.id.buttonEnter).performClick();
                }
                // 60 rounds of idle plus a 50 ms sleep, about three seconds, let background
                // requests answer and post their results.
                for (int i = 0; i < 60; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(50);
                }
                intent = shadowOf(app).getNextStartedActivity();
            }
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView());
            }
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null) {
                System.out.println("== toast");
                print(toast.getView());
            }
            View screen = activity.getWindow().getDecorView();
            // Width and height come from the last layout pass; the decor view draws itself into an
            // ARGB_8888 bitmap, and the quality value of 100 doesn't matter because PNG is
            // lossless.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // A relative path, so the file lands in the target folder of the working directory.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop(0);
        }
    }

    private static void print(View view) {
        // Skips invisible and gone views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Prints only non-empty text, which includes buttons and edit fields because they extend
        // TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Depth-first in child order, so texts print roughly in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
