/*
 * Shows Utils' default color list as image rows and reports a tap as a ColorObject that pairs a
 * fixed number given at construction with the tapped list entry.
 */
package com.easy.swipe.control.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.easy.swipe.control.R;
import com.easy.swipe.control.models.ColorObject;
import com.easy.swipe.control.utils.Utils;

import java.util.ArrayList;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Integer> colorList = new ArrayList<>();
    /**
     * Set once in the constructor and copied unchanged into every ColorObject; it is not the index
     * of the tapped row.
     */
    private int colorPosition;
    private OnItemSelected onItemSelected;

    public ColorPickerAdapter(Context mContext, int position, OnItemSelected listener) {
        this.context = mContext;
        // Replaces the field's empty initial list, so the row count is the size of
        // Utils.getDefaultColorList.
        colorList = Utils.getDefaultColorList();
        this.colorPosition = position;
        this.onItemSelected = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each entry is used as a drawable resource id, and the same value is what the listener
        // receives.
        holder.imColor.setImageResource(colorList.get(position));
        // The listener sits on the layoutColor frame, not on the whole itemView.
        holder.layoutColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: an adapter built with position 2 whose row 0 is tapped reports
                // ColorObject(2, colorList.get(0)).
                onItemSelected.colorPicked(new ColorObject(colorPosition,colorList.get(position)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    public interface OnItemSelected {
        public void colorPicked(ColorObject colorObject);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imColor;
        private FrameLayout layoutColor;


        public ViewHolder(View itemView) {
            super(itemView);
            layoutColor = (FrameLayout) itemView.findViewById(R.id.layout_color);
            imColor = (ImageView) itemView.findViewById(R.id.im_color);
        }
    }
}
