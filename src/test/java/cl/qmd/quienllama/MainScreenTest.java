/*
 * Tests of what QuienLlamaActivity does at launch: copying the database on first start, filling
 * the drawer header and the page titles, posting the sync notification, starting a sync from a
 * launch extra, reacting to an update answer from the service, and sending the analytics screen
 * view on resume. setUp seeds a mobile and a landline contact and keeps the NotificationManager so
 * that tests can look up notifications by id.
 */
package cl.qmd.quienllama;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import cl.qmd.quienllama.activity.QuienLlamaActivity;
import cl.qmd.quienllama.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Paths;
import java.util.Arrays;

import webservice.PortabilityServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // Ana's number has a known carrier prefix, and the stub service holds a row for its short
        // form.
        AppTestSupport.setUpHost("Ana", "+56912345678", "Casa", "223456789");
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private boolean drawerOpen(QuienLlamaActivity activity) {
        return ((DrawerLayout) activity.findViewById(R.id.drawerlayout)).isDrawerOpen(activity.findViewById(R.id.drawer));
    }

    @Test
    public void firstStartCopiesDatabaseOpensDrawerAndAsksForSync() throws Exception {
        QuienLlamaActivity activity = AppTestSupport.<QuienLlamaActivity>launch(null).get();

        // On first launch the database is copied and the drawer opens. The header's first child
        // shows the logo for the line's carrier, and its texts include the line number.
        assertTrue(Utils.dataBaseExists(activity, "quienllama"));
        assertTrue(drawerOpen(activity));
        ViewGroup header = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.drawer)).getChildAt(0);
        assertEquals(R.drawable.logo_entel, AppTestSupport.imageOf(header.getChildAt(0)));
        assertTrue(AppTestSupport.texts(header).contains(AppTestSupport.LINE_NUMBER));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals("Contactos", pager.getAdapter().getPageTitle(0));
        assertEquals("Buscar", pager.getAdapter().getPageTitle(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sync_button).getVisibility());
        // Never synced: the sync notification is up.
        assertNotNull(shadowOf(notifications).getNotification(R.string.drawer_setup));

        // A second start is no longer the first: the drawer stays closed.
        QuienLlamaActivity again = AppTestSupport.<QuienLlamaActivity>launch(null).get();
        assertFalse(drawerOpen(again));
    }

    @Test
    public void recentSyncPostsNoSyncNotification() throws Exception {
        // A sync time recorded before launch means the setup notification is not posted.
        Utils.setLastSyncTime(RuntimeEnvironment.getApplication());
        AppTestSupport.launch(null);
        assertNull(shadowOf(notifications).getNotification(R.string.drawer_setup));
    }

    @Test
    public void syncNotificationStartsTheSyncAndAnUpdateAnswerNotifiesTheUpgrade() throws Exception {
        // The test expects the answer from this server to trigger the new-version notification.
        // pointAt sends the app to the port that start(0) picked.
        PortabilityServer newer = new PortabilityServer(Paths.get("stubs/webservice/portados.csv"), 99);
        AppTestSupport.pointAt("http://127.0.0.1:" + newer.start(0) + "/");
        try {
            // The "action" extra set to "sync" starts a sync at launch. Once the row is stored,
            // the new-version notification appears and the setup one is absent.
            AppTestSupport.launch(new Intent().putExtra("action", "sync"));
            AppTestSupport.waitFor(() -> AppTestSupport.storedRows("12345678") == 1);
            AppTestSupport.waitFor(() -> shadowOf(notifications).getNotification(R.string.new_version_notification_message) != null);
            assertNull(shadowOf(notifications).getNotification(R.string.drawer_setup));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            newer.stop();
        }
    }

    @Test
    public void resumeSendsAScreenViewNamedAfterTheActivity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The analytics library disables itself, sending nothing, unless the app holds both.
        assertTrue(AppTestSupport.requestedPermissions(app).containsAll(
                Arrays.asList(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)));
        AppTestSupport.launch(null);
        // Every hit carries the tracker's "&tid" value, so matching it ties the hit to this app's
        // tracker.
        String trackingId = "tid=" + QuienApplication.getInstance().getDefaultTracker().get("&tid");
        // The library writes hits to its local database asynchronously, so the check is polled.
        AppTestSupport.waitFor(() -> queuedHit(app, "t=screenview", "cd=QuienLlamaActivity", trackingId));
    }

    /** Whether the analytics library's store holds a hit with all these parameters. */
    private static boolean queuedHit(Context app, String... parameters) {
        File store = app.getDatabasePath("google_analytics_v4.db");
        // The file does not exist until the library stores something, so a missing file means no
        // hit yet.
        if (!store.exists()) {
            return false;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(store.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor hits = db.rawQuery("SELECT hit_string FROM hits2", null)) {
            while (hits.moveToNext()) {
                // A hit is an &-joined list of parameters. The order does not matter, but each
                // wanted pair must appear as a whole parameter.
                if (Arrays.asList(hits.getString(0).split("&")).containsAll(Arrays.asList(parameters))) {
                    return true;
                }
            }
        }
        return false;
    }
}
