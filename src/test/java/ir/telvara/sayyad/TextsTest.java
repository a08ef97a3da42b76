/*
 * Tests the text screens, which read a copied SQLite database: the menu of types, lists of titles
 * and single texts. Texts opened from the main menu keep fixed titles. The font size persists in
 * preferences. Search results show the matched word in bold red, and the search hint pulses only
 * once. Each screen sends feedback to its own number, and a second open reuses the copied
 * database. The open helpers build TextsActivity from an intent with "type" and "id" extras, as
 * other screens send it.
 */
package ir.telvara.sayyad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.telvara.sayyad.help.TextEntry;
import ir.telvara.sayyad.help.TextsDao;

@RunWith(RobolectricTestRunner.class)
public class TextsTest {

    @Before
    public void setUp() {
        TestSupport.pauseFrames();
    }

    private static TextsActivity open(String type, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        return open(intent);
    }

    private static TextsActivity open(Intent intent) {
        return Robolectric.buildActivity(TextsActivity.class, intent).setup().get();
    }

    private static String title(TextsActivity activity) {
        // The screen's title is read from its action bar.
        return activity.getActionBar().getTitle().toString();
    }

    @Test
    public void textsMenuListsATypeAndOpensItsText() {
        TextsMenuActivity menu = Robolectric.buildActivity(TextsMenuActivity.class).setup().get();
        assertEquals(3, menu.listView.getAdapter().getCount());
        shadowOf(menu.listView).performItemClick(1);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals("khaterat_d", intent.getStringExtra("type"));
        // The second menu entry opens type "khaterat_d" with id 1000, a list rather than a single
        // text.
        assertEquals(1000, intent.getIntExtra("id", 0));

        TextsActivity list = open(intent);
        assertEquals(menu.getString(R.string.text2), title(list));
        // Each list item is the text's id, then the literal OMID, then its title, for example
        // "20OMIDMorning by the river" for id 20.
        assertEquals(Arrays.asList("20OMIDMorning by the river", "21OMIDThe school yard"), list.items);
        shadowOf(list.listView).performItemClick(1);
        TextsActivity text = open(shadowOf(list).getNextStartedActivity());
        assertEquals("The school yard", title(text));
        assertEquals("A memory of a school yard.\nThe bell rang twice.", text.textView.getText().toString());
    }

    @Test
    public void mainMenuTextsShowTheirFixedTitlesAndKeepTheFontSize() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imageView6).performClick();
        TextsActivity bio = open(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.text4), title(bio));
        assertTrue(bio.textView.getText().toString().startsWith("He was born"));
        main.findViewById(R.id.imageView5).performClick();
        TextsActivity will = open(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.text5), title(will));
        assertTrue(will.textView.getText().toString().startsWith("Keep the family close."));

        Menu menu = TestSupport.menuOf(bio);
        assertFalse(menu.findItem(R.id.feedback).isVisible());
        bio.onOptionsItemSelected(menu.findItem(R.id.text_up));
        // One step up gives 28, and the new size is written to "font_size" in the preferences.
        assertEquals(28f, bio.textView.getTextSize(), 0f);
        assertEquals(28f, bio.preferences.getFloat("font_size", 0), 0f);
        // A newly opened text reads the stored size.
        assertEquals(28f, open("dast", 10).textView.getTextSize(), 0f);
        bio.onOptionsItemSelected(menu.findItem(R.id.text_down));
        bio.onOptionsItemSelected(menu.findItem(R.id.text_down));
        // Two steps down from 28 give 26.
        assertEquals(26f, bio.preferences.getFloat("font_size", 0), 0f);

        // A list screen (id 1000) hides both font items and shows feedback, the reverse of the bio
        // text.
        menu = TestSupport.menuOf(open("dast", 1000));
        assertFalse(menu.findItem(R.id.text_up).isVisible());
        assertFalse(menu.findItem(R.id.text_down).isVisible());
        assertTrue(menu.findItem(R.id.feedback).isVisible());
    }

    private static List<Integer> search(SearchActivity activity, String typed) throws InterruptedException {
        // Clearing the adapter first lets waitFor see this search's result rather than the
        // previous one.
        activity.resultList.setAdapter(null);
        activity.searchInput.setText(typed);
        // The Done action starts the search, whose results arrive from background work.
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestSupport.waitFor(() -> activity.resultList.getAdapter() != null);
        ListAdapter adapter = activity.resultList.getAdapter();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(((TextEntry) adapter.getItem(i)).getId());
        }
        return ids;
    }

    @Test
    public void searchListsMatchesAndHighlightsTheWordInTheOpenedText() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Surrounding spaces are trimmed before matching, and the results come back as ids 1, 20
        // and 72.
        assertEquals(Arrays.asList(1, 20, 72), search(activity, "  river "));
        // No match still sets an adapter, an empty one.
        assertEquals(Arrays.asList(), search(activity, "zebra"));

        search(activity, " river");
        // Position 1 of the " river" results is the text with id 20.
        shadowOf(activity.resultList).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The trimmed word is passed on as "search_text".
        assertEquals("river", intent.getStringExtra("search_text"));
        TextsActivity text = open(intent);
        assertEquals("Morning by the river", title(text));
        Spanned body = (Spanned) text.textView.getText();
        assertEquals("A memory of a morning by the river.\nThe river was cold and the River wind was strong.",
                body.toString());
        List<String> bold = new ArrayList<>();
        for (StyleSpan span : body.getSpans(0, body.length(), StyleSpan.class)) {
            assertEquals(Typeface.BOLD, span.getStyle());
            bold.add(body.subSequence(body.getSpanStart(span), body.getSpanEnd(span)).toString());
        }
        // Only the two lowercase matches are bold; the capitalised "River" is not, so highlighting
        // matches case exactly.
        assertEquals(Arrays.asList("river", "river"), bold);
        for (ForegroundColorSpan span : body.getSpans(0, body.length(), ForegroundColorSpan.class)) {
            assertEquals(Color.RED, span.getForegroundColor());
        }
    }

    @Test
    public void pulsingSearchOnTheTextsMenuOpensSearchOnce() {
        TextsMenuActivity activity = Robolectric.buildActivity(TextsMenuActivity.class).setup().get();
        Menu menu = TestSupport.menuOf(activity);
        menu.findItem(R.id.search).getActionView().performClick();
        // The hint's click writes false under this key.
        assertFalse(TestSupport.preference("id2131427362"));
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(TestSupport.menuOf(activity).findItem(R.id.search).getActionView());
    }

    @Test
    public void feedbackFromTheTextsMenuAndAListGoesToTheirNumbers() {
        TextsMenuActivity menuScreen = Robolectric.buildActivity(TextsMenuActivity.class).setup().get();
        menuScreen.onOptionsItemSelected(TestSupport.menuOf(menuScreen).findItem(R.id.feedback));
        Intent sms = MainMenuTest.sendFeedback(menuScreen, "hi");
        // The texts menu and a list screen send feedback to different numbers.
        assertEquals("sms:500012345678", sms.getDataString());
        assertEquals("Sayyad\nhi", sms.getStringExtra("sms_body"));

        TextsActivity list = open("dast", 1000);
        list.onOptionsItemSelected(TestSupport.menuOf(list).findItem(R.id.feedback));
        sms = MainMenuTest.sendFeedback(list, "");
        assertEquals("sms:500000000000", sms.getDataString());
        assertEquals("Sayyad\n", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aSecondOpenReusesTheCopiedDatabase() {
        // The first open copies the database to databaseDir.
        TextsDao dao = new TextsDao(RuntimeEnvironment.getApplication()).open();
        dao.close();
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(TextsDao.databaseDir + "sayyadtext", null,
                SQLiteDatabase.OPEN_READWRITE);
        // Row 11 is deleted only in the copy. If a later open copied the database again, that row
        // would come back.
        copy.delete("Texts", "_id = ?", new String[]{"11"});
        copy.close();
        dao = new TextsDao(RuntimeEnvironment.getApplication()).open();
        // Only id 10 remains for "dast", so the second open reused the copy.
        assertEquals(Arrays.asList("10OMIDThe old bridge"), dao.findTitlesByType("dast"));
        dao.close();
    }
}
