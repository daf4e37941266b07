/*
 * Binds the video playback controls: a VideoControllerLayout root with a play button, current and
 * end time labels, a SeekBar and a screen button. The holder can be built through the inflate
 * chain, whose defaults are fragment_video_play_controller_layout, a null container and attach
 * true. VideoPlayHolder instead wraps the controller view it finds inside the player layout, using
 * attach.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdatix.R;
import com.galdatix.video.widget.VideoControllerLayout;

public final class VideoControllerHolder extends ViewBinder {

    public VideoControllerLayout root;

    public ImageView playButton;

    public TextView currentTime;

    public SeekBar seekBar;

    public TextView endTime;

    public ImageView screenButton;

    @Override
    public View getRoot() {
        return this.root;
    }

    @Override
    public VideoControllerHolder bind(View root, View container, int rootFlags) {
        // Whichever view is used must be a VideoControllerLayout. The five children are then
        // resolved by id under it, and any id the layout lacks leaves its field null.
        this.root = (VideoControllerLayout) (root != null ? root : container);
        this.playButton = this.root.findViewById(R.id.fragment_video_play_controller_layout_play);
        this.currentTime = this.root.findViewById(R.id.fragment_video_play_controller_layout_current_time);
        this.seekBar = this.root.findViewById(R.id.fragment_video_play_controller_layout_seek);
        this.endTime = this.root.findViewById(R.id.fragment_video_play_controller_layout_end_time);
        this.screenButton = this.root.findViewById(R.id.fragment_video_play_controller_layout_screen);
        return this;
    }

    @Override
    public VideoControllerHolder inflate(LayoutInflater inflater) {
        return inflate(inflater, R.layout.fragment_video_play_controller_layout);
    }

    @Override
    public VideoControllerHolder inflate(LayoutInflater inflater, int res) {
        return inflate(inflater, res, null);
    }

    @Override
    public VideoControllerHolder inflate(LayoutInflater inflater, int res, ViewGroup container) {
        return inflate(inflater, res, container, true);
    }

    @Override
    public VideoControllerHolder inflate(LayoutInflater inflater, int res, ViewGroup container, boolean attach) {
        return bind(inflateRoot(inflater, res, container, attach), container, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
