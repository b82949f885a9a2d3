/*
 * Shows the wallpaper guide screen with an apply button and a volume slider. If a wallpaper is
 * already set, it instead shows the manager's settings view or closes. On the guide path it
 * registers as a LiveWallpaperManager callback under TAG, so onWallpaperSet can replace the guide
 * with settings, and onDestroy removes that callback. Volume changes go to VolumeSettings, then
 * the wallpaper is notified and the values are sent as JSON to WallpaperProvider on a background
 * thread. The embedded WebView shows the attribution page when WallpaperLauncher picks the webview
 * strategy.
 */
package com.ss.android.ugc.aweme.livewallpaper.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ss.android.ugc.aweme.livewallpaper.LiveWallpaperManager;
import com.ss.android.ugc.aweme.livewallpaper.config.WallpaperLauncher;
import com.ss.android.ugc.aweme.livewallpaper.util.DisplayUtils;
import com.ss.android.ugc.aweme.livewallpaper.util.Toaster;
import com.ss.android.ugc.aweme.livewallpaper.util.VolumeSettings;
import com.ss.android.ugc.aweme.livewallpaper.util.WallpaperProvider;
import com.ss.android.ugc.aweme.livewallpaper.ui.shadow.ShadowCircleDrawable;
import com.zhiliao.musically.livewallpaper.R;

import org.json.JSONObject;

public class MainActivity extends BaseActivity
    implements View.OnClickListener, LiveWallpaperManager.Callback {
  private static final String TAG = MainActivity.class.getSimpleName();

  private SeekBar volumeSeekBar;
  private LinearLayout rootView;
  private View simpleView;

  private View muteTipsView;

  private WebView webView;
  private ProgressBar loadingBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wallpaper_activity_main);
    initViews();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Runs on every start, not only on create, so the manager state and the slider pick up changes
    // made while the activity was in the background.
    LiveWallpaperManager.getInstance().refresh();
    refreshVolumeUi();
  }

  @Override
  protected void onDestroy() {
    LiveWallpaperManager.getInstance().removeCallback(TAG);
    super.onDestroy();
  }

  private void initViews() {
    rootView = findViewById(R.id.root_view);
    simpleView = findViewById(R.id.simple_main_view);
    webView = findViewById(R.id.webview_onelink);
    loadingBar = findViewById(R.id.webview_loading);
    // The slider and callback are set up only on the guide path. When a wallpaper is already set,
    // volumeSeekBar stays null, which refreshVolumeUi checks for.
    if (!LiveWallpaperManager.getInstance().isWallpaperSet()) {
      initVolumeSeekBar();
      LiveWallpaperManager.getInstance().onGuideShown();
    } else {
      dismissOrFinish();
    }
    // JavaScript and DOM storage are enabled for the page that WallpaperLauncher's webview
    // strategy loads here.
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setJavaScriptEnabled(true);//设置WebView属性，运行执行js脚本
    webView.getSettings().setSupportZoom(true);//设置可以支持缩放
    webView.getSettings().setBuiltInZoomControls(true);//设置出现缩放工具
    webView.getSettings().setUseWideViewPort(true);//扩大比例的缩放
    webView.getSettings().setLoadWithOverviewMode(true);//自适应屏幕
    webView.getSettings().setAppCacheEnabled(true);//开启缓存
    webView.getSettings().setDomStorageEnabled(true);

///设置不用系统浏览器打开,直接显示在当前Webview
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
          return false;
        }
        try {
          // Non-web schemes such as app deep links are handed to the system through ACTION_VIEW.
          // If that throws, the catch hides the spinner and still reports the URL as handled.
          if (!url.startsWith("http://") && !url.startsWith("https://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            MainActivity.this.startActivity(intent);
            loadingBar.setVisibility(View.GONE);
            return true;
          }
        } catch (Exception e) {
          loadingBar.setVisibility(View.GONE);
          return true;
        }
        // Web URLs load in this same WebView rather than an external browser, and returning true
        // stops the default handling from loading them again.
        view.loadUrl(url);
        return true;
      }
    });
  }

  private void dismissOrFinish() {
    simpleView.setVisibility(View.GONE);
    // shouldFinish chooses between closing the activity and showing the settings panel inside
    // rootView.
    if (LiveWallpaperManager.getInstance().shouldFinish(this)) {
      finish();
    } else {
      LiveWallpaperManager.getInstance().showSettings(rootView);
    }
  }

  private void initVolumeSeekBar() {
    simpleView.setVisibility(View.VISIBLE);
    TextView applyTv = findViewById(R.id.start_livewallpaper);
    applyTv.setOnClickListener(this);

    // Registered only on this path, so onWallpaperSet is called only after the guide was shown;
    // onDestroy removes the callback by the same TAG.
    LiveWallpaperManager.getInstance().addCallback(TAG, this);
    volumeSeekBar = findViewById(R.id.volume_seek_bar);
    muteTipsView = findViewById(R.id.mute_tips_view);
    ShadowCircleDrawable bgDrawable = new ShadowCircleDrawable(this);
    volumeSeekBar.setThumb(bgDrawable);

    volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      // Progress is saved only when the user releases the thumb, so dragging does not trigger
      // repeated provider calls.
      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        VolumeSettings.setSoundProgress(volumeSeekBar.getProgress());
        applyVolume();
      }
    });
    volumeSeekBar.setEnabled(true);
    volumeSeekBar.setAlpha(1.0F);
  }

  private boolean showCopyrightError(View view, MotionEvent motionEvent) {
    Toaster.show(this,
        getString(R.string.wallpaper_set_error_due_copyright));
    return true;
  }

  /**
   * Reached through applyVolume on a new thread. Any JSON or provider failure is caught and
   * printed, so the settings may just not be delivered.
   */
  private void savePreferences() {
    try {
      JSONObject preferences = new JSONObject();
      preferences.put("enablePauseVideo", VolumeSettings.isPauseVideoEnabled());
      preferences.put("soundProgress", VolumeSettings.getSoundProgress());
      Bundle bundle = new Bundle();
      bundle.putString("wallpaper_preferences", preferences.toString());
      // The JSON string travels in the Bundle under wallpaper_preferences, and the arg string is
      // empty.
      getContentResolver()
          .call(WallpaperProvider.getProviderUri(), "update_preferences", "", bundle);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void refreshVolumeUi() {
    // Does nothing unless the slider was created and is visible; on the already-set path it is
    // null.
    if (volumeSeekBar != null && volumeSeekBar.getVisibility() == View.VISIBLE) {
      volumeSeekBar.setProgress(VolumeSettings.getSoundProgress());
      if (DisplayUtils.isLiveWallpaperSet(this) && VolumeSettings.isCopyrightMuted()) {
        volumeSeekBar.setEnabled(false);
        muteTipsView.setVisibility(View.VISIBLE);
        volumeSeekBar.setAlpha(0.75F);
        muteTipsView.setOnTouchListener((v, event) -> showCopyrightError(v, event));
      } else {
        volumeSeekBar.setEnabled(true);
        volumeSeekBar.setAlpha(1.0F);
        muteTipsView.setVisibility(View.GONE);
      }
    }
  }

  private void applyVolume() {
    DisplayUtils.notifyWallpaperSettingsChanged(this);
    // The notify call runs first on the calling thread, and the provider write follows on a
    // separate thread.
    new Thread(this::savePreferences).start();
  }

  @Override
  public void onWallpaperUnset() {
  }

  @Override
  public void onWallpaperSet() {
    // Replaces the guide with the settings panel once the manager reports that the wallpaper was
    // applied.
    simpleView.setVisibility(View.GONE);
    LiveWallpaperManager.getInstance().showSettings(rootView);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.start_livewallpaper) {
      // An empty path makes the deep link the bare scheme, or in the lite flow the scheme followed
      // by ?is_from_wallpaper=true.
      WallpaperLauncher.launchWallpaper(this, "go_set", "", webView, loadingBar);
    }
  }
}
