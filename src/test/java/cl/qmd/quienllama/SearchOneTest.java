/*
 * Each test launches the main activity, types into the phone field and reads the single-number
 * result panel. Typing a number fills the panel straight away, without the service, marked "Sin
 * sincronizar". Pressing the search button asks the service in the background, so assertions after
 * it poll with waitFor. They then check what was stored for that number with storedRows. One test
 * starts a refusing service and relaunches the activity after it, so the new activity's search
 * meets the refusal.
 */
package cl.qmd.quienllama;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cl.qmd.quienllama.activity.QuienLlamaActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchOneTest {
    private QuienLlamaActivity activity;
    private EditText input;
    private TextView companyName;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUpHost();
        activity = AppTestSupport.<QuienLlamaActivity>launch(null).get();
        input = activity.findViewById(R.id.phone_number_input);
        companyName = activity.findViewById(R.id.company_name_one);
    }

    /**
     * Looked up on each call so the assertions read the panel's current visibility.
     */
    private View result() {
        return activity.findViewById(R.id.quien_llama_phone_layout_one);
    }

    @Test
    public void typingEightDigitsShowsLocalCarrierAndFewerHideIt() {
        // Eight digits are enough to show the panel and a carrier before any search.
        input.setText("41234567");
        assertEquals(View.VISIBLE, result().getVisibility());
        assertEquals("Claro", companyName.getText().toString());
        assertEquals("Sin sincronizar", ((TextView) activity.findViewById(R.id.company_sync_status_one)).getText().toString());

        // At seven digits the panel hides again.
        input.setText("4123456");
        assertEquals(View.GONE, result().getVisibility());

        // An eight-digit number starting with 0 still shows the panel, but with no carrier.
        input.setText("01234567");
        assertEquals("Sin resultados", companyName.getText().toString());
    }

    @Test
    public void searchStoresAndShowsTheServiceAnswer() throws Exception {
        input.setText("12345678");
        // Before the search, the locally derived carrier is Entel. The service's answer replaces
        // it with Movistar.
        assertEquals("Entel", companyName.getText().toString());
        activity.findViewById(R.id.search_one_button).performClick();
        AppTestSupport.waitFor(() -> companyName.getText().toString().equals("Movistar"));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ported_number_one).getVisibility());
        // Exactly one stored row proves the answer was saved once for that number.
        assertEquals(1, AppTestSupport.storedRows("12345678"));

        // Typed again, the stored portability answer is what the local lookup shows.
        input.setText("1234567");
        input.setText("12345678");
        assertEquals("Movistar", companyName.getText().toString());
        assertEquals("Sincronizado", ((TextView) activity.findViewById(R.id.company_sync_status_one)).getText().toString());
    }

    @Test
    public void unknownNumberShowsNoResults() throws Exception {
        input.setText("77777777");
        assertEquals("WOM", companyName.getText().toString());
        activity.findViewById(R.id.search_one_button).performClick();
        AppTestSupport.waitFor(() -> companyName.getText().toString().equals("Sin resultados"));
        // After an answer with no numbers, the button is enabled again and nothing is stored.
        assertTrue(activity.findViewById(R.id.search_one_button).isEnabled());
        assertEquals(0, AppTestSupport.storedRows("77777777"));
    }

    @Test
    public void forbiddenAnswerShowsItsMessage() throws Exception {
        HttpServer refusing = AppTestSupport.startRefusingService();
        try {
            // The activity is relaunched after the refusing service starts, and the fields are
            // fetched from the new activity.
            activity = AppTestSupport.<QuienLlamaActivity>launch(null).get();
            input = activity.findViewById(R.id.phone_number_input);
            input.setText("12345678");
            activity.findViewById(R.id.search_one_button).performClick();
            // The whole view tree is searched, so the message is found wherever on the page it
            // appears.
            View page = activity.findViewById(R.id.phone_number_input).getRootView();
            AppTestSupport.waitFor(() -> AppTestSupport.texts(page).contains("El servicio rechazó la consulta"));
            assertEquals(0, AppTestSupport.storedRows("12345678"));
        } finally {
            // Stopped in finally so the server does not outlive a failed assertion.
            refusing.stop(0);
        }
    }
}
