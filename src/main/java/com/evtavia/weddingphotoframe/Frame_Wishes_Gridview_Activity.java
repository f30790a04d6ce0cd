/*
 * Shows a three-column, vertically scrolling staggered grid of wish card images through
 * WishAdapter, along with a banner ad and an interstitial ad. The list is rebuilt on each onCreate
 * from the drawables wish0 to wish46, 47 entries in numeric order. The interstitial lives in a
 * static field and is driven by static methods, so code without a reference to this activity can
 * show or reload it. onCreate must have run first, since loadInterstitialAd dereferences that
 * field without a null check. Back and the toolbar up arrow both lead to Image_Selection_Activity.
 */
package com.evtavia.weddingphotoframe;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class Frame_Wishes_Gridview_Activity extends AppCompatActivity {
    /**
     * Banner filled in onCreate; it becomes visible only after an ad loads.
     */
    private AdView adView;
    /**
     * Static, so it stays null until the first onCreate, and each later onCreate replaces it with
     * a new ad built on the newest instance of this activity.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Back always opens Image_Selection_Activity and closes this screen; the toolbar up arrow
     * calls this same method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent=new Intent(getApplicationContext(),Image_Selection_Activity.class);
        startActivity(intent);
        finish();

    }

    /**
     * The order of these adds is the order of the list handed to WishAdapter. Numbering starts at
     * wish0, so position i holds wish(i).
     */
    private List<WishItem> buildWishList() {
        List<WishItem> wishes = new ArrayList<>();
        // add your wish frames here
        wishes.add(new WishItem(R.drawable.wish0));
        wishes.add(new WishItem(R.drawable.wish1));
        wishes.add(new WishItem(R.drawable.wish2));
        wishes.add(new WishItem(R.drawable.wish3));
        wishes.add(new WishItem(R.drawable.wish4));
        wishes.add(new WishItem(R.drawable.wish5));
        wishes.add(new WishItem(R.drawable.wish6));
        wishes.add(new WishItem(R.drawable.wish7));
        wishes.add(new WishItem(R.drawable.wish8));
        wishes.add(new WishItem(R.drawable.wish9));
        wishes.add(new WishItem(R.drawable.wish10));
        wishes.add(new WishItem(R.drawable.wish11));
        wishes.add(new WishItem(R.drawable.wish12));
        wishes.add(new WishItem(R.drawable.wish13));
        wishes.add(new WishItem(R.drawable.wish14));
        wishes.add(new WishItem(R.drawable.wish15));
        wishes.add(new WishItem(R.drawable.wish16));
        wishes.add(new WishItem(R.drawable.wish17));
        wishes.add(new WishItem(R.drawable.wish18));
        wishes.add(new WishItem(R.drawable.wish19));
        wishes.add(new WishItem(R.drawable.wish20));
        wishes.add(new WishItem(R.drawable.wish21));
        wishes.add(new WishItem(R.drawable.wish22));
        wishes.add(new WishItem(R.drawable.wish23));
        wishes.add(new WishItem(R.drawable.wish24));
        wishes.add(new WishItem(R.drawable.wish25));
        wishes.add(new WishItem(R.drawable.wish26));
        wishes.add(new WishItem(R.drawable.wish27));
        wishes.add(new WishItem(R.drawable.wish28));
        wishes.add(new WishItem(R.drawable.wish29));
        wishes.add(new WishItem(R.drawable.wish30));
        wishes.add(new WishItem(R.drawable.wish31));
        wishes.add(new WishItem(R.drawable.wish32));
        wishes.add(new WishItem(R.drawable.wish33));
        wishes.add(new WishItem(R.drawable.wish34));
        wishes.add(new WishItem(R.drawable.wish35));
        wishes.add(new WishItem(R.drawable.wish36));
        wishes.add(new WishItem(R.drawable.wish37));
        wishes.add(new WishItem(R.drawable.wish38));
        wishes.add(new WishItem(R.drawable.wish39));
        wishes.add(new WishItem(R.drawable.wish40));
        wishes.add(new WishItem(R.drawable.wish41));
        wishes.add(new WishItem(R.drawable.wish42));
        wishes.add(new WishItem(R.drawable.wish43));
        wishes.add(new WishItem(R.drawable.wish44));
        wishes.add(new WishItem(R.drawable.wish45));
        wishes.add(new WishItem(R.drawable.wish46));

        return wishes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame_actvity);

        List<WishItem> wishes = buildWishList();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Tells RecyclerView that adapter content changes do not alter the RecyclerView's own
        // size, which lets it skip a full relayout on such changes.
        recyclerView.setHasFixedSize(true);
        // 3 is the column count; VERTICAL makes the grid scroll up and down, with items of
        // differing heights packed into each column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(new WishAdapter(this, wishes));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        TextView titleText=toolbar.findViewById(R.id.toolbar_title);

        titleText.setText("Wedding Wishes Card");

        setSupportActionBar(toolbar);
        // Clears the default action bar title so the toolbar_title TextView is the visible title.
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

        // A failed load only calls super, leaving the banner's visibility as the layout set it.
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

        // Initialize interstitial ad
        interstitialAd = new InterstitialAd(this);
        // The unit id comes from the ad_id_interstitial string resource and has to be set before
        // loadInterstitialAd issues its first request.
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        // When a shown ad is closed, control goes to onInterstitialClosed.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                onInterstitialClosed();
            }
        });
        // Starts the first load right away so an ad may be ready by the time showInterstitial is
        // called.
        loadInterstitialAd();
    }
    /**
     * Runs both after an ad closes and in place of an ad that is not ready, so code put here runs
     * in either case; the body is empty.
     */
    public static void onInterstitialClosed() {
        // You can perform any action here after interstitial closes
    }
    /**
     * Shows the ad only when one is fully loaded. Otherwise, including before onCreate has set the
     * field, it goes straight to onInterstitialClosed, so callers never wait on an ad.
     */
    public static void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            onInterstitialClosed(); // If ad not ready, proceed
        }
    }
    /**
     * Requests a new ad only when none is loading or loaded, so repeated calls do not start
     * parallel requests. It requires onCreate to have set interstitialAd, or the first check
     * throws NullPointerException.
     */
    public static void loadInterstitialAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow runs onBackPressed and returns true at once. The share, more-apps and rate
        // branches each fall through to super, whose result is returned.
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


        if (item.getItemId() == R.id.share_app)
        {
                // Text and link are joined with no separator.
                String shareBody = AppConfig.shareText  + AppConfig.appLink;
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(sharingIntent);
            }

            if (item.getItemId() == R.id.moreapp)
            {
                Uri uri = Uri.parse(AppConfig.moreAppsLink);
                Intent gotoPlaystore = new Intent(Intent.ACTION_VIEW, uri);


                // ActivityNotFoundException means no installed app can open the link; it is
                // answered with a toast instead of propagating.
                try
                {
                    startActivity(gotoPlaystore);
                } catch (ActivityNotFoundException e)
                {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }

            if (item.getItemId() == R.id.rate_us) {
                    Uri uri = Uri.parse(AppConfig.appLink);
                 Intent gotoPlaystore = new Intent(Intent.ACTION_VIEW, uri);

                try
                {
                    startActivity(gotoPlaystore);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        return super.onOptionsItemSelected(item);
    }
}
