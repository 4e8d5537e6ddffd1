/*
 * Shows an image through a fit matrix that scales it into the view, a zoom matrix holding the
 * user's scale and pan in view coordinates, and their product, which is set on the view. Pinches,
 * double taps and drags change the zoom matrix, and each change ends in apply, which pushes the
 * image back against the view's edges and keeps that shift. A new drawable or a new view size
 * resets both matrices.
 */
package com.alredex.Image_Zoom_Custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose image fits the view and can be zoomed by pinching or double-tapping
 * (up to MAX_ZOOM) and dragged while zoomed.
 */
public class ZoomImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private final Matrix fitMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector see the rest of the gesture, including
                // double taps and scrolls.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles: when zoomed it returns to the fitted image, otherwise it
                // zooms by 2.5 around the tap point.
                if (zoom > 1f) {
                    zoomMatrix.reset();
                    zoom = 1f;
                    apply();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom > 1f) {
                    // The detector reports distance as previous minus current position, so it is
                    // negated to move the image with the finger.
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    /** Fits the image in the view, centred, at zoom 1. */
    private void resetZoom() {
        if (zoomMatrix == null) {
            return; // called from the super constructor
        }
        zoomMatrix.reset();
        zoom = 1f;
        fitMatrix.reset();
        Drawable d = getDrawable();
        // With no drawable, no intrinsic size, or a view not yet laid out, the fit stays identity
        // until a later reset.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            fitMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The factor is clamped through the resulting zoom: at zoom 3, a factor of 2 would give 6,
        // so next is 4 and the applied factor becomes 4/3.
        float next = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        factor = next / zoom;
        zoom = next;
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        // Reaching exactly 1 clears the matrix, which removes any pan left over from rounding.
        if (zoom == 1f) {
            zoomMatrix.reset();
        }
        apply();
    }

    /** Shows fit then zoom, keeping the image from leaving gaps at the view's edges. */
    private void apply() {
        drawMatrix.set(fitMatrix);
        drawMatrix.postConcat(zoomMatrix);
        Drawable d = getDrawable();
        // This runs only while zoomed, since at zoom 1 the fit matrix already centres the image.
        if (d != null && zoom > 1f) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            drawMatrix.mapRect(r);
            float shiftX = edgeShift(r.left, r.right, getWidth());
            float shiftY = edgeShift(r.top, r.bottom, getHeight());
            // The shift also goes into zoomMatrix, so later gestures start from the corrected
            // position.
            zoomMatrix.postTranslate(shiftX, shiftY);
            drawMatrix.postTranslate(shiftX, shiftY);
        }
        setImageMatrix(drawMatrix);
    }

    private static float edgeShift(float start, float end, int size) {
        // Example: an image spanning 50 to 850 in a 1000-wide view is narrower than the view and
        // moves by (1000-800)/2-50 = 50 to be centred; one spanning -600 to 900 is shifted by 100
        // to close the gap at the right.
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the parent may not take over the touch stream, so drags pan the image
        // instead of scrolling the parent.
        if (zoom > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
