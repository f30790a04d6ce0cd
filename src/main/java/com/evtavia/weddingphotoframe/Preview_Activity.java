/*
 * Displays a saved image whose file path arrives as the "ImagePath" intent extra, and lets the
 * user share, delete or leave it. onCreate wires the buttons first and only then reads the path
 * and decodes the file; this order works because every listener reads imagePath at click time, not
 * when it is attached. Sharing always builds a FileProvider content URI from imagePath, either
 * through a system chooser or aimed at one app's package after checking that the app is installed.
 * The options menu shares a text link or opens store links, and an ad banner is made visible once
 * an ad loads.
 */
package com.evtavia.weddingphotoframe;

import android.annotation.TargetApi;
import android.app.AlertDialog.Builder;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

/**
 * Shows a saved card, with buttons to share it, delete it or go back.
 */
public class Preview_Activity extends AppCompatActivity {
    /**
     * Mutable 32-bit copy of the decoded file, held for display in imageView.
     */
    Bitmap bitmap;
    ImageButton deleteButton;
    ImageButton shareButton, backButton;
    /**
     * Set once in onCreate; the share, app-specific share and delete actions all build a File from
     * it.
     */
    String imagePath;
    ImageView imageView;
    ImageButton facebookButton, instagramButton, whatsappButton;
    /**
     * Turned visible only from onAdLoaded, so a failed load leaves it as the layout defines it.
     */
    private AdView adView;

    void setUpViews() {
        facebookButton = findViewById(R.id.fb);
        instagramButton = findViewById(R.id.insta);
        whatsappButton = findViewById(R.id.whatsapp);

        this.imageView = findViewById(R.id.iv_image);
        this.backButton = findViewById(R.id.btnBack);
        this.shareButton = findViewById(R.id.share);
        this.shareButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String appname = getResources().getString(R.string.app_name);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, appname);
                // The MIME type limits which apps the chooser offers for this stream.
                sendIntent.setType("image/jpg");
                // Gives the chosen app read access to the shared content URI.
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // paths configured for this authority, so imagePath must point inside them.
                sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.evtavia.weddingphotoframe.provider", new File(imagePath)));
                // Wrapping in a chooser shows the app picker on every share instead of reusing a
                // default handler.
                startActivity(Intent.createChooser(sendIntent, "Share Image"));
            }
        });

        this.deleteButton = findViewById(R.id.delete);
        this.deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Builder deleteDialog = new Builder(Preview_Activity.this);
                deleteDialog.setTitle("Confirm Delete...");
                deleteDialog.setMessage("Are you sure you want delete this file?");
                deleteDialog.setIcon(R.mipmap.logo_weddingphotoframe);
                deleteDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        File f = new File(imagePath);
                        // delete() returns false when the file is missing or cannot be removed;
                        // that result picks the toast text, and the activity closes either way.
                        Toast.makeText(getApplicationContext(), f.delete() ? "Deleted Successfully.." : "Unable to delete the file", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                });
                deleteDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only dismisses the dialog; the file is left untouched.
                        dialog.cancel();
                    }
                });
                deleteDialog.show();

            }
        });


        this.backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        facebookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Facebook(v);
            }
        });
        instagramButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Instagram(v);
            }
        });
        whatsappButton.setOnClickListener(new OnClickListener() {
            @Override
            @TargetApi(19)
            public void onClick(View v) {
                // whatsapp() shows its own message when the share fails.
                try {
                    whatsapp(v);
                } catch (Exception e) {
                    e.printStackTrace();
                }  catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }  catch (StackOverflowError e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void Facebook(View view) {
        PackageManager pm = getPackageManager();
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, which is used here as the installed check.
        Intent launchIntent = pm.getLaunchIntentForPackage("com.facebook.katana");
        try {
            if (launchIntent != null) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // Restricting the intent to one package means startActivity throws
                // ActivityNotFoundException if that app has no matching send handler; the
                // Exception catch turns that into the "Unable to share image" toast.
                share.setPackage("com.facebook.katana");
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.evtavia.weddingphotoframe.provider", new File(imagePath)));
                share.setType("image/jpeg");
                startActivity(share);
            } else {
                Toast.makeText(getApplicationContext(), "Facebook not installed",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to share image", Toast.LENGTH_SHORT).show();
        }  catch (OutOfMemoryError e) {
            e.printStackTrace();
        }  catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }

    public void Instagram(View view) {
        PackageManager pm = getPackageManager();
        // Same flow as Facebook, aimed at the Instagram package.
        Intent launchIntent = pm.getLaunchIntentForPackage("com.instagram.android");
        try {
            if (launchIntent != null) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setPackage("com.instagram.android");
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.evtavia.weddingphotoframe.provider", new File(imagePath)));
                share.setType("image/jpeg");
                startActivity(share);
            } else {
                Toast.makeText(getApplicationContext(), "Instagram not installed",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to share image", Toast.LENGTH_SHORT).show();
        }  catch (OutOfMemoryError e) {
            e.printStackTrace();
        }  catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling already finishes the activity; with finish() as well, the
        // delete dialog, the back button and the home item all close the screen the same way.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image_activity);
        // Runs before imagePath is assigned; the listeners it attaches read imagePath only when
        // clicked.
        setUpViews();
        this.imagePath = getIntent().getStringExtra("ImagePath");
        // decodeFile returns null for a missing or undecodable file, and copy() on the next line
        // needs a non-null bitmap, so the extra must name a readable image.
        this.bitmap = BitmapFactory.decodeFile(this.imagePath);
        // ARGB_8888 takes 4 bytes per pixel; for example, a 1080 x 1920 image needs 1080 * 1920 *
        // 4 = 8,294,400 bytes, about 8 MB, on top of the decoded original.
        this.bitmap = this.bitmap.copy(Config.ARGB_8888, true);
        this.imageView.setImageBitmap(this.bitmap);

        adView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // loadAd works asynchronously and its callbacks run later on the main thread, so attaching
        // the listener after the request still catches them.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load only defers to the base listener; the banner's visibility is not
                // changed.
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clearing FLAG_KEEP_SCREEN_ON lets the screen time out again once this activity is gone.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's up arrow, handled like the back button.
        if (item.getItemId() == android.R.id.home) {
            try {
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns at once as handled; the other branches fall through to the superclass call
            // at the end.
            return true;
        } else if (item.getItemId() == R.id.share_app) {
            // The two strings are joined with no separator, so any spacing must already be inside
            // shareText.
            String shareBody = AppConfig.shareText + AppConfig.appLink;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // Sent without a chooser, so the system resolves the handler or shows its own picker.
            startActivity(sharingIntent);
        } else {
            if (item.getItemId() == R.id.moreapp) {
                // ACTION_VIEW on this URI opens whatever app handles it; if none does,
                // startActivity throws ActivityNotFoundException, caught below.
                Uri uri = Uri.parse(AppConfig.moreAppsLink);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            } else if (item.getItemId() == R.id.rate_us) {
                // Same approach as the more-apps item, but opens appLink, the same link sent by
                // the share-app item.
                Uri uri = Uri.parse(AppConfig.appLink);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Reached for every item except home; the base implementation decides the return value for
        // items this method does not consume.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Same installed check and package-targeted share as Facebook, aimed at the WhatsApp package;
     * the button listener calls it inside its own try block.
     */
    public void whatsapp(View view) {
        PackageManager pm = getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage("com.whatsapp");
        try {
            if (launchIntent != null) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setPackage("com.whatsapp");
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.evtavia.weddingphotoframe.provider", new File(imagePath)));
                share.setType("image/jpeg");
                startActivity(share);
            } else {
                Toast.makeText(getApplicationContext(), "WhatsApp not installed",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to share image", Toast.LENGTH_SHORT).show();
        }  catch (OutOfMemoryError e) {
            e.printStackTrace();
        }  catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }


}
