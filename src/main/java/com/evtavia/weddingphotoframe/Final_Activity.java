/*
 * Lets the user place stickers over a chosen frame, flip between frames, and save or share the
 * composed picture. The frame shown comes from AppConfig.frameResources at
 * AppConfig.selectedFrameIndex. The back and next buttons step that index with wraparound and also
 * write it back to AppConfig.selectedFrameIndex. The sticker button opens
 * Emojis_Selector_Card_Activity with request code 200, and onActivityResult adds the returned
 * resource to stickerLayout. Both save paths, finalclick and the share handler onClick, run
 * stickerLayout.getPreview() and then saveImageToFile(), and savedFilePath decides whether the
 * preview or share step goes ahead.
 */
package com.evtavia.weddingphotoframe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.io.FileOutputStream;

import sticker.StickerLayout;

public class Final_Activity extends AppCompatActivity {
    /**
     * Starts at AppConfig.selectedFrameIndex, so the first back or next tap steps from the frame
     * shown on open.
     */
    private int currentFrameIndex = AppConfig.selectedFrameIndex;
    /**
     * Banner filled in onCreate; it is made visible only once an ad has loaded.
     */
    private AdView adView;


    /**
     * Becomes 1 when a save through finalclick starts, so the "Added To Favorite" toast in
     * saveImageToFile shows from the first save onward.
     */
    int favoriteRequested = 0;

    /**
     * Does not call super, so back never returns to whatever activity started this one: it opens
     * Frame_Wishes_Gridview_Activity and finishes this one. The toolbar up arrow takes the same
     * route through onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {

        Intent intent=new Intent(getApplicationContext(),Frame_Wishes_Gridview_Activity.class);
        startActivity(intent);
        finish();


    }


    /**
     * Sticker container; stickers reach it only through onActivityResult, and getPreview() is
     * called on it before every capture and on each touch of the frame image.
     */
    private StickerLayout stickerLayout;
    /**
     * View whose drawing cache becomes the saved PNG, so only what it draws ends up in the file.
     */
    RelativeLayout saveLayout;
    ImageView frameImage, backButton, nextButton,emojiButton;
    /**
     * Path of the last PNG written by saveImageToFile, or null after a failed write. finalclick
     * and onClick read it right after the save to decide whether to go on.
     */
    String savedFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_final_activity);

        frameImage = findViewById(R.id.ivfinal);
        saveLayout = findViewById(R.id.save);
        backButton = findViewById(R.id.back);
        nextButton = findViewById(R.id.next);

        emojiButton=findViewById(R.id.rlemojs);

        //Initilize StickerLayout

        stickerLayout = findViewById(R.id.sticker_layout);
        stickerLayout.setZoomRes(R.mipmap.ic_resize);
        stickerLayout.setRemoveRes(R.mipmap.ic_remove);
        stickerLayout.setRotateRes(R.mipmap.ic_rotate);



        //Click listeners
        frameImage.setOnTouchListener(new View.OnTouchListener(){

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stickerLayout.getPreview();

                // Returning false leaves the event unconsumed by this listener, so the image
                // view's own touch handling still runs after getPreview().
                return false;
            }
        });

        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Intent intent = new Intent(getApplicationContext(), Emojis_Selector_Card_Activity.class);
                    // The request code 200 must match the check in onActivityResult, or a picked
                    // sticker is never added.
                    startActivityForResult(intent, 200);
                }

                catch(OutOfMemoryError e)
                {
                    e.printStackTrace();
                }
                catch(NullPointerException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding the array length before % keeps the left side non-negative, since Java's
                // % takes the sign of the dividend. With 10 frames, index 0 gives (0 - 1 + 10) %
                // 10 = 9, the last frame, where plain (0 - 1) % 10 would give -1 and fail the
                // array lookup.
                currentFrameIndex = (currentFrameIndex - 1 + AppConfig.frameResources.length) % AppConfig.frameResources.length;
                // Written back on every step, so the shared AppConfig value and currentFrameIndex
                // stay equal.
                AppConfig.selectedFrameIndex = currentFrameIndex;
                frameImage.setImageResource(AppConfig.frameResources[currentFrameIndex]);
            }

        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 10 frames, index 9 gives (9 + 1) % 10 = 0, wrapping to the first frame.
                currentFrameIndex = (currentFrameIndex + 1) % AppConfig.frameResources.length;
                AppConfig.selectedFrameIndex = currentFrameIndex;
                frameImage.setImageResource(AppConfig.frameResources[currentFrameIndex]);
            }
        });

        // An out-of-range AppConfig.selectedFrameIndex or other failure here is only logged,
        // leaving the image view with whatever the layout gave it.
        try {
            frameImage.setImageResource(AppConfig.frameResources[AppConfig.selectedFrameIndex]);
        }

        catch(Exception e)
        {

            e.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        TextView titleText=toolbar.findViewById(R.id.toolbar_title);

        titleText.setText("Wedding Wishes Card");

        setSupportActionBar(toolbar);
        // Clearing the action bar's own title leaves the toolbar_title TextView as the visible
        // title text.
        getSupportActionBar().setTitle(null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Enable Elevation for Material like shadow
            actionBar.setElevation(25f);
        }



        adView = findViewById(R.id.ad_view);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        // A failed load only calls super, so the banner's visibility stays as the layout set it.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only R.id.rlsave is handled; any other view id does nothing. The preview screen opens only
     * when the file was written, and receives its path under the "ImagePath" extra.
     */
    public void finalclick(View view) {
        switch (view.getId()) {
            case R.id.rlsave:
                stickerLayout.getPreview();
                // Set before the save because saveImageToFile reads it at its end to decide on the
                // toast; nothing resets it afterwards.
                favoriteRequested = 1;  // user wants to add to favorites
                saveImageToFile();
                if (savedFilePath != null)
                    startActivity(new Intent(getApplicationContext(), Preview_Activity.class).putExtra("ImagePath", savedFilePath));
                break;

        }
    }

    /**
     * Captures saveLayout's drawing cache into AppConfig.folderName under external storage, named
     * filePrefix + current millis + ".png". When the write fails, savedFilePath is null and
     * nothing is scanned.
     */
    private void saveImageToFile() {
        // The cache must be on before getDrawingCache() can capture; the finally block turns it
        // off again whether the write succeeds or fails.
        saveLayout.setDrawingCacheEnabled(true);
        Bitmap bitmapSticker = saveLayout.getDrawingCache();
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + AppConfig.folderName);
        myDir.mkdirs();
        // The millisecond timestamp gives each save a new name, so repeated saves do not overwrite
        // one another unless two fall in the same millisecond, the case the delete below handles.
        File file = new File(myDir , AppConfig.filePrefix + System.currentTimeMillis() + ".png");
        // Set before the write so callers get the path; the catch resets it to null when any step
        // fails.
        savedFilePath = file.getPath();
        if (file.exists()) {
            file.delete();
        }
        try {
            if (!file.exists())
                file.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument 10 has no effect on the output.
                bitmapSticker.compress(Bitmap.CompressFormat.PNG, 10, fileOutputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while creating, opening or compressing lands here. The user sees a
            // toast, and the early return skips the media scan and the favorite toast.
            Toast.makeText(getApplicationContext(), "Unable to save image", Toast.LENGTH_SHORT).show();
            savedFilePath = null;
            return;
        } finally {
            saveLayout.setDrawingCacheEnabled(false);
        }
        // Reached only after a successful write; the broadcast asks the media scanner to index the
        // new file so gallery apps can list it.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(savedFilePath)));
        sendBroadcast(scanIntent);
        if (favoriteRequested == 1) {
            TastyToast.makeText(getApplicationContext(), "Added To Favorite", 1, 4);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only a RESULT_OK reply with data to request 200 adds a sticker; a cancelled pick, a
            // null intent or any other request code is ignored.
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {

                    if (requestCode == 200) {
                        // A missing "res" extra yields 0, which is passed to addSticker unchanged.
                        int sticker = data.getIntExtra("res" , 0);
                        stickerLayout.addSticker(sticker);
                    }
                }
            }
        }catch (Exception e)
        {
            // Exceptions from super or addSticker are only logged.
            e.printStackTrace();
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The up arrow returns true at once after running onBackPressed. The share, more-apps and rate
     * branches each fall through to super and return its result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(item.getItemId() == android.R.id.home)
        {

            try {
                onBackPressed();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return true;
        }


        if (id == R.id.share_app)
        {
            // Text and link are joined with no space between, unlike the image shares in onClick,
            // which insert one.
            String shareBody = AppConfig.shareText  + AppConfig.appLink;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);
        }

        if (id == R.id.moreapp)
        {
            Uri uri = Uri.parse(AppConfig.moreAppsLink);
            Intent gotoPlaystore = new Intent(Intent.ACTION_VIEW, uri);


            // ActivityNotFoundException means no installed app can open the link; it is answered
            // with a toast instead of propagating.
            try {
                startActivity(gotoPlaystore);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }

        if (id == R.id.rate_us) {
            Uri uri = Uri.parse(AppConfig.appLink);
            Intent gotoPlaystore = new Intent(Intent.ACTION_VIEW, uri);

            try {
                startActivity(gotoPlaystore);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shares the composed picture. It saves a fresh PNG first and stops if that failed, then sends
     * it as an image stream plus share text, either to one named app or, for ivMore, through a
     * system chooser.
     */
    public void onClick(View v) {
        stickerLayout.getPreview();
        saveImageToFile();
        if (savedFilePath == null)
            return;

        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/*");
        // The authority string must match a FileProvider declared in the app manifest, otherwise
        // getUriForFile throws before any share starts.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.evtavia.weddingphotoframe.provider", new File(savedFilePath)));

        intent.putExtra(Intent.EXTRA_TEXT, AppConfig.shareText + " " + AppConfig.appLink);

        // The file is written before the view id is checked, so a view id not listed below still
        // saves a PNG but shares nothing.
        switch (v.getId()) {

            case R.id.ivFacebook:
                try {
                    // setPackage limits the send to that one app; when it is not installed,
                    // startActivity throws and the catch shows a toast.
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);

                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.ivInsta:

                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.ivWhatsapp:
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                } catch (Exception e) {

                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();

                }
                break;

            case R.id.ivMore:
                Intent intentMore = new Intent(android.content.Intent.ACTION_SEND);
                intentMore.setType("image/*");
                intentMore.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.evtavia.weddingphotoframe.provider", new File(savedFilePath)));

                intentMore.putExtra(android.content.Intent.EXTRA_TEXT, AppConfig.shareText+ " "  + AppConfig.appLink);


                startActivity(Intent.createChooser(intentMore, "Share"));

                break;
        }

    }
}
