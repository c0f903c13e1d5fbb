/*
 * Bottom sheet that shows the permission information layout and closes when its close button is
 * pressed. newInstance creates it without arguments, so the layout alone supplies the content.
 * Dismissing it stores no state.
 */
package com.zenrerel.sivaaggzz.navigationbar.helper;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenrerel.sivaaggzz.navigationbar.R;

public class PermissionInfoFragment extends BottomSheetDialogFragment {
    public static PermissionInfoFragment newInstance() {
        return new PermissionInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.info_about_permission, container, false);
        Button closeBtn = view.findViewById(R.id.closeBtn);
        // The close button only calls dismiss() and stores nothing.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
