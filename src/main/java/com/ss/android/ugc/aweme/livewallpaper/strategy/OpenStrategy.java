/*
 * Gives each install a lasting A/B group and maps it to the strategy name that WallpaperLauncher
 * compares against. The group is drawn once, stored in Prefs under key_one_link_group, and cached
 * in the lazily created singleton.
 */
package com.ss.android.ugc.aweme.livewallpaper.strategy;

import com.ss.android.ugc.aweme.livewallpaper.util.Logger;
import com.ss.android.ugc.aweme.livewallpaper.util.Prefs;

import java.util.Random;

public class OpenStrategy {
  private static OpenStrategy instance = null;
  /**
   * -1 means not yet resolved; a resolved group is 0 to 3.
   */
  private int linkGroup = -1;

  private OpenStrategy() {
  }

  public static OpenStrategy getInstance() {
    if (instance == null) {
      instance = new OpenStrategy();
    }
    return instance;
  }

  private int resolveLinkGroup() {
    if (linkGroup < 0) {
      int oldLinkGroup = Prefs.getInt("key_one_link_group", -1);
      if (oldLinkGroup < 0) {
        // nextInt(90) yields 0..89, and % 4 folds that to 0..3; for example, a draw of 57 gives
        // group 1.
        linkGroup = new Random().nextInt(90) % 4;
        Prefs.putInt("key_one_link_group", linkGroup);
      } else {
        linkGroup = oldLinkGroup;
      }
    }
    return linkGroup;
  }

  public String getStrategy() {
    String openStrategy;
    // Groups 1 and 2 map to webview; 0, 3 and any other value go to online.
    switch (resolveLinkGroup()) {
      case 1:
      case 2:
        openStrategy = "webview";
        break;
      case 0:
      default:
        openStrategy = "online";
        break;
    }
    Logger.log("AB open strategy:" + openStrategy);
    return openStrategy;
  }
}
