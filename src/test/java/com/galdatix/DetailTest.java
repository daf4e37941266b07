/*
 * Opens the mod detail screen, either from the first card on the main screen or directly by id,
 * and drives its video player under Robolectric. openFirstCard follows a card tap through the ad
 * step to the detail activity and checks that no second activity starts. The video test registers
 * media for the mod's video URL and supplies orientation values and a surface by hand. It then
 * checks full screen, play, pause and the two-step back behaviour.
 */
package com.galdatix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdatix.activity.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.media.fragment.DetailFragment;
import app.media.fragment.VideoPlayFragment;
import app.model.GameArchive;
import app.ui.recycler.BaseViewHolder;
import video.player.PlayerState;

/**
 * The mod detail screen, opened from a mod card, and its video.
 */
public class DetailTest extends AppTestBase {

    /** Starts the app, taps the first mod card and opens the detail screen its ad callback starts. */
    private static BaseActivity openFirstCard(GameArchive[] tapped) throws Exception {
        BaseActivity main = startApp();
        // Reuses ModArchiveJobsTest's lookup of the first card view.
        View card = ModArchiveJobsTest.firstCard(main);
        // Reads the mod bound to the card's holder, so later checks know which mod to expect.
        tapped[0] = (GameArchive) ((BaseViewHolder) ((RecyclerView) card.getParent()).getChildViewHolder(card)).item;
        card.performClick();
        BaseActivity detail = follow(main);
        // the interstitial's failed reloads (2 s, 4 s) open no second detail screen
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(7));
        // Null means the main screen started no further activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        return detail;
    }

    @Test
    public void cardTapOpensDetailOfThatMod() throws Exception {
        GameArchive[] tapped = new GameArchive[1];
        BaseActivity detail = openFirstCard(tapped);

        DetailFragment page = (DetailFragment) fragment(detail);
        // The detail screen shows the tapped mod, checked by id and by its name text.
        assertEquals(tapped[0].archiveId, page.mod.archiveId);
        assertTrue(texts(detail.getWindow().getDecorView()).contains(tapped[0].archiveName));
    }

    @Test
    public void unpublishedModShowsItsMessage() throws Exception {
        BaseActivity main = startApp();
        GameArchive unpublished = new GameArchive();
        // Only the id is set; the screen for this id shows the unpublished message.
        unpublished.archiveId = "199";
        DetailFragment.openDetails(main, unpublished);
        BaseActivity detail = follow(main);
        idle();

        assertTrue(texts(detail.getWindow().getDecorView())
                .contains(detail.getString(R.string.text_mod_un_publish)));
    }

    @Test
    public void videoGoesFullScreenPlaysPausesAndBackLeavesFullScreenFirst() throws Exception {
        GameArchive[] tapped = new GameArchive[1];
        BaseActivity detail = openFirstCard(tapped);
        DetailFragment page = (DetailFragment) fragment(detail);
        VideoPlayFragment video = page.videoFragment;
        // the host's part: the media the player finds at the stand-in's video URL
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(page.mod.video),
                new ShadowMediaPlayer.MediaInfo(60000, 100));

        video.binding.controller.screenButton.performClick();
        // Full screen hides the app bar and requests a fixed orientation.
        assertEquals(View.GONE, page.toolbarBinding.appBar.getVisibility());
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, detail.getRequestedOrientation());
        idle();
        // In full screen the video view is as tall as the container two levels above the inline
        // video view.
        assertEquals(((View) page.binding.video.getParent().getParent()).getHeight(), video.getView().getHeight());
        // the host's part: in full screen the device turns to landscape, then back upright (345 degrees)
        for (int degrees : new int[] {270, 345}) {
            // 270 degrees and then 345 degrees, each followed by 100 ms of looper time; the screen
            // should end up portrait.
            video.orientationSensor.onOrientationChanged(degrees);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());

        video.binding.bigPlayButton.performClick();
        // the host's part: the texture view's surface becomes available (no GPU under Robolectric)
        video.binding.texture.getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        idle();
        assertEquals(PlayerState.STATE_PLAYING, video.player.getState());
        // The player's data source is the mod's video URL registered above.
        assertEquals(DataSource.toDataSource(page.mod.video), shadowOf(video.player.mediaPlayer).getDataSource());

        video.binding.controller.playButton.performClick();
        assertEquals(PlayerState.STATE_PAUSED, video.player.getState());

        // The first back press only leaves full screen: the app bar returns and the activity
        // stays.
        detail.onBackPressed();
        assertEquals(View.VISIBLE, page.toolbarBinding.appBar.getVisibility());
        assertFalse(detail.isFinishing());
        // The second back press finishes the activity.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }
}
