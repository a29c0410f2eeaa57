/*
 * Chooses, once when the class loads, the single contacts bridge the app shares through INSTANCE,
 * based on the platform API level. It declares the factory that builds a ContactsAdapter for an
 * activity.
 */
package cl.qmd.quienllama.adapters.contacts;

import android.app.Activity;
import android.os.Build;

import unnamed.EclairContactsAdapterBridge;
import unnamed.PreEclairContactsAdapterBridge;

public abstract class ContactsAdapterBridge {

    public static final ContactsAdapterBridge INSTANCE = createBridge();

    private static ContactsAdapterBridge createBridge() {
        // Build.VERSION.SDK is a string, so it is parsed into a number before the comparison with
        // ECLAIR.
        Integer sdkVersion = new Integer(Build.VERSION.SDK);

        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            return new PreEclairContactsAdapterBridge();
        } else {
            return new EclairContactsAdapterBridge();
        }
    }

    public abstract ContactsAdapter buildPhonesAdapter(Activity activity);
}
