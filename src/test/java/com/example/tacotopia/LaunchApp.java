/*
 * Starts the app in Robolectric and saves a picture of its first screen. It gives the three raw
 * sounds play lengths, finds the launcher activity from the package's launch intent and brings it
 * up to resumed. It then drains the main looper, draws the decor view into a bitmap and writes
 * that bitmap as a PNG. MainActivityTest reuses giveLength to give the same sounds very short
 * lengths.
 */
package com.example.tacotopia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric, which stands in for Android: launches the manifest's launcher
 * activity and draws its window to target/main-screen.png. Not a test; run it with
 * mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The lengths of the res/raw sounds, which a device's decoder would read from the files.
        giveLength(context, R.raw.bongsound, 1000);
        giveLength(context, R.raw.bongsounddash, 600);
        giveLength(context, R.raw.bongsounddot, 200);

        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and then getComponent below throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the window is attached
        // and laid out.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the tasks that setup posted to the main looper, so their effects appear in the
        // drawing.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // The size comes from the layout done during setup, and createBitmap throws if either side
        // is zero.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the stream throws.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen: " + png.getAbsolutePath());
    }

    /**
     * Registers a length under the android.resource URI form, so a MediaPlayer built from that
     * resource id reports this duration. The 0 is the preparation delay.
     */
    static void giveLength(Context context, int sound, int milliseconds) {
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + sound),
                new ShadowMediaPlayer.MediaInfo(milliseconds, 0));
    }
}
