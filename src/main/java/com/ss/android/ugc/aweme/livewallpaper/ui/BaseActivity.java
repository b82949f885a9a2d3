/*
 * An Activity subclass that adds no behaviour of its own.
 */
package com.ss.android.ugc.aweme.livewallpaper.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}
