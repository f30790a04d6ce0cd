/*
 * Builds a row of sticker images from a fixed list of four drawables and, when one is tapped,
 * returns its drawable id to the activity that started this screen and closes.
 */
package com.evtavia.weddingphotoframe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sticker picker: a tap returns RESULT_OK with the sticker's drawable id in the "res" extra.
 */
public class Emojis_Selector_Card_Activity extends AppCompatActivity {
    private static final int[] STICKERS = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emojis_selector_activity);

        LinearLayout stickerList = findViewById(R.id.sticker_list);
        // Each sticker id is a final loop variable, so each click listener returns its own id
        // rather than the last one in the list.
        for (final int sticker : STICKERS) {
            ImageView image = new ImageView(this);
            image.setImageResource(sticker);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result is set before finish so that the caller receives RESULT_OK and
                    // the id when this activity closes.
                    setResult(RESULT_OK, new Intent().putExtra("res", sticker));
                    finish();
                }
            });
            stickerList.addView(image);
        }
    }
}
