/*
 * Sets the home layout and gives its two buttons click listeners that each start one list screen.
 * The intents carry no extras, because the lists fill AppConfig themselves only when a cell is
 * tapped.
 */
package com.evtavia.weddingphotoframe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home: opens the frame strip or the wish grid.
 */
public class Image_Selection_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_selection_activity);

        findViewById(R.id.frames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built on the application context, and this screen is not finished,
                // so it stays under the list it opens.
                startActivity(new Intent(getApplicationContext(), GridView_Frame_Activity.class));
            }
        });
        findViewById(R.id.wishes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Frame_Wishes_Gridview_Activity.class));
            }
        });
    }
}
