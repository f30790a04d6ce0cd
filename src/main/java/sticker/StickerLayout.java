package sticker;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A layer of stickers over the card. Each sticker is a frame holding its image and, at its corners,
 * a remove, a rotate and a zoom handle; only the selected sticker shows its handles. A drag on a
 * sticker moves it, a drag on its zoom handle scales it, a drag on its rotate handle turns it about
 * its centre and a tap on its remove handle deletes it. A touch that hits no sticker is not
 * consumed, so it reaches the views under the layer.
 */
public class StickerLayout extends FrameLayout {
    // Child indexes inside a sticker; the handles come after the image, so they are drawn over it.
    private static final int IMAGE = 0, REMOVE = 1, ROTATE = 2, ZOOM = 3;

    private int zoomRes, removeRes, rotateRes;
    private View touched;
    private int touchedPart;
    private float lastX, lastY, startDistance, startScale, startAngle, startRotation;

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomRes(int zoomRes) {
        this.zoomRes = zoomRes;
    }

    public void setRemoveRes(int removeRes) {
        this.removeRes = removeRes;
    }

    public void setRotateRes(int rotateRes) {
        this.rotateRes = rotateRes;
    }

    /** Adds a sticker of the given drawable in the middle of the layer, selected. */
    public void addSticker(int res) {
        int handle = dp(24);
        FrameLayout sticker = new FrameLayout(getContext());
        ImageView image = new ImageView(getContext());
        image.setImageResource(res);
        LayoutParams imageParams = new LayoutParams(dp(96), dp(96));
        imageParams.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        sticker.addView(image, imageParams);
        addHandle(sticker, removeRes, handle, Gravity.TOP | Gravity.LEFT);
        addHandle(sticker, rotateRes, handle, Gravity.TOP | Gravity.RIGHT);
        addHandle(sticker, zoomRes, handle, Gravity.BOTTOM | Gravity.RIGHT);
        addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        select(sticker);
    }

    /** Hides every handle, so the layer shows the stickers alone, as a saved card holds them. */
    public void getPreview() {
        select(null);
    }

    private void addHandle(FrameLayout sticker, int res, int size, int gravity) {
        ImageView handle = new ImageView(getContext());
        handle.setImageResource(res);
        sticker.addView(handle, new LayoutParams(size, size, gravity));
    }

    private void select(View selected) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup sticker = (ViewGroup) getChildAt(i);
            for (int part = REMOVE; part <= ZOOM; part++) {
                sticker.getChildAt(part).setVisibility(sticker == selected ? VISIBLE : INVISIBLE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touched = null;
            // The top sticker first, and in it the handles before the image.
            for (int i = getChildCount() - 1; i >= 0 && touched == null; i--) {
                ViewGroup sticker = (ViewGroup) getChildAt(i);
                for (int part = ZOOM; part >= IMAGE && touched == null; part--) {
                    if (hits(sticker, sticker.getChildAt(part), x, y)) {
                        touched = sticker;
                        touchedPart = part;
                    }
                }
            }
            if (touched == null) {
                return false;
            }
            if (touchedPart == REMOVE) {
                removeView(touched);
                touched = null;
                return true;
            }
            select(touched);
            lastX = x;
            lastY = y;
            startScale = touched.getScaleX();
            startRotation = touched.getRotation();
            startDistance = distanceFromCentre(x, y);
            startAngle = angleFromCentre(x, y);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && touched != null) {
            if (touchedPart == IMAGE) {
                touched.setTranslationX(touched.getTranslationX() + x - lastX);
                touched.setTranslationY(touched.getTranslationY() + y - lastY);
                lastX = x;
                lastY = y;
            } else if (touchedPart == ZOOM) {
                float scale = startScale * distanceFromCentre(x, y) / startDistance;
                touched.setScaleX(scale);
                touched.setScaleY(scale);
            } else if (touchedPart == ROTATE) {
                touched.setRotation(startRotation + angleFromCentre(x, y) - startAngle);
            }
        }
        return true;
    }

    /** Whether the layer's point (x, y) falls on a visible part of a sticker, as moved, scaled and turned. */
    private boolean hits(View sticker, View part, float x, float y) {
        if (part.getVisibility() != VISIBLE) {
            return false;
        }
        float[] point = {x - sticker.getLeft(), y - sticker.getTop()};
        Matrix inverse = new Matrix();
        sticker.getMatrix().invert(inverse);
        inverse.mapPoints(point);
        return point[0] >= part.getLeft() && point[0] < part.getRight()
                && point[1] >= part.getTop() && point[1] < part.getBottom();
    }

    private float distanceFromCentre(float x, float y) {
        return (float) Math.hypot(x - centreX(), y - centreY());
    }

    private float angleFromCentre(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - centreY(), x - centreX()));
    }

    private float centreX() {
        return touched.getLeft() + touched.getWidth() / 2f + touched.getTranslationX();
    }

    private float centreY() {
        return touched.getTop() + touched.getHeight() / 2f + touched.getTranslationY();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
