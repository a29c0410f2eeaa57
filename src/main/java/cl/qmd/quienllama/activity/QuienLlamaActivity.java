/*
 * Runs the app's main screen: a two-page ViewPager with contacts and search under a toolbar with a
 * navigation drawer, plus a full-screen interstitial overlay that can be shown and dismissed.
 * onCreate wires the views and the drawer, copies the bundled database on first start, then
 * setupApp opens DataFramework, builds the pager fragments and may post a sync notification.
 * Tapping that notification starts this activity with an "action" extra of "sync", which onCreate
 * reads to cancel the notification and run a portability sync through the contacts fragment.
 * Drawer items and external callers reach pages through contactsPageIndex and searchPageIndex,
 * which must match the insertion order of the fragment map built in initFragments.
 */
package cl.qmd.quienllama.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cl.qmd.quienllama.QuienApplication;
import cl.qmd.quienllama.R;
import cl.qmd.quienllama.contacts.PhoneContact;
import cl.qmd.quienllama.fragments.ContactsFragment;
import cl.qmd.quienllama.fragments.SearchOneFragment;
import cl.qmd.quienllama.utils.Utils;

import com.android.dataframework.DataFramework;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.heinrichreimersoftware.materialdrawer.DrawerView;
import com.heinrichreimersoftware.materialdrawer.structure.DrawerItem;
import com.heinrichreimersoftware.materialdrawer.structure.DrawerProfile;
import com.viewpagerindicator.TitlePageIndicator;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener so the interstitial's close button, banner and download button
 * all share one onClick, which tells them apart by comparing the clicked view.
 */
public class QuienLlamaActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Page positions in the pager; they hold only because initFragments inserts contacts first and
     * search second into a LinkedHashMap, and the adapter resolves positions by that insertion
     * order.
     */
    int contactsPageIndex = 0;
    int searchPageIndex = 1;
    private SmoothProgressBar progressBar;
    /**
     * Package-private so the static nested drawer listeners can read the drawer and pager
     * directly.
     */
    DrawerLayout drawerLayout;
    DrawerView drawerView;

    private TitlePageIndicator titlePageIndicator;
    private ViewPagerFragmentAdapter pagerAdapter;
    private ContactsFragment contactsFragment;
    private SearchOneFragment searchOneFragment;
    private ActionBarDrawerToggle drawerToggle;

    ViewPager viewPager;
    private NotificationManager notificationManager;

    private boolean isFirstStart = false;
    private Toolbar toolbar;
    /**
     * The interstitial overlay and its clickable parts are looked up once in onCreate; onClick and
     * onBackPressed hide the overlay, and displayInterstitial shows it.
     */
    private View interstitialView;
    private View closeButton;
    private View downloadBanner;
    private View downloadButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features can only be requested before
        // the content is set.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.quienllama);
        // Must follow setContentView, because updateRefreshStatus looks the progress bar up by id
        // on every call.
        updateRefreshStatus(false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        interstitialView = findViewById(R.id.interstitial);
        closeButton = findViewById(R.id.close_button);
        downloadBanner = findViewById(R.id.interstitial_banner);
        downloadButton = findViewById(R.id.baby_button);
        closeButton.setOnClickListener(this);
        downloadBanner.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_drawer_28dp);

        // Obtain DrawerLayout and DrawerView
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawerView = (DrawerView) findViewById(R.id.drawer);

        // Setup drawerToggle
        drawerToggle = new DrawerToggle(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);

        drawerLayout.setStatusBarBackgroundColor(getResources().getColor(R.color.colorPrimaryBlue));
        drawerLayout.setDrawerListener(drawerToggle);
        // Starts with the drawer closed; the first-start branch below opens it again.
        drawerLayout.closeDrawer(drawerView);

        //Copiar la base de datos y Configurar el DataFramework
        boolean firstStart = false;
        // Checked before setupApp so the bundled database is copied before DataFramework is
        // opened; the result is kept in a local because it is acted on only after the drawer items
        // have been added.
        if (Utils.isFirstStart(getApplicationContext())) {
            copyDatabase();
            firstStart = true;
        }
        setupApp();
        updateDrawerProfile();

        // Sync moves to the contacts page and starts a sync; search moves to the search page.
        drawerView.addItem(new DrawerItem()
                        .setImage(getResources().getDrawable(R.drawable.ic_sync_black))
                        .setTextPrimary(getString(R.string.drawer_setup))
                        .setOnItemClickListener(new SyncItemClickListener(this))
        );
        drawerView.addDivider();
        drawerView.addItem(new DrawerItem()
                        .setImage(getResources().getDrawable(R.drawable.ic_search_black))
                        .setTextPrimary(getString(R.string.drawer_search))
                        .setOnItemClickListener(new SearchItemClickListener(this))
        );

        // Added with addFixedItem rather than addItem; each of these opens a separate activity.
        drawerView.addFixedItem(new DrawerItem()
                .setImage(getResources().getDrawable(R.drawable.ic_info_outline_gray_800))
                .setTextPrimary(getString(R.string.drawer_about))
                .setOnItemClickListener(new AboutItemClickListener(this))
        );
        drawerView.addFixedItem(new DrawerItem()
                        .setImage(getResources().getDrawable(R.drawable.ic_settings_black))
                        .setTextPrimary(getString(R.string.drawer_preferences))
                        .setOnItemClickListener(new PreferencesItemClickListener(this))
        );

        if (firstStart) {
            isFirstStart = true;
            // On first start a sync flag is stored through Utils and the drawer is opened so its
            // sync item is in view.
            Utils.setForceButtonSync(getApplicationContext(), true);
            showDrawer();
        }

        // Extras arrive when the sync notification's PendingIntent launches this activity; if the
        // "action" key is absent, getString returns null and equals throws, which the empty catch
        // absorbs, so other extras are ignored.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {

                String action = bundle.getString("action");
                if (action.equals("sync")) {
                    // The id matches the one showSyncNotification posts under, so this removes
                    // exactly that notification.
                    cancelNotification(R.string.drawer_setup);
                    syncPortability();
                }

            } catch (Exception ex) {
            }
        }

    }

    /**
     * Rebuilds the drawer header from the stored phone profile, removing the old profile before
     * setting the new one; any exception is swallowed.
     */
    public void updateDrawerProfile() {
        try {
            DrawerProfile drawerProfile = getDrawerProfile();

            drawerView.removeProfile();
            drawerView.setProfile(drawerProfile);
        } catch (Exception ex) {
        }
    }

    /**
     * With no number the default header image is kept and no name or avatar is set; with a number
     * the second header image is used, the number becomes the name, and the avatar comes from the
     * ported company when a ported date exists, otherwise from the origin company.
     */
    public DrawerProfile getDrawerProfile() {

        PhoneContact phoneProfile = Utils.getPhoneProfile(getApplicationContext());

        DrawerProfile drawerProfile = new DrawerProfile()
                .setBackground(getResources().getDrawable(R.drawable.header_image));

        if (phoneProfile.getNumber() != null) {
            drawerProfile.setBackground(getResources().getDrawable(R.drawable.header_image2));
            drawerProfile.setName(phoneProfile.getNumber());
            if (phoneProfile.getPortedDate() == null) {
                drawerProfile.setAvatar(getResources().getDrawable(phoneProfile.getOriginCompanyImageId()));
            } else {
                drawerProfile.setAvatar(getResources().getDrawable(phoneProfile.getPortedCompanyImageId()));
            }
        }

        return drawerProfile;
    }

    public void showDrawer() {
        drawerLayout.openDrawer(drawerView);
    }

    private void setupApp() {
        // Assigned first because showSyncNotification, displayNotificationUpgrade and
        // cancelNotification all use this manager.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //Configurando DataFramework
        openDataFramework();
        initFragments();

        if (Utils.isOutOfDateSync(getApplicationContext())) {
            showSyncNotification();
        }

        Utils.setLastRunningVersion(getApplicationContext());
    }

    /**
     * Callers pass the same resource id that was used as the notification id when posting, such as
     * R.string.drawer_setup; failures are ignored.
     */
    public void cancelNotification(int id) {
        try {
            notificationManager.cancel(id);
        } catch (Exception ex) {
        }
    }

    /**
     * Uses R.string.drawer_setup as the notification id, so posting again replaces the earlier
     * sync notification instead of adding a second one.
     */
    private void showSyncNotification() {
        notificationManager.notify(R.string.drawer_setup,
                buildSyncNotification()
                        .setPriority(Notification.PRIORITY_MAX)
                        .setCategory(Notification.CATEGORY_SYSTEM)
                        .build()
        );
    }

    /**
     * Posted under R.string.new_version_notification_message, an id separate from the sync
     * notification, so both can be visible at once.
     */
    public void displayNotificationUpgrade() {
        notificationManager.notify(R.string.new_version_notification_message,
                buildUpgradeNotification()
                        .setPriority(Notification.PRIORITY_MAX)
                        .setCategory(Notification.CATEGORY_SYSTEM)
                        .build()
        );
    }

    private NotificationCompat.Builder buildSyncNotification() {
        return new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.baby)
                .setTicker(getString(R.string.drawer_setup))
                .setContentTitle(getString(R.string.drawer_setup))
                .setContentText(getString(R.string.drawer_setup_detail))
                .setContentIntent(createSyncPendingIntent());
    }

    private NotificationCompat.Builder buildUpgradeNotification() {
        return new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.baby)
                .setTicker(getString(R.string.new_version_notification_title))
                .setContentTitle(getString(R.string.new_version_notification_title))
                .setContentText(getString(R.string.new_version_notification_message))
                .setContentIntent(createMarketPendingIntent());
    }

    private PendingIntent createSyncPendingIntent() {
        Intent intent = new Intent(this, QuienLlamaActivity.class);
        // CLEAR_TOP removes activities above an existing instance of this activity, and the "sync"
        // extra is what onCreate looks for. With request code 0 and flags 0, a matching
        // PendingIntent that already exists is returned as it is.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("action", "sync");

        return PendingIntent.getActivity(this, 0, intent, 0);
    }

    private PendingIntent createMarketPendingIntent() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Points the market scheme at this app's own store page.
        intent.setData(Uri.parse("market://details?id=cl.qmd.quienllama"));

        return PendingIntent.getActivity(this, 0, intent, 0);
    }

    public void initFragments() {
        contactsFragment = new ContactsFragment();
        searchOneFragment = new SearchOneFragment();
        // Keys are the localized page titles and values the fragments; LinkedHashMap keeps
        // insertion order, which becomes the page order the adapter exposes.
        Map<String, Fragment> fragments = new LinkedHashMap<>();
        fragments.put(getApplicationContext().getString(R.string.contacts), contactsFragment);
        fragments.put(getApplicationContext().getString(R.string.drawer_search), searchOneFragment);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // With two entries the limit is 1, so the page beside the visible one is kept alive and
        // both fragments stay created.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        pagerAdapter = new ViewPagerFragmentAdapter(QuienLlamaActivity.this, fragments, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        //Bind the title indicator to the view pager.
        titlePageIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
        titlePageIndicator.setViewPager(viewPager);
    }


    void copyDatabase() {
        try {
            // Copies the bundled database under the name "quienllama" through Utils; an
            // IOException is caught and not reported.
            String destPath = "quienllama";
            Utils.copyDataBase(this, destPath);
        } catch (IOException ioe) {
        }
    }

    void openDataFramework() {

        try {

            // Opens the DataFramework singleton with this activity and its package name; any
            // exception is swallowed.
            DataFramework.getInstance().open(this, this.getPackageName());
        } catch (Exception ex) {

        }

    }

    public void syncPortability() {
        try {
            // Gets the contacts fragment from the adapter at contactsPageIndex, which returns the
            // instance stored in the map, then delegates; any exception is printed.
            ContactsFragment contactsFragment = (ContactsFragment) pagerAdapter.getItem(contactsPageIndex);
            contactsFragment.syncPortability();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateAdapter() {
        try {
            // Uses the same lookup as syncPortability and delegates a list refresh to the contacts
            // fragment.
            ContactsFragment contactsFragment = (ContactsFragment) pagerAdapter.getItem(contactsPageIndex);
            contactsFragment.updateAdapter();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateRefreshStatus(boolean refreshing) {
        // The bar is looked up again on every call rather than cached once; true makes it visible
        // and starts its animation, false stops the animation and hides it.
        progressBar = (SmoothProgressBar) findViewById(R.id.progressBar);
        if (refreshing) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.progressiveStart();
        } else {
            progressBar.setVisibility(View.GONE);
            progressBar.progressiveStop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Sends a screen-view hit named after the runtime class's simple name on every resume, so
        // returning from the about or preferences screens counts again.
        Tracker t = QuienApplication.getInstance().getDefaultTracker();
        t.setScreenName(this.getClass().getSimpleName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any queued or visible Crouton messages so none are left showing after this
        // activity is destroyed.
        Crouton.cancelAllCroutons();
    }

    @Override
    public void onClick(View v) {
        // The banner and the download button both lead to the store; the close button only hides
        // the overlay.
        if (v.equals(downloadBanner)) {
            gotoDownload();
        } else if (v.equals(closeButton)) {
            interstitialView.setVisibility(View.GONE);
        } else if (v.equals(downloadButton)) {
            gotoDownload();
        }
    }

    public void gotoDownload() {

        // Tries the market scheme first; if no activity resolves it, the web store URL with the
        // same query is tried, and if neither resolves nothing is started, so startActivity is
        // never called without a handler.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=com.vc.browser&referrer=utm_source%3Dquienllama%26utm_medium%3Dcpc%26anid%3Dadmob"));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.vc.browser&referrer=utm_source%3Dquienllama%26utm_medium%3Dcpc%26anid%3Dadmob"));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }

    }

    public void displayInterstitial() {
        interstitialView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While the overlay is shown, back only hides it; isShown is true only when the view and
        // all its ancestors are visible.
        if (interstitialView.isShown()) {
            interstitialView.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }

    }

    /**
     * Both drawer callbacks only invalidate the options menu so it is rebuilt for the new drawer
     * state.
     */
    static class DrawerToggle extends ActionBarDrawerToggle {
        final QuienLlamaActivity activity;

        DrawerToggle(QuienLlamaActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription) {
            super(hostActivity, drawerLayout, toolbar, openDescription, closeDescription);
            this.activity = activity;
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            this.activity.invalidateOptionsMenu();
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            this.activity.invalidateOptionsMenu();
        }
    }

    /**
     * Like the other drawer listeners, a static nested class that keeps the activity reference
     * explicitly and reads its package-private fields.
     */
    static class SyncItemClickListener implements DrawerItem.OnItemClickListener {
        final QuienLlamaActivity activity;

        SyncItemClickListener(QuienLlamaActivity activity) {
            this.activity = activity;
        }

        /**
         * Moves to the contacts page first, then starts the sync through the activity, then closes
         * the drawer.
         */
        public void onClick(DrawerItem drawerItem, int id, int position) {
            this.activity.viewPager.setCurrentItem(this.activity.contactsPageIndex);
            this.activity.syncPortability();
            this.activity.drawerLayout.closeDrawer(this.activity.drawerView);
        }
    }

    static class SearchItemClickListener implements DrawerItem.OnItemClickListener {
        final QuienLlamaActivity activity;

        SearchItemClickListener(QuienLlamaActivity activity) {
            this.activity = activity;
        }

        /**
         * Only changes page and closes the drawer; no search is started here.
         */
        public void onClick(DrawerItem drawerItem, int id, int position) {
            this.activity.viewPager.setCurrentItem(this.activity.searchPageIndex);
            this.activity.drawerLayout.closeDrawer(this.activity.drawerView);
        }
    }

    static class AboutItemClickListener implements DrawerItem.OnItemClickListener {
        final QuienLlamaActivity activity;

        AboutItemClickListener(QuienLlamaActivity activity) {
            this.activity = activity;
        }

        public void onClick(DrawerItem drawerItem, int id, int position) {
            // Starts the about activity from the application context, then launches it through the
            // activity.
            Intent intent = new Intent(this.activity.getApplicationContext(), DialogAboutActivity.class);
            this.activity.startActivity(intent);
        }
    }

    static class PreferencesItemClickListener implements DrawerItem.OnItemClickListener {
        final QuienLlamaActivity activity;

        PreferencesItemClickListener(QuienLlamaActivity activity) {
            this.activity = activity;
        }

        public void onClick(DrawerItem drawerItem, int id, int position) {
            // Opens the preferences activity the same way the about item opens its dialog.
            Intent intent = new Intent(this.activity.getApplicationContext(), PreferencesActivity.class);
            this.activity.startActivity(intent);
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {
        }

        /**
         * Stores the section number in the arguments bundle under "section_number"; onCreateView
         * inflates the layout without reading it.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            String ARG_SECTION_NUMBER = "section_number";

            PlaceholderFragment placeholderFragment = new PlaceholderFragment();

            Bundle bundle = new Bundle();
            bundle.putInt(ARG_SECTION_NUMBER, sectionNumber);
            placeholderFragment.setArguments(bundle);

            return placeholderFragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.fragment_quien_llama, container, false);
            return rootView;
        }
    }

    /**
     * Serves pages from the insertion-ordered map: position i is the i-th value, and its title is
     * the i-th key.
     */
    public static class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
        final QuienLlamaActivity activity;
        private Map<String, Fragment> fragments;

        public ViewPagerFragmentAdapter(QuienLlamaActivity activity, Map<String, Fragment> fragments, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.activity = activity;
            this.fragments = fragments;
        }

        public int getCount() {
            return this.fragments.size();
        }

        /**
         * Copies the values into a new array on each call and indexes it; with the two-entry map,
         * 0 gives the contacts fragment and 1 the search fragment, and an index outside the map
         * throws ArrayIndexOutOfBoundsException.
         */
        public Fragment getItem(int i) {
            Fragment[] fragmentsArray = new Fragment[this.fragments.size()];
            return this.fragments.values().toArray(fragmentsArray)[i];
        }

        /**
         * Titles come from the keys in the same order as getItem, so position 1 gives the
         * drawer_search string.
         */
        public CharSequence getPageTitle(int position) {
            String[] titles = new String[this.fragments.size()];
            titles = this.fragments.keySet().toArray(titles);
            return titles[position];
        }
    }
}
