/*
 * Unit tests of helper code behind the screens: number parsing and carrier lookup in Utils, stored
 * preference flags, the TLS socket factory, the placeholder fragment, the card list adapter, the
 * fast-scroll index of IndexableListView, and four steps that rewrite a zzai state in place. Most
 * tests run against the Robolectric application without launching the activity. The zzai tests
 * read and write its public int fields through reflection, and they splice two states bit by bit
 * to check that each bit position is computed on its own.
 */
package cl.qmd.quienllama;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cl.qmd.quienllama.activity.QuienLlamaActivity;
import cl.qmd.quienllama.activity.QuienLlamaActivity.PlaceholderFragment;
import cl.qmd.quienllama.adapters.cards.BaseInflaterAdapter;
import cl.qmd.quienllama.adapters.cards.CardItemData;
import cl.qmd.quienllama.adapters.cards.inflaters.CardInflater;
import cl.qmd.quienllama.contacts.PhoneContact;
import cl.qmd.quienllama.https.QuienLlamaSSLSocketFactory;
import cl.qmd.quienllama.utils.PopupCoords;
import cl.qmd.quienllama.utils.Utils;
import cl.qmd.quienllama.widgets.IndexableListView;

import com.android.dataframework.DataFramework;
import com.android.dataframework.Entity;
import com.google.android.gms.internal.zzai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import javax.net.ssl.SSLSocket;

import unnamed.BitsliceCipher;
import unnamed.BitsliceRound;
import unnamed.BlockProcessor;
import unnamed.EngineBridge;
import unnamed.StateMixer;
import unnamed.Transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void cellNumbersAndTheirShortForm() {
        // An eight-digit number and the +569 form count as cell numbers. The same digits without
        // the plus sign, or a +562 prefix, do not.
        assertTrue(Utils.isCellNumber("12345678"));
        assertTrue(Utils.isCellNumber("+56912345678"));
        assertFalse(Utils.isCellNumber("56912345678"));
        assertFalse(Utils.isCellNumber("+56212345678"));
        // getShortNumber reduces the +569 form to its last eight digits and returns any other form
        // unchanged.
        assertEquals("12345678", Utils.getShortNumber("+56912345678"));
        assertEquals("56912345678", Utils.getShortNumber("56912345678"));
    }

    @Test
    public void companiesComeFromThePrefixAndThePortedRow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The bundled database has to be copied into place before DataFramework can open it.
        Utils.copyDataBase(context, "quienllama");
        DataFramework.getInstance().open(context, context.getPackageName());

        // The origin carrier is looked up from the number's prefix, and getSync stays false while
        // no ported row exists.
        PhoneContact origin = Utils.getCompanies("+56912345678");
        assertEquals("12345678", origin.getNumber());
        assertEquals("Entel", origin.getOriginCompanyName());
        assertEquals("logo_entel", origin.getOriginCompanyImage());
        assertFalse(origin.getSync());

        // After a ported row is added, looking up the short form sets getSync and fills in the
        // ported carrier and date, while the origin carrier stays as it was.
        Entity ported = new Entity("numeros_portabilidad");
        ported.setValue("numero", "12345678");
        ported.setValue("compania_id", "3");
        ported.setValue("portado", "2024-03-15");
        ported.save();
        PhoneContact after = Utils.getCompanies("12345678");
        assertTrue(after.getSync());
        assertEquals("Claro", after.getPortedCompanyName());
        assertEquals("2024-03-15", after.getPortedDate());
        assertEquals("Entel", after.getOriginCompanyName());

        // A number with no known prefix yields a contact whose number is null.
        assertNull(Utils.getCompanies("01234567").getNumber());
    }

    @Test
    public void storedFlagsStartAsDefaultsAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Each flag starts at its default in a fresh application and reads back the value its
        // setter stored.
        assertTrue(Utils.isFirstStart(context));
        Utils.setLastRunningVersion(context);
        assertFalse(Utils.isFirstStart(context));

        assertTrue(Utils.isOutOfDateSync(context));
        Utils.setLastSyncTime(context);
        assertFalse(Utils.isOutOfDateSync(context));

        assertFalse(Utils.isNotifiedSyncToday(context));
        Utils.setNotifiedSyncToday(context);
        assertTrue(Utils.isNotifiedSyncToday(context));

        assertTrue(Utils.showButtonSync(context));
        Utils.setForceButtonSync(context, false);
        assertFalse(Utils.showButtonSync(context));

        // Popup coordinates default to (0, 100). isFirstPopup returns true once and false on the
        // next call, so reading it also records it.
        PopupCoords coords = Utils.getPopupCoords(context);
        assertEquals(0, coords.getX());
        assertEquals(100, coords.getY());
        assertTrue(Utils.isFirstPopup(context));
        assertFalse(Utils.isFirstPopup(context));
    }

    @Test
    public void sslSocketFactoryMakesTlsSockets() throws Exception {
        // An empty trust store is enough to build the factory, and createSocket with no arguments
        // gives an SSLSocket that is not yet connected.
        KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
        trustStore.load(null, null);
        Socket socket = new QuienLlamaSSLSocketFactory(trustStore).createSocket();
        assertTrue(socket instanceof SSLSocket);
        assertFalse(socket.isConnected());
        socket.close();
    }

    @Test
    public void placeholderFragmentKeepsItsSectionAndInflatesOnce() throws Exception {
        AppTestSupport.setUpHost();
        QuienLlamaActivity activity = AppTestSupport.<QuienLlamaActivity>launch(null).get();
        // newInstance stores the section number in the fragment's arguments under
        // "section_number".
        PlaceholderFragment fragment = PlaceholderFragment.newInstance(3);
        assertEquals(3, fragment.getArguments().getInt("section_number"));

        // commitNow attaches the fragment synchronously, so its view exists straight away and its
        // parent is the content frame.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertSame(activity.findViewById(android.R.id.content), fragment.getView().getParent());
    }

    @Test
    public void cardAdapterCopiesItsListAndRebindsRecycledRows() {
        List<CardItemData> list = new ArrayList<>(Arrays.asList(
                new CardItemData("Grande", "Título", "Texto"), new CardItemData("Solo texto")));
        // The adapter keeps its own copy of the list: clearing the source afterwards still leaves
        // two items.
        BaseInflaterAdapter<CardItemData> adapter = new BaseInflaterAdapter<>(list, new CardInflater());
        list.clear();
        assertEquals(2, adapter.getCount());

        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        // The three-text item shows all three texts in order.
        View row = adapter.getView(0, null, parent);
        assertEquals(Arrays.asList("Grande", "Título", "Texto"), AppTestSupport.texts(row));
        // Passing the row back as convertView reuses it. The same view comes back rebound to the
        // one-text item, with its title hidden.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals(Arrays.asList("Solo texto"), AppTestSupport.texts(row));
        assertEquals(View.GONE, row.findViewById(R.id.card_title).getVisibility());
    }

    /**
     * The fixed size shared by both index tests.
     */
    private static void layOut(IndexableListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(820, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 820);
    }

    /** Lays the list out at 480 x 820, flings it, and returns the rounded rectangles it then draws. */
    private static List<RectF> flingAndDraw(IndexableListView list) {
        layOut(list);
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 200, 200, 0));
        // Only drawRoundRect calls are recorded, and the index strip's background is expected to
        // be the only rounded rectangle drawn.
        List<RectF> drawn = new ArrayList<>();
        list.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                drawn.add(rect);
            }
        });
        return drawn;
    }

    @Test
    public void indexShowsWhenTurnedOnInTheLayoutOrAfterLayoutOverAnyAdapter() {
        Context context = RuntimeEnvironment.getApplication();
        float density = context.getResources().getDisplayMetrics().density;
        // The expected strip is 20 dp wide and inset 10 dp from the right, top and bottom edges.
        // At density 1 that is (450, 10, 470, 810).
        RectF strip = new RectF(480 - 30 * density, 10 * density, 480 - 10 * density, 820 - 10 * density);

        // Setting fastScrollEnabled in the layout attributes turns the index on when the list is
        // constructed.
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.fastScrollEnabled, "true").build();
        IndexableListView fromLayout = new IndexableListView(context, attributes);
        assertTrue(fromLayout.isFastScrollEnabled());
        assertEquals(Arrays.asList(strip), flingAndDraw(fromLayout));

        // Turned on once laid out, over an adapter that has no sections: the strip still draws
        // and takes a touch.
        IndexableListView list = new IndexableListView(context);
        // An ArrayAdapter has no sections, and fast scroll is only turned on after layout.
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[]{"Ana", "Beto"}));
        layOut(list);
        list.setFastScrollEnabled(true);
        assertEquals(Arrays.asList(strip), flingAndDraw(list));
        long now = SystemClock.uptimeMillis();
        // A touch at the strip's centre and a move up to its top must both be consumed.
        assertTrue(list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, strip.centerX(), strip.centerY(), 0)));
        assertTrue(list.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, strip.centerX(), strip.top + 1, 0)));
    }

    /**
     * The same seed gives the same state, so a test can build an untouched twin to compare
     * against.
     */
    private static zzai randomState(long seed) throws Exception {
        Random random = new Random(seed);
        zzai state = new zzai();
        for (Field field : zzai.class.getFields()) {
            field.setInt(state, random.nextInt());
        }
        return state;
    }

    /** Low 16 bits of every field from one state, high 16 from the other. */
    private static zzai splice(zzai low, zzai high) throws Exception {
        zzai state = new zzai();
        for (Field field : zzai.class.getFields()) {
            // For example, low 0x12345678 and high 0x9ABCDEF0 give 0x9ABC5678.
            field.setInt(state, (field.getInt(low) & 0xFFFF) | (field.getInt(high) & 0xFFFF0000));
        }
        return state;
    }

    private static void assertSameState(zzai expected, zzai actual) throws Exception {
        for (Field field : zzai.class.getFields()) {
            assertEquals(field.getName(), field.getInt(expected), field.getInt(actual));
        }
    }

    /** Runs the step on two states and on their splice: each bit lane must be computed alone. */
    private static void checkTransform(Consumer<zzai> step) throws Exception {
        // before is built from seed 1, as a is, and so stays a copy of a's starting state.
        zzai a = randomState(1), b = randomState(2), spliced = splice(a, b), before = randomState(1);
        step.accept(a);
        step.accept(b);
        step.accept(spliced);
        // If every bit position is computed on its own, running the step on the splice equals
        // splicing the two results. Any carry or rotation across the 16-bit boundary breaks this
        // equality.
        assertSameState(splice(a, b), spliced);
        // The step must also change at least one field, so a step that does nothing fails.
        boolean changed = false;
        for (Field field : zzai.class.getFields()) {
            changed |= field.getInt(before) != field.getInt(a);
        }
        assertTrue(changed);
    }

    @Test
    public void transformsMixTheStateInPlaceLaneByLane() throws Exception {
        // Every step is built with null as its second argument and called with null arguments. Its
        // effect is read only from the state object passed in.
        checkTransform(state -> ((Transform) new BitsliceCipher(state, null)).transform(null, null));
        checkTransform(state -> ((Transform) new BitsliceRound(state, null)).transform(null, null));
        checkTransform(state -> ((BlockProcessor) new EngineBridge(state, null)).processBlock(null, null));
        checkTransform(state -> ((BlockProcessor) new StateMixer(state, null)).processBlock(null, null));
    }

    @Test
    public void stateMixerLeavesItsReadOnlyWordsAlone() throws Exception {
        // Seed 3 gives an untouched twin. The six listed fields must be unchanged and ce must
        // differ.
        zzai state = randomState(3), before = randomState(3);
        new StateMixer(state, null).processBlock(null, null);
        assertEquals(before.G, state.G);
        assertEquals(before.Q, state.Q);
        assertEquals(before.y, state.y);
        assertEquals(before.M, state.M);
        assertEquals(before.a, state.a);
        assertEquals(before.ac, state.ac);
        assertNotEquals(before.ce, state.ce);
    }
}
