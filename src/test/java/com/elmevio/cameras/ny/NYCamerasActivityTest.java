/*
 * Tests the camera-browsing activity under Robolectric by driving it through a controller and
 * reading back what the shadows record: the URLs its WebView was asked to load, toasts, started
 * intents, goBack calls and whether the activity is finishing. Each test launches a fresh activity
 * and then acts through menu items, on-screen buttons, key events, WebViewClient callbacks or
 * configuration changes. Delayed work such as splash dismissal and the finish after a load error
 * only runs once the paused main looper is advanced with idleFor.
 */
package com.elmevio.cameras.ny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NYCamerasActivityTest {
    /**
     * Start page the activity is expected to load at launch and from the home menu item or home
     * button.
     */
    private static final String HOME = "https://data.camserver.example/nycameras/cams141.php?show=home";
    /**
     * A sample borough page, used as a second history entry and as a link on the camera host.
     */
    private static final String CAMERA_PAGE = "https://data.camserver.example/nycameras/cams141.php?type=nycity&show=Queens";

    /**
     * JUnit builds a new test instance per method, so each test gets its own controller and
     * activity.
     */
    private final ActivityController<NYCamerasActivity> controller = Robolectric.buildActivity(NYCamerasActivity.class);

    private NYCamerasActivity launch() {
        // setup() runs create, start, resume and the later lifecycle steps, so the activity is on
        // screen when returned.
        return controller.setup().get();
    }

    private static WebView webView(NYCamerasActivity activity) {
        return activity.findViewById(R.id.webview);
    }

    @Test
    public void launchShowsSplashThenHomePageWithBanner() {
        NYCamerasActivity activity = launch();
        assertTrue(activity.mSplashDialog.isShowing());
        assertNotNull(activity.getActionBar());

        WebView webView = webView(activity);
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(Color.GRAY, shadowOf(webView).getBackgroundColor());
        LinearLayout adLayout = activity.findViewById(R.id.ad_layout);
        AdView banner = (AdView) adLayout.getChildAt(0);
        assertTrue(banner.isLoadRequested());

        // Advancing the main looper's clock by three seconds runs the delayed work posted at
        // launch, which is expected to dismiss the splash and clear the field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(activity.mSplashDialog);

        controller.destroy();
        // Destroying the activity is expected to pass on to the banner view.
        assertTrue(banner.isDestroyed());
    }

    @Test
    public void noNetworkAtLaunchToastsAndFinishes() {
        // The activity exists before setup() runs onCreate, so its connectivity service can be
        // configured before the launch-time network check.
        ConnectivityManager connectivity = controller.get().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NYCamerasActivity activity = launch();
        assertEquals("Unable to contact camera servers. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuLoadsPagesAndQuits() {
        NYCamerasActivity activity = launch();
        String page = "https://data.camserver.example/nycameras/cams141.php?";
        // Each row holds a menu item id, the URL it must load and the toast it must show; Staten
        // Island's space is expected to be encoded as %20.
        Object[][] items = {
            {R.id.xfav, page + "type=nycity&show=Favorites", "Loading favorites..."},
            {R.id.xbronx, page + "type=nycity&show=Bronx", "Loading cameras for the Bronx"},
            {R.id.xbrooklyn, page + "type=nycity&show=Brooklyn", "Loading cameras for Brooklyn"},
            {R.id.xmd, page + "type=nycity&show=Man-Downtown", "Loading cameras for Manhattan Downtown..."},
            {R.id.xmm, page + "type=nycity&show=Man-Midtown", "Loading cameras for Manhattan Midtown..."},
            {R.id.xmu, page + "type=nycity&show=Man-Uptown", "Loading cameras for Manhattan Uptown..."},
            {R.id.xqueens, page + "type=nycity&show=Queens", "Loading cameras for Queens..."},
            {R.id.xsi, page + "type=nycity&show=Staten%20Island", "Loading cameras for Staten Island..."},
            {R.id.xweather, page + "type=weather", "Loading weather map..."},
            {R.id.xhome, HOME, "Loading main menu..."},
        };
        for (Object[] item : items) {
            assertTrue(selectMenuItem(activity, (Integer) item[0]));
            assertEquals(item[1], shadowOf(webView(activity)).getLastLoadedUrl());
            assertEquals(item[2], ShadowToast.getTextOfLatestToast());
        }

        // The traffic map is loaded without a toast, so the toast count taken here must stay the
        // same.
        int toasts = ShadowToast.shownToastCount();
        assertTrue(selectMenuItem(activity, R.id.traffic));
        assertEquals("https://data.camserver.example/nycameras/trafficmap.php", shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // Quit is checked last because it leaves the activity finishing.
        assertTrue(selectMenuItem(activity, R.id.xquit));
        assertTrue(activity.isFinishing());
    }

    private static boolean selectMenuItem(NYCamerasActivity activity, int id) {
        // Runs the options-menu item as if tapped and returns whether the activity handled it.
        return activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
    }

    @Test
    public void backButtonStepsBackOnlyWithHistory() {
        NYCamerasActivity activity = launch();
        WebView webView = webView(activity);
        activity.findViewById(R.id.imageButton1).performClick();
        // With an empty history the back button must not call goBack.
        assertEquals(0, shadowOf(webView).getGoBackInvocations());

        // Two pushed entries give the WebView a page to go back to.
        shadowOf(webView).pushEntryToHistory(HOME);
        shadowOf(webView).pushEntryToHistory(CAMERA_PAGE);
        activity.findViewById(R.id.imageButton1).performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void homeButtonLoadsMainMenu() {
        NYCamerasActivity activity = launch();
        WebView webView = webView(activity);
        webView.loadUrl(CAMERA_PAGE);
        activity.findViewById(R.id.imageButton3).performClick();
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Loading main menu...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyStepsBackThenCloses() {
        NYCamerasActivity activity = launch();
        WebView webView = webView(activity);
        shadowOf(webView).pushEntryToHistory(HOME);
        shadowOf(webView).pushEntryToHistory(CAMERA_PAGE);
        pressBack(activity);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        pressBack(activity);
        // After one step back no earlier entry remains, so the second press is expected to close
        // the activity instead of calling goBack again.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    private static void pressBack(NYCamerasActivity activity) {
        // A back press is a down event followed by an up event; both are sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void cameraServerLinksStayOtherLinksLeave() {
        NYCamerasActivity activity = launch();
        WebView webView = webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A link on the camera host is consumed and loaded in the same WebView, and no other
        // activity is started.
        assertTrue(client.shouldOverrideUrlLoading(webView, CAMERA_PAGE));
        assertEquals(CAMERA_PAGE, shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Differs from the camera page only in its host, so this checks that the split is made by
        // host, not by path.
        String other = "https://www.camserver.example/nycameras/cams141.php";
        assertTrue(client.shouldOverrideUrlLoading(webView, other));
        // The WebView keeps its last URL while the link is handed to a view intent for another
        // app.
        assertEquals(CAMERA_PAGE, shadowOf(webView).getLastLoadedUrl());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(other), intent.getData());
    }

    @Test
    @SuppressWarnings("removal")
    public void pageLoadErrorToastsThenFinishesWithoutExit() {
        NYCamerasActivity activity = launch();
        WebView webView = webView(activity);
        // Lets every permission through but turns any System.exit call into a SecurityException,
        // so an exit from the error handler cannot end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit trapped");
            }
        });
        try {
            // -2 is WebViewClient.ERROR_HOST_LOOKUP, a failure to resolve the server.
            shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", HOME);
        } finally {
            // The finally block clears the manager even if the callback throws, so later tests run
            // without it.
            System.setSecurityManager(null);
        }
        assertEquals("Unable to contact camera servers. Please try again later.", ShadowToast.getTextOfLatestToast());
        // The toast appears at once, but finishing is delayed.
        assertFalse(activity.isFinishing());

        // Three seconds of looper time run the delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationKeepsSplashOnlyWhileShowing() {
        launch();
        // The current configuration is copied so that only the orientation changes.
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        NYCamerasActivity rotated = controller.configurationChange(landscape).get();
        // The splash timer has not run yet, so the recreated activity still shows the splash.
        assertTrue(rotated.mSplashDialog.isShowing());
        assertEquals(HOME, shadowOf(webView(rotated)).getLastLoadedUrl());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        NYCamerasActivity again = controller.configurationChange(portrait).get();
        // A distinct instance proves the orientation change recreated the activity.
        assertNotSame(rotated, again);
        // Once the splash has been dismissed, a recreated activity must not show it again.
        assertNull(again.mSplashDialog);
        assertEquals(HOME, shadowOf(webView(again)).getLastLoadedUrl());
    }
}
