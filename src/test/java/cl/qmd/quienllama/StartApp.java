/*
 * Runs one scripted session rather than checks. It starts the service and fills the host with four
 * name and number pairs. It launches the main activity, then prints the service URL, each pager
 * page title, the drawer texts with the line's carrier, and the contact list. It then taps sync,
 * waits until a row is stored for 12345678, and lists the contacts again, so the two listings can
 * be compared.
 */
package cl.qmd.quienllama;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import cl.qmd.quienllama.activity.QuienLlamaActivity;
import cl.qmd.quienllama.contacts.PhoneContact;
import cl.qmd.quienllama.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the app under Robolectric as a launcher does, with the web-service
 * stand-in on 127.0.0.1, a few contacts and a line number on the host, and prints what the main
 * screen shows. Surefire leaves it out of the test run; -Dtest=StartApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String url = AppTestSupport.startService();
        AppTestSupport.setUpHost("Ana Pérez", "+56912345678", "Bernardo", "41234567",
                "Carla", "+56981234567", "Oficina", "223456789");
        QuienLlamaActivity activity = AppTestSupport.<QuienLlamaActivity>launch(null).get();

        System.out.println("Web service stand-in: " + url);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Lists every page the pager's adapter holds, by index and title.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("Page " + i + ": " + pager.getAdapter().getPageTitle(i));
        }
        System.out.println("Drawer: " + AppTestSupport.texts(activity.findViewById(R.id.drawer))
                + ", line carrier " + Utils.getPhoneProfile(activity).getOriginCompanyName());
        printContacts(activity, "Contacts");

        activity.findViewById(R.id.sync_button).performClick();
        // Blocks until the sync has stored its answer for 12345678, so the second listing runs
        // after it.
        AppTestSupport.waitFor(() -> AppTestSupport.storedRows("12345678") == 1);
        printContacts(activity, "Contacts after the sync");
    }

    /**
     * Reads contacts from the list adapter's items, not from the drawn rows, so every contact is
     * printed whether or not it is on screen.
     */
    private static void printContacts(QuienLlamaActivity activity, String title) {
        System.out.println(title + ":");
        ListView list = activity.findViewById(R.id.contacts_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            PhoneContact contact = (PhoneContact) list.getAdapter().getItem(i);
            // A null origin company means the number is not mobile. An unsynced contact shows its
            // origin company. A synced contact with no ported date shows the ported company as
            // "(sincronizado)". Otherwise it shows "portado desde" the origin. For example, sync
            // true with a null ported date prints the ported company name followed by "
            // (sincronizado)".
            String carrier = contact.getOriginCompanyName() == null ? "no es celular"
                    : !contact.getSync() ? contact.getOriginCompanyName() + " (sin sincronizar)"
                    : contact.getPortedDate() == null ? contact.getPortedCompanyName() + " (sincronizado)"
                    : contact.getPortedCompanyName() + " (portado desde " + contact.getOriginCompanyName() + ")";
            System.out.println("  " + contact.getName() + "  " + contact.getNumber() + "  " + carrier);
        }
    }
}
