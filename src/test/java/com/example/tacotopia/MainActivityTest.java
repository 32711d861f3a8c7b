/*
 * Checks MainActivity's behaviour under Robolectric: its views and default theme, the bong sound,
 * the ringtone download that depends on storage permission, the permission chain after a refusal,
 * the emergency Morse tones, theme switching, Morse encoding and the recurring ad. Each test first
 * sets permissions or system services, then launches, acts and checks shadow state. Sounds get
 * lengths of a few milliseconds so playback ends quickly. Tone checks read the activity's private
 * executor and SoundPool by reflection, so renaming those fields breaks them.
 */
package com.example.tacotopia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener with every MediaPlayer made during one test. JUnit builds a
     * new test instance per test, so the list starts empty each time.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void shortSounds() {
        LaunchApp.giveLength(app, R.raw.bongsound, 5);
        LaunchApp.giveLength(app, R.raw.bongsounddash, 3);
        LaunchApp.giveLength(app, R.raw.bongsounddot, 1);
        // The listener is static on ShadowMediaPlayer, so it is set again before every test to
        // point at this instance's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * Idling after setup lets work the activity posted during startup run before the test looks at
     * it.
     */
    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void mainScreenOpensWithItsViewsAndModernChecked() {
        MainActivity activity = launch();
        TextView version = activity.findViewById(R.id.versionCode);
        assertEquals("DEV-01", version.getText().toString());
        // An alpha of 128 means the version label's text is drawn at about half opacity.
        assertEquals(128, Color.alpha(version.getCurrentTextColor()));
        assertTrue(activity.<RadioButton>findViewById(R.id.radio_modern).isChecked());
        assertTrue(activity.findViewById(R.id.tacoSoundButton) instanceof ImageButton);
        assertTrue(activity.findViewById(R.id.imageView) instanceof ImageView);
        assertTrue(activity.findViewById(R.id.tacoLayout).isShown());
    }

    @Test
    public void tacoButtonBongs() {
        MainActivity activity = launch();
        activity.findViewById(R.id.tacoSoundButton).performClick();
        MediaPlayer bong = players.stream()
                .filter(player -> shadowOf(player).getSourceResId() == R.raw.bongsound).findFirst().get();
        assertTrue(bong.isPlaying());
    }

    @Test
    public void ringtoneIsRequestedOnceWithStoragePermission() {
        // The permission is granted before launch because the download is requested during
        // startup.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        launch();
        // Exactly one request, so a second download at startup would also fail this test.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://ia801503.us.archive.org/3/items/tacobell_song/tacosongshort.mp3", request.getUri().toString());
        assertEquals("TacoTone.mp3", request.getTitle().toString());
        assertEquals("Worship the Taco", request.getDescription().toString());
        assertTrue(request.getDestination().getPath().endsWith(Environment.DIRECTORY_RINGTONES + "/TacoTone.mp3"));
    }

    @Test
    public void existingRingtoneIsNotRequestedAgain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File ringtones = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        ringtones.mkdirs();
        // createNewFile returns false if the file already exists, so this also confirms the
        // ringtone is not left over from another test.
        assertTrue(new File(ringtones, "TacoTone.mp3").createNewFile());
        launch();
        assertEquals(0, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void refusedStorageAsksForSettings() {
        MainActivity activity = launch();
        // No storage permission was granted, so launch asked for it, and that is the request read
        // here.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_SETTINGS, asked.requestedPermissions[0]);
        // The refusal leads straight to a WRITE_SETTINGS request with request code 103.
        assertEquals(103, asked.requestCode);
    }

    @Test
    public void emergencyTapsOutTheFix() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.12);
        // Gives the location a time, which the location client uses to choose the newest last
        // known location.
        fix.setTime(1);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivity activity = launch();
        activity.findViewById(R.id.imageView).performClick();
        // Drains the main looper so that any work the click posted there runs before the tones are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTones(activity, "...---... ..... .---- .-.-.- ..... -....- ----- .-.-.- .---- ..--- ...---...");
    }

    @Test
    public void emergencyWithoutFixOrPermissionNamesEarth() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // About three seconds of tones, which the main thread must not wait out.
        LaunchApp.giveLength(app, R.raw.bongsounddash, 90);
        LaunchApp.giveLength(app, R.raw.bongsounddot, 30);
        MainActivity activity = launch();
        long start = System.nanoTime();
        activity.findViewById(R.id.imageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click and idle must return within one second, so the tones have to play on the
        // executor and not on the main thread.
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(1));
        assertTones(activity, SOS_EARTH_SOS);

        // Restores the short lengths and the create listener for the second launch.
        shortSounds();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Storage is granted so that the last permission asked for after the click is the location
        // one, with code 106.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = launch();
        activity.findViewById(R.id.imageView).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(106, asked.requestCode);
        activity.onRequestPermissionsResult(106, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Without a location, whether from no permission or from a refused request, the same tones
        // as before are played.
        assertTones(activity, SOS_EARTH_SOS);
    }

    private static final String SOS_EARTH_SOS = "...---... . .- .-. - .... ...---...";

    /**
     * Counts only dash and dot playbacks per sound resource, so neither the order of the tones nor
     * the gaps between them are checked.
     */
    private static void assertTones(MainActivity activity, String code) throws InterruptedException {
        ExecutorService morse = ReflectionHelpers.getField(activity, "morseExecutor");
        // shutdown stops new tone tasks from being accepted, and awaitTermination then waits up to
        // 10 seconds for the queued ones. If they take longer, the assertTrue fails.
        morse.shutdown();
        assertTrue(morse.awaitTermination(10, TimeUnit.SECONDS));
        ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(activity, "soundPool"));
        assertEquals(code.chars().filter(c -> c == '-').count(), pool.getResourcePlaybacks(R.raw.bongsounddash).size());
        assertEquals(code.chars().filter(c -> c == '.').count(), pool.getResourcePlaybacks(R.raw.bongsounddot).size());
    }

    @Test
    public void themeSwitchesBetweenRetroAndModern() {
        MainActivity activity = launch();
        ImageButton taco = activity.findViewById(R.id.tacoSoundButton);
        ImageView emergency = activity.findViewById(R.id.imageView);
        RadioButton modern = activity.findViewById(R.id.radio_modern);
        Typeface modernFont = modern.getTypeface();

        activity.findViewById(R.id.radio_retro).performClick();
        assertEquals(R.drawable.retroicon, shadowOf(taco.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.retroemergency, shadowOf(emergency.getDrawable()).getCreatedFromResId());
        // Retro theme sets the layout background to the solid colour rgb(254, 224, 18).
        assertEquals(Color.rgb(254, 224, 18), ((ColorDrawable) activity.findViewById(R.id.tacoLayout).getBackground()).getColor());
        // The font check relies on Typeface.equals between the activity's typeface and one created
        // again from the same asset.
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "tacobellfontretro.ttf"), modern.getTypeface());

        modern.performClick();
        assertEquals(R.drawable.modernicon, shadowOf(taco.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.modernemergency, shadowOf(emergency.getDrawable()).getCreatedFromResId());
        assertEquals(Color.WHITE, ((ColorDrawable) activity.findViewById(R.id.tacoLayout).getBackground()).getColor());
        // Switching back to modern restores the very typeface the radio button had at launch.
        assertEquals(modernFont, modern.getTypeface());
    }

    @Test
    public void stringToMorseArrayLowercasesDropsUnknownAndLeavesTheGapWithoutY() {
        // Per the expected string, 's' and 'o' give "..." and "---", each followed by Y. '#' adds
        // nothing, and X appears both at the start and in place of the space.
        assertEquals("X...Y---YX.-Y", launch().stringToMorseArray("So# A"));
    }

    @Test
    public void adOpensEveryTwoMinutesButNotAtLaunch() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is started right after launch, so the first ad waits for the delay to pass.
        assertNull(shadowOf(activity).getNextStartedActivity());
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the ad started in that two-minute step.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(PropagandaActivity.class.getName(), started.getComponent().getClassName());
        }

        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // After destroy, another two minutes start no ad, so destroying the activity ends the
        // schedule.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
