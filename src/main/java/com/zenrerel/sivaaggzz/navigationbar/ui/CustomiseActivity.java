/*
 * Lets the user pick the floating bar's background and icon colours, each with an opacity, and
 * saves them. onCreate binds the views and tints both preview swatches from the strings saved
 * under "floater_bg_color" and "floater_icons_color". It then wires the two rows to two
 * near-identical dialogs and wires a reset action. Each path ends the same way: it writes the
 * colour string through PrefsHelper, passes it to the listener held by ListenerRegistry if one is
 * registered (type 1 for background, 2 for icons), and recolours the matching swatch.
 */
package com.zenrerel.sivaaggzz.navigationbar.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrerel.sivaaggzz.navigationbar.R;
import com.zenrerel.sivaaggzz.navigationbar.adapter.ColorAdapter;
import com.zenrerel.sivaaggzz.navigationbar.helper.ColorPalette;
import com.zenrerel.sivaaggzz.navigationbar.helper.ColorUtils;
import com.zenrerel.sivaaggzz.navigationbar.helper.ListenerRegistry;
import com.zenrerel.sivaaggzz.navigationbar.helper.OnColorSelectedListener;
import com.zenrerel.sivaaggzz.navigationbar.helper.PrefsHelper;

public class CustomiseActivity extends AppCompatActivity {
    TextView resetColorsView;
    LinearLayout iconColorLayout, backgroundColorLayout;
    /**
     * Each swatch's background must be a GradientDrawable, because every update casts
     * getBackground() to that type to recolour it.
     */
    ImageView iconColorPreview, backgroundColorPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customise);
        getSupportActionBar().setTitle("Customise");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initViews must run first, because the click listeners set next dereference the fields it
        // fills.
        initViews();
        setClickListeners();

    }

    private void setClickListeners() {

        backgroundColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackgroundColorDialog();
            }
        });
        iconColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIconColorDialog();
            }
        });
        resetColorsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset writes opaque white for the background and opaque black for the icons, the
                // same fallbacks initViews uses when nothing is saved. It then pushes both values
                // to the listener and both swatches, so the bar and this screen agree without a
                // reload.
                PrefsHelper.putString(getApplicationContext(), "floater_bg_color", "#ffffffff");
                PrefsHelper.putString(getApplicationContext(), "floater_icons_color", "#ff000000");
                Toast.makeText(CustomiseActivity.this, "Colors reset successful", Toast.LENGTH_SHORT).show();
                // The listener is looked up again before each call and skipped when nothing is
                // registered.
                if (ListenerRegistry.getInstance().getListener() != null) {
                    ListenerRegistry.getInstance().getListener().onColorSelected(1, "#ffffffff");

                }
                if (ListenerRegistry.getInstance().getListener() != null) {
                    ListenerRegistry.getInstance().getListener().onColorSelected(2, "#ff000000");
                }


                ((GradientDrawable) backgroundColorPreview.getBackground()).setColor(Color.parseColor("#ffffffff"));
                ((GradientDrawable) iconColorPreview.getBackground()).setColor(Color.parseColor("#ff000000"));

            }
        });

    }


    /**
     * Builds a non-cancelable colour grid dialog preselected with the saved background colour;
     * Close discards the choice and Done commits it. The adapter's own selection callback does
     * nothing here, so the choice is read from adapter.getSelectedColor() only when Done is
     * pressed.
     */
    private void showBackgroundColorDialog() {
        final Dialog dialog = new Dialog(this);

        dialog.setContentView(R.layout.layout_color_chooser_with_transparency);
        TextView title = dialog.findViewById(R.id.title);
        title.setText("Select background color");
        final RecyclerView recyclerView = dialog.findViewById(R.id.colorRV);
        final TextView transparencyValue = dialog.findViewById(R.id.transparencySeekbarValue);
        final ColorAdapter adapter = new ColorAdapter(this, ColorPalette.getColors(), new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color_type, String colorCode) {
            }
        }, PrefsHelper.getString(getApplicationContext(), "floater_bg_color", "#ffffff"));
        recyclerView.setAdapter(adapter);
        dialog.findViewById(R.id.closeDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.doneChanges).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opacity is taken from the label text, not from the SeekBar, so the label
                // must already hold a number followed by "%". For example, "75%" becomes 75 here
                // and then 0.75 for ColorUtils.setAlpha.
                int alpha = Integer.parseInt(transparencyValue.getText().toString().replaceAll("%", ""));
                // Masking with 0xFFFFFF drops any alpha byte the palette colour carries, and %06X
                // pads the result to six hex digits, e.g. #80FF0000 gives #FF0000. Alpha is then
                // reapplied from the slider value alone.
                String selectedColor = String.format("#%06X", 0xFFFFFF & Color.parseColor(adapter.getSelectedColor()));
                selectedColor = ColorUtils.setAlpha(selectedColor, alpha / 100.0d);
                PrefsHelper.putString(getApplicationContext(), "floater_bg_color", selectedColor);

                if (ListenerRegistry.getInstance().getListener() != null) {
                    ListenerRegistry.getInstance().getListener().onColorSelected(1, selectedColor);
                }

                ((GradientDrawable) backgroundColorPreview.getBackground()).setColor(Color.parseColor(selectedColor));
                dialog.dismiss();
            }
        });
        final SeekBar transparencySeekBar = dialog.findViewById(R.id.transparencySeekbar);
        // Each slider move rewrites the label that Done parses and asks the adapter to redraw its
        // swatches at that opacity.
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                transparencyValue.setText(progress + "%");
                if (recyclerView.getAdapter() != null) {
                    adapter.onOpacityChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb below 10 snaps it back to 10, so a drag cannot leave the
                // colour under 10% opacity.
                if (seekBar.getProgress() < 10) {
                    seekBar.setProgress(10);
                }
            }
        });
        // Setting the saved opacity fires onProgressChanged above, which fills the label before
        // the dialog is shown.
        transparencySeekBar.setProgress(ColorUtils.getAlphaPercent(PrefsHelper.getString(getApplicationContext(), "floater_bg_color", "#ffffff")));
        dialog.setCancelable(false);
        dialog.show();
        // Queued on the main thread so it runs after show() returns, applying the starting opacity
        // to the adapter once the dialog's list is in place.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                adapter.onOpacityChanged(transparencySeekBar.getProgress());
            }
        });
        // The size is set after show(): the dialog spans the screen width and wraps its content
        // height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same flow as the background dialog, but it reads and writes "floater_icons_color", reports
     * type 2 and recolours the icon swatch.
     */
    private void showIconColorDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_color_chooser_with_transparency);
        TextView title = dialog.findViewById(R.id.title);
        title.setText("Select icons color");
        final RecyclerView recyclerView = dialog.findViewById(R.id.colorRV);
        final TextView transparencyValue = dialog.findViewById(R.id.transparencySeekbarValue);
        final ColorAdapter adapter = new ColorAdapter(this, ColorPalette.getColors(), new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color_type, String colorCode) {
            }
        }, PrefsHelper.getString(getApplicationContext(), "floater_icons_color", "#ff000000"));
        recyclerView.setAdapter(adapter);
        dialog.findViewById(R.id.closeDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.doneChanges).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int alpha = Integer.parseInt(transparencyValue.getText().toString().replaceAll("%", ""));
                String selectedColor = String.format("#%06X", 0xFFFFFF & Color.parseColor(adapter.getSelectedColor()));
                selectedColor = ColorUtils.setAlpha(selectedColor, alpha / 100.0d);
                PrefsHelper.putString(getApplicationContext(), "floater_icons_color", selectedColor);

                if (ListenerRegistry.getInstance().getListener() != null) {
                    ListenerRegistry.getInstance().getListener().onColorSelected(2, selectedColor);
                }
                ((GradientDrawable) iconColorPreview.getBackground()).setColor(Color.parseColor(selectedColor));
                dialog.dismiss();
            }
        });
        final SeekBar transparencySeekBar = dialog.findViewById(R.id.transparencySeekbar);
        transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                transparencyValue.setText(progress + "%");
                if (recyclerView.getAdapter() != null) {
                    adapter.onOpacityChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() < 10) {
                    seekBar.setProgress(10);
                }
            }
        });
        // Falls back to opaque black, matching initViews and the reset action.
        transparencySeekBar.setProgress(ColorUtils.getAlphaPercent(PrefsHelper.getString(getApplicationContext(), "floater_icons_color", "#ff000000")));
        dialog.setCancelable(false);
        dialog.show();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                adapter.onOpacityChanged(transparencySeekBar.getProgress());
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Binds the views and tints both swatches from the saved colours; Color.parseColor throws
     * IllegalArgumentException on a stored string it cannot parse.
     */
    private void initViews() {
        iconColorLayout = findViewById(R.id.navIconColor);
        backgroundColorLayout = findViewById(R.id.navBackroundColor);
        resetColorsView = findViewById(R.id.resetColors);
        iconColorPreview = findViewById(R.id.IconColorPreview);
        backgroundColorPreview = findViewById(R.id.backroundColorPreview);

        //backgroundColor preview color
        String savedBackgroundColor = PrefsHelper.getString(getApplicationContext(), "floater_bg_color", "#ffffffff");
        ((GradientDrawable) backgroundColorPreview.getBackground()).setColor(Color.parseColor(savedBackgroundColor));
        //icon color preview color
        String savedIconsColor = PrefsHelper.getString(getApplicationContext(), "floater_icons_color", "#ff000000");
        ((GradientDrawable) iconColorPreview.getBackground()).setColor(Color.parseColor(savedIconsColor));


    }
}
