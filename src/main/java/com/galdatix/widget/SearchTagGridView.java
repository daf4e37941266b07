/*
 * Flow layout that fixes FlowLayout's item type to String and adds nothing else.
 */
package com.galdatix.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.widget.FlowLayout;

public class SearchTagGridView extends FlowLayout<String> {
    public SearchTagGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
