package com.bridemex.drivingtest;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of every screen. instance is the screen in front: dialogs are built on it and the pro
 * state change is sent to it.
 */
public class BaseActivity extends AppCompatActivity {
    public static BaseActivity instance;
    private Bundle savedState;

    public static BaseActivity currentActivity() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return DrivingApp.getContext();
    }

    public boolean isTestFinished() {
        return false;
    }

    public void onProChanged(boolean enabled) {
        onPurchaseStateChanged(enabled);
    }

    void onPurchaseStateChanged(boolean isFullVersion) {
    }

    /**
     * The state the activity was re-created with; empty on a fresh start.
     */
    public Bundle getSavedState() {
        return savedState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        savedState = savedInstanceState != null ? savedInstanceState : new Bundle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
    }
}
