/*
 * Binds each WishItem's drawable to a cell's ImageView and turns a tap into a start of
 * Final_Activity. Nothing travels in the intent: the tap copies every item's drawable id into
 * AppConfig.frameResources and the tapped position into AppConfig.selectedFrameIndex, and the
 * editor reads those static fields. The array is rebuilt on each tap, so the list tapped last
 * decides which images the editor steps through.
 */
package com.evtavia.weddingphotoframe;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One image a cell. A tap hands the whole list and the tapped position to Final_Activity through
 * AppConfig, so the editor can step through the same images.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {
    private final Context context;
    private final List<WishItem> items;

    public FrameAdapter(Context context, List<WishItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.frame_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.image.setImageResource(items.get(position).getImageResource());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time, so
                // a recycled or shifted cell opens the item it now shows.
                openEditor(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void openEditor(int position) {
        // Example: a list of 46 items tapped at position 7 gives frameResources a length of 46 and
        // sets selectedFrameIndex to 7.
        int[] resources = new int[items.size()];
        for (int i = 0; i < resources.length; i++) {
            resources[i] = items.get(i).getImageResource();
        }
        // Both fields are set before the activity starts, because the editor reads them when it is
        // created.
        AppConfig.frameResources = resources;
        AppConfig.selectedFrameIndex = position;
        context.startActivity(new Intent(context, Final_Activity.class));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
