/*
 * Opens the editor on two wish cards, adds a sticker through onActivityResult, and checks saving
 * and sharing against real files in Robolectric's external storage, with native graphics so that
 * pixels can be compared. save() clicks the editor's save control and returns the intent it
 * starts, which the preview tests then build into Preview_Activity to exercise its sharing and
 * deleting. Shared files are checked by opening the FileProvider URI carried in the intent and
 * comparing its bytes with the saved file.
 */
package com.evtavia.weddingphotoframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/** Jobs 6 to 8: saving the decorated card, sharing it, and the preview of the saved image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {
    private Final_Activity editor;

    @Before
    public void openEditorWithSticker() throws Exception {
        // FileProvider keeps its roots in a static cache, while Robolectric gives each test a new external storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Clearing the cache makes the provider work out its roots again against this test's
        // storage, so a URI maps to the file just saved and not to a path left over from an
        // earlier test.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Index 0 puts wish3 on the card, which the pixel check samples later.
        AppConfig.frameResources = new int[]{R.drawable.wish3, R.drawable.wish4};
        AppConfig.selectedFrameIndex = 0;
        editor = Robolectric.setupActivity(Final_Activity.class);
        // Calling onActivityResult directly with request code 200 and a sticker id adds the
        // sticker as the selector's result would, without opening the selector; idling then lets
        // the layer lay it out.
        editor.onActivityResult(200, Activity.RESULT_OK, new Intent().putExtra("res", R.drawable.sticker2));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Samples the colour at a drawable's centre, to compare it with the saved card where that
     * drawable should appear.
     */
    private static int centrePixel(int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Checks that the stream extra is a FileProvider URI whose content is the file. */
    private static void assertStreamIsFile(Intent intent, String path) throws Exception {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.evtavia.weddingphotoframe.provider", uri.getAuthority());
        // Reading through the content resolver shows that the authority really maps back to the
        // saved file, beyond the URI merely having the right form.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(new File(path).toPath()), in.readAllBytes());
        }
    }

    /** Saves through the editor's save control and returns the intent that it starts. */
    private Intent save() {
        editor.findViewById(R.id.rlsave).performClick();
        // Returns null when the save starts nothing, which the failure test relies on.
        return shadowOf(editor).getNextStartedActivity();
    }

    private Preview_Activity openPreview() {
        return Robolectric.buildActivity(Preview_Activity.class, save()).setup().get();
    }

    @Test
    public void saveWritesTheCardWithStickerButNoHandlesAndOpensThePreview() {
        Intent preview = save();
        assertEquals(Preview_Activity.class.getName(), preview.getComponent().getClassName());
        File file = new File(preview.getStringExtra("ImagePath"));
        // The file must sit in the named folder under external storage, start with the prefix and
        // end in .png, and the first broadcast sent must carry the file's URI.
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppConfig.folderName), file.getParentFile());
        assertTrue(file.getName().startsWith(AppConfig.filePrefix) && file.getName().endsWith(".png"));
        assertEquals(Uri.fromFile(file), shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getData());

        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        View card = editor.findViewById(R.id.save);
        View sticker = ((ViewGroup) editor.findViewById(R.id.sticker_layout)).getChildAt(0);
        // handleCentre is one tenth of the size: a 24 dp handle in a 120 dp sticker (96 dp of
        // image plus a 12 dp margin on each side) has its centre 12 dp in, and 12 / 120 = 0.1.
        int size = sticker.getWidth(), handleCentre = size / 10;
        assertEquals(card.getWidth(), saved.getWidth());
        // The sample sits near the top middle, clear of the centred sticker, so it must show wish3
        // as the card's background.
        assertEquals(centrePixel(R.drawable.wish3), saved.getPixel(card.getWidth() / 2, 3));
        // The sticker's centre must carry sticker2's colour, while the corner checked next must
        // not carry the zoom handle's colour, because the saved card holds the stickers without
        // their handles.
        assertEquals(centrePixel(R.drawable.sticker2), saved.getPixel(sticker.getLeft() + size / 2, sticker.getTop() + size / 2));
        // The zoom handle's place in the bottom right corner.
        assertNotEquals(centrePixel(R.mipmap.ic_resize),
                saved.getPixel(sticker.getLeft() + size - handleCentre, sticker.getTop() + size - handleCentre));

        // The intent from the save is enough to open the preview, whose loaded bitmap must be as
        // wide as the saved file.
        Preview_Activity previewActivity = Robolectric.buildActivity(Preview_Activity.class, preview).setup().get();
        assertEquals(saved.getWidth(), previewActivity.bitmap.getWidth());
    }

    @Test
    public void saveThatCannotWriteSaysSoAndOpensScansOrSharesNothing() throws Exception {
        // A plain file where the folder goes makes the write fail.
        new File(Environment.getExternalStorageDirectory(), AppConfig.folderName).createNewFile();
        // No intent may be started by the save; the share button after it must start nothing
        // either, no broadcast may be sent, and a toast must report the failure.
        assertEquals(null, save());
        editor.findViewById(R.id.ivMore).performClick();
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals("Unable to save image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareButtonsSendAFreshCopyToTheAppOrChooserAndToastWhenTheAppIsMissing() throws Exception {
        // The package-targeted share must carry a FileProvider URI for the file named by the
        // editor's savedFilePath; activity checking is off, so the start is recorded even though
        // that package is not installed.
        editor.findViewById(R.id.ivInsta).performClick();
        Intent insta = shadowOf(editor).getNextStartedActivity();
        assertEquals("com.instagram.android", insta.getPackage());
        assertStreamIsFile(insta, editor.savedFilePath);

        editor.findViewById(R.id.ivMore).performClick();
        // The generic share wraps its send intent in a chooser, so the stream is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertStreamIsFile((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT), editor.savedFilePath);

        // With checking on, the Facebook intent resolves to nothing, so the button must show its
        // not-installed toast instead of starting.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        editor.findViewById(R.id.ivFacebook).performClick();
        assertEquals("Facebook doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewSharesToInstalledAppsOrToastsAndGoesBack() throws Exception {
        // Registering a launcher activity for com.whatsapp makes that package look installed to
        // the package manager, so the preview's button must send its share there instead of
        // showing a toast.
        ResolveInfo whatsapp = new ResolveInfo();
        whatsapp.activityInfo = new ActivityInfo();
        whatsapp.activityInfo.packageName = "com.whatsapp";
        whatsapp.activityInfo.name = "com.whatsapp.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp"), whatsapp);
        Preview_Activity preview = openPreview();

        preview.findViewById(R.id.whatsapp).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertStreamIsFile(share, preview.imagePath);

        preview.findViewById(R.id.share).performClick();
        // The preview's share button also wraps its intent in a chooser, so the stream is taken
        // from EXTRA_INTENT.
        assertStreamIsFile((Intent) shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT), preview.imagePath);

        // No launcher is registered for Facebook here, so only the toast is expected.
        preview.findViewById(R.id.fb).performClick();
        assertEquals("Facebook not installed", ShadowToast.getTextOfLatestToast());

        // The preview's menu must share the same text and store link as the toolbar menus of the
        // other screens.
        shadowOf(preview).clickMenuItem(R.id.share_app);
        assertEquals(AppConfig.shareText + AppConfig.appLink, shadowOf(preview).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        preview.findViewById(R.id.btnBack).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void previewDeletesTheFileOnlyAfterYes() {
        Preview_Activity preview = openPreview();
        File file = new File(preview.imagePath);

        // Idling runs the dialog's click handling; the negative button must leave the file in
        // place.
        preview.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(file.exists());

        preview.findViewById(R.id.delete).performClick();
        // Only the positive button deletes the file, shows the toast and finishes the preview.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!file.exists());
        assertEquals("Deleted Successfully..", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
    }
}
