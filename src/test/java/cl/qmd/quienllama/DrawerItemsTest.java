/*
 * Tests the navigation drawer of QuienLlamaActivity. Each test taps a drawer row by its visible
 * text, then checks which page the ViewPager shows, whether the drawer closes, and which activity
 * starts. setUp seeds one mobile contact so that a sync has a row to store.
 */
package cl.qmd.quienllama;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cl.qmd.quienllama.activity.DialogAboutActivity;
import cl.qmd.quienllama.activity.PreferencesActivity;
import cl.qmd.quienllama.activity.QuienLlamaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerItemsTest {
    private QuienLlamaActivity activity;
    private ViewPager pager;
    private DrawerLayout drawerLayout;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUpHost("Ana", "+56912345678");
        activity = AppTestSupport.<QuienLlamaActivity>launch(null).get();
        pager = activity.findViewById(R.id.viewPager);
        drawerLayout = activity.findViewById(R.id.drawerlayout);
    }

    /** Taps the drawer row that shows this text. */
    static void clickItem(View view, String text) {
        // Walks every child recursively. A matching TextView clicks its parent, so a text that
        // appears more than once is clicked more than once.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            ((View) view.getParent()).performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickItem(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Robolectric draws no frames, so this runs the settling step that each frame would run. */
    private boolean drawerOpen() {
        drawerLayout.computeScroll();
        // The drawer panel R.id.drawer is the view inside the R.id.drawerlayout container that
        // opens and closes.
        return drawerLayout.isDrawerOpen(activity.findViewById(R.id.drawer));
    }

    @Test
    public void syncShowsContactsSyncsAndClosesTheDrawer() throws Exception {
        // Starting on the search page makes the switch back to page 0 observable.
        pager.setCurrentItem(1);
        clickItem(activity.findViewById(R.id.drawer), "Sincronizar portabilidad");
        assertEquals(0, pager.getCurrentItem());
        // The sync runs in the background and the drawer closes over several settling steps, so
        // both conditions are polled together.
        AppTestSupport.waitFor(() -> AppTestSupport.storedRows("12345678") == 1 && !drawerOpen());
    }

    @Test
    public void searchShowsTheSearchPageAndClosesTheDrawer() throws Exception {
        // The app is fresh in every test, so this launch is a first start and the drawer is
        // already open.
        assertTrue(drawerOpen());
        clickItem(activity.findViewById(R.id.drawer), "Buscar");
        assertEquals(1, pager.getCurrentItem());
        AppTestSupport.waitFor(() -> !drawerOpen());
    }

    @Test
    public void aboutAndPreferencesOpenTheirScreens() {
        clickItem(activity.findViewById(R.id.drawer), "Acerca de");
        // Each tap queues one started intent, and getNextStartedActivity takes them off in the
        // order they were started.
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogAboutActivity.class.getName(), about.getComponent().getClassName());

        clickItem(activity.findViewById(R.id.drawer), "Preferencias");
        Intent preferences = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), preferences.getComponent().getClassName());
        // Opening these screens does not finish the main activity.
        assertFalse(activity.isFinishing());
    }
}
