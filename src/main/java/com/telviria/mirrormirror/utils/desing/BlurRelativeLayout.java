/*
 * Relative layout whose background is a blurred gradient that fades from a randomly picked
 * translucent color at the bottom to transparent at the top. Every constructor runs init, which
 * places a colored child layout at index 0 and wraps it in a Blurbg background. reloadColor
 * repeats this with a new random color.
 */
package com.telviria.mirrormirror.utils.desing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telviria.mirrormirror.utils.ColorRGB;

import java.util.Random;

/*
     * Custom view for more cools result
     */

public class BlurRelativeLayout extends RelativeLayout {

    LinearLayout myLayout;

    private int randomColor;
    int colorRed;

    LayoutInflater mInflater;

    public BlurRelativeLayout(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public BlurRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public BlurRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public void init() {
        // The child fills the parent and carries the gradient that the blur background is built
        // from.
        myLayout = new LinearLayout(getContext());
        myLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        GradientDrawable shape = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{getRandomColor(), Color.argb(0, 0, 0, 0)});
        shape.setCornerRadius(0);
        myLayout.setBackgroundDrawable(shape);

        // Index 0 keeps the gradient child behind any children added later.
        addView(myLayout, 0);
        Blurbg blur = new Blurbg(myLayout, 70);
        setBackgroundDrawable(blur);

        // Alpha 0.9 applies to the whole view, its children included.
        setAlpha(0.9f);
    }

    /**
     * Removes the previous gradient child first; otherwise each reload would stack another one
     * under the children.
     */
    public void reloadColor() {
        if (myLayout != null)
            removeView(myLayout);
        init();
    }

    /**
     * Builds a fresh table of twelve colors on every call and picks one uniformly; alpha 125 of
     * 255 makes the color about half opaque.
     */
    public int getRandomColor() {
        Random rndm = new Random();
        ColorRGB[] colors = new ColorRGB[]{
                new ColorRGB(255, 0, 0),
                new ColorRGB(255, 128, 0),
                new ColorRGB(255, 255, 51),
                new ColorRGB(0, 153, 0),
                new ColorRGB(0, 204, 204),
                new ColorRGB(127, 0, 255),
                new ColorRGB(255, 153, 204),
                new ColorRGB(153, 153, 255),
                new ColorRGB(255, 153, 51),
                new ColorRGB(153, 0, 0),
                new ColorRGB(255, 255, 255),
                new ColorRGB(153, 0, 76),
        };
        int m = rndm.nextInt(colors.length);
        // Logs the chosen index as the tag.
        Log.d(String.valueOf(m), "dsa");
        return Color.argb(125, colors[m].getRed(), colors[m].getGreen(), colors[m].getBlue());
    }


}
