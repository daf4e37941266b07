/*
 * Search box that shows a clear icon at its end while it holds text, and empties the text when
 * that icon's zone is tapped. A text watcher swaps the icons. onLayout places a zone of scaledDp33
 * width at the end edge, or at the left in right-to-left layouts. onTouchEvent takes over gestures
 * that begin inside that zone.
 */
package com.galdatix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galdatix.R;
import com.galdatix.application.MelonModApp;

import app.ui.dimen.ScaledDimens;
import app.ui.listener.SimpleTextWatcher;
import app.ui.widget.StyledEditText;

public class SearchInputView extends StyledEditText {
    public Rect clearButtonBounds;
    public boolean clearPressed;
    /**
     * Read once in the constructor; it decides which side holds the clear zone.
     */
    public boolean isRtl;

    public SearchInputView(Context context) {
        this(context, null);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.clearButtonBounds = new Rect();
        this.isRtl = MelonModApp.instance.isLayoutRtl();
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    // Empty text shows only the search icon at the start; otherwise the delete
                    // icon is added at the end, on the side of the hit zone.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_search_gray, 0, 0, 0);
                } else {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_search_gray, 0, R.drawable.icon_search_input_del, 0);
                }
            }
        });
        
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        int clearButtonWidth = ScaledDimens.scaledDp33;
        // The zone spans the full height. A width of 600 with a zone of 90 gives 510 to 600, or 0
        // to 90 in a right-to-left layout.
        this.clearButtonBounds.left = this.isRtl ? 0 : width - clearButtonWidth;
        this.clearButtonBounds.top = 0;
        this.clearButtonBounds.right = this.isRtl ? clearButtonWidth : width;
        this.clearButtonBounds.bottom = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        Editable text = SearchInputView.this.getText();
        // With empty text the zone is ignored and every touch goes to normal text handling.
        if (!TextUtils.isEmpty(text)) {
            // A press that starts in the clear zone owns the whole gesture.
            if (action == MotionEvent.ACTION_DOWN) {
                // Records, for this gesture, whether it began inside the zone.
                this.clearPressed = this.clearButtonBounds.contains(x, y);
                if (this.clearPressed) {
                    return true;
                }
            }
            if (this.clearPressed) {
                if (MotionEvent.ACTION_UP == action) {
                    // The text is cleared only if the finger is still inside the zone when it
                    // lifts; sliding out first cancels the clear.
                    if (this.clearButtonBounds.contains(x, y)) {
                        text.clear();
                    }
                    this.clearPressed = false;
                }
                // Moves and other events in a claimed gesture are consumed as well, so the text
                // field does not react to them.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
