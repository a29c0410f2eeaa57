/*
 * Robolectric tests of the contacts page of QuienLlamaActivity. Each test seeds the host with name
 * and number pairs through AppTestSupport.setUpHost, launches the activity, and checks the
 * IndexableListView's rows, its filter box, its letter index and the sync button. Rows are built
 * directly through the adapter's getView, so no layout pass is needed for them. The sync tests
 * depend on the service that AppTestSupport points the app at, and the refused case starts a
 * server that rejects every query.
 */
package cl.qmd.quienllama;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cl.qmd.quienllama.activity.QuienLlamaActivity;
import cl.qmd.quienllama.contacts.PhoneContact;
import cl.qmd.quienllama.utils.Utils;
import cl.qmd.quienllama.widgets.IndexableListView;

import com.android.dataframework.DataFramework;
import com.android.dataframework.Entity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    /**
     * Set when the activity launches; tests use it afterwards to find views, call updateAdapter
     * and read the stored sync time.
     */
    private QuienLlamaActivity activity;

    /**
     * Arguments alternate name then number, so "Casa", "223456789" is one contact. setUpHost must
     * run before launch so the activity sees these contacts when it is created.
     */
    private IndexableListView start(String... contacts) throws Exception {
        AppTestSupport.setUpHost(contacts);
        activity = AppTestSupport.<QuienLlamaActivity>launch(null).get();
        return activity.findViewById(R.id.contacts_list);
    }

    /**
     * Passing null as the recycled view builds a fresh row on each call, so icons from one row
     * cannot carry over to another.
     */
    private View row(IndexableListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private String name(IndexableListView list, int position) {
        return ((PhoneContact) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void rowsShowCarrierIconsAndStatus() throws Exception {
        // A +569 mobile, an eight-digit number and a nine-digit landline. The list is expected to
        // be sorted by name, which puts Ana at 0, Beto at 1 and Casa at 2.
        IndexableListView list = start("Casa", "223456789", "Beto", "41234567", "Ana Pérez", "+56912345678");
        // The database is opened so the test can insert a row into the ported-numbers table.
        // updateAdapter then rebuilds the rows so that they read the new row.
        DataFramework.getInstance().open(activity, activity.getPackageName());
        Entity ported = new Entity("numeros_portabilidad");
        // Keyed by the short eight-digit form that Ana's +569 number reduces to, so Ana's row
        // picks it up.
        ported.setValue("numero", "12345678");
        ported.setValue("compania_id", "2");
        ported.setValue("portado", "2024-03-15");
        ported.save();
        activity.updateAdapter();

        assertEquals("Ana Pérez", name(list, 0));
        View ana = row(list, 0);
        // For Ana, the company icon shows the logo for her number's prefix, and the status icon
        // shows the logo of carrier id 2 from the ported row and is visible.
        assertEquals(R.drawable.logo_movistar, AppTestSupport.imageOf(ana.findViewById(R.id.company)));
        assertEquals(R.drawable.logo_entel, AppTestSupport.imageOf(ana.findViewById(R.id.status)));
        assertEquals(View.VISIBLE, ana.findViewById(R.id.status).getVisibility());

        View beto = row(list, 1);
        assertEquals(R.drawable.logo_claro, AppTestSupport.imageOf(beto.findViewById(R.id.company)));
        // Beto has no ported row, so his status icon is the warning icon.
        assertEquals(R.drawable.warning, AppTestSupport.imageOf(beto.findViewById(R.id.status)));

        View casa = row(list, 2);
        // Casa's nine-digit number is not a cell number, so it gets the blocked icon and its
        // status icon is removed from layout.
        assertEquals(R.drawable.blocked, AppTestSupport.imageOf(casa.findViewById(R.id.company)));
        assertEquals(View.GONE, casa.findViewById(R.id.status).getVisibility());
    }

    @Test
    public void filterMatchesWithOrWithoutAccentsAndEmptyRestores() throws Exception {
        IndexableListView list = start("José Díaz", "41234567", "Beto", "51234567", "Ana", "61234567");
        EditText filter = activity.findViewById(R.id.contacts_filter);

        // Filtering finishes asynchronously, hence the polling. "jose" matching "José Díaz" shows
        // that case and accents are both ignored.
        filter.setText("jose");
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("José Díaz", name(list, 0));

        filter.setText("DÍAZ");
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // Digits are matched against the number, so "5123" leaves only Beto.
        filter.setText("5123");
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1 && name(list, 0).equals("Beto"));

        // Clearing the filter restores all three rows at once, without polling.
        filter.setText("");
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void indexScrollerJumpsToTheTouchedLetter() throws Exception {
        // Thirty name and number pairs. First letters run A to Z and then A to D again, so P has
        // exactly one contact, "Pcontacto15".
        String[] contacts = new String[60];
        for (int i = 0; i < 30; i++) {
            contacts[2 * i] = (char) ('A' + i % 26) + "contacto" + i;
            contacts[2 * i + 1] = String.valueOf(41234500 + i);
        }
        IndexableListView list = start(contacts);
        // A fixed 480 x 820 size gives the index strip a known position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(820, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 820);

        // The index shows after a fling; a touch on its strip then selects the touched letter's
        // first contact. Section 16 of "#ABC..." is P, 16.5 sections below the strip's top.
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        // A fast upward drag from y 600 to y 200 counts as a fling.
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 200, 200, 0));

        // The strip's touch column sits 20 dp in from the right edge, and its 27 sections fill the
        // height left after a 20 dp inset at top and bottom. At density 1, y = 20 + 16.5 * 780 /
        // 27 ≈ 496.7.
        float stripX = 480 - 20 * density;
        float y = 20 * density + 16.5f * (820 - 40 * density) / 27;
        list.onTouchEvent(MotionEvent.obtain(now + 30, now + 30, MotionEvent.ACTION_DOWN, stripX, y, 0));
        // The selected position must hold a contact whose name starts with P.
        assertEquals('P', name(list, list.getSelectedItemPosition()).charAt(0));
    }

    @Test
    public void syncStoresAnswersRefreshesAndHidesTheButton() throws Exception {
        // The stub service holds a row for Ana's short number and none for Beto's number.
        IndexableListView list = start("Ana", "+56912345678", "Beto", "41234567");
        View syncButton = activity.findViewById(R.id.sync_button);
        assertEquals(View.VISIBLE, syncButton.getVisibility());

        // The click starts a background sync, and the button is hidden once the sync finishes.
        syncButton.performClick();
        AppTestSupport.waitFor(() -> syncButton.getVisibility() == View.GONE);

        // Exactly one row is stored for Ana's short number and none for Beto, and Ana's row is
        // redrawn with the icon that comes from the stored answer.
        assertEquals(1, AppTestSupport.storedRows("12345678"));
        assertEquals(0, AppTestSupport.storedRows("41234567"));
        assertEquals(R.drawable.logo_movistar, AppTestSupport.imageOf(row(list, 0).findViewById(R.id.company)));
        // A successful sync records a last-sync time above zero and shows a confirmation text
        // somewhere in the window.
        assertTrue(Utils.getLastSynctime(activity) > 0);
        assertTrue(AppTestSupport.texts(activity.findViewById(R.id.contacts_list).getRootView()).contains("Contactos sincronizados"));
    }

    @Test
    public void refusedSyncShowsTheErrorAndStoresNothing() throws Exception {
        // setUpHost is called directly rather than through start, so the refusing server can be
        // running before the activity launches.
        AppTestSupport.setUpHost("Ana", "+56912345678");
        HttpServer refusing = AppTestSupport.startRefusingService();
        try {
            activity = AppTestSupport.<QuienLlamaActivity>launch(null).get();
            View list = activity.findViewById(R.id.contacts_list);
            activity.findViewById(R.id.sync_button).performClick();
            View root = list.getRootView();
            // Once the rejection message shows, nothing is stored, no sync time is recorded and
            // the button stays visible.
            AppTestSupport.waitFor(() -> AppTestSupport.texts(root).contains("El servicio rechazó la consulta"));
            assertEquals(0, AppTestSupport.storedRows("12345678"));
            assertEquals(0, Utils.getLastSynctime(activity));
            assertEquals(View.VISIBLE, activity.findViewById(R.id.sync_button).getVisibility());
        } finally {
            // Stopped in finally so that the server does not outlive the test when an assertion
            // fails.
            refusing.stop(0);
        }
    }
}
