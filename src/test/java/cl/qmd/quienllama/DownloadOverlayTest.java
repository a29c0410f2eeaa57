/*
 * Tests the full-screen overlay that QuienLlamaActivity shows through displayInterstitial: how it
 * closes through its button and through Back, and which store link its clickable views open. Each
 * test controls which links can be opened by registering fake handler activities with the package
 * manager shadow.
 */
package cl.qmd.quienllama;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import cl.qmd.quienllama.activity.QuienLlamaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadOverlayTest {
    /**
     * The same store page as WEB, but under the market: scheme. The test expects this form to be
     * chosen whenever it can be opened.
     */
    private static final String MARKET = "market://details?id=com.vc.browser&referrer=utm_source%3Dquienllama%26utm_medium%3Dcpc%26anid%3Dadmob";
    private static final String WEB = "https://play.google.com/store/apps/details?id=com.vc.browser&referrer=utm_source%3Dquienllama%26utm_medium%3Dcpc%26anid%3Dadmob";
    private QuienLlamaActivity activity;
    private View overlay;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUpHost();
        activity = AppTestSupport.<QuienLlamaActivity>launch(null).get();
        overlay = activity.findViewById(R.id.interstitial);
    }

    /**
     * Registers a fake activity for a VIEW intent on this exact URI so that resolving it succeeds.
     * Its package name comes from the scheme, for example "store.https".
     */
    private void handle(String uri) {
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "store." + Uri.parse(uri).getScheme();
        handler.activityInfo.name = "Store";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), handler);
    }

    @Test
    public void overlayShowsAndClosesByItsButtonAndByBack() {
        // Hidden at launch.
        assertEquals(View.GONE, overlay.getVisibility());
        activity.displayInterstitial();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        activity.findViewById(R.id.close_button).performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        activity.displayInterstitial();
        // The first Back only hides the overlay; the second one finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeLinkOpensTheMarketOrFallsBackToHttps() {
        activity.displayInterstitial();
        // While no handler is registered for either link, the click starts no activity.
        activity.findViewById(R.id.baby_button).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only the https link can be resolved, so the banner falls back to it.
        handle(WEB);
        activity.findViewById(R.id.interstitial_banner).performClick();
        assertEquals(WEB, shadowOf(activity).getNextStartedActivity().getDataString());

        // Once the market link can be resolved as well, it is the one started.
        handle(MARKET);
        activity.findViewById(R.id.baby_button).performClick();
        assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
