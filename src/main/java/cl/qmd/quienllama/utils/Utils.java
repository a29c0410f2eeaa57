/*
 * Provides static helpers shared across the app for preparing the bundled database, building a
 * device id and user-agent string, persisting small settings, and looking up the carrier behind a
 * phone number. Every settings helper opens a new SecurePreferences over the same "prefs" store
 * and passes it the string from getDeviceId, so they all read and write one shared set of keys.
 * Several helpers work as pairs: a check reads a key and a setter writes it, such as isFirstStart
 * with setLastRunningVersion, or isNotifiedSyncToday with setNotifiedSyncToday. getCompanies and
 * getPhoneProfile query tables through the DataFramework singleton, so that database must be
 * copied and open first.
 */
package cl.qmd.quienllama.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.telephony.TelephonyManager;

import cl.qmd.quienllama.R;
import cl.qmd.quienllama.contacts.PhoneContact;

import com.android.dataframework.DataFramework;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

public class Utils {

    /**
     * Streams the named asset into the app's database directory in 1 KB chunks, creating the
     * parent directories first; FileOutputStream truncates, so an existing file of that name is
     * overwritten.
     */
    public static void copyDataBase(Context context, String databaseName) throws IOException{
        InputStream myInput = context.getAssets().open(databaseName);
        File f = context.getDatabasePath(databaseName).getParentFile();
        if(!f.exists()){
            if(!f.mkdirs()){
            }
        }
        String outFileName = String.format("%s/%s", f, databaseName);
        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((length = myInput.read(buffer))>0){
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Only a regular file at the database path counts, so a directory of that name reports false;
     * callers can use this to decide whether copyDataBase is needed.
     */
    public static boolean dataBaseExists(Context context, String databaseName){
        File database=context.getDatabasePath(databaseName);
        return database.isFile();
    }

    public static String getDeviceId(Context context){
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null id into the text "null", so hashCode below never
        // meets null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // Combines the Android id, device id and SIM serial into one stable UUID
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * Returns the stored sync time in epoch milliseconds, or 0 when no sync has been recorded.
     */
    public static long getLastSynctime(Context context){
        SecurePreferences prefs = new SecurePreferences(context, "prefs", getDeviceId(context), true);
        String sValue =prefs.getString("last_sync_time");
        if(sValue==null){
            return 0;
        }
        return Long.valueOf(sValue);
    }

    public static boolean isOutOfDateSync(Context context){
        // 86400000 ms is one day, so this is 604800000 ms, which still fits in an int; with no
        // recorded sync the stored 0 is always older, so the result is true.
        long oneWeekAgo = System.currentTimeMillis() - (86400000 * 7);
        return getLastSynctime(context) < oneWeekAgo;
    }

    /**
     * Records the current time, app version and local calendar day together, so later checks can
     * use either the exact time or the day.
     */
    public static void setLastSyncTime(Context context){
        Calendar ahora = Calendar.getInstance();
        final SimpleDateFormat simpleTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today_str = simpleTime.format( ahora.getTime() );
        long lastSyncTime = System.currentTimeMillis();
        SecurePreferences prefs = new SecurePreferences(context, "prefs", getDeviceId(context), true);
        prefs.put("last_sync_time", String.valueOf(lastSyncTime));
        prefs.put("last_sync_version", String.valueOf(getAppVersion(context)));
        prefs.put("last_sync_date", today_str);
    }

    /**
     * True only if the stored day text equals today's, as formatted yyyy-MM-dd in the default time
     * zone; a stored value from any earlier day reads as not notified.
     */
    public static boolean isNotifiedSyncToday(Context context){
        Calendar ahora = Calendar.getInstance();
        final SimpleDateFormat simpleTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today_str = simpleTime.format( ahora.getTime() );
        SecurePreferences prefs = new SecurePreferences(context, "prefs", getDeviceId(context), true);
        String sValue =prefs.getString("notify_sync_date");
        if(sValue==null){
            return false;
        }
        if(today_str.equals(sValue)){
            return true;
        }else{
           return false;
        }
    }

    /**
     * Paired with isNotifiedSyncToday, so a notification can be limited to one per calendar day.
     */
    public static void setNotifiedSyncToday(Context context){
        Calendar ahora = Calendar.getInstance();
        final SimpleDateFormat simpleTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today_str = simpleTime.format( ahora.getTime() );
        SecurePreferences prefs = new SecurePreferences(context, "prefs", getDeviceId(context), true);
        prefs.put("notify_sync_date", today_str);
    }

    /**
     * Same daily check as isNotifiedSyncToday, but on its own key, so upgrade and sync notices are
     * tracked separately.
     */
    public static boolean isNotifiedUpgradeToday(Context context){
        Calendar ahora = Calendar.getInstance();
        final SimpleDateFormat simpleTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today_str = simpleTime.format( ahora.getTime() );
        SecurePreferences prefs = new SecurePreferences(context, "prefs", getDeviceId(context), true);
        String sValue =prefs.getString("notify_upgrade_date");
        if(sValue==null){
            return false;
        }
        if(today_str.equals(sValue)){
            return true;
        }else{
            return false;
        }
    }

    public static void setNotifiedUpgradeToday(Context context){
        Calendar ahora = Calendar.getInstance();
        final SimpleDateFormat simpleTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today_str = simpleTime.format( ahora.getTime() );
        SecurePreferences prefs = new SecurePreferences(context, "prefs", getDeviceId(context), true);
        prefs.put("notify_upgrade_date", today_str);
    }

    /**
     * Normalises the number, then fills the origin carrier from the prefix table and, if a row
     * exists, overrides it with ported carrier data; a number found in neither table yields a
     * PhoneContact with only defaults.
     */
    public static PhoneContact getCompanies(String shortNumber){
        shortNumber=getShortNumber(shortNumber);
        PhoneContact contact = new PhoneContact();
        String sql = "SELECT companias.imagen, companias.alias FROM numeros INNER JOIN companias ON numeros.compania_id = companias._id WHERE numeros.prefijo = ? ";
        // The prefix is the first four characters of the short number, for example "+56912345678"
        // becomes "12345678" and looks up "1234"; the number needs at least four characters or
        // substring throws.
        Cursor cur = DataFramework.getInstance().rawQuery(sql, new String[]{shortNumber.substring(0, 4)});
        if(cur != null) {
            if (cur.moveToFirst()) {

            contact.setNumber(shortNumber);
            contact.setOriginCompanyImage(cur.getString(0));
            contact.setOriginCompanyName(cur.getString(1));
            }
            cur.close();
        }
        sql = "SELECT numeros_portabilidad.portado, companias_portabilidad.imagen, companias_portabilidad.alias FROM numeros_portabilidad INNER JOIN companias_portabilidad ON numeros_portabilidad.compania_id = companias_portabilidad._id WHERE numeros_portabilidad.numero =  ?";
        cur = DataFramework.getInstance().rawQuery(sql, new String[]{shortNumber});
        if(cur != null) {
            if (cur.moveToFirst()) {
                // If several ported rows match, each overwrites the last, so the final row wins;
                // setSync(true) marks only numbers found in the ported table.
                do{
                    contact.setNumber(shortNumber);
                    contact.setPortedDate(cur.getString(0));
                    contact.setPortedCompanyImage(cur.getString(1));
                    contact.setPortedCompanyName(cur.getString(2));
                    contact.setSync(true);
                } while (cur.moveToNext());
            }
            cur.close();
        }
        return contact;
    }

    /**
     * Accepts a bare eight-character number or a twelve-character one starting with "+569"; only
     * the length and prefix are checked, not whether the characters are digits.
     */
    public static boolean isCellNumber(String phone){
        if((phone.length()==8) || ((phone.length()==12) && phone.startsWith("+569"))){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Strips the four-character "+569" prefix from twelve-character numbers, leaving eight; any
     * other input comes back unchanged.
     */
    public static String getShortNumber(String phone){
        if((phone.length()==12) && phone.startsWith("+569")){
            return phone.substring(4);
        } else {
            return phone;
        }
    }

    /**
     * Builds a browser-style user agent from the app's version name, the OS release, the locale
     * tag, the device model and the build id; the version becomes "unknown" if the package lookup
     * fails.
     */
    public static String getUserAgent(Context context) {
        String versionName = "unknown";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) { }

        StringBuffer sb = new StringBuffer();
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (language != null) {
            // A locale of language "es" and country "CL" gives "es-cl"; an empty country still
            // adds the dash, giving "es-".
            sb.append(language.toLowerCase());
            String country = locale.getCountry();
            if (country != null) {
                sb.append("-");
                sb.append(country.toLowerCase());
            }
        }else {
            sb.append("en");
        }

        return String.format("QuienLlama/%s (Linux; U; Android %s; %s; %s Build/%s)", versionName, Build.VERSION.RELEASE, sb, Build.MODEL, Build.ID);
    }

    /**
     * Returns the manifest versionCode, or 0 if the package lookup fails.
     */
    public static int getAppVersion(Context context){
        int version = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {}
        return version;
    }

    /**
     * True when no version has been recorded or the recorded one is lower than the running one, so
     * it stays true until setLastRunningVersion stores the current version.
     */
    public static boolean isFirstStart(Context context){
        int version=getAppVersion(context);
        SecurePreferences prefs = new SecurePreferences(context, "prefs", getDeviceId(context), true);
        String ruv=prefs.getString("lastRunningVersion");
        if(ruv==null || Integer.parseInt(ruv)<version){
            return true;
        }
        return false;
    }

    /**
     * The button shows by default: a missing value and "yes" both give true, and only a stored
     * "no" hides it.
     */
    public static boolean showButtonSync(Context context){
        SecurePreferences prefs = new SecurePreferences(context, "prefs", getDeviceId(context), true);
        String fbs=prefs.getString("forceButtonSync");
        if(fbs==null || fbs.equals("yes")){
            return true;
        }
        return false;
    }

    public static void setForceButtonSync(Context context, boolean fBS){
        SecurePreferences prefs = new SecurePreferences(context, "prefs", getDeviceId(context), true);
        String sValue = "no";
        if(fBS){
            sValue = "yes";
        }
        prefs.put("forceButtonSync", sValue);
    }

    public static void setLastRunningVersion(Context context){
        int version=getAppVersion(context);
        SecurePreferences prefs = new SecurePreferences(context, "prefs", getDeviceId(context), true);
        prefs.put("lastRunningVersion", String.valueOf(version));
    }

    public static void setPopupCoords(Context context, int x, int y){
        SecurePreferences prefs = new SecurePreferences(context, "prefs", getDeviceId(context), true);
        prefs.put("popup_x", String.valueOf(x));
        prefs.put("popup_y", String.valueOf(y));
    }

    /**
     * Defaults to x 0 and y 100 when nothing is saved; values are parsed back from the strings
     * written by setPopupCoords.
     */
    public static PopupCoords getPopupCoords(Context context){
        SecurePreferences prefs = new SecurePreferences(context, "prefs", getDeviceId(context), true);
        String sX =prefs.getString("popup_x");
        String sY =prefs.getString("popup_y");
        int x=(sX==null) ? 0 : Integer.valueOf(sX);
        int y=(sY==null) ? 100 : Integer.valueOf(sY);
        return new PopupCoords(x, y);
    }

    /**
     * Reads the flag and then writes "no" right away, so only the first call ever returns true,
     * and calling it just to check uses up that first answer.
     */
    public static boolean isFirstPopup(Context context){
        SecurePreferences prefs = new SecurePreferences(context, "prefs", getDeviceId(context), true);
        String sValue =prefs.getString("first_popup");
        prefs.put("first_popup", "no");
        return sValue==null;
    }

    /**
     * Builds a profile for the device's own line; if the SIM reports no number or one shorter than
     * eight characters, an empty PhoneContact is returned.
     */
    public static PhoneContact getPhoneProfile(Context context) {

        TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String mPhoneNumber = tMgr.getLine1Number();

        PhoneContact contact = new PhoneContact();
        if(mPhoneNumber!=null && mPhoneNumber.length()>=8){
            contact = Utils.getCompanies(mPhoneNumber);
            // getCompanies stored the normalised short number, so the full line number is put back
            // here.
            contact.setNumber(mPhoneNumber);
            int resId=R.drawable.photo;

            // A ported date means the number moved carriers, so the ported carrier's image is
            // resolved; otherwise the origin carrier's.
            if(contact.getPortedDate()==null){

                try{
                    // getIdentifier returns 0 when no drawable has that name, and that 0 then
                    // replaces the default photo id.
                    resId=context.getResources().getIdentifier(contact.getOriginCompanyImage() , "drawable", context.getPackageName());
                }catch (Exception e) { }

                contact.setOriginCompanyImageId(resId);
            }else{
                try{
                    resId=context.getResources().getIdentifier(contact.getPortedCompanyImage() , "drawable", context.getPackageName());
                }catch (Exception e) { }
                contact.setPortedCompanyImageId(resId);
            }

        }

        return contact;

    }

}
