package com.ss.android.ugc.aweme.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.ContentObserver;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ss.android.ugc.aweme.livewallpaper.ui.MainActivity;
import com.ss.android.ugc.aweme.livewallpaper.ui.shadow.ShadowCircleDrawable;
import com.ss.android.ugc.aweme.livewallpaper.util.Prefs;
import com.ss.android.ugc.aweme.livewallpaper.util.VolumeSettings;
import com.ss.android.ugc.aweme.livewallpaper.util.WallpaperProvider;
import com.zhiliao.musically.livewallpaper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The screen's jobs, through MainActivity as the app joins it. */
public class JobsTest extends AppTest {
  private static String tap(MainActivity activity) {
    activity.findViewById(R.id.start_livewallpaper).performClick();
    // Returns the data URI of the intent the click started, which each test compares with the link
    // or store page it expects.
    return shadowOf(activity).getNextStartedActivity().getDataString();
  }

  @Test
  public void startShowsGuide() {
    // With no wallpaper set, the guide shows, the seek bar uses the circle thumb drawable, and a
    // show_guide event is logged.
    MainActivity activity = start().get();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.simple_main_view).getVisibility());
    assertEquals(activity.getString(R.string.start_livewallpaper),
        ((TextView) activity.findViewById(R.id.start_livewallpaper)).getText().toString());
    SeekBar seekBar = activity.findViewById(R.id.volume_seek_bar);
    assertTrue(seekBar.getThumb() instanceof ShadowCircleDrawable);
    assertTrue(logged("event:show_guide"));
  }

  @Test
  public void setOpensLiteDeepLinkInWebFlow() {
    // With the lite package at 260500 and the lite link resolvable, the click must open that link
    // with its query.
    install(LITE, 260500);
    resolvable("snssdk1340://live_wallpaper?is_from_wallpaper=true");
    assertEquals("snssdk1340://live_wallpaper?is_from_wallpaper=true", tap(start().get()));
  }

  @Test
  public void setOpensInstalledMainApp() {
    // With the main package installed, the main app's link wins.
    install(MAIN, 1);
    resolvable("musically://livewallpaper");
    assertEquals("musically://livewallpaper", tap(start().get()));
  }

  @Test
  public void setLoadsOneLinkInWebViewForWebviewGroup() {
    install(LITE, 260499);
    // Writing the group before start fixes the A/B group the screen uses, instead of one being
    // picked.
    Prefs.putInt("key_one_link_group", 1);
    MainActivity activity = start().get();
    activity.findViewById(R.id.start_livewallpaper).performClick();
    WebView webView = activity.findViewById(R.id.webview_onelink);
    assertEquals(View.VISIBLE, webView.getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.webview_loading).getVisibility());
    // The click shows the WebView and its progress bar and loads a link carrying the webview pid.
    assertTrue(shadowOf(webView).getLastLoadedUrl().contains("pid=WallpaperFromWebviewV3"));
    assertTrue(logged("event:open_one_link_by_webview"));
  }

  @Test
  public void setOpensStoreForOnlineGroup() {
    install(LITE, 260499);
    // Group 0, with the lite package at 260499, sends the click to the store with its own
    // referrer.
    Prefs.putInt("key_one_link_group", 0);
    assertEquals("https://play.google.com/store/apps/details?id=com.zhiliaoapp.musically&referrer=utm_source%3Dtt_wallpaper_gp_v3",
        tap(start().get()));
    assertTrue(logged("event:open_by_online_strategy"));
  }

  @Test
  public void webViewOpensAppLinksAndLoadsPages() {
    MainActivity activity = start().get();
    WebView webView = activity.findViewById(R.id.webview_onelink);
    View loading = activity.findViewById(R.id.webview_loading);
    // Made visible by hand so the test can see the client hide it when it hands off an app link.
    loading.setVisibility(View.VISIBLE);
    WebViewClient client = shadowOf(webView).getWebViewClient();
    // A custom-scheme link is started as an activity and reported as handled.
    assertTrue(client.shouldOverrideUrlLoading(webView, "musically://livewallpaper"));
    assertEquals("musically://livewallpaper", shadowOf(activity).getNextStartedActivity().getDataString());
    assertEquals(View.GONE, loading.getVisibility());
    // An https link is also reported as handled, but it is loaded in the same WebView instead of
    // being started.
    assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/page"));
    assertEquals("https://example.com/page", shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void volumeIsSavedAndHandedOn() throws Exception {
    MainActivity activity = start().get();
    boolean[] changed = new boolean[1];
    activity.getContentResolver().registerContentObserver(WallpaperProvider.getProviderUri(), false,
        new ContentObserver(null) {
          @Override
          public void onChange(boolean selfChange) {
            changed[0] = true;
          }
        });
    String[] sent = new String[1];
    CountDownLatch called = new CountDownLatch(1);
    // Replaces the provider behind the authority with one that records the method and JSON it
    // receives.
    ShadowContentResolver.registerProviderInternal(WallpaperProvider.getProviderUri().getAuthority(),
        new WallpaperProvider() {
          @Override
          public Bundle call(String method, String arg, Bundle extras) {
            sent[0] = method + extras.getString("wallpaper_preferences");
            called.countDown();
            return null;
          }
        });
    SeekBar seekBar = activity.findViewById(R.id.volume_seek_bar);
    seekBar.setProgress(40);
    // setProgress alone does not fire onStopTrackingTouch, so the listener is called directly, as
    // when the user lifts a finger.
    shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
    assertEquals(40, VolumeSettings.getSoundProgress());
    assertTrue(changed[0]);
    // Waits up to 10 seconds in case the call is made on another thread.
    assertTrue(called.await(10, TimeUnit.SECONDS));
    // pause-video is false because it was never stored.
    assertEquals("update_preferences{\"enablePauseVideo\":false,\"soundProgress\":40}", sent[0]);
  }

  @Test
  public void copyrightMuteDisablesVolume() throws Exception {
    ActivityController<MainActivity> controller = start();
    setWallpaper();
    Prefs.putBoolean("copyrightMuted", true);
    // The wallpaper and the mute flag change after start, so the screen must pause, stop and
    // restart to read them again.
    MainActivity activity = controller.pause().stop().restart().get();
    SeekBar seekBar = activity.findViewById(R.id.volume_seek_bar);
    assertFalse(seekBar.isEnabled());
    // The muted seek bar is disabled and drawn at 0.75 alpha.
    assertEquals(0.75F, seekBar.getAlpha(), 0.001F);
    View tips = activity.findViewById(R.id.mute_tips_view);
    assertEquals(View.VISIBLE, tips.getVisibility());
    // The arguments are down time 0, event time 0, ACTION_DOWN, x 0, y 0 and meta state 0.
    tips.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    assertEquals(activity.getString(R.string.wallpaper_set_error_due_copyright),
        ShadowToast.getTextOfLatestToast());
    Prefs.putBoolean("copyrightMuted", false);
    // Clearing the flag and restarting must give back full alpha, an enabled bar and hidden tips.
    controller.stop().restart();
    assertTrue(seekBar.isEnabled());
    assertEquals(1.0F, seekBar.getAlpha(), 0.001F);
    assertEquals(View.GONE, tips.getVisibility());
  }

  @Test
  public void alreadySetShowsSettings() throws Exception {
    setWallpaper();
    // The wallpaper is set before start, so the guide is hidden, the settings panel is inflated
    // and the activity stays open as task root.
    MainActivity activity = start().get();
    assertEquals(View.GONE, activity.findViewById(R.id.simple_main_view).getVisibility());
    assertNotNull(activity.findViewById(R.id.wallpaper_settings_view));
    assertFalse(activity.isFinishing());
  }

  @Test
  public void alreadySetFinishesWhenOpenedByAnotherApp() throws Exception {
    setWallpaper();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    // Set before setup, because the screen decides whether to finish while it starts.
    shadowOf(controller.get()).setIsTaskRoot(false);
    assertTrue(controller.setup().get().isFinishing());
  }

  @Test
  public void setWhileAwaySwitchesToSettings() throws Exception {
    ActivityController<MainActivity> controller = start();
    setWallpaper();
    MainActivity activity = controller.pause().stop().restart().get();
    assertEquals(View.GONE, activity.findViewById(R.id.simple_main_view).getVisibility());
    assertNotNull(activity.findViewById(R.id.wallpaper_settings_view));
  }

  @Test
  public void destroyedScreenIsNoLongerCalledBack() throws Exception {
    // Destroyed before the wallpaper changes; the manual refresh then must not reach this screen,
    // so the guide stays visible.
    MainActivity activity = start().pause().stop().destroy().get();
    setWallpaper();
    LiveWallpaperManager.getInstance().refresh();
    assertEquals(View.VISIBLE, activity.findViewById(R.id.simple_main_view).getVisibility());
  }
}
