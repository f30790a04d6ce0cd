/*
 * Opens the editor on the second of two cards, adds stickers through the real selector round trip,
 * and sends made-up touch gestures to the card view so that they pass through the StickerLayout.
 * Points are worked out from each sticker's laid-out size and transform matrix, so the checks hold
 * at any screen density. Each drag is a separate gesture that starts with its own down event, so
 * the part it hits at that down decides whether the gesture moves, scales, turns or removes.
 */
package com.evtavia.weddingphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import sticker.StickerLayout;

/** Job 5: picking stickers in the selector and handling them on the editor's sticker layer. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    private Final_Activity editor;
    private StickerLayout layer;

    @Before
    public void openEditor() {
        AppConfig.frameResources = new int[]{R.drawable.wish3, R.drawable.wish4};
        // Index 1 puts wish4 on the card.
        AppConfig.selectedFrameIndex = 1;
        editor = Robolectric.setupActivity(Final_Activity.class);
        layer = editor.findViewById(R.id.sticker_layout);
    }

    /** Picks the sticker at position in the selector that the editor's emoji button opens. */
    private void pickSticker(int position) {
        // The emoji button must start the selector for a result with request code 200, and the
        // selector is then built from that same intent.
        editor.findViewById(R.id.rlemojs).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(200, request.requestCode);
        Activity selector = Robolectric.buildActivity(Emojis_Selector_Card_Activity.class, request.intent).setup().get();
        ((LinearLayout) selector.findViewById(R.id.sticker_list)).getChildAt(position).performClick();
        assertTrue(selector.isFinishing());
        // receiveResult hands the selector's result code and intent back to the editor, which adds
        // the sticker; idling then lays the sticker out so its size and place can be read.
        shadowOf(editor).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends one gesture to the card area: down at the first point, a move through each next one, then up. */
    private boolean drag(float... points) {
        ViewGroup card = editor.findViewById(R.id.save);
        long time = SystemClock.uptimeMillis();
        // Only the down event's return value is kept, since it tells whether any view under the
        // card took the gesture and so received the moves that follow.
        boolean consumed = card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        for (int i = 2; i < points.length; i += 2) {
            card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1], 0));
        return consumed;
    }

    /** Where a point of the sticker (in its own, untransformed coordinates) lies on the layer. */
    private float[] onLayer(View sticker, float x, float y) {
        float[] point = {x, y};
        // Applies the sticker's translation, scale and rotation, then shifts the point by its
        // layout position, which is the reverse of the layer's hit test.
        sticker.getMatrix().mapPoints(point);
        return new float[]{point[0] + sticker.getLeft(), point[1] + sticker.getTop()};
    }

    private static boolean handlesShown(View sticker) {
        ViewGroup parts = (ViewGroup) sticker;
        // Starting at index 1 skips the image, so only the three handles count.
        for (int i = 1; i < parts.getChildCount(); i++) {
            if (parts.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void emojiButtonPicksStickersIntoTheLayer() {
        // Positions 1 and 3 add sticker2 and then sticker4; the later one lies on top at index 1
        // and alone shows its handles, because adding a sticker selects it.
        pickSticker(1);
        pickSticker(3);
        assertEquals(2, layer.getChildCount());
        ImageView image = (ImageView) ((ViewGroup) layer.getChildAt(1)).getChildAt(0);
        assertEquals(R.drawable.sticker4, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertFalse(handlesShown(layer.getChildAt(0)));
        assertTrue(handlesShown(layer.getChildAt(1)));
    }

    @Test
    public void dragsMoveZoomRotateAndRemoveASticker() {
        pickSticker(0);
        View sticker = layer.getChildAt(0);
        // handle is 24 / 120 of the sticker's width, a 24 dp handle over 96 dp of image and two 12
        // dp margins, so the ratio holds at any density.
        float size = sticker.getWidth(), handle = size * 24 / 120;
        float centreX = sticker.getLeft() + size / 2, centreY = sticker.getTop() + size / 2;

        // The layer adds each step from the last point, +10,+10 and then +20,+30, so the
        // translation ends at 30 and 40, and the centre used later is moved by the same amount.
        drag(centreX, centreY, centreX + 10, centreY + 10, centreX + 30, centreY + 40);
        assertEquals(30, sticker.getTranslationX(), 0.01);
        assertEquals(40, sticker.getTranslationY(), 0.01);
        centreX += 30;
        centreY += 40;

        // The zoom handle sits in the bottom right corner; dragging it twice as far from the centre doubles the size.
        float[] zoom = onLayer(sticker, size - handle / 2, size - handle / 2);
        // The target is the zoom point pushed out from the centre, centre + 2 * (zoom - centre),
        // which doubles its distance from the centre and so doubles the scale.
        drag(zoom[0], zoom[1], 2 * zoom[0] - centreX, 2 * zoom[1] - centreY);
        assertEquals(2, sticker.getScaleX(), 0.01);
        assertEquals(2, sticker.getScaleY(), 0.01);

        // The rotate handle sits in the top right corner; a quarter turn about the centre turns the sticker by 90 degrees.
        float[] rotate = onLayer(sticker, size - handle / 2, handle / 2);
        // The target turns the handle's offset (dx, dy) from the centre into (-dy, dx), the same
        // distance a quarter turn on, which with y growing downward adds 90 degrees.
        drag(rotate[0], rotate[1], centreX - (rotate[1] - centreY), centreY + (rotate[0] - centreX));
        assertEquals(90, sticker.getRotation(), 0.01);

        float[] remove = onLayer(sticker, handle / 2, handle / 2);
        // These points are read after the scaling and the turn, so they still land on the handle;
        // a down alone on the remove handle deletes the sticker.
        drag(remove[0], remove[1]);
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void touchOffTheStickersReachesTheCardAndHidesHandlesWhileATapOnAStickerShowsThem() {
        pickSticker(2);
        View sticker = layer.getChildAt(0);
        // A touch at (5, 5) misses the centred sticker, so nothing under the card may consume the
        // down, and afterwards the sticker's handles must be hidden.
        assertFalse(drag(5, 5));
        assertFalse(handlesShown(sticker));

        // A touch at the sticker's centre hits its image, so the layer consumes it and selects the
        // sticker, which shows its handles again.
        assertTrue(drag(sticker.getLeft() + sticker.getWidth() / 2f, sticker.getTop() + sticker.getHeight() / 2f));
        assertTrue(handlesShown(sticker));
    }
}
