/*
 * Plays one randomly chosen video ad streamed from a remote URL, then finishes with RESULT_OK when
 * it ends. The activity's pause and resume also pause and resume the video.
 */
package com.example.tacotopia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public class PropagandaActivity extends AppCompatActivity {

    private VideoView tacoBellAd;
    /**
     * Base URL that onCreate extends with the ad number and ".mp4". Each new activity instance
     * starts from the bare base.
     */
    StringBuilder videoURL = new StringBuilder("https://ia601505.us.archive.org/14/items/taco_bell_ads/ad");
    final int NUM_OF_VIDEOS = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_propaganda);

        MediaController mediaController = new MediaController(this);
        // The controller stays hidden, so the viewer gets no playback controls.
        mediaController.setVisibility(View.GONE);
        mediaController.setAnchorView(tacoBellAd);

        //Selecting random video to watch
        int video = new Random().nextInt(NUM_OF_VIDEOS) + 1;

        //Ad 2 is never played, ad 3 is used instead
        if (video == 2) {
            video = 3;
        }

        // nextInt(5)+1 gives 1 to 5, and 2 is turned into 3. That leaves 1, 3, 4 and 5, with 3
        // picked two times in five.
        System.out.println(video);

        // A pick of 4 makes the URL end in "ad4.mp4".
        videoURL.append(video);
        videoURL.append(".mp4");

        tacoBellAd = findViewById(R.id.tacoBellAd);
        Uri ad = Uri.parse(videoURL.toString());

        tacoBellAd.setVideoURI(ad);

        tacoBellAd.start();

        // When the video ends, the activity sets its result and closes itself, returning to the
        // screen below it.
        tacoBellAd.setOnCompletionListener(mp -> {
            Intent returnScreen = new Intent();
            setResult(RESULT_OK, returnScreen);
            finish();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here and resuming in onResume keeps the video from running while the activity is
        // hidden.
        tacoBellAd.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        tacoBellAd.resume();
    }
}
