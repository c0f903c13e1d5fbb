package com.zenrerel.sivaaggzz.navigationbar.helper;

/**
 * Callback interface when a color is selected
 */
public interface OnColorSelectedListener {
    /**
     * color is a "#RRGGBB" string; ColorAdapter always passes color_type 0.
     */
    void onColorSelected(int color_type,String color);
}
