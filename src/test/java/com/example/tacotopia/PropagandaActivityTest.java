/*
 * Checks PropagandaActivity and its view binding. The first test builds the activity 30 times to
 * check that each one starts a video from the allowed set and that the choice varies. It then
 * drives pause, resume and completion to check that the video follows the activity's lifecycle and
 * that the activity finishes with RESULT_OK. The second test checks that the generated binding
 * finds the VideoView, and that bind throws with the missing id named.
 */
package com.example.tacotopia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.example.tacotopia.databinding.ActivityPropagandaBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PropagandaActivityTest {
    @Test
    public void adPlaysARandomVideoOtherThanTwoAndClosesWhenItEnds() {
        Set<String> ads = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            // Only create() runs, so a START state means playback was started in onCreate itself.
            ActivityController<PropagandaActivity> controller = Robolectric.buildActivity(PropagandaActivity.class).create();
            ShadowVideoView video = shadowOf((VideoView) controller.get().findViewById(R.id.tacoBellAd));
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
            String uri = video.getVideoURIString();
            // The character class [1345] accepts ad1, ad3, ad4 and ad5, so any run that picks ad2
            // fails. The URI is given as the failure message.
            assertTrue(uri, uri.matches("https://ia601505\\.us\\.archive\\.org/14/items/taco_bell_ads/ad[1345]\\.mp4"));
            ads.add(uri);
        }
        // More than one distinct URI across the 30 builds shows that the choice is not fixed.
        assertTrue(ads.size() > 1);

        ActivityController<PropagandaActivity> controller = Robolectric.buildActivity(PropagandaActivity.class).setup();
        ShadowVideoView video = shadowOf((VideoView) controller.get().findViewById(R.id.tacoBellAd));
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        controller.resume();
        assertEquals(ShadowVideoView.RESUME, video.getCurrentVideoState());

        // Calls the completion listener directly with a null player, so that listener must not use
        // its argument.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void bindingFindsTheVideoOrNamesTheMissingId() {
        // A plain Activity is enough because the binding only needs an inflater and does not need
        // PropagandaActivity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityPropagandaBinding binding = ActivityPropagandaBinding.inflate(LayoutInflater.from(activity));
        assertSame(binding.getRoot().findViewById(R.id.tacoBellAd), binding.tacoBellAd);
        assertSame(binding.getRoot(), binding.tacoBellAd.getParent());

        NullPointerException missing = assertThrows(NullPointerException.class,
                () -> ActivityPropagandaBinding.bind(new FrameLayout(activity)));
        assertEquals("Missing required view with ID: com.example.tacotopia:id/tacoBellAd", missing.getMessage());
    }
}
