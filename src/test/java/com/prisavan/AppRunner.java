/*
 * Drives the whole app, screen by screen, against a Python stub server. The test starts with the
 * manifest's launch intent, and show builds each activity, lets real and looper time pass, and
 * returns whatever activity that one started. That result feeds the next turn of the loop until no
 * activity is started. For each screen, print lists the visible texts and renders the decor view
 * to a PNG. The stub runs on a free local port that is written into App.baseUrl before the first
 * activity starts, and it is destroyed however the run ends.
 */
package com.prisavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;

/**
 * Runs the app from the manifest's launcher against stubs/api_server.py, playing Android's part: it
 * launches each activity the previous one started and lets time pass. For each screen it prints the
 * activity's name and visible texts and saves target/screens/N-Name.png. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppRunner {

    @Test
    public void run() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once finds a free port number, which is then
        // handed to the stub.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // stderr is merged into stdout, so a single reader thread drains all the stub's output and
        // the process cannot block on a full pipe.
        Process server = new ProcessBuilder("python3", "stubs/api_server.py", String.valueOf(port))
                .redirectErrorStream(true).start();
        // The server's lines go through System.out: the forked test JVM's own stdout belongs to Surefire.
        new Thread(() -> new BufferedReader(new InputStreamReader(server.getInputStream())).lines()
                .forEach(System.out::println)).start();
        try {
            // Connects up to 50 times, 100 ms apart, for about 5 s, until the stub accepts. If it
            // never does, the run goes on and the app's requests fail.
            for (int i = 0; i < 50; i++) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception e) {
                    Thread.sleep(100);
                }
            }
            App.baseUrl = "http://127.0.0.1:" + port;
            // The launch intent comes from the manifest, so the run starts at the same activity a
            // device launcher would.
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("cn.fendarix");
            // Screens are numbered from 1 in launch order, and this number prefixes both the
            // printout and the PNG name.
            for (int screen = 1; intent != null; screen++) {
                intent = show(screen, intent);
            }
        } finally {
            // The stub is destroyed even when a screen throws, so no Python process outlives the
            // test.
            server.destroy();
        }
    }

    /** Launches the activity of intent, shows it, and returns the next activity it starts, or null. */
    private Intent show(int screen, Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        Activity activity = controller.get();
        // An activity that finishes in onCreate is destroyed without being shown.
        if (!activity.isFinishing()) {
            // postCreate gets null because there is no saved state to restore.
            controller.start().postCreate(null).resume().visible();
        }
        Intent next = null;
        // Runs up to 8 rounds. Each round polls up to 10 times, 100 ms apart in real time, for a
        // started activity, and then advances the looper clock by 1 s so timers such as splash
        // delays fire.
        for (int second = 0; second < 8 && next == null; second++) {
            for (int i = 0; i < 10 && next == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            // Printing after the first round happens even when a next activity was found in it. In
            // that case the inner loop stops, the screen is printed, one more second passes, and
            // the outer loop ends, so every screen is printed exactly once.
            if (second == 0) {
                print(screen, activity);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Only an activity that finished is torn down; one that stays open is left as it is while
        // the next screen runs.
        if (activity.isFinishing()) {
            controller.pause().stop().destroy();
        }
        return next;
    }

    private void print(int screen, Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.print(texts);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The decor view is measured and laid out at the display size before drawing, so the
        // bitmap covers the full 360x640 dp screen even if Robolectric never ran a layout pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named N-Name.png from the screen number and the activity's simple name, so two screens
        // of the same activity still get separate files.
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private void collectTexts(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is not visible, so a whole hidden subtree
        // is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and each text goes on its own line indented by three spaces,
        // under the activity's name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
