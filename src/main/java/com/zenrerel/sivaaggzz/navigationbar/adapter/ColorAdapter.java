/*
 * Shows the palette as a list of color swatches, each tinted with the current opacity, and puts a
 * checkmark on the swatch whose "#RRGGBB" value matches selectedColor. A click reports the color
 * to the listener, stores it in selectedColor and then calls updateSelection. updateSelection and
 * onOpacityChanged change visible holders directly and call notifyItemChanged for the rest, so
 * onBindViewHolder redraws those from the same shared fields. recyclerView is only set in
 * onCreateViewHolder, so getSelectedColor needs at least one holder to have been created before it
 * is called.
 */
package com.zenrerel.sivaaggzz.navigationbar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrerel.sivaaggzz.navigationbar.R;
import com.zenrerel.sivaaggzz.navigationbar.helper.ColorUtils;
import com.zenrerel.sivaaggzz.navigationbar.helper.OnColorSelectedListener;

import java.util.ArrayList;

/**
 * Adapter for recycler view
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    Context context;
    ArrayList<Integer> colors;
    private String selectedColor;
    private int opacity;
    private OnColorSelectedListener listener;
    /**
     * Captured from the parent in onCreateViewHolder; stays null until the first holder is
     * created.
     */
    private RecyclerView recyclerView;

    public ColorAdapter(Context context, ArrayList<Integer> colors, OnColorSelectedListener listener, String selectedColor) {
        this.context = context;
        this.colors = colors;
        this.listener = listener;
        // Drops characters 1 and 2, so an "#AARRGGBB" string such as "#80123456" becomes
        // "#123456"; the input must be at least three characters long.
        this.selectedColor=selectedColor.substring(0,1)+selectedColor.substring(3);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        recyclerView = (RecyclerView) parent;
        return new ColorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_color, parent, false));
    }

    @Override
    public void onBindViewHolder(final ColorViewHolder holder, final int position) {

        Log.e("onColorBindViewHolder","-----------------------------------------=");
        // The 0xFFFFFF mask removes the alpha byte before formatting, so a resource value of
        // 0xFF123456 gives "#123456", the same six-digit form that selectedColor holds.
        String thisItemBackgroundColor = String.format("#%06X", 0xFFFFFF & context.getResources().getColor(colors.get(position)));
        Log.e("onColorBindViewHolder","thisItemBackgroundColor="+thisItemBackgroundColor);
        Log.e("onColorBindViewHolder","selectedColor="+selectedColor);
        Log.e("onColorBindViewHolder","-----------------------------------------=");

        // opacity starts at 0, which setAlpha turns into alpha "00", so swatches stay fully
        // transparent until onOpacityChanged is called.
        holder.titleIcon.setBackgroundColor(Color.parseColor(ColorUtils.setAlpha(thisItemBackgroundColor, ((double) opacity/100))));
        // Case-insensitive because "%06X" yields uppercase digits while the string passed to the
        // constructor may use lowercase.
        if (thisItemBackgroundColor.equalsIgnoreCase(selectedColor)) {
            holder.checkBox.setVisibility(View.VISIBLE);
            Log.e("onColorBindViewHolder","MATCH FOUND");
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputes the hex from the position captured at bind time rather than reading
                // it back from the view.
                String selectedColorInHex = String.format("#%06X", 0xFFFFFF & context.getResources().getColor(colors.get(position)));
                // Passes 0 as the color type and the color without alpha, for example "#123456".
                listener.onColorSelected(0, selectedColorInHex);
                // Must be set before updateSelection, because items rebound through
                // notifyItemChanged compare against this field.
                selectedColor = selectedColorInHex;
                updateSelection(position);
            }
        });
    }

    /**
     * Shows the checkmark only on selectedPosition and hides it on every other item. Items
     * without a holder are rebound from selectedColor when they come into view.
     */
    private void updateSelection(int selectedPosition) {
        if (recyclerView != null) {
            for (int i = 0; i < getItemCount(); i++) {
                ColorViewHolder viewHolder = (ColorViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder == null) {
                    // Positions with no holder are marked changed so that their next bind checks
                    // them against the new selectedColor.
                    notifyItemChanged(i);
                } else if (i == selectedPosition) {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.checkBox.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return colors.size();
    }


    /**
     * opacity is a percentage; 50 becomes 0.5, which setAlpha turns into alpha "80". Items without
     * a holder get it when they are bound.
     */
    public void onOpacityChanged(int opacity) {
        Log.e("OnColorOpacityChanged", "OnColorOpacityChanged=" + opacity);
        this.opacity = opacity;
        ColorViewHolder viewHolder;
        for (int i = 0; i < getItemCount(); i++) {
            // The opacity is still stored when recyclerView is null, so later binds use it.
            if (recyclerView != null) {
                viewHolder = (ColorViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null) {
                    String bgColor = String.format("#%06X", 0xFFFFFF & context.getResources().getColor(colors.get(i)));
                    bgColor = ColorUtils.setAlpha(bgColor, ((double) opacity/100));
                    viewHolder.titleIcon.setBackgroundColor(Color.parseColor(bgColor));
                } else {
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Returns the first item whose checkmark is visible, or that matches selectedColor when it has
     * no holder, as "#RRGGBB", and falls back to position 0 when none is found.
     */
    public String getSelectedColor() {
        // Stays 0 if no item matches, which makes the first palette entry the fallback.
        int selectedPosition = 0;
        for (int i = 0; i < getItemCount(); i++) {
            ColorViewHolder vh = (ColorViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if(vh == null){
                // With no holder there is no checkmark to read, so the item's own hex is compared
                // with selectedColor.
                if (String.format("#%06X", 0xFFFFFF & context.getResources().getColor(colors.get(i))).equalsIgnoreCase(selectedColor)) {
                    selectedPosition = i;
                    break;
                }
                continue;
            }
            if (vh.checkBox.getVisibility() == View.VISIBLE) {
                selectedPosition = i;
                break;
            }
        }
        // The result has no alpha; opacity is kept separately in the opacity field.
        return String.format("#%06X", 0xFFFFFF & context.getResources().getColor(colors.get(selectedPosition)));
    }


    /**
     * titleIcon shows the swatch color and checkBox is the checkmark image toggled by selection.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {

        private ImageView titleIcon;
        private ImageView checkBox;

        public ColorViewHolder(View v) {
            super(v);

            titleIcon = v.findViewById(R.id.titleIcon);
            checkBox = v.findViewById(R.id.checkBox);
        }
    }
}
