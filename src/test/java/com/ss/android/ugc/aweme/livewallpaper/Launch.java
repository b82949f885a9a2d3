/*
 * A runner rather than an assertion test. NATIVE graphics mode makes the draw call render real
 * pixels, and setup() lays out the decor view so that its width and height are not zero when the
 * bitmap is sized.
 */
package com.ss.android.ugc.aweme.livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.ugc.aweme.livewallpaper.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app: creates MainActivity as the system would, draws its screen to target/screen.png
 * and prints the texts of the views that show. Run with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
  @Test
  public void start() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    View screen = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // The target directory must already exist, as it does after a Maven build.
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      // PNG is lossless, so the quality value of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    printTexts(screen);
  }

  private static void printTexts(View view) {
    // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
    // skipped entirely.
    if (!view.isShown()) {
      return;
    }
    // TextView is checked before ViewGroup, so buttons, which are TextViews, print their labels;
    // the other views are walked depth-first in child order.
    if (view instanceof TextView) {
      System.out.println(((TextView) view).getText());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
