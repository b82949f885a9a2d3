/*
 * A single shared manager that tracks whether this app's live wallpaper is the current system
 * wallpaper and tells tagged callbacks when that changes. It also logs events, decides whether the
 * screen should close, inflates the settings panel at most once, and checks feature names against
 * a string-array resource. Callers add a callback under a tag, call refresh whenever the state may
 * have changed, and remove their tag when done so that they are no longer called.
 */
package com.ss.android.ugc.aweme.livewallpaper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ss.android.ugc.aweme.livewallpaper.util.DisplayUtils;
import com.ss.android.ugc.aweme.livewallpaper.util.Logger;
import com.zhiliao.musically.livewallpaper.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class LiveWallpaperManager {
  private static LiveWallpaperManager instance = null;
  /**
   * Keyed by tag, so adding again under the same tag replaces the earlier callback instead of
   * adding a second one.
   */
  private final HashMap<String, Callback> callbacks = new HashMap<>();
  /**
   * Starts false, so a first refresh with no wallpaper set notifies nobody, while a first refresh
   * with it set calls onWallpaperSet.
   */
  private boolean lastWallpaperSet = false;

  public interface Callback {
    void onWallpaperSet();

    void onWallpaperUnset();
  }

  private LiveWallpaperManager() {
  }

  public static LiveWallpaperManager getInstance() {
    // Created lazily on first use and then shared by every caller.
    if (instance == null) {
      instance = new LiveWallpaperManager();
    }
    return instance;
  }

  public void addCallback(String tag, Callback callback) {
    callbacks.put(tag, callback);
  }

  public void removeCallback(String tag) {
    callbacks.remove(tag);
  }

  public boolean isWallpaperSet() {
    return DisplayUtils.isLiveWallpaperSet(LiveWallPaperApplication.getAppContext());
  }

  /**
   * Tells every callback when the wallpaper state differs from what the last refresh saw.
   */
  public void refresh() {
    boolean wallpaperSet = isWallpaperSet();
    if (wallpaperSet == lastWallpaperSet) {
      return;
    }
    lastWallpaperSet = wallpaperSet;
    // Iterates over a copy, so a callback may add or remove callbacks while being called without
    // breaking the loop.
    for (Callback callback : new ArrayList<>(callbacks.values())) {
      if (wallpaperSet) {
        callback.onWallpaperSet();
      } else {
        callback.onWallpaperUnset();
      }
    }
  }

  public void onGuideShown() {
    reportEvent("show_guide", new HashMap<>());
  }

  /**
   * Finishes when another app opened this screen, so that the user goes back there.
   */
  public boolean shouldFinish(Activity activity) {
    // isTaskRoot is false when another activity sits below this one in its task, for example the
    // one that launched it.
    return !activity.isTaskRoot();
  }

  public void showSettings(LinearLayout rootView) {
    // The id check keeps repeated calls from adding a second panel; attachToRoot true appends the
    // inflated layout to rootView.
    if (rootView.findViewById(R.id.wallpaper_settings_view) == null) {
      LayoutInflater.from(rootView.getContext()).inflate(R.layout.wallpaper_settings, rootView, true);
    }
  }

  public void reportEvent(String event, HashMap<String, Object> params) {
    // Events only reach the debug log; with an empty map the line reads "event:show_guide
    // params:{}".
    Logger.log("event:" + event + " params:" + params);
  }

  public boolean isFeatureEnabled(String name) {
    String[] features = LiveWallPaperApplication.getAppContext().getResources()
        .getStringArray(R.array.wallpaper_features);
    // An exact, case-sensitive match against each entry of the array.
    return Arrays.asList(features).contains(name);
  }
}
