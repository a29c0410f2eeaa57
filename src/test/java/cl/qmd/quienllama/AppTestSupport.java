package cl.qmd.quienllama;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dataframework.DataFramework;
import com.google.android.gms.analytics.internal.zzf;
import com.sun.net.httpserver.HttpServer;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import webservice.PortabilityServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the web-service stand-in on 127.0.0.1 (started once, the app pointed at
 * it), a host with contacts and a line number, the launcher start, and waiting for answers.
 */
public final class AppTestSupport {
    public static final String LINE_NUMBER = "+56912345678";

    private AppTestSupport() {
    }

    /** Starts the stand-in once for the whole run and points both service settings at it. */
    public static synchronized String startService() throws Exception {
        if (System.getProperty("quienllama.test.url") == null) {
            int port = new PortabilityServer(Paths.get("stubs/webservice/portados.csv"), 30).start(0);
            System.setProperty("quienllama.test.url", "http://127.0.0.1:" + port + "/");
        }
        pointAt(System.getProperty("quienllama.test.url"));
        return System.getProperty("quienllama.test.url");
    }

    public static void pointAt(String url) {
        System.setProperty("quienllama.portability.url", url);
        System.setProperty("quienllama.search.url", url);
    }

    /** A server on 127.0.0.1 that answers every request 403 Forbidden; the app is pointed at it. */
    public static HttpServer startRefusingService() throws Exception {
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        refusing.start();
        pointAt("http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
        return refusing;
    }

    /** Rows stored for that number in numeros_portabilidad. */
    public static int storedRows(String number) {
        Cursor cursor = DataFramework.getInstance().rawQuery(
                "SELECT COUNT(*) FROM numeros_portabilidad WHERE numero = ?", new String[]{number});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /** The drawable resource an ImageView shows. */
    public static int imageOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Permissions, a line number and these contacts (name, number pairs) on the host. */
    public static void setUpHost(String... contacts) throws Exception {
        startService();
        // Crouton's queue is static: a message left by an earlier test's activity would hold it.
        Crouton.cancelAllCroutons();
        // The analytics library keeps its one instance, and with it the first test's app and store, in a static.
        Field analytics = zzf.class.getDeclaredField("zzQn");
        analytics.setAccessible(true);
        analytics.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.PROCESS_OUTGOING_CALLS);
        // What an install grants: those of the manifest's permissions that are install-time ones.
        List<String> installTime = Arrays.asList(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        for (String permission : requestedPermissions(app)) {
            if (installTime.contains(permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number(LINE_NUMBER);
        ContactsProvider.rows = contacts;
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** The permissions the manifest asks for. */
    public static List<String> requestedPermissions(Context app) throws Exception {
        return Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Starts the manifest's MAIN/LAUNCHER activity with the launcher's intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launch(Intent extras) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        String activity = context.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        intent.setClassName(context, activity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity((Class<T>) Class.forName(activity), intent).setup();
    }

    /**
     * Runs the main looper, its clock 20 ms on a turn, until the condition holds (answers arrive
     * on other threads).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The host's contacts provider: phone rows (contact id, name, number) of the given pairs. */
    public static class ContactsProvider extends ContentProvider {
        static String[] rows = new String[0];

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i + 1 < rows.length; i += 2) {
                cursor.addRow(new Object[]{String.valueOf(i / 2 + 1), rows[i], rows[i + 1]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
