/*
 * Clips every draw to a rounded rectangle the size of the view, rebuilt from the current width,
 * height and radius on each onDraw.
 */
package com.garnetec.core.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose content is clipped to a rectangle with rounded corners.
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private float cornerRadius;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused between draws, so it must be reset or each frame would add another
        // rectangle to it.
        clipPath.reset();
        // The current size is read on each draw, so resizing needs no extra handling; a radius of
        // 0 gives plain square corners.
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // The clip is set before super draws, so the image itself is cut to the rounded shape.
        super.onDraw(canvas);
    }
}
