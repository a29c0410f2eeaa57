/*
 * Checks the call popup from broadcast to screen under Robolectric. A phone-state or outgoing-call
 * broadcast reaches the app's receiver, the service it asks for is run, and the last window the
 * window manager holds is taken as the popup. The tests cover the stored carrier and then the
 * served one, the request's origin codes, landlines and the off switch, dragging and the saved
 * position, stopping on idle with the sync notice, and the database staying usable for the main
 * screen. One service controller is shared, so each call destroys the previous service first.
 */
package cl.qmd.quienllama;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cl.qmd.quienllama.services.QuienLlamaService;
import cl.qmd.quienllama.utils.PopupCoords;
import cl.qmd.quienllama.utils.Utils;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallPopupTest {
    private Context context;
    private ServiceController<QuienLlamaService> controller;

    @Before
    public void setUp() throws Exception {
        // No contacts; both service settings point at the local portability server, and the host
        // has its permissions and line number.
        AppTestSupport.setUpHost();
        context = RuntimeEnvironment.getApplication();
        // The app's first start copies the bundled database that the popup reads.
        Utils.copyDataBase(context, "quienllama");
    }

    @After
    public void tearDown() {
        // Destroys the last service of the test so none runs into the next one.
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Sends the phone-state broadcast and starts the service the receiver asked for. */
    private ViewGroup call(Intent broadcast) {
        context.sendBroadcast(broadcast);
        // Runs the receiver now, so its request for the service is in the started-service queue
        // before that queue is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started;
        // Skips services of other classes until QuienLlamaService's intent appears or the queue
        // runs out; running out leaves null and fails the assert.
        do { // the analytics library starts a service of its own too
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !QuienLlamaService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        // Only one service is kept at a time; the previous one is destroyed before the new one is
        // built.
        if (controller != null) {
            controller.destroy();
        }
        // create and then startCommand with start id 1 is the order the system uses on a first
        // start.
        controller = Robolectric.buildService(QuienLlamaService.class, started).create().startCommand(0, 1);
        WindowManager windows = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        // The newest view is the one this call put up; earlier popups stay in the window list.
        return (ViewGroup) views.get(views.size() - 1);
    }

    private static Intent ringing(String number) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    }

    private static String name(View popup) {
        return ((TextView) popup.findViewById(R.id.ported_name_text)).getText().toString();
    }

    @Test
    public void ringingCellNumberShowsStoredCarrierThenTheServiceAnswer() throws Exception {
        // The bundled data gives Entel for this number, so the popup shows it at once; the
        // server's answer later swaps in Movistar.
        ViewGroup popup = call(ringing("+56912345678"));
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals("Entel", name(popup));
        assertEquals(R.drawable.logo_entel, AppTestSupport.imageOf(popup.findViewById(R.id.ported_company_logo)));
        // First popup: the hint shows; the name waits for a tap on the logo.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.info_view).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.ported_name_text).getVisibility());

        // The answer arrives on another thread; waitFor turns the main looper until the name
        // changes.
        AppTestSupport.waitFor(() -> name(popup).equals("Movistar"));
        assertEquals(R.drawable.logo_movistar, AppTestSupport.imageOf(popup.findViewById(R.id.ported_company_logo)));
        // After porting, the origin logo keeps the old carrier and the ported logo shows the new
        // one; the answer is stored once under the short number 12345678.
        assertEquals(R.drawable.logo_entel, AppTestSupport.imageOf(popup.findViewById(R.id.origin_company_logo)));
        assertEquals(1, AppTestSupport.storedRows("12345678"));

        long now = android.os.SystemClock.uptimeMillis();
        // A touch down on the logo reveals the name; one on close_popup hides the whole popup.
        popup.findViewById(R.id.ported_company_logo).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.ported_name_text).getVisibility());
        popup.findViewById(R.id.close_popup).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(View.GONE, popup.getVisibility());

        // The next popup has no hint.
        assertEquals(View.GONE, call(ringing("41234567")).findViewById(R.id.info_view).getVisibility());
    }

    @Test
    public void incomingAndOutgoingCallsAskTheServiceWithTheirOrigin() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer recording = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recording.createContext("/", exchange -> {
            requests.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8));
            byte[] answer = "{\"numbers\":[],\"update\":false}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        recording.start();
        try {
            AppTestSupport.pointAt("http://127.0.0.1:" + recording.getAddress().getPort() + "/");
            call(ringing("+56941234567"));
            AppTestSupport.waitFor(() -> requests.size() == 1);
            // The body is URL-decoded form data, so the JSON inside can be matched directly: the
            // short number 41234567 and origin 3 for a ringing call.
            assertTrue(requests.get(0), requests.get(0).contains("\"phones\":[\"41234567\"]") && requests.get(0).contains("\"o\":3"));

            // An outgoing call arrives as NEW_OUTGOING_CALL with the number in EXTRA_PHONE_NUMBER
            // and is sent with origin 4.
            call(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "51234567"));
            AppTestSupport.waitFor(() -> requests.size() == 2);
            assertTrue(requests.get(1), requests.get(1).contains("\"o\":4"));
        } finally {
            recording.stop(0);
        }
    }

    @Test
    public void landlineOrPopupTurnedOffShowsNothing() {
        // The nine-digit landline shows no popup; once the enabled preference is off, a cell
        // number shows none either.
        assertEquals(View.GONE, call(ringing("223456789")).getVisibility());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enabled", false).commit();
        assertEquals(View.GONE, call(ringing("+56912345678")).getVisibility());
    }

    @Test
    public void dragMovesThePopupAndTheNextStartOpensThere() {
        ViewGroup popup = call(ringing("41234567"));
        long now = android.os.SystemClock.uptimeMillis();
        // The finger moves 50 across and 80 down; the window ends at x 50, y 180, and that
        // position is saved and used by the next popup.
        popup.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1000, 1000, 0));
        popup.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 1050, 1080, 0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getLayoutParams();
        assertEquals(50, params.x);
        assertEquals(180, params.y);

        PopupCoords saved = Utils.getPopupCoords(context);
        assertEquals(50, saved.getX());
        assertEquals(180, saved.getY());
        WindowManager.LayoutParams next = (WindowManager.LayoutParams) call(ringing("41234567")).getLayoutParams();
        assertEquals(50, next.x);
        assertEquals(180, next.y);
    }

    @Test
    public void idleStopsTheServiceAndTheSyncNotificationComesOnceADay() {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        call(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        // The idle state makes the service stop itself and post the sync notice, whose
        // notification id is the title string resource.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertNotNull(shadowOf(notifications).getNotification(R.string.sync_notification_title));

        notifications.cancelAll();
        // After cancelAll, a ringing call the same day posts no new notice, and the service keeps
        // running.
        call(ringing("41234567"));
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());
        assertNull(shadowOf(notifications).getNotification(R.string.sync_notification_title));
    }

    @Test
    public void theMainScreenStillReadsTheDatabaseAfterThePopupEnds() throws Exception {
        // The main screen is launched before the call, so it is open while the service starts and
        // ends.
        cl.qmd.quienllama.activity.QuienLlamaActivity activity =
                AppTestSupport.<cl.qmd.quienllama.activity.QuienLlamaActivity>launch(null).get();
        call(ringing("41234567"));
        // Clearing the controller after destroying the service keeps tearDown from destroying it a
        // second time.
        controller.destroy();
        controller = null;

        ((TextView) activity.findViewById(R.id.phone_number_input)).setText("41234567");
        // Typing the number looks it up on the main screen; the bundled data gives Claro for
        // 41234567.
        assertEquals("Claro", ((TextView) activity.findViewById(R.id.company_name_one)).getText().toString());
    }
}
