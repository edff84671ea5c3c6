/*
 * Checks the bottom_view panel of a launched ImageAnalytics, which must be a BlurRelativeLayout.
 * It must hold one child with a gradient background, at index 0, tinted from TINTS with alpha 125
 * and fading to transparent upward. Its own background must be a Blurbg copying that child,
 * drawing must paint one bitmap over the panel's bounds, and reloadColor must put a new gradient
 * in place.
 */
package com.telviria.mirrormirror.utils.desing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

import com.telviria.mirrormirror.R;
import com.telviria.mirrormirror.analytic.ImageAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlurRelativeLayoutTest {

    private static final List<Integer> TINTS = Arrays.asList(0xFF0000, 0xFF8000, 0xFFFF33, 0x009900,
            0x00CCCC, 0x7F00FF, 0xFF99CC, 0x9999FF, 0xFF9933, 0x990000, 0xFFFFFF, 0x99004C);

    /** Checks that the panel holds one gradient layer, at index 0, and returns its gradient. */
    private static GradientDrawable onlyLayer(BlurRelativeLayout panel) {
        int layers = 0;
        for (int i = 0; i < panel.getChildCount(); i++)
            layers += panel.getChildAt(i).getBackground() instanceof GradientDrawable ? 1 : 0;
        assertEquals(1, layers);
        GradientDrawable layer = (GradientDrawable) panel.getChildAt(0).getBackground();
        assertEquals(GradientDrawable.Orientation.BOTTOM_TOP, layer.getOrientation());
        int[] colors = layer.getColors();
        assertEquals(125, Color.alpha(colors[0]));
        // Masking off alpha leaves the tint's RGB, so it can be looked up in TINTS.
        assertTrue(TINTS.contains(colors[0] & 0xFFFFFF));
        assertEquals(Color.TRANSPARENT, colors[1]);
        // Reads Blurbg's package-private view field, which this test reaches by sharing its
        // package.
        assertSame(panel.getChildAt(0), ((Blurbg) panel.getBackground()).view);
        return layer;
    }

    @Test
    public void panelHoldsOneTintedLayerWhoseBlurredCopyItDrawsAndReloadReplaces() {
        BlurRelativeLayout panel = (BlurRelativeLayout) Robolectric.setupActivity(ImageAnalytics.class)
                .findViewById(R.id.bottom_view);
        GradientDrawable layer = onlyLayer(panel);

        final List<Rect> drawn = new ArrayList<>();
        // The override records where each bitmap lands. Blurbg.draw ends in a single drawBitmap
        // onto its bounds and returns early while its view has zero size.
        panel.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn.add(dst);
            }
        });
        assertEquals(Arrays.asList(new Rect(0, 0, panel.getWidth(), panel.getHeight())), drawn);
        // A nonzero width shows the panel was laid out, so the compared rectangle is not an empty
        // one.
        assertTrue(panel.getWidth() > 0);

        panel.reloadColor();
        // Compared by identity, so reloadColor must install a new gradient drawable rather than
        // recolour the old one.
        assertNotSame(layer, onlyLayer(panel));
    }
}
