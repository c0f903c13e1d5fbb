/*
 * Converts between a 0 to 1 opacity and the two hex alpha digits at the start of a "#AARRGGBB"
 * string.
 */
package com.zenrerel.sivaaggzz.navigationbar.helper;

import android.util.Log;

public class ColorUtils {
    public static String setAlpha(String color,double alpha){
        Log.e("alpha","alpha="+alpha);
        long alphaIntValue=Math.round(alpha*255);
        String alphaHex= Long.toHexString(alphaIntValue);
        // Pads single digits, so 0.02 rounds to 5 and becomes "05".
        if(alphaHex.length()==1){
            alphaHex="0"+alphaHex;
        }
        return color.replace("#","#"+alphaHex);
    }
    /**
     * "#80123456" reads 0x80 = 128, and 12800/255 truncates to 50.
     */
    public static int getAlphaPercent(String color){
        int alpha=Integer.valueOf(color.substring(1,3),16);
        return (alpha*100)/255;
    }
}
