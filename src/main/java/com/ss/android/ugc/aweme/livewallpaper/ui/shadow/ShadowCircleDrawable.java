/*
 * Paints a fixed-size white circle with a soft downward shadow at the center of its bounds; all
 * sizes are fixed in dp and converted to pixels when the drawable is created.
 */
package com.ss.android.ugc.aweme.livewallpaper.ui.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.ss.android.ugc.aweme.livewallpaper.util.DisplayUtils;
import com.zhiliao.musically.livewallpaper.R;

/**
 * Draws a white circle with a drop shadow, centered in its bounds.
 */
public class ShadowCircleDrawable extends Drawable {
    private final float diameter = DisplayUtils.dpToPx(20.0F);
    private final float shadowDx = DisplayUtils.dpToPx(0.0F);
    private final float shadowDy = DisplayUtils.dpToPx(4.0F);
    private final float shadowRadius = DisplayUtils.dpToPx(4.0F);
    private final Paint paint = new Paint();
    private final int shadowColor;

    public ShadowCircleDrawable(Context context) {
        shadowColor = context.getResources().getColor(R.color.Shadow);
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // Shadow blurs 4dp and sits 4dp below the circle with no sideways shift.
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        // Radius is half the 20dp diameter, so 10dp; only the center follows the bounds, never the
        // size.
        canvas.drawCircle(getBounds().centerX(), getBounds().centerY(), diameter / 2, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Pixels outside the circle and in the shadow are not fully opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
