package com.game.screen;

import android.util.Log;

public final class Analytics {

    public static void record(String event) {
        // Sends each recorded event string to the Android log at info level under the "Analytics"
        // tag.
        Log.i("Analytics", event);
    }
}
