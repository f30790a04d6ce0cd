/*
 * Runs the screens under Robolectric, clicking real views and reading back through the activity
 * shadows the intents that each click starts, without launching them. The helpers resolve
 * drawables by name, read which resource an ImageView was created from, and turn a list tap into a
 * built Final_Activity. Because FrameAdapter hands the list over through static AppConfig fields,
 * an editor check is only meaningful after the tap that sets those fields.
 */
package com.evtavia.weddingphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 4 and 9: home, the frame strip, the wish grid, the editor's stepping, back and the menu. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Looks up the drawable id from its name at run time, so all 46 frames can be checked in a
     * loop without naming each R field.
     */
    static int drawable(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "drawable", "com.evtavia.weddingphotoframe");
    }

    /**
     * Robolectric's drawable shadow records the resource id a drawable was made from, so this
     * works only for images set from a resource id.
     */
    static int shownResource(Activity activity, int imageId) {
        return shadowOf(((ImageView) activity.findViewById(imageId)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the cell at position in the activity's list and returns the activity that the tap starts. */
    static Final_Activity tapCell(Activity list, int position) {
        RecyclerView recyclerView = list.findViewById(R.id.recycler_view);
        // Scrolling and then idling the main looper makes RecyclerView lay out the cell at that
        // position; otherwise findViewHolderForAdapterPosition returns null for a cell that is off
        // screen, such as position 46.
        recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The click only records the intent, and the editor is built from it here, after the tap
        // has already filled AppConfig.
        Intent started = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(Final_Activity.class, started).setup().get();
    }

    static String nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls read
        // successive starts in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeOpensFrameStripAndWishGrid() {
        Activity home = Robolectric.setupActivity(Image_Selection_Activity.class);
        home.findViewById(R.id.frames).performClick();
        assertEquals(GridView_Frame_Activity.class.getName(), nextStarted(home));
        home.findViewById(R.id.wishes).performClick();
        assertEquals(Frame_Wishes_Gridview_Activity.class.getName(), nextStarted(home));
    }

    @Test
    public void frameStripListsFramesInOrderAndOpensTappedFrame() {
        GridView_Frame_Activity strip = Robolectric.setupActivity(GridView_Frame_Activity.class);
        Toolbar toolbar = strip.findViewById(R.id.toolbar);
        TextView title = strip.findViewById(R.id.toolbar_title);
        // Both the title and the shared AppConfig.typeface must have been loaded from fontPath,
        // which the font shadow reports as the family name.
        assertEquals(AppConfig.fontPath, shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(AppConfig.fontPath, shadowOf(AppConfig.typeface).getFontDescription().getFamilyName());
        assertNotNull(toolbar.getMenu().findItem(R.id.rate_us));

        // Position 7 is the eighth cell, so the editor must show wed8, and the strip must hand
        // over all 46 frames in order, wed1 to wed46.
        Final_Activity editor = tapCell(strip, 7);
        assertEquals(46, AppConfig.frameResources.length);
        for (int i = 0; i < 46; i++) {
            assertEquals(drawable("wed" + (i + 1)), AppConfig.frameResources[i]);
        }
        assertEquals(R.drawable.wed8, shownResource(editor, R.id.ivfinal));
    }

    @Test
    public void wishGridOpensTappedCardAndEditorStepsFromItWithWrapAround() {
        Frame_Wishes_Gridview_Activity grid = Robolectric.setupActivity(Frame_Wishes_Gridview_Activity.class);
        // Position 46 is the last of 47 cards, so next wraps to index 0 (wish0), and two backs
        // step 0 to 46 to 45, which must also be stored in selectedFrameIndex.
        Final_Activity editor = tapCell(grid, 46);
        assertEquals(47, AppConfig.frameResources.length);
        assertEquals(R.drawable.wish46, shownResource(editor, R.id.ivfinal));

        editor.findViewById(R.id.next).performClick();
        assertEquals(R.drawable.wish0, shownResource(editor, R.id.ivfinal));
        editor.findViewById(R.id.back).performClick();
        editor.findViewById(R.id.back).performClick();
        assertEquals(R.drawable.wish45, shownResource(editor, R.id.ivfinal));
        assertEquals(45, AppConfig.selectedFrameIndex);
    }

    @Test
    public void upGoesHomeFromTheListsAndToTheWishGridFromTheEditor() {
        Activity[] screens = {Robolectric.setupActivity(GridView_Frame_Activity.class),
                Robolectric.setupActivity(Frame_Wishes_Gridview_Activity.class), Robolectric.setupActivity(Final_Activity.class)};
        String[] targets = {Image_Selection_Activity.class.getName(), Image_Selection_Activity.class.getName(),
                Frame_Wishes_Gridview_Activity.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            // Clicking android.R.id.home stands in for the toolbar's up arrow; each screen must
            // start its parent and finish itself.
            shadowOf(screens[i]).clickMenuItem(android.R.id.home);
            assertEquals(targets[i], nextStarted(screens[i]));
            assertTrue(screens[i].isFinishing());
        }
    }

    @Test
    public void menuSharesTheAppAndOpensStoreLinksOrToasts() {
        Activity[] screens = {Robolectric.setupActivity(GridView_Frame_Activity.class),
                Robolectric.setupActivity(Frame_Wishes_Gridview_Activity.class), Robolectric.setupActivity(Final_Activity.class)};
        for (Activity screen : screens) {
            Toolbar toolbar = screen.findViewById(R.id.toolbar);
            // Idling runs posted work, such as the menu setup, before the menu items are
            // triggered.
            shadowOf(Looper.getMainLooper()).idle();
            toolbar.getMenu().performIdentifierAction(R.id.share_app, 0);
            Intent share = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(AppConfig.shareText + AppConfig.appLink, share.getStringExtra(Intent.EXTRA_TEXT));

            toolbar.getMenu().performIdentifierAction(R.id.rate_us, 0);
            assertEquals(AppConfig.appLink, shadowOf(screen).getNextStartedActivity().getDataString());

            // With activity checking on, starting an intent that no installed activity resolves
            // throws, so the more-apps item must show its toast; checking is turned off again
            // before the next screen.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            toolbar.getMenu().performIdentifierAction(R.id.moreapp, 0);
            assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }
}
