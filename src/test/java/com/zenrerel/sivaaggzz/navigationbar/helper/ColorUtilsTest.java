/*
 * Checks ColorUtils' two alpha conversions between a slider fraction and the leading two hex
 * digits of an "#AARRGGBB" string.
 */
package com.zenrerel.sivaaggzz.navigationbar.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The alpha rules the colour dialogs rest on: the slider's percent to "#AARRGGBB" and back.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {

    @Test
    public void setAlphaRoundsAndPadsTheAlphaDigits() {
        // Alpha is round(fraction × 255) as two lowercase hex digits placed ahead of the RGB as
        // given: 0.45 gives 114.75, rounded to 115, which is 73; 0.05 gives 12.75, rounded to 13,
        // which is 0d.
        assertEquals("#731E88E5", ColorUtils.setAlpha("#1E88E5", 0.45));
        assertEquals("#801E88E5", ColorUtils.setAlpha("#1E88E5", 0.5));
        assertEquals("#0d1E88E5", ColorUtils.setAlpha("#1E88E5", 0.05));
        assertEquals("#001E88E5", ColorUtils.setAlpha("#1E88E5", 0));
        assertEquals("#ff1E88E5", ColorUtils.setAlpha("#1E88E5", 1));
    }

    @Test
    public void alphaPercentReadsTheTwoAlphaDigits() {
        assertEquals(100, ColorUtils.getAlphaPercent("#ff000000"));
        // The reverse reads the two digits as a byte and scales it to a whole percent: 0x73 is
        // 115, and 115/255 is about 45.1, giving 45; 0x1a is 26, giving about 10.2, so 10.
        assertEquals(45, ColorUtils.getAlphaPercent("#731E88E5"));
        assertEquals(10, ColorUtils.getAlphaPercent("#1a000000"));
        assertEquals(0, ColorUtils.getAlphaPercent("#00ffffff"));
    }
}
