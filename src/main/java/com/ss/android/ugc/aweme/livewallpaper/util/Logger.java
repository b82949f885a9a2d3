package com.ss.android.ugc.aweme.livewallpaper.util;

import android.util.Log;

/**
 * Sends debug messages to the Android log under one tag, which the tests also read back.
 */
public class Logger {
  public static final String TAG = "LiveWallpaper";

  public static void log(String message) {
    Log.d(TAG, message);
  }
}
