package com.telviria.mirrormirror.utils.desing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

/*
     * Background that paints a blurred copy of a view
     */

public class Blurbg extends Drawable {

    View view;
    int radius;

    public Blurbg(View view, int radius) {
        this.view = view;
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas) {
        int w = view.getWidth();
        int h = view.getHeight();
        // The view has nothing to copy until it is laid out.
        if (w == 0 || h == 0)
            return;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // A box blur along every row, then along every column.
        for (int y = 0; y < h; y++)
            blurLine(pixels, y * w, 1, w);
        for (int x = 0; x < w; x++)
            blurLine(pixels, x, w, h);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        canvas.drawBitmap(bitmap, null, getBounds(), null);
    }

    /**
     * Replaces each pixel of a line by the mean of the pixels within radius, channel by channel.
     */
    private void blurLine(int[] pixels, int start, int step, int length) {
        int[][] sums = new int[4][length + 1];
        for (int i = 0; i < length; i++)
            for (int c = 0; c < 4; c++)
                sums[c][i + 1] = sums[c][i] + (pixels[start + i * step] >>> (c * 8) & 0xFF);
        for (int i = 0; i < length; i++) {
            int from = Math.max(0, i - radius);
            int to = Math.min(length, i + radius + 1);
            int color = 0;
            for (int c = 0; c < 4; c++)
                color |= (sums[c][to] - sums[c][from]) / (to - from) << (c * 8);
            pixels[start + i * step] = color;
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
