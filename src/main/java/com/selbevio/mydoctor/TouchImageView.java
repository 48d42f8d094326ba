/*
 * One Matrix holds the fit, zoom and pan together, and MATRIX scale type makes the view draw only
 * through it. fit resets the matrix to the whole image centred, with saveScale at 1, whenever the
 * drawable or the view size changes. The pinch listener multiplies saveScale and keeps it between
 * 1 and maxScale. The touch listener passes every event to the pinch detector and pans on
 * single-finger moves.
 */
package com.selbevio.mydoctor;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView that shows its image whole and centred at 1x, zooms with a pinch between 1x and
 * the maximum zoom, and pans with a drag.
 */
public class TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private float maxScale = 3f;
    /**
     * Zoom relative to the fitted image, not to the drawable's intrinsic size.
     */
    private float saveScale = 1f;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        // Without MATRIX scale type, setImageMatrix would have no effect on drawing.
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The clamped total decides the step. For example, saveScale 2.5 and factor 1.6
                // would give 4.0; this is clamped to 3, so only a step of 1.2 is applied.
                float newScale = Math.max(1f, Math.min(maxScale, saveScale * factor));
                factor = newScale / saveScale;
                saveScale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                // DOWN records the anchor, so each move pans by the distance since the last event;
                // moves during a pinch are ignored.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    last.set(event.getX(), event.getY());
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                    last.set(event.getX(), event.getY());
                }
                // Consumes every event so the pinch and pan gestures keep receiving the rest of
                // the stream.
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    // 1x: the image fitted whole into the view, centred.
    private void fit() {
        Drawable drawable = getDrawable();
        // Drawables without an intrinsic size cannot be fitted, so the matrix is left as it is.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) return;
        // Before layout the view size is 0 by 0; onSizeChanged calls fit again once the real size
        // is known.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        saveScale = 1f;
        setImageMatrix(matrix);
    }

    /**
     * Only later pinches see the new limit; a zoom already above it is not reduced.
     */
    public void setMaxZoom(float maxZoom) {
        maxScale = maxZoom;
    }
}
