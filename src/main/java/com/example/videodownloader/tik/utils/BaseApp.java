/*
 * Keeps the running Application in a static field from onCreate on, and builds the ad config once
 * from the adEnabled boolean resource. getInstance returns null until onCreate has run. A subclass
 * can override getAdConfig to turn ads off without touching the resource, as the tests do.
 */
package com.example.videodownloader.tik.utils;

import android.app.Application;

import tikstar.tiktokvideodownloader.savetiktokvideo.nowatermark.R;

/**
 * The application: its one instance, and the ad config read from the app's settings.
 */
public class BaseApp extends Application {

    private static BaseApp instance;
    private AdConfig adConfig;

    public static BaseApp getInstance() {
        return instance;
    }

    public AdConfig getAdConfig() {
        return this.adConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        this.adConfig = new AdConfig(getResources().getBoolean(R.bool.adEnabled));
    }

    /**
     * Whether the app shows interstitial ads.
     */
    public static class AdConfig {

        private final boolean adEnabled;

        public AdConfig(boolean adEnabled) {
            this.adEnabled = adEnabled;
        }

        public boolean isAdEnabled() {
            return this.adEnabled;
        }
    }
}
