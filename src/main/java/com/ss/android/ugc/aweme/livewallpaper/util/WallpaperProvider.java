/*
 * A content provider whose only working entry point is call: another process hands it wallpaper
 * preferences as a JSON string, and it stores them through VolumeSettings. The query, insert,
 * update, delete and type methods return null or zero. getProviderUri gives the URI that both
 * callers of call and the observers notified by DisplayUtils use.
 */
package com.ss.android.ugc.aweme.livewallpaper.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperProvider extends ContentProvider {
  private static final String AUTHORITY = "com.zhiliao.musically.livewallpaper.provider";

  public static Uri getProviderUri() {
    return Uri.parse("content://" + AUTHORITY);
  }

  @Override
  public boolean onCreate() {
    // Returning true reports that the provider loaded; it holds no state of its own to set up.
    return true;
  }

  /**
   * "update_preferences" stores the JSON under "wallpaper_preferences" where VolumeSettings reads it.
   */
  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    // Any other method name is ignored, and null is returned in every case.
    if ("update_preferences".equals(method)) {
      try {
        JSONObject preferences = new JSONObject(extras.getString("wallpaper_preferences"));
        // optBoolean and optInt give false and 0 for missing keys, so {"soundProgress":7} sets
        // progress to 7 and also turns pause-video off.
        VolumeSettings.setPauseVideoEnabled(preferences.optBoolean("enablePauseVideo"));
        VolumeSettings.setSoundProgress(preferences.optInt("soundProgress"));
      } catch (JSONException e) {
        // Malformed JSON changes neither setting; it is only logged.
        Logger.log("bad wallpaper_preferences: " + e);
      }
    }
    return null;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    return null;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
