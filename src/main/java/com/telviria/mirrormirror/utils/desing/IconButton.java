package com.telviria.mirrormirror.utils.desing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/*
     * Button of the top bar and of the retake action
     */

public class IconButton extends Button {

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
