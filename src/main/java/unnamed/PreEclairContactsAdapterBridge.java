/*
 * Builds the contacts list from the pre-2.0 Contacts.Phones rows, and holds the row-to-contact
 * step that both bridges share. Each row of (id, name, number) becomes a PhoneContact that carries
 * its carrier when the number is a cell number. The list is then sorted by name and wrapped in a
 * ContactsAdapter.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.provider.Contacts;

import cl.qmd.quienllama.adapters.contacts.ContactsAdapter;
import cl.qmd.quienllama.adapters.contacts.ContactsAdapterBridge;
import cl.qmd.quienllama.contacts.PhoneContact;
import cl.qmd.quienllama.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Reads the phone's contacts through the old android.provider.Contacts (before Android 2.0).
 */
@SuppressWarnings("deprecation")
public class PreEclairContactsAdapterBridge extends ContactsAdapterBridge {

    @Override
    public ContactsAdapter buildPhonesAdapter(Activity activity) {
        // Projection order matters: buildAdapter reads column 0 as id, 1 as name and 2 as number.
        Cursor cursor = activity.getContentResolver().query(Contacts.Phones.CONTENT_URI,
                new String[]{Contacts.Phones.PERSON_ID, Contacts.Phones.NAME, Contacts.Phones.NUMBER},
                null, null, null);
        return buildAdapter(activity, cursor);
    }

    /**
     * One PhoneContact a row of (id, name, number), with the carrier of each cell number, sorted
     * by name. A contact without a name shows its number as the name.
     */
    static ContactsAdapter buildAdapter(Activity activity, Cursor cursor) {
        List<PhoneContact> contacts = new Vector<>();
        // A null cursor gives an empty list, and the adapter is still built.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String stored = cursor.getString(2);
                // Keeps only digits and plus signs, so "+56 9 1234-5678" becomes "+56912345678"; a
                // row left with nothing is skipped.
                String number = stored == null ? "" : stored.replaceAll("[^0-9+]", "");
                if (number.isEmpty()) {
                    continue;
                }
                // Numbers that are not cell numbers get a bare PhoneContact with no carrier.
                PhoneContact contact = Utils.isCellNumber(number) ? Utils.getCompanies(number) : new PhoneContact();
                String name = cursor.getString(1);
                contact.setId(cursor.getString(0));
                // Falling back to the number keeps getName non-null for the sort below.
                contact.setName(name == null || name.isEmpty() ? number : name);
                contact.setNumber(number);
                contacts.add(contact);
            }
            cursor.close();
        }
        Collections.sort(contacts, new Comparator<PhoneContact>() {
            @Override
            public int compare(PhoneContact a, PhoneContact b) {
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return new ContactsAdapter(activity, contacts);
    }
}
