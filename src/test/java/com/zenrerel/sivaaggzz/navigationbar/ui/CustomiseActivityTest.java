/*
 * Opens CustomiseActivity with a recording listener in ListenerRegistry and drives its two colour
 * dialogs and its reset as a user would, checking the stored preference strings, the preview
 * drawables and what the listener was told. Each dialog lists 16 swatches in a RecyclerView, ticks
 * the one whose RGB matches the current choice, and has a transparency slider whose percent
 * becomes the alpha of every swatch and of the colour saved on Done. Close discards the choice.
 */
package com.zenrerel.sivaaggzz.navigationbar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrerel.sivaaggzz.navigationbar.R;
import com.zenrerel.sivaaggzz.navigationbar.helper.ListenerRegistry;
import com.zenrerel.sivaaggzz.navigationbar.helper.OnColorSelectedListener;
import com.zenrerel.sivaaggzz.navigationbar.helper.PrefsHelper;
import com.zenrerel.sivaaggzz.navigationbar.service.FloaterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour screen, its two dialogs and the reset.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomiseActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each notification is recorded as the colour type followed by the colour string, so
     * "1#73E53935" means the background was set to that value.
     */
    private final List<String> told = new ArrayList<>();

    private CustomiseActivity open() {
        // Registered before the activity is built; a FloaterService created later replaces it,
        // which the icon-dialog test relies on.
        ListenerRegistry.getInstance().setListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color_type, String color) {
                told.add(color_type + color);
            }
        });
        return Robolectric.buildActivity(CustomiseActivity.class).setup().get();
    }

    private static int previewColor(CustomiseActivity activity, int id) {
        // The previews are GradientDrawable shapes whose colour is a single-state list, so its
        // default colour is the one painted.
        return ((GradientDrawable) activity.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    private static Dialog openDialog(CustomiseActivity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        // Idling runs anything the click posted, so the dialog is showing before the latest one is
        // read.
        idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static View swatch(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.colorRV);
        // Only positions the list has laid out have a view holder; for any other position this
        // fails, which is why the short-screen test scrolls before touching swatch 12.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean ticked(Dialog dialog, int position) {
        return swatch(dialog, position).findViewById(R.id.checkBox).getVisibility() == View.VISIBLE;
    }

    private static int swatchColor(Dialog dialog, int position) {
        return ((ColorDrawable) swatch(dialog, position).findViewById(R.id.titleIcon).getBackground()).getColor();
    }

    @Test
    public void opensWithUpArrowAndStoredColours() {
        CustomiseActivity activity = open();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals("Customise", bar.getTitle());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(0xffffffff, previewColor(activity, R.id.backroundColorPreview));
        assertEquals(0xff000000, previewColor(activity, R.id.IconColorPreview));

        assertEquals(MainActivity.class.getName(),
                activity.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void backgroundDialogTicksSlidesAndStoresOnDone() {
        // 0x80 is 128, and 128/255 is about 50.2, so the slider opens at 50%; RGB 1e88e5 is swatch
        // 4's, so that swatch opens ticked.
        PrefsHelper.putString(app, "floater_bg_color", "#801e88e5");
        CustomiseActivity activity = open();
        assertEquals(0x801e88e5, previewColor(activity, R.id.backroundColorPreview));
        Dialog dialog = openDialog(activity, R.id.navBackroundColor);

        assertEquals(16, ((RecyclerView) dialog.findViewById(R.id.colorRV)).getAdapter().getItemCount());
        assertTrue(ticked(dialog, 4));
        assertFalse(ticked(dialog, 0));
        SeekBar slider = dialog.findViewById(R.id.transparencySeekbar);
        TextView label = dialog.findViewById(R.id.transparencySeekbarValue);
        assertEquals(50, slider.getProgress());
        assertEquals("50%", label.getText().toString());
        // Swatches are drawn with the slider's alpha: at 50% swatch 0 shows alpha 0x80.
        assertEquals(0x80e53935, swatchColor(dialog, 0));

        // Releasing the slider at 5 snaps it up to 10, so a drag can leave no value below 10.
        slider.setProgress(5);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(10, slider.getProgress());
        // setProgress without a touch release is not snapped; 45 gives round(0.45 × 255) = 115,
        // which is 0x73, shown in the label and in swatch 0.
        slider.setProgress(45);
        assertEquals("45%", label.getText().toString());
        assertEquals(0x73e53935, swatchColor(dialog, 0));

        // Choosing a swatch moves the tick, so only one swatch is ticked at a time.
        swatch(dialog, 0).performClick();
        assertTrue(ticked(dialog, 0));
        assertFalse(ticked(dialog, 4));
        dialog.findViewById(R.id.doneChanges).performClick();

        // Done stores the slider's alpha ahead of the chosen swatch's RGB, tells the listener once
        // with type 1, repaints the preview and dismisses the dialog.
        assertEquals("#73E53935", PrefsHelper.getString(app, "floater_bg_color", null));
        assertEquals("[1#73E53935]", told.toString());
        assertEquals(0x73e53935, previewColor(activity, R.id.backroundColorPreview));
        assertFalse(dialog.isShowing());

        // The reopened dialog starts from the stored colour; picking swatch 4 and then closing
        // leaves the preference, the listener's record and the preview as they were.
        dialog = openDialog(activity, R.id.navBackroundColor);
        swatch(dialog, 4).performClick();
        dialog.findViewById(R.id.closeDialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("#73E53935", PrefsHelper.getString(app, "floater_bg_color", null));
        assertEquals(1, told.size());
        assertEquals(0x73e53935, previewColor(activity, R.id.backroundColorPreview));
    }

    /** The background dialog on a short screen, where some swatches have no view yet. */
    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void backgroundDialogTicksRightWithSwatchesOffScreen() {
        // Stored RGB fb8c00 belongs to swatch 12, which the 200dp-high screen leaves unbound until
        // the list scrolls.
        PrefsHelper.putString(app, "floater_bg_color", "#80fb8c00");
        Dialog dialog = openDialog(open(), R.id.navBackroundColor);
        RecyclerView list = dialog.findViewById(R.id.colorRV);
        assertNull(list.findViewHolderForAdapterPosition(12));

        // Swatch 1 is chosen while swatch 12 has no view; once 12 is bound after the scroll it
        // must show no tick, so binding follows the current choice, not the colour the dialog
        // opened with, while still drawing the 50% alpha.
        swatch(dialog, 1).performClick();
        list.scrollToPosition(15);
        idleMainLooper();
        assertFalse(ticked(dialog, 12));
        assertEquals(0x80fb8c00, swatchColor(dialog, 12));
        dialog.findViewById(R.id.doneChanges).performClick();
        // Saved value: the opening alpha 80 with swatch 1's RGB.
        assertEquals("#80D81B60", PrefsHelper.getString(app, "floater_bg_color", null));
    }

    /** The icon dialog, with the running bar as the listener. */
    @Test
    public void iconDialogStoresOnDoneAndRepaintsTheRunningBar() {
        CustomiseActivity activity = open();
        // Creating the service after open() makes the bar the registry's listener, so the
        // recording list receives nothing in this test.
        FloaterService service = Robolectric.buildService(FloaterService.class).create().get();
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        List<View> windows = windowManager.getViews();
        // The shadow also records the activity's own windows; the bar is the last view added.
        TextView back = windows.get(windows.size() - 1).findViewById(R.id.backBtn);
        Dialog dialog = openDialog(activity, R.id.navIconColor);
        // The default icons colour #ff000000 matches swatch 15, so that one opens ticked.
        assertTrue(ticked(dialog, 15));

        swatch(dialog, 8).performClick();
        ((SeekBar) dialog.findViewById(R.id.transparencySeekbar)).setProgress(60);
        dialog.findViewById(R.id.doneChanges).performClick();

        // 60% gives round(0.6 × 255) = 153, which is 0x99, ahead of swatch 8's RGB; the same value
        // reaches the preview and the running bar's button text.
        assertEquals("#9943A047", PrefsHelper.getString(app, "floater_icons_color", null));
        assertEquals(0x9943a047, previewColor(activity, R.id.IconColorPreview));
        assertEquals(0x9943a047, back.getCurrentTextColor());
    }

    @Test
    public void resetStoresDefaultsTellsTheBarAndRepaints() {
        PrefsHelper.putString(app, "floater_bg_color", "#801e88e5");
        PrefsHelper.putString(app, "floater_icons_color", "#80e53935");
        CustomiseActivity activity = open();

        // Reset writes both defaults, tells the listener background then icons, repaints both
        // previews and shows a toast.
        activity.findViewById(R.id.resetColors).performClick();

        assertEquals("#ffffffff", PrefsHelper.getString(app, "floater_bg_color", null));
        assertEquals("#ff000000", PrefsHelper.getString(app, "floater_icons_color", null));
        assertEquals("[1#ffffffff, 2#ff000000]", told.toString());
        assertEquals(0xffffffff, previewColor(activity, R.id.backroundColorPreview));
        assertEquals(0xff000000, previewColor(activity, R.id.IconColorPreview));
        assertEquals("Colors reset successful", ShadowToast.getTextOfLatestToast());
    }
}
