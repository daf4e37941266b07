/*
 * Image view whose clickability follows its visibility, so it accepts clicks only while it is
 * shown.
 */
package com.galdatix.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class VideoPlayBigView extends AppCompatImageView {
    public VideoPlayBigView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any value other than VISIBLE makes the view non-clickable.
        setClickable(visibility == View.VISIBLE);
    }
}
