/*
 * Builds a new list of 16 color resource IDs in a fixed order on each call; these are resource
 * IDs, not ARGB values, and ColorAdapter resolves them through getResources().getColor.
 */
package com.zenrerel.sivaaggzz.navigationbar.helper;

import com.zenrerel.sivaaggzz.navigationbar.R;

import java.util.ArrayList;

public class ColorPalette {

    public static ArrayList<Integer> getColors() {
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // The order here sets adapter positions, so the first entry is the one getSelectedColor
        // returns when nothing matches.
        colors.add(R.color.red_600);
        colors.add(R.color.pink_600);
        colors.add(R.color.purple_600);
        colors.add(R.color.indigo_600);
        colors.add(R.color.blue_600);
        colors.add(R.color.light_blue_600);
        colors.add(R.color.cyan_600);
        colors.add(R.color.teal_600);
        colors.add(R.color.green_600);
        colors.add(R.color.lime_600);
        colors.add(R.color.yellow_600);
        colors.add(R.color.amber_600);
        colors.add(R.color.orange_600);
        colors.add(R.color.brown_600);
        colors.add(R.color.material_action_center);
        colors.add(R.color.black);

        return colors;
    }

}
