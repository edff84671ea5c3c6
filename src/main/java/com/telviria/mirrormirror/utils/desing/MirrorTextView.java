/*
 * Adds nothing to TextView: its one constructor is the one layout inflation calls, and it passes
 * context and attributes straight through.
 */
package com.telviria.mirrormirror.utils.desing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/*
     * Text of the rating result
     */

public class MirrorTextView extends TextView {

    public MirrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
