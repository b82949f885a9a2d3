/*
 * Checks the rules beneath the screen's jobs. These are the package, link scheme, caller package
 * and store URL that the config gives with and without the main app installed, and when a stored
 * referrer turns on the web flow for a newer lite app. The rest cover how launchWallpaper falls
 * back to the store or to the deep link, that the A/B group is picked once and kept in Prefs, the
 * fixed store link, and that the provider stores JSON preferences.
 */
package com.ss.android.ugc.aweme.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.ss.android.ugc.aweme.livewallpaper.config.WallpaperConfig;
import com.ss.android.ugc.aweme.livewallpaper.config.WallpaperLauncher;
import com.ss.android.ugc.aweme.livewallpaper.strategy.OpenStrategy;
import com.ss.android.ugc.aweme.livewallpaper.strategy.StoreLinks;
import com.ss.android.ugc.aweme.livewallpaper.ui.MainActivity;
import com.ss.android.ugc.aweme.livewallpaper.util.Prefs;
import com.ss.android.ugc.aweme.livewallpaper.util.VolumeSettings;
import com.ss.android.ugc.aweme.livewallpaper.util.WallpaperProvider;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The config, referrer, A/B group and provider rules that the jobs rest on. */
public class RulesTest extends AppTest {
  /**
   * The two store URLs differ only in the package id; both carry the same referrer.
   */
  private static final String STORE = "https://play.google.com/store/apps/details?id=com.zhiliaoapp.musically&referrer=utm_source%3Dtt_wallpaper";
  private static final String LITE_STORE = "https://play.google.com/store/apps/details?id=com.zhiliaoapp.musically.go&referrer=utm_source%3Dtt_wallpaper";

  @Test
  public void configFollowsWebFlow() {
    // With nothing installed, every config value follows the lite package; installing the main
    // package switches them all.
    assertEquals("snssdk1340://live_wallpaper", WallpaperConfig.getLiveWallpaperScheme(context));
    assertEquals(LITE, WallpaperConfig.getPackageName());
    assertEquals(LITE + ".wallpapercaller", WallpaperConfig.getCallerPackage());
    assertEquals(LITE_STORE, WallpaperConfig.getPlayStoreUrl());
    install(MAIN, 1);
    assertEquals("musically://livewallpaper", WallpaperConfig.getLiveWallpaperScheme(context));
    assertEquals(MAIN, WallpaperConfig.getPackageName());
    assertEquals(STORE, WallpaperConfig.getPlayStoreUrl());
  }

  @Test
  public void liteReferrerDecidesWebFlowForNewLite() {
    install(LITE, 260500);
    // The referrer flag is cleared first, so only markLiteReferrer decides.
    WallpaperLauncher.setLiteReferrerByWallpaper(false);
    assertFalse(WallpaperLauncher.shouldShowWebFlow(context));
    // A referrer with an extra parameter does not count; only the exact lite store URL turns the
    // web flow on.
    WallpaperLauncher.markLiteReferrer(LITE_STORE + "&x=1");
    assertFalse(WallpaperLauncher.shouldShowWebFlow(context));
    WallpaperLauncher.markLiteReferrer(LITE_STORE);
    assertTrue(WallpaperLauncher.shouldShowWebFlow(context));
  }

  @Test
  public void deepLinkNobodyOpensFallsBackToStore() {
    MainActivity activity = start().get();
    // An empty suffix and no resolvable link make openDeepLink fall back to the lite store URL,
    // since the main package is absent.
    WallpaperLauncher.launchWallpaper(activity, "go_set", "", null, null);
    assertEquals(LITE_STORE, shadowOf(activity).getNextStartedActivity().getDataString());
  }

  @Test
  public void webviewGroupWithoutWebViewOpensDeepLink() {
    install(LITE, 260499);
    resolvable("musically://livewallpaper?from=x");
    Prefs.putInt("key_one_link_group", 2);
    MainActivity activity = start().get();
    // Group 2 with a null WebView must open the deep link with its suffix and log empty_webview.
    WallpaperLauncher.launchWallpaper(activity, "go_set", "?from=x", null, null);
    assertEquals("musically://livewallpaper?from=x", shadowOf(activity).getNextStartedActivity().getDataString());
    assertTrue(logged("event:empty_webview"));
  }

  @Test
  public void groupIsPickedOnceAndKept() {
    String strategy = OpenStrategy.getInstance().getStrategy();
    // The first getInstance picks a group and stores it in the range 0 to 3.
    int group = Prefs.getInt("key_one_link_group", -1);
    assertTrue(group >= 0 && group < 4);
    // Clearing the singleton forces the group to be read again, and it must come back unchanged.
    ReflectionHelpers.setStaticField(OpenStrategy.class, "instance", null);
    assertEquals(strategy, OpenStrategy.getInstance().getStrategy());
    assertEquals(group, Prefs.getInt("key_one_link_group", -1));
  }

  @Test
  public void storeLinkIsFixed() {
    // The main app's store URL is expected even with nothing installed.
    assertEquals(STORE, StoreLinks.getInstance().getPlayStoreUrl(context));
  }

  @Test
  public void providerStoresPreferences() {
    Bundle extras = new Bundle();
    extras.putString("wallpaper_preferences", "{\"enablePauseVideo\":true,\"soundProgress\":7}");
    // Goes through the content resolver to the provider's call; the arg string is unused.
    context.getContentResolver().call(WallpaperProvider.getProviderUri(), "update_preferences", "", extras);
    assertTrue(VolumeSettings.isPauseVideoEnabled());
    assertEquals(7, VolumeSettings.getSoundProgress());
  }
}
