/*
 * Extends CustomTextView with the layout-inflation constructor and two public integer fields,
 * fixedWidth and fixedHeight, each starting at 100.
 */
package app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.galdatix.widget.CustomTextView;

public class FixedSizeTextView extends CustomTextView {
    public int fixedWidth = 100;
    public int fixedHeight = 100;
    public FixedSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
