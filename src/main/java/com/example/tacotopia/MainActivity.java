/*
 * Runs the main screen: onCreate wires the views, loads the bong sounds and the Morse table, asks
 * for storage permission and starts a timer that opens PropagandaActivity every two minutes. Every
 * permission check goes through checkPermission, onRequestPermissionsResult and methodManager,
 * which turn a request code plus 1 (granted) or plus 2 (denied) into an action. The emergency
 * button asks for location, builds an SOS text, turns it into a string of dashes, dots and pauses
 * with stringToMorseArray, and plays it on one background thread through morseOutput. morseOutput
 * relies on the SoundPool ids and clip lengths set in onCreate. onDestroy stops the timer and the
 * executor and releases the bong player.
 */
package com.example.tacotopia;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainActivity extends AppCompatActivity {
    //Constants
    private final String VERSION_CODE = "DEV-01";
    /**
     * Request codes are spaced three apart so that code+1 and code+2 never reach another code: 100
     * gives 101/102, 103 gives 104/105, 106 gives 107/108.
     */
    private final int STORAGE_PERMISSION_CODE = 100;
    private final int SETTINGS_PERMISSION_CODE = 103;
    private final int FINE_LOCATION_PERMISSION_CODE = 106;

    //Values used
    private boolean onLaunch = true;
    /**
     * Plays the short dash and dot clips. Several can overlap, up to the stream limit set in
     * onCreate.
     */
    private SoundPool soundPool;
    /**
     * dash and dot hold SoundPool sample ids returned by load, not resource ids.
     */
    private int dash;
    private int dot;
    /**
     * Clip durations in milliseconds, measured in onCreate and used by morseOutput as sleep times.
     */
    private int dashLength, dotLength;
    /**
     * Keys are lowercase characters, so lookups must lowercase first.
     */
    private final Map<Character, String> morseConverter = new LinkedHashMap<Character, String>();
    /**
     * Built during field initialisation on the main thread, so the runnable posted to it runs on
     * the UI thread.
     */
    private final Handler handler = new Handler();
    // Morse messages play here one after another, so their sleeps keep off the main thread.
    private final ExecutorService morseExecutor = Executors.newSingleThreadExecutor();
    private MediaPlayer bongSoundEffect;

    //UI Components
    private ImageButton tacoSoundButton;
    private ImageView emergencyButton;
    private RadioButton modern, retro;
    private TextView versionCode;
    private ConstraintLayout constraintLayout;

    private FusedLocationProviderClient fusedLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Setting up the version code text view
        versionCode = findViewById(R.id.versionCode);
        versionCode.setText(VERSION_CODE);

        //Setting transparency of version text.
        versionCode.setTextColor(Color.argb(128, 0, 0,0));

        //First thing we do is ask for storage permission, needed to download the ringtone
        checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, STORAGE_PERMISSION_CODE);

        //Adding bong sound to the taco button
        tacoSoundButton = findViewById(R.id.tacoSoundButton);
        // One MediaPlayer for the whole bong. Each tap calls start on it again.
        bongSoundEffect = MediaPlayer.create(this, R.raw.bongsound);
        tacoSoundButton.setOnClickListener(view -> bongSoundEffect.start());

        //Adding a button to send out morse code messages of distress
        emergencyButton = findViewById(R.id.imageView);
        // A tap only runs a permission check. The Morse message plays once the location result
        // reaches methodManager as 107 or 108.
        emergencyButton.setOnClickListener(view -> checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, FINE_LOCATION_PERMISSION_CODE));

        modern = findViewById(R.id.radio_modern);
        retro = findViewById(R.id.radio_retro);

        //Setting the default font
        Typeface font = Typeface.createFromAsset(getAssets(), "tacobellfontmodern.ttf");
        modern.setTypeface(font);
        retro.setTypeface(font);

        //Main layout, used for changing the background
        constraintLayout = findViewById(R.id.tacoLayout);

        //Creating and setting up new sound pool
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
        // With six streams, a seventh overlapping play would stop one of the streams already
        // playing.
        soundPool = new SoundPool.Builder().setMaxStreams(6).setAudioAttributes(audioAttributes).build();

        //Loading the sounds to play when sending Emergency Morse Code signals.
        dash = soundPool.load(this, R.raw.bongsounddash, 1);
        dot = soundPool.load(this, R.raw.bongsounddot, 1);

        // SoundPool does not report clip length, so each clip is opened once in a MediaPlayer to
        // read its duration and then released.
        MediaPlayer lengthTest = MediaPlayer.create(this, R.raw.bongsounddash);
        dashLength = lengthTest.getDuration();
        lengthTest.release();
        lengthTest = MediaPlayer.create(this, R.raw.bongsounddot);
        dotLength = lengthTest.getDuration();
        lengthTest.release();

        //Creating HashMap of letters to their Morse Code pairs
        try {
            // If morse.txt cannot be read, the map stays empty, and every message encodes to the
            // lone leading X, which plays as a silent pause.
            createMorseMap();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Initializing the FusedLocationClient for requesting location
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        //Initializing the Propaganda runnable
        runnable.run();
    }

    /**
     * Pairs line i of the morse.txt asset with character i of characterList: 26 letters, 10 digits
     * and 10 punctuation marks including space, 46 in all. If the file has fewer lines, the
     * missing entries map to null, and stringToMorseArray then skips those characters.
     */
    public void createMorseMap() throws IOException {
        //Buffered reader so I can just import the Morse Code stuff
        String[] morseList = new String[46];
        char[] characterList = "abcdefghijklmnopqrstuvwxyz1234567890.,:?'-/() ".toCharArray();
        InputStream morse = getAssets().open("morse.txt");
        BufferedReader morseReader = new BufferedReader(new InputStreamReader(morse));
        int index = 0;

        String line;
        while ((line = morseReader.readLine()) != null) {
            morseList[index] = line;
            ++index;
        }
        morseReader.close();

        //Adding the key value pairs to the hashmap
        for(int i = 0; i < morseList.length; ++i) {
            morseConverter.put(characterList[i], morseList[i]);
        }
    }

    public void downloadRingtone(String musicURL, String musicTitle) {
        File ringtoneFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES) + "/" + musicTitle);
        // Returns early when the file is already in the ringtones folder, so later launches with
        // storage permission enqueue no duplicate download.
        if (ringtoneFile.exists()) {
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(musicURL));
        request.setTitle(musicTitle);
        request.setDescription("Worship the Taco");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_RINGTONES, musicTitle);

        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once, and the system download service does the transfer in the
        // background.
        downloadManager.enqueue(request);
    }

    /**
     * The message is finished only inside the location callback, so it is sent after
     * getLastLocation answers, not when this method returns.
     */
    public void emergencyMessage() {
        StringBuilder distressMessage = new StringBuilder("SOS ");

        // The listener is tied to this activity, and only success is handled. A null location,
        // meaning no last known fix, yields "SOS Earth SOS" instead of coordinates.
        fusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
            if (location != null) {
                distressMessage.append(location.getLatitude() + " " + location.getLongitude() + " SOS");
                // Coordinates print as decimal text with '.' and '-'. Both are in the Morse table,
                // so they are encoded like the digits.
                morseExecutor.execute(() -> morseOutput(stringToMorseArray(distressMessage.toString())));
            } else {
                distressMessage.append("Earth SOS");
                morseExecutor.execute(() -> morseOutput(stringToMorseArray(distressMessage.toString())));
            }
        });
    }

    /**
     * Runs on morseExecutor and blocks for the full message, so a second message queued behind it
     * waits. '-' and '.' play a clip and sleep its length, 'X' sleeps four dot lengths, and any
     * other character, including the 'Y' separator, sleeps three dot lengths. With a 200 ms dot,
     * "X...Y" plays silence for 800 ms, then three dots 200 ms apart, then 600 ms of silence.
     */
    public void morseOutput(String morseCode) {
        char[] morseArray = morseCode.toCharArray();
        for (char character: morseArray) {
            switch (character) {
                case '-':
                    // Plays at full volume on both channels, with no loop and at normal rate.
                    soundPool.play(dash,1,1,0,0, 1);
                    try {
                        Thread.sleep(dashLength);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case '.':
                    soundPool.play(dot,1,1,0,0, 1);
                    try {
                        Thread.sleep(dotLength);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;

                case 'X':
                    try {
                        Thread.sleep(dotLength * 4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    try {
                        Thread.sleep(dotLength * 3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * Switches between two themes, changing the icons, radio tint, font, text colour and
     * background together.
     */
    public void onRadioButtonClicked(View view) {
        //Checking whether the button is checked
        boolean chosen = ((RadioButton) view).isChecked();

        //Check which button was pressed
        switch (view.getId()) {
            case R.id.radio_modern:
                // Acts only when this button becomes checked, so a click that leaves it unchecked
                // changes nothing.
                if (chosen) {
                    tacoSoundButton.setImageResource(R.drawable.modernicon);
                    emergencyButton.setImageResource(R.drawable.modernemergency);

                    //Colour change
                    ColorStateList colorStateList = new ColorStateList(new int[][]{
                            new int[]{-android.R.attr.state_enabled},
                            new int[]{android.R.attr.state_enabled}},
                            new int[]{Color.argb(255, 12, 32, 130), Color.argb(255, 12, 32, 130)});
                    // The same colour is given for the disabled and enabled states, so the tint
                    // stays the same whether or not the button is enabled.
                    modern.setButtonTintList(colorStateList);
                    retro.setButtonTintList(colorStateList);

                    //font change
                    Typeface font = Typeface.createFromAsset(getAssets(), "tacobellfontmodern.ttf");
                    modern.setTypeface(font);
                    retro.setTypeface(font);

                    modern.setTextColor(Color.BLACK);
                    retro.setTextColor(Color.BLACK);

                    //Background colour
                    constraintLayout.setBackgroundColor(Color.WHITE);
                }
                break;

            case R.id.radio_retro:
                if (chosen) {
                    tacoSoundButton.setImageResource(R.drawable.retroicon);
                    emergencyButton.setImageResource(R.drawable.retroemergency);

                    //font change
                    Typeface font = Typeface.createFromAsset(getAssets(), "tacobellfontretro.ttf");

                    //Colour change
                    ColorStateList colorStateList = new ColorStateList(new int[][]{
                            new int[]{-android.R.attr.state_enabled},
                            new int[]{android.R.attr.state_enabled}},
                            new int[]{Color.argb(255, 239, 24, 151), Color.argb(255, 239, 24, 151)});
                    modern.setButtonTintList(colorStateList);
                    retro.setButtonTintList(colorStateList);

                    modern.setTypeface(font);
                    retro.setTypeface(font);

                    modern.setTextColor(Color.argb(255, 54, 57 , 154));
                    retro.setTextColor(Color.argb(255, 54, 57 , 154));

                    //Background colour
                    constraintLayout.setBackgroundColor(Color.argb(255, 254, 224, 18));
                }
                break;
        }
    }

    /**
     * Starts with "X" for a lead-in pause, then adds each character's code from morseConverter
     * followed by a "Y" gap. A code that is exactly "X" gets no "Y". Characters with no entry are
     * dropped. If 's' mapped to "..." and 'o' to "---", then "so" would give "X...Y---Y".
     */
    public String stringToMorseArray(String word) {
        StringBuilder morse = new StringBuilder("X");

        //Converting the input string to an array for indexing
        char[] wordToCharacters = word.toCharArray();

        //Adding the morse code to the morse array
        for (char wordToCharacter : wordToCharacters) {
            // Lowercasing lets "SOS" match the lowercase keys.
            String temp = morseConverter.get(Character.toLowerCase(wordToCharacter));
            if (temp != null) {
                morse.append(temp);
                if(!temp.equals("X"))
                    morse.append("Y");
            }
        }

        return morse.toString();
    }

    /**
     * When the permission is already held, the +1 action runs at once, without a system dialog.
     */
    public void checkPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(MainActivity.this, permission) == PackageManager.PERMISSION_DENIED) {
            //If we don't have the permission
            ActivityCompat.requestPermissions(MainActivity.this, new String[] {permission}, requestCode);
        } else {
            methodManager(requestCode + 1);
        }
    }

    /**
     * The result of the first requested permission decides the outcome. An empty result, as when
     * the request is cancelled, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //Checking whether the permission was granted or not
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            methodManager(requestCode + 1);
        } else {
            methodManager(requestCode + 2);
        }
    }

    /**
     * Runs the action for a key built as a request code plus 1 or 2. Storage granted downloads the
     * ringtone, storage denied moves on to the settings permission, and location granted or denied
     * sends the Morse SOS with or without coordinates. Keys with no case, such as 104 and 105, do
     * nothing.
     */
    public void methodManager(int methodKey) {
        switch (methodKey) {
            case STORAGE_PERMISSION_CODE + 1:
                downloadRingtone("https://ia801503.us.archive.org/3/items/tacobell_song/tacosongshort.mp3", "TacoTone.mp3");
                break;

            case STORAGE_PERMISSION_CODE + 2:
                checkPermission(Manifest.permission.WRITE_SETTINGS, SETTINGS_PERMISSION_CODE);
                break;

            case FINE_LOCATION_PERMISSION_CODE + 1:
                emergencyMessage();
                break;

            case FINE_LOCATION_PERMISSION_CODE + 2:
                // Without location permission, a fixed message is queued on the same single thread
                // as located ones.
                morseExecutor.execute(() -> morseOutput(stringToMorseArray("SOS Earth SOS")));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending two-minute run, so no PropagandaActivity opens after this activity
        // is gone.
        handler.removeCallbacks(runnable);
        // shutdown stops new messages from being queued, but a message already playing or queued
        // still runs to the end.
        morseExecutor.shutdown();
        bongSoundEffect.release();
    }

    /**
     * The first run, from onCreate, only clears onLaunch. Each later run, every 120000 ms (two
     * minutes), opens PropagandaActivity. It reschedules itself every time, so it keeps going
     * until onDestroy removes it.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Random rand = new Random();
            int randomNumber = rand.nextInt(25) + 5;

            // The first call comes directly from onCreate and only clears the flag, so the app
            // does not open the ad screen on launch.
            if (!onLaunch) {
                Intent propagandaIntent = new Intent(MainActivity.this, PropagandaActivity.class);
                startActivity(propagandaIntent);
            } else {
                onLaunch = false;
            }

            //Waiting two minutes before the next run
            handler.postDelayed(this, 120000);
        }
    };
}
