/*
 * Drives preparation from the TextureView surface lifecycle. The first available surface is kept,
 * handed to the player, and triggers prepareDataSource. When the surface is destroyed, the kept
 * reference is dropped and the player saves its position and resets, so the next available surface
 * prepares again and resume seeks back.
 */
package video.player.listener;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.view.TextureView;

import com.galdatix.video.widget.VideoTextureView;

import video.player.VideoPlayer;

public class TextureSurfaceListener implements TextureView.SurfaceTextureListener {
    public VideoPlayer player;
    public SurfaceTexture surfaceTexture;
    public VideoTextureView textureView;

    public TextureSurfaceListener(VideoPlayer player, VideoTextureView texture) {
        this.player = player;
        this.textureView = texture;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Null means no surface is held yet, either on first use or after a destroy.
        if (surfaceTexture == null) {
            surfaceTexture = surface;
            player.setSurfaceTexture(surface);
            player.prepareDataSource();
        } else {
            // Reattach the kept texture so playback continues on the recreated view
            if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
                // TextureView.setSurfaceTexture needs API 16, so older versions reattach nothing.
                textureView.setSurfaceTexture(surfaceTexture);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceTexture = null;
        player.saveProgress();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
