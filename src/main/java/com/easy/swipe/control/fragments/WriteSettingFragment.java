/*
 * Inflates the write-settings setup page and turns each tap on its grant button into one
 * broadcast. Nothing is stored between taps.
 */
package com.easy.swipe.control.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easy.swipe.control.R;

/**
 * Setup page for modifying system settings.
 * Its button sends "com.write.permission", which SplashActivity handles.
 */
public class WriteSettingFragment extends Fragment {

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_write_setting, container, false);

    view.findViewById(R.id.tv_grant_write).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Sent through the hosting activity's context. Any receiver registered for this exact
        // action string receives it.
        getActivity().sendBroadcast(new Intent("com.write.permission"));
      }
    });

    return view;
  }
}
