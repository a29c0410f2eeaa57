/*
 * Builds the contacts list from ContactsContract phone rows. It asks for contact id, display name
 * and number in that order, which is the column order PreEclairContactsAdapterBridge.buildAdapter
 * reads by index.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;

import cl.qmd.quienllama.adapters.contacts.ContactsAdapter;
import cl.qmd.quienllama.adapters.contacts.ContactsAdapterBridge;

/**
 * Reads the phone's contacts through ContactsContract (Android 2.0 and later).
 */
public class EclairContactsAdapterBridge extends ContactsAdapterBridge {

    @Override
    public ContactsAdapter buildPhonesAdapter(Activity activity) {
        Cursor cursor = activity.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // Reuses the older bridge's row handling, so both bridges clean, skip and sort contacts
        // the same way.
        return PreEclairContactsAdapterBridge.buildAdapter(activity, cursor);
    }
}
