package com.zenrerel.sivaaggzz.navigationbar.helper;

import android.os.Bundle;
import android.support.design.widget.b_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenrerel.sivaaggzz.navigationbar.R;

public class PermissionInfoFragment extends b_2 {
    /**
     * Takes no arguments, so every call returns a new, unconfigured fragment.
     */
    public static PermissionInfoFragment newInstance() {
        return new PermissionInfoFragment();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_about_permission, container, false);
        Button closeBtn = (Button) view.findViewById(R.id.closeBtn);
        // The close button only calls c() and stores nothing.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c();
            }
        });
        return view;
    }
}
