/*
 * Keeps the Application instance in a static field so code outside an activity has a context, then
 * starts the remote-config setup.
 */
package com.bridemex.drivingtest;

import android.app.Application;
import android.content.Context;

import driving.ui.RemoteConfigHelper;

public class DrivingApp extends Application {
    private static DrivingApp context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Sets the remote-config defaults before any screen reads them.
        RemoteConfigHelper.fetchRemoteConfig();
    }
}
