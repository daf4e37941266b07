/*
 * Resets the controller layout when the player is released with fullRelease true.
 */
package video.player.listener;

import com.galdatix.video.widget.VideoControllerLayout;

public class ControllerHider {
    public VideoControllerLayout controlLayout;

    public ControllerHider(VideoControllerLayout controlLayout) {
        this.controlLayout = controlLayout;
    }

    public void hideControls() {
        controlLayout.reset();
    }
}
