/*
 * Shows the wedding frames wed1 to wed46, 46 entries, in a single horizontally scrolling row
 * through FrameAdapter, and sets the toolbar title in the font found at AppConfig.fontPath.
 * onCreate also stores a Typeface loaded from that asset path in the static AppConfig.typeface,
 * where other code reading AppConfig can pick it up after this screen has been created. Back and
 * the toolbar up arrow both lead to Image_Selection_Activity, and the menu offers share, more-apps
 * and rate actions.
 */
package com.evtavia.weddingphotoframe;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GridView_Frame_Activity extends AppCompatActivity {

    /**
     * Kept as a field, but in the shown code it is only used in onCreate to lay the row out.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Entries are added in numeric order starting at wed1, so list position i holds wed(i + 1).
     */
    private List<WishItem> buildFrameList() {
        List<WishItem> frames = new ArrayList<>();
        // add your wish frames here

        frames.add(new WishItem(R.drawable.wed1));
        frames.add(new WishItem(R.drawable.wed2));
        frames.add(new WishItem(R.drawable.wed3));
        frames.add(new WishItem(R.drawable.wed4));
        frames.add(new WishItem(R.drawable.wed5));
        frames.add(new WishItem(R.drawable.wed6));
        frames.add(new WishItem(R.drawable.wed7));
        frames.add(new WishItem(R.drawable.wed8));
        frames.add(new WishItem(R.drawable.wed9));
        frames.add(new WishItem(R.drawable.wed10));
        frames.add(new WishItem(R.drawable.wed11));
        frames.add(new WishItem(R.drawable.wed12));
        frames.add(new WishItem(R.drawable.wed13));
        frames.add(new WishItem(R.drawable.wed14));
        frames.add(new WishItem(R.drawable.wed15));
        frames.add(new WishItem(R.drawable.wed16));
        frames.add(new WishItem(R.drawable.wed17));
        frames.add(new WishItem(R.drawable.wed18));
        frames.add(new WishItem(R.drawable.wed19));
        frames.add(new WishItem(R.drawable.wed20));
        frames.add(new WishItem(R.drawable.wed21));
        frames.add(new WishItem(R.drawable.wed22));
        frames.add(new WishItem(R.drawable.wed23));
        frames.add(new WishItem(R.drawable.wed24));
        frames.add(new WishItem(R.drawable.wed25));
        frames.add(new WishItem(R.drawable.wed26));
        frames.add(new WishItem(R.drawable.wed27));
        frames.add(new WishItem(R.drawable.wed28));
        frames.add(new WishItem(R.drawable.wed29));
        frames.add(new WishItem(R.drawable.wed30));
        frames.add(new WishItem(R.drawable.wed31));
        frames.add(new WishItem(R.drawable.wed32));
        frames.add(new WishItem(R.drawable.wed33));
        frames.add(new WishItem(R.drawable.wed34));
        frames.add(new WishItem(R.drawable.wed35));
        frames.add(new WishItem(R.drawable.wed36));
        frames.add(new WishItem(R.drawable.wed37));
        frames.add(new WishItem(R.drawable.wed38));
        frames.add(new WishItem(R.drawable.wed39));
        frames.add(new WishItem(R.drawable.wed40));
        frames.add(new WishItem(R.drawable.wed41));
        frames.add(new WishItem(R.drawable.wed42));
        frames.add(new WishItem(R.drawable.wed43));
        frames.add(new WishItem(R.drawable.wed44));
        frames.add(new WishItem(R.drawable.wed45));
        frames.add(new WishItem(R.drawable.wed46));


        return frames;
    }

    /**
     * super.onBackPressed() runs before Image_Selection_Activity is started. An OutOfMemoryError
     * or exception while starting it is swallowed with no log and no message.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            Intent intent = new Intent(getApplicationContext(), Image_Selection_Activity.class);
            startActivity(intent);
            finish();
        }
        catch(OutOfMemoryError e)
        {

        }
        catch(Exception e)
        {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_horizontal_activity);

        List<WishItem> frames = buildFrameList();
        // HORIZONTAL with reverseLayout false places items left to right in one row, with the
        // first item at the left.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new FrameAdapter(this, frames));

        // Fills the shared AppConfig.typeface. createFromAsset throws if fontPath names no asset,
        // and nothing here catches that.
        AppConfig.typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), AppConfig.fontPath);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        TextView titleText=toolbar.findViewById(R.id.toolbar_title);
        // The title loads the font a second time from the same path instead of reusing
        // AppConfig.typeface, so it gets a separate Typeface object.
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), AppConfig.fontPath));

        setSupportActionBar(toolbar);
        // Clears the default action bar title so only the toolbar_title TextView shows a title.
        getSupportActionBar().setTitle(null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Enable Elevation for Material like shadow
            actionBar.setElevation(25f);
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
        int id = item.getItemId();

        // The up arrow is checked first and returns true. The other three branches fall through to
        // super, whose result is returned.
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
            // Text and link are joined with no separator.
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
}
