/*
 * Each test relaunches the main activity, opens a screen by clicking its drawer entry by text, and
 * builds that screen's activity from the intent the click started. Each test therefore checks both
 * that the drawer entry leads to that screen and what the screen then shows.
 */
package cl.qmd.quienllama;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import cl.qmd.quienllama.activity.DialogAboutActivity;
import cl.qmd.quienllama.activity.PreferencesActivity;
import cl.qmd.quienllama.activity.QuienLlamaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The preferences and about screens, each opened from its drawer item. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private QuienLlamaActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUpHost();
        main = AppTestSupport.<QuienLlamaActivity>launch(null).get();
    }

    /**
     * Clicks the drawer row whose text equals item and pops the intent it started from the
     * shadow's queue; the result is null if the click started no activity.
     */
    private Intent open(String item) {
        DrawerItemsTest.clickItem(main.findViewById(R.id.drawer), item);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void preferenceSwitchedThereReadsBackFromTheDefaultPreferences() {
        // Building from the captured intent creates the screen as the drawer launched it, and
        // setup() runs it through create, start and resume so its list is filled.
        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, open("Preferencias")).setup().get();
        ListView list = preferences.getListView();
        // The clicks below assume exactly these two rows, in this order: 0 writes "enabled" and 1
        // writes "info_extended".
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(list).performItemClick(0);
        // The default given here is the opposite of the expected value, so the assertion passes
        // only if the click actually stored false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("enabled", true));
        shadowOf(list).performItemClick(1);
        // Likewise, the default false means a missing key would fail; the click must have stored
        // true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("info_extended", false));
    }

    @Test
    public void aboutListsItsCardsAndHidesTheirEmptyParts() {
        DialogAboutActivity about = Robolectric.buildActivity(DialogAboutActivity.class, open("Acerca de")).setup().get();
        ListView list = about.findViewById(R.id.about_list);
        ListAdapter cards = list.getAdapter();
        // The about list holds exactly two cards.
        assertEquals(2, cards.getCount());

        // A null convertView makes the adapter build a fresh card view for each call.
        View first = cards.getView(0, null, list);
        assertEquals(Arrays.asList("Quién Llama 3.0", "Hecho por QMD en Chile",
                "Indica la compañía de un número móvil chileno y si fue portado."), AppTestSupport.texts(first));

        View second = cards.getView(1, null, list);
        // The second card has no big title, so that view is GONE. The first text read from the
        // card is then the section heading.
        assertEquals(View.GONE, second.findViewById(R.id.card_big_title).getVisibility());
        assertEquals("Bibliotecas de código abierto", AppTestSupport.texts(second).get(0));
    }
}
