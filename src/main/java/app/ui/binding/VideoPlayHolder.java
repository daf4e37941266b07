/*
 * Binds the video player layout: a VideoContentLayout root holding the texture view, a plain frame
 * view, a loading view, a large play button and the controller bar. The controller is not stored
 * as a raw view but wrapped in a VideoControllerHolder through attach. Its play button, time
 * labels, seek bar and screen button are then reachable as fields of controller. Called with only
 * an inflater, inflate uses fragment_video_play_layout, a null container and attach true.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdatix.R;
import com.galdatix.video.widget.VideoContentLayout;
import com.galdatix.video.widget.VideoLoadingView;
import com.galdatix.video.widget.VideoPlayBigView;
import com.galdatix.video.widget.VideoTextureView;

public final class VideoPlayHolder extends ViewBinder {

    public VideoContentLayout contentLayout;

    public VideoTextureView texture;

    public View frame;

    public VideoControllerHolder controller;

    public VideoLoadingView loadingView;

    public VideoPlayBigView bigPlayButton;

    @Override
    public View getRoot() {
        return this.contentLayout;
    }

    @Override
    public VideoPlayHolder bind(View root, View container, int rootFlags) {
        this.contentLayout = (VideoContentLayout) (root != null ? root : container);
        this.texture = this.contentLayout.findViewById(R.id.fragment_video_play_texture);
        this.frame = this.contentLayout.findViewById(R.id.fragment_video_play_frame);
        // Each bind creates a new VideoControllerHolder for the view with the controller layout
        // id, replacing any controller holder from an earlier bind.
        this.controller = new VideoControllerHolder().attach(this.contentLayout.findViewById(R.id.fragment_video_play_controller_layout));
        this.loadingView = this.contentLayout.findViewById(R.id.fragment_video_play_loading_view);
        this.bigPlayButton = this.contentLayout.findViewById(R.id.fragment_video_play_big_btn);
        return this;
    }

    @Override
    public VideoPlayHolder inflate(LayoutInflater inflater) {
        return inflate(inflater, R.layout.fragment_video_play_layout);
    }

    @Override
    public VideoPlayHolder inflate(LayoutInflater inflater, int res) {
        return inflate(inflater, res, null);
    }

    @Override
    public VideoPlayHolder inflate(LayoutInflater inflater, int res, ViewGroup container) {
        return inflate(inflater, res, container, true);
    }

    @Override
    public VideoPlayHolder inflate(LayoutInflater inflater, int res, ViewGroup container, boolean attach) {
        return bind(inflateRoot(inflater, res, container, attach), container, 0);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
