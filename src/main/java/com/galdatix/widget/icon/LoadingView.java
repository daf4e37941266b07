/*
 * Loading spinner placed by FitScaleImageView's anchoring that plays a frame animation while
 * visible. Making it visible loads the animation resource and starts it. Hiding it or detaching it
 * from the window stops the animation. Every cast requires the current drawable to be an
 * AnimationDrawable.
 */
package com.galdatix.widget.icon;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.galdatix.R;

public class LoadingView extends FitScaleImageView {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null drawable means no animation was ever set, so there is nothing to stop.
        if (getDrawable() != null)
            ((AnimationDrawable) getDrawable()).stop();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // The drawable is read after setImageResource, so the cast and start() act on the
            // animation just set.
            setImageResource(R.drawable.shape_loading_animation);
            ((AnimationDrawable) getDrawable()).start();
        } else {
            if (getDrawable() != null)
                ((AnimationDrawable) getDrawable()).stop();
        }
    }
}
