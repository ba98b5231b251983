package com.obmerex.core.screen;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmerex.core.blueprint.iFragmentActivity;

/**
 * A screen hosted by an iFragmentActivity. Subclasses build their view in onCreateScreen.
 */
public class ScreenFragment extends Fragment {
    private LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        return onCreateScreen(savedInstanceState);
    }

    public View onCreateScreen(Bundle savedInstanceState) {
        return null;
    }

    public View InflateView(int layout) {
        return inflater.inflate(layout, container, false);
    }

    //Replace the host's base screen
    public void ReplaceScreen(ScreenFragment newScreen) {
        ((iFragmentActivity) getActivity()).ReplaceFragment(newScreen);
    }

    //Stack a screen over this one
    public void IntentScreen(ScreenFragment newScreen) {
        ((iFragmentActivity) getActivity()).IntentFragment(newScreen);
    }

    public void goback() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public void UpdateUI(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    //The screen shows again after the one over it has gone
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onScreenActive();
        }
    }

    public void onScreenActive() {
    }

    //Tag and back-stack name of the screen
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    public void ReceiveDataFromAnotherFragment(Object data) {
    }
}
