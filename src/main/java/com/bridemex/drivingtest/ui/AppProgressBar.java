package com.bridemex.drivingtest.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The progress bar of the topic statistics rows.
 */
public class AppProgressBar extends ProgressBar {
    public AppProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
