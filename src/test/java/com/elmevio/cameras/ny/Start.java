/*
 * Launches the activity through every lifecycle step up to on screen, then prints its title,
 * whether it has an action bar, whether the splash shows, the URL the WebView was asked to load,
 * both buttons' content descriptions and the banner's class, and finally whether the splash still
 * exists after three seconds of looper time.
 */
package com.elmevio.cameras.ny;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as the launcher does and prints what its screen holds.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        NYCamerasActivity activity = Robolectric.buildActivity(NYCamerasActivity.class).setup().get();
        System.out.println("title: " + activity.getTitle() + ", action bar: " + (activity.getActionBar() != null));
        // The field can be null once the splash is gone, so it is checked before isShowing is
        // called.
        System.out.println("splash showing: " + (activity.mSplashDialog != null && activity.mSplashDialog.isShowing()));
        WebView webView = activity.findViewById(R.id.webview);
        System.out.println("WebView asked to load: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("back button: " + activity.findViewById(R.id.imageButton1).getContentDescription()
                + ", home button: " + activity.findViewById(R.id.imageButton3).getContentDescription());
        LinearLayout adLayout = activity.findViewById(R.id.ad_layout);
        System.out.println("banner: " + adLayout.getChildAt(0).getClass().getName());
        // Advances the paused main looper so the delayed splash dismissal runs before the last
        // line is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("after 3 s, splash showing: " + (activity.mSplashDialog != null));
    }
}
