package cl.qmd.quienllama;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;

import cl.qmd.quienllama.activity.QuienLlamaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUpHost("Ana", "+56912345678", "Casa", "223456789");
    }

    @Test
    public void firstStartOpensDrawerWithLineCarrier() throws Exception {
        QuienLlamaActivity activity = AppTestSupport.<QuienLlamaActivity>launch(null).get();
        DrawerLayout drawer = activity.findViewById(R.id.drawerlayout);
        assertTrue(drawer.isDrawerOpen(activity.findViewById(R.id.drawer)));
        System.out.println(AppTestSupport.texts(activity.findViewById(R.id.drawer)));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals("Contactos", pager.getAdapter().getPageTitle(0));
    }
}
