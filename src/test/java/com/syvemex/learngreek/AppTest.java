/*
 * Robolectric tests that drive the app through its real screens from the home activity. Helpers
 * start each next activity from its recorded intent, lay out RecyclerViews so that rows exist, tap
 * rows with touch events, and find quiz tabs and shown fragments. setUp makes AsyncTasks run
 * inline and starts MainActivity. After each test the close-guard records are checked for cursors
 * left open. The checks rely on the bundled database (three categories, four number phrases, two
 * grammar topics) and on the app's English strings.
 */
package com.syvemex.learngreek;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import codepro.*;

import com.syvemex.learngreek.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Greek to English for the Numbers category, so a shown prompt can be mapped to its
     * counterpart in either direction.
     */
    private static final Map<String, String> NUMBERS = Map.of("Ένα", "One", "Δύο", "Two", "Τρία", "Three", "Τέσσερα", "Four");
    /**
     * Listed in the same order as ReadingFragment's buttons.
     */
    private static final int[] ANSWERS = {R.id.btn_quiz_answer0, R.id.btn_quiz_answer1, R.id.btn_quiz_answer2, R.id.btn_quiz_answer3};
    /**
     * Started fresh before each test.
     */
    private MainActivity home;

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the activity is fully on
        // screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The recorded intent is consumed here, and a wrong target class fails before anything is
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    // Waits for the loader's adapter (the start runs loaders on their own thread), then lays out.
    static List<View> rows(RecyclerView list) {
        // The loop polls every 5 ms, running posted main-looper work each time, and fails once
        // about 9 seconds pass with no adapter.
        for (long end = System.currentTimeMillis() + 9000; list.getAdapter() == null; SystemClock.sleep(5)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
        }
        // Robolectric does no real layout, so the list is measured and laid out by hand at 1080 by
        // 4000 pixels; rows past that height would not become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        // Only laid-out children count, in screen order.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static String text(View view, int id) {
        // The id must name a TextView inside the view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static List<String> texts(View list, int id) {
        List<String> texts = new ArrayList<>();
        // For a RecyclerView each row's view gives its text. For a ListView each adapter item's
        // toString is used and id is ignored, which is why callers pass 0.
        if (list instanceof RecyclerView) for (View row : rows((RecyclerView) list)) texts.add(text(row, id));
        else for (int i = 0; i < ((ListView) list).getCount(); i++) texts.add(((ListView) list).getItemAtPosition(i).toString());
        return texts;
    }

    /**
     * Category and topic lists react to touches rather than to performClick.
     */
    static void tap(RecyclerView list, int position) {
        View row = rows(list).get(position);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN then UP at 9 pixels inside the row's corner, both at time 0, which
            // RecyclerItemClickListener's detector reads as a single tap.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, row.getX() + 9, row.getY() + 9, 0));
        }
    }

    @Before
    public void setUp() {
        // AsyncTask background work then runs inline on the calling thread, and its result is
        // posted to the main looper, which rows idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        home = start(MainActivity.class, null);
    }

    @After
    public void cursorsAreClosed() {
        // Any close-guard warning that mentions a Cursor fails the test after it has run.
        assertFalse(ShadowCloseGuard.getErrors().toString().contains("Cursor"));
    }

    /**
     * Clicks a drawer item by position, with no row view, as a tap would; positions follow
     * nav_items.
     */
    private void drawerItem(int position) {
        ((ListView) home.findViewById(R.id.fragment_navigation_drawer)).performItemClick(null, position, 0);
    }

    private RecyclerView phrases(int category) {
        // A negative category opens the favorites list through drawer item 0; any other value taps
        // that category row. The test then continues in the DetailActivity that was started.
        if (category < 0) drawerItem(0);
        else tap(home.findViewById(R.id.main_recyclerview), category);
        return next(home, DetailActivity.class).findViewById(R.id.detail_recyclerview);
    }

    private static View search(AppCompatActivity activity, String text) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanding first creates the SearchView. setQuery does not submit, so the screen must
        // react to text changes alone.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, false);
        return shown(activity);
    }

    private static View shown(AppCompatActivity activity) {
        // Runs pending main-thread work, such as fragment transactions, before looking.
        shadowOf(getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
        return fragment == null ? null : fragment.getView();
    }

    private static View tab(AppCompatActivity quiz, Class<? extends Fragment> type) {
        // Matches the exact class, so ReadingFragment never matches its subclasses; it fails if no
        // tab has that class.
        for (Fragment f : quiz.getSupportFragmentManager().getFragments()) if (f.getClass() == type) return f.getView();
        throw new AssertionError(type);
    }

    // Taps an answer that is the given English text, or one that is not.
    private static void answer(View tab, String english, boolean right) {
        for (int id : ANSWERS) {
            // isShown skips hidden buttons. With right false, the first visible wrong answer is
            // tapped, and if no button fits, nothing is tapped.
            if (tab.findViewById(id).isShown() && text(tab, id).equals(english) == right) {
                tab.findViewById(id).performClick();
                return;
            }
        }
    }

    // The drawer slides as frames are drawn, and nothing draws here.
    private static void settle(DrawerLayout drawer) {
        // 50 steps of 20 ms, one second in all, each advancing the looper and the drawer's
        // scroller.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    private static String spoken() {
        // The last text given to the most recently made TextToSpeech, the engine AppController
        // creates.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    @Test
    public void homeShowsTheCategories() {
        // Categories come in _id order.
        assertEquals(List.of("Greetings", "Numbers", "Food"), texts(home.findViewById(R.id.main_recyclerview), R.id.tv_main_item_name));
    }

    @Test
    public void tappedPhraseIsShownSpokenAndOpensOnlyItsPanel() {
        // Category 0 is Greetings.
        RecyclerView list = phrases(0);
        assertEquals("Greetings", ((DetailActivity) list.getContext()).getSupportActionBar().getTitle());
        assertEquals(List.of("Hello", "Good morning", "Good night", "Thank you"), texts(list, R.id.tv_detail_english));
        // The tapped row's Greek is expected both spoken and shown as a toast.
        rows(list).get(1).performClick();
        assertEquals("Καλημέρα", spoken());
        assertEquals("Καλημέρα", ShadowToast.getTextOfLatestToast());
        rows(list).get(2).performClick();
        // Opening row 2 must close row 1's panel once the rows are rebound.
        assertEquals(View.GONE, rows(list).get(1).findViewById(R.id.rl_hide).getVisibility());
        assertEquals(View.VISIBLE, rows(list).get(2).findViewById(R.id.rl_hide).getVisibility());
    }

    @Test
    public void markedPhraseIsAFavoriteUntilUnmarked() {
        RecyclerView list = phrases(1);
        rows(list).get(2).performClick();
        // Ticking the checkbox writes favorite 1 through DetailAdapter.
        rows(list).get(2).findViewById(R.id.cb_detail_favorite).performClick();
        // The favorites screen must now list just this phrase.
        RecyclerView favorites = phrases(-1);
        assertEquals(List.of("Three"), texts(favorites, R.id.tv_detail_english));
        rows(favorites).get(0).performClick();
        rows(favorites).get(0).findViewById(R.id.cb_detail_favorite).performClick();
        // With no favorites left, the screen sets no adapter at all.
        assertNull(phrases(-1).getAdapter());
    }

    @Test
    public void searchFromHomeNarrowsOneResultPageUntilCollapsed() {
        // LIKE ignores case, so 'good' finds both 'Good' phrases.
        View results = search(home, "good");
        assertEquals(List.of("Good morning\nΚαλημέρα", "Good night\nΚαληνύχτα"), texts(results, 0));
        // Narrowing reuses the same result view through updateSearch instead of adding a page.
        assertSame(results, search(home, "good n"));
        assertEquals(List.of("Good night\nΚαληνύχτα"), texts(results, 0));
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).collapseActionView();
        // Collapsing the search removes the result page.
        assertNull(shown(home));
    }

    @Test
    public void searchFromPhrasesIgnoresEmptyTextListsNoMatchAndBackRemovesIt() {
        DetailActivity detail = (DetailActivity) phrases(0).getContext();
        // Empty text shows no page.
        assertNull(search(detail, ""));
        assertEquals(List.of("Thank you\nΕυχαριστώ"), texts(search(detail, "thank"), 0));
        // 'thanks' is not inside 'Thank you', so the page stays but its list is empty.
        assertEquals(List.of(), texts(search(detail, "thanks"), 0));
        // Back removes the page but leaves the screen open.
        detail.onBackPressed();
        assertNull(shown(detail));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void topicTestScoresReadingAnswersFromItsCategory() {
        // Drawer item 1 is the topic test.
        drawerItem(1);
        TestTopicActivity topics = next(home, TestTopicActivity.class);
        // Position 1 is Numbers.
        tap(topics.findViewById(R.id.grammer_recyclerview), 1);
        QuizActivity quiz = next(topics, QuizActivity.class);
        assertEquals("Numbers", quiz.getSupportActionBar().getTitle());
        View reading = tab(quiz, ReadingFragment.class);
        // With exactly four number phrases, every button holds one of them.
        for (int id : ANSWERS) assertTrue(NUMBERS.containsValue(text(reading, id)));
        answer(reading, NUMBERS.get(text(reading, R.id.tv_quiz_question)), true);
        assertEquals("Right!", text(reading, R.id.tv_quiz_result));
        // A right answer draws a new question, so the prompt is read again before the wrong
        // answer.
        String right = NUMBERS.get(text(reading, R.id.tv_quiz_question));
        answer(reading, right, false);
        assertEquals("Wrong, the answer is: " + right, text(reading, R.id.tv_quiz_result));
        // One right out of two.
        assertEquals("Score: 1 / 2", text(reading, R.id.tv_quiz_score));
    }

    @Test
    public void listeningSpeaksTheQuestionAndSpeakingChecksWhatWasHeard() {
        // Started directly with the Numbers extras, skipping the topic list.
        QuizActivity quiz = start(QuizActivity.class, new Intent().putExtra("category_name", "Numbers").putExtra("category_id", "2"));
        ((ViewPager) quiz.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Moving to tab 1 resumes ListeningFragment, whose onResume speaks the question.
        shadowOf(getMainLooper()).idle();
        View listening = tab(quiz, ListeningFragment.class);
        // The spoken Greek gives the English to tap.
        answer(listening, NUMBERS.get(spoken()), true);
        assertEquals("Score: 1 / 1", text(listening, R.id.tv_quiz_score));

        View speaking = tab(quiz, SpeakingFragment.class);
        String greek = "";
        // Finds the Greek for the English prompt shown.
        for (Map.Entry<String, String> e : NUMBERS.entrySet()) if (e.getValue().equals(text(speaking, R.id.tv_quiz_question))) greek = e.getKey();
        // First a padded, lower-cased right answer, which trim and equalsIgnoreCase accept, then
        // two numbers at once, which match no single phrase.
        for (String heard : new String[]{" " + greek.toLowerCase() + " ", "Ένα Δύο"}) {
            speaking.findViewById(R.id.btn_quiz_action).performClick();
            Intent recognize = shadowOf(quiz).getNextStartedActivityForResult().intent;
            assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
            // Feeds a result back as if recognition had run; SpeakingFragment checks its first
            // entry.
            shadowOf(quiz).receiveResult(recognize, Activity.RESULT_OK, new Intent()
                    .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(heard))));
        }
        // One right out of two.
        assertEquals("Score: 1 / 2", text(speaking, R.id.tv_quiz_score));
    }

    @Test
    public void randomTestDrawsFromSeveralCategories() {
        // Drawer item 2 is the random test, drawing on all categories.
        drawerItem(2);
        View reading = tab(next(home, QuizActivity.class), ReadingFragment.class);
        Set<Boolean> fromNumbers = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            fromNumbers.add(NUMBERS.containsKey(text(reading, R.id.tv_quiz_question)));
            // Button 0 is tapped whatever it says, only to move to the next question.
            reading.findViewById(R.id.btn_quiz_answer0).performClick();
        }
        // Over 40 questions, prompts must come both from Numbers and from other categories.
        assertEquals(2, fromNumbers.size());
    }

    @Test
    public void grammarTopicShowsItsTextUntilBack() {
        // Drawer item 3 is grammar.
        drawerItem(3);
        GrammerActivity grammar = next(home, GrammerActivity.class);
        RecyclerView list = grammar.findViewById(R.id.grammer_recyclerview);
        assertEquals(List.of("Articles", "Present tense"), texts(list, R.id.tv_item_grammer_name));
        tap(list, 1);
        // GrammarDetailFragment's view is a ScrollView whose only child is the TextView.
        String text = ((TextView) ((ScrollView) shown(grammar)).getChildAt(0)).getText().toString();
        assertTrue(text, text.startsWith("Present tense\n\nA verb") && text.contains("γράφω"));
        // The title bar follows the open topic.
        assertEquals("Present tense", grammar.getSupportActionBar().getTitle());
        grammar.onBackPressed();
        // Back pops the topic page and leaves the grammar screen open.
        assertNull(shown(grammar));
        assertFalse(grammar.isFinishing());
    }

    @Test
    public void drawerStartsSettingsRateAndShareAndBackClosesItFirst() {
        // Drawer items 4, 5 and 6 are settings, rate and share.
        drawerItem(4);
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(home).getNextStartedActivity().getAction());
        drawerItem(5);
        // Rate and share are started from the application, so their intents are recorded on its
        // shadow.
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.syvemex.learngreek", rate.getDataString());
        drawerItem(6);
        // The chooser carries the share intent as EXTRA_INTENT.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Learn Greek: " + rate.getDataString(), share.getStringExtra(Intent.EXTRA_TEXT));

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, which includes the drawer toggle's button.
        for (int i = 0; i < toolbar.getChildCount(); i++) if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the open drawer; the second one finishes the activity.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START) || home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
