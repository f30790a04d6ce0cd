package com.evtavia.weddingphotoframe;

import android.content.Context;

import java.util.List;

/**
 * The wish grid's cells: a FrameAdapter whose tap first gives the interstitial ad its turn.
 */
public class WishAdapter extends FrameAdapter {

    public WishAdapter(Context context, List<WishItem> items) {
        super(context, items);
    }

    @Override
    void openEditor(int position) {
        Frame_Wishes_Gridview_Activity.showInterstitial();
        super.openEditor(position);
    }
}
