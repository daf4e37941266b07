package com.galdatix.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import com.galdatix.widget.CustomTextView;

/**
 * The detail screen's Download button. While its archive downloads it is told of each progress
 * step and stays disabled (and selected, for its look), so a second tap cannot start the download
 * again; resetState makes it a plain button again.
 */
public class ArchiveDetailBtn extends CustomTextView {

    public ArchiveDetailBtn(Context context) {
        super(context);
    }

    public ArchiveDetailBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateProgress() {
        setEnabled(false);
        setSelected(true);
    }

    public void resetState() {
        setEnabled(true);
        setSelected(false);
    }
}
