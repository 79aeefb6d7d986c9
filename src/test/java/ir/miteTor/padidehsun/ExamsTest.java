/*
 * Robolectric tests that drive the exam screens end to end, from the category list through the
 * temperament test, the article-based exams, product detail and comments, and back. Before every
 * test, setUp creates a new Store through TestHost.start, adds an account and logs in with that
 * account's secret. Each test then changes Store catalogue rows through row and addRow to set what
 * the next sync sees. Screens are followed through the Intent each one starts (started) and the
 * fragment in the activity's frame (shown). Loads and navigation finish asynchronously, so the
 * helpers idle the main looper and poll with TestHost.idleUntil, each with a timeout.
 */
package ir.miteTor.padidehsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AppDatabaseHelper;
import app.ui.screens.ArticleFragment;
import app.ui.screens.ProductDetailFragment;
import app.ui.screens.ExamInfoFragment;
import app.ui.screens.ExamProductsFragment;
import app.ui.screens.ExamQuestionFragment;
import app.ui.screens.ExamResultFragment;
import app.ui.screens.ArticleListFragment;

import com.github.mikephil.charting.data.BarDataSet;

import ir.miteTor.padidehsun.Activities.ActivityComments;
import ir.miteTor.padidehsun.Activities.ActivityExam;
import ir.miteTor.padidehsun.Activities.ActivityExamNew;
import ir.miteTor.padidehsun.Activities.ActivityExams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Store;

/**
 * Issue 10: the exam list and its sync, the temperament test and the other exams, each started
 * as the app starts it, behind the expiry check, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest {
    private static final String PHONE = "09120000001";
    private static final String TEMPERAMENT = "آزمون مزاج شناسی";

    /**
     * Replaced in every setUp, so catalogue rows changed by one test never reach another.
     */
    private Store store;
    /**
     * Secret returned by addAccount; listRetriesAfterAFailure logs in with a different secret and
     * later restores this one.
     */
    private String sec;

    @Before
    public void setUp() throws Exception {
        store = TestHost.start();
        // The account has to exist in the store before loggedIn is called with its secret, so
        // these two lines keep this order.
        sec = store.addAccount(PHONE, "1234", TestHost.IMEI);
        TestHost.loggedIn(PHONE, sec);
    }

    // ------------------------------------------------------------------ the exam list

    @Test
    public void listSyncsInsertsUpdatesAndDeletesByLastUpdate() {
        // The first sync fills the list with the three categories from the store's data, in this
        // order.
        assertEquals(List.of(TEMPERAMENT, "آزمون تغذیه", "آزمون پوست و مو"), names(openExams(-2).recyclerView));
        // The preference is expected to hold the newest lastUpdate among the rows just synced.
        assertEquals(1700000490L, TestHost.prefs().getLong(TestHost.app().getString(R.string.lastUpdateAzmoon), 0));
        // Opens the app database at the version named by the dbVersion resource, so it reads the
        // tables the sync just wrote.
        AppDatabaseHelper db = new AppDatabaseHelper(TestHost.app(), Integer.parseInt(TestHost.app().getString(R.string.dbVersion)));
        // The three sub exams are split between categories 1 and 2.
        assertEquals(3, db.getSubAzmoons(1).size() + db.getSubAzmoons(2).size());

        // Each changed row gets a lastUpdate above the stored 1700000490, so the next sync picks
        // it up: category 1 is renamed, category 2 and question 4 are set inactive, and category 4
        // is added with lastUpdate 1700000504.
        row("azmon", 1).put("name", "آزمون پوست");
        row("azmon", 1).put("lastUpdate", 1700000600L);
        row("azmon", 2).put("active", 0L);
        row("azmon", 2).put("lastUpdate", 1700000601L);
        addRow("azmon", 4, "name", "آزمون خواب");
        row("question", 4).put("active", 0L);
        row("question", 4).put("lastUpdate", 1700000603L);
        // The inactive category 2 is gone, the renamed category 1 and the new category 4 appear,
        // and the temperament test stays first.
        assertEquals(List.of(TEMPERAMENT, "آزمون خواب", "آزمون پوست"), names(openExams(-2).recyclerView));
        // This is the largest of the changed values 1700000600, 1700000601, 1700000603 and
        // 1700000504.
        assertEquals(1700000603L, TestHost.prefs().getLong(TestHost.app().getString(R.string.lastUpdateAzmoon), 0));
        // Setting a question inactive deletes its row from questionTable, which leaves 3 rows.
        assertEquals(0, db.getReadableDatabase().rawQuery("SELECT * FROM questionTable WHERE id = 4", null).getCount());
        assertEquals(3, db.getReadableDatabase().rawQuery("SELECT * FROM questionTable", null).getCount());
    }

    @Test
    public void listSearchesByNameAndScrollsBackToTheCategory() {
        // Adds ids 10 to 24, which is 15 categories on top of the 3 from the data file, 18 in all.
        for (int id = 10; id < 25; id++) {
            addRow("azmon", id, "name", "دسته " + id);
        }
        // Opened with pos 10 rather than -2; the list is expected to scroll away from the top,
        // with the row for id 10 at adapter position 15.
        ActivityExams exams = openExams(10);
        LinearLayoutManager layout = (LinearLayoutManager) exams.recyclerView.getLayoutManager();
        // Waits at most 2000 for the scroll to happen. The result is not checked here; the next
        // line asserts it.
        TestHost.idleUntil(() -> layout.findFirstVisibleItemPosition() > 0, 2000);
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        assertEquals("دسته 10", text(row(exams.recyclerView, 15), R.id.iteMRvExamCategory_name));

        // Searching keeps only the categories whose name matches, and clearing the query brings
        // all 18 back.
        exams.searchView.setQuery("تغذیه", false);
        assertEquals(List.of("آزمون تغذیه"), names(exams.recyclerView));
        exams.searchView.setQuery("", false);
        assertEquals(18, exams.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void listRetriesAfterAFailure() {
        // A wrong secret makes the first list load fail.
        TestHost.loggedIn(PHONE, "stale");
        // Built directly instead of through openExams, because openExams asserts that the list
        // becomes visible.
        ActivityExams exams = Robolectric.buildActivity(ActivityExams.class, examsIntent(-2)).setup().get();
        assertTrue(TestHost.idleUntil(() -> exams.errorLayout.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, exams.recyclerView.getVisibility());

        // The valid secret must be back in place before retry, or the second load fails too.
        TestHost.loggedIn(PHONE, sec);
        exams.retryButton.performClick();
        assertTrue(TestHost.idleUntil(() -> exams.recyclerView.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, exams.errorLayout.getVisibility());
        // After the retry the list holds the three categories.
        assertEquals(3, names(exams.recyclerView).size());
    }

    // ------------------------------------------------------------------ the temperament test

    @Test
    public void temperamentTestToResultProductsAProductAndItsCommentsAndBack() throws Exception {
        // Adds skin and hair questions, so the test asks five questions and the answers below have
        // five choices.
        addSkinAndHairQuestions(true);
        // Without products in the database, the products page could not show any rows.
        syncProducts();
        ActivityExam exam = startTemperamentTest();
        answer(exam, 2, 2, 0, 0, 0);

        ExamResultFragment result = shown(exam, R.id.AExam_frame, ExamResultFragment.class);
        BarDataSet bars = result.chart.getData().getDataSets().get(0);
        // One expected Y value for each of the four bars of the result chart, checked within 0.01.
        float[] expected = {0, 100, 0, 100};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], bars.getEntryForIndex(i).getY(), 0.01);
        }
        String sentence = result.resultText.getText().toString();
        // With these answers, the sentence has to name the temperament, a normal skin and a dry
        // hair type.
        assertTrue(sentence, sentence.contains("صفراوی") && sentence.contains("پوست شما از نوع نرمال")
                && sentence.contains("موی شما از نوع خشک"));
        assertTrue(result.bodyText.getText().toString().startsWith("غذاهای سرد و تر"));
        // The harms and advice tabs replace the text of bodyText, and advice brings back the first
        // text.
        result.harmsText.performClick();
        assertTrue(result.bodyText.getText().toString().startsWith("غذاهای تند و شور"));
        result.adviceText.performClick();
        assertTrue(result.bodyText.getText().toString().startsWith("غذاهای سرد و تر"));

        result.showProductsView.performClick();
        ExamProductsFragment products = shown(exam, R.id.AExam_frame, ExamProductsFragment.class);
        assertEquals("کرم آبرسان گل سرخ", text(row(products.productList, 0), R.id.itemRvExamProduct_name));
        assertTrue(products.productList.getLayoutManager() instanceof GridLayoutManager);
        // The toggle switches the product list from a grid to a linear layout.
        products.toggleFab.performClick();
        assertFalse(products.productList.getLayoutManager() instanceof GridLayoutManager);
        // Tab 1 has no matching products and shows the empty text; tab 2 lists a tea product.
        products.tabLayout.getTabAt(1).select();
        assertEquals(View.VISIBLE, products.emptyText.getVisibility());
        products.tabLayout.getTabAt(2).select();
        assertEquals("دمنوش آرامش", text(row(products.productList, 0), R.id.itemRvExamProduct_name));
        // Goes back to tab 0 so that row 0 below is the cream again.
        products.tabLayout.getTabAt(0).select();

        // Product 1: an id that is also a page number of the exam.
        row(products.productList, 0).performClick();
        ProductDetailFragment detail = shown(exam, R.id.AExam_frame, ProductDetailFragment.class);
        assertTrue(detail.infoText.getText().toString().contains("کرم آبرسان گل سرخ"));

        detail.commentsText.performClick();
        // Comments open in a separate activity, started from the Intent the detail page sent; the
        // wait ends when two comments have loaded.
        ActivityComments comments = (ActivityComments) TestHost.launch(started(ActivityComments.class));
        assertTrue(TestHost.idleUntil(() -> comments.recyclerView.getAdapter() != null
                && comments.recyclerView.getAdapter().getItemCount() == 2, 10000));
        comments.onBackPressed();
        // Leaving comments starts ActivityExam again, and the product detail is expected to show
        // again in its frame.
        exam = (ActivityExam) TestHost.launch(started(ActivityExam.class));
        detail = shown(exam, R.id.AExam_frame, ProductDetailFragment.class);
        assertTrue(detail.infoText.getText().toString().contains("کرم آبرسان گل سرخ"));

        // Each back step goes one page up: products, result, introduction, and then out to the
        // list.
        exam.backButton.performClick();
        shown(exam, R.id.AExam_frame, ExamProductsFragment.class);
        exam.onBackPressed();
        shown(exam, R.id.AExam_frame, ExamResultFragment.class);
        exam.onBackPressed();
        shown(exam, R.id.AExam_frame, ExamInfoFragment.class);
        exam.onBackPressed();
        // Leaving the temperament test starts the list again with pos -2.
        assertEquals(-2, started(ActivityExams.class).getIntExtra("pos", 0));
    }

    @Test
    public void questionsKeepTheirAnswerAndTheLastLeadsToTheResult() throws Exception {
        // Without the added questions the temperament test has three questions.
        ActivityExam exam = startTemperamentTest();
        ExamQuestionFragment question = shown(exam, R.id.AExam_frame, ExamQuestionFragment.class);
        assertEquals("1", question.currentNumText.getText().toString());
        assertEquals("3", question.maxNumText.getText().toString());
        // On the first question the previous button shows the back label.
        assertEquals("بازگشت", question.previousButton.getText().toString());
        row(question.questionList, 1).performClick();
        question.nextButton.performClick();

        question = shown(exam, R.id.AExam_frame, ExamQuestionFragment.class);
        assertEquals("2", question.currentNumText.getText().toString());
        question.previousButton.performClick();
        question = shown(exam, R.id.AExam_frame, ExamQuestionFragment.class);
        assertEquals("1", question.currentNumText.getText().toString());
        // The choice made on question 1 is still selected after going forward and back, and the
        // other rows are not.
        assertTrue(row(question.questionList, 1).isSelected());
        assertFalse(row(question.questionList, 0).isSelected());

        question.nextButton.performClick();
        question = shown(exam, R.id.AExam_frame, ExamQuestionFragment.class);
        question.nextButton.performClick();
        question = shown(exam, R.id.AExam_frame, ExamQuestionFragment.class);
        assertEquals("3", question.currentNumText.getText().toString());
        // On the last question the next button changes its label and leads to the result.
        assertEquals("مشاهده نتیجه", question.nextButton.getText().toString());
        question.nextButton.performClick();
        shown(exam, R.id.AExam_frame, ExamResultFragment.class);
    }

    @Test
    public void noQuestionsShowsAToastAndStaysOnTheIntroduction() {
        // Built directly, without opening the list first, so no sync has stored questions for type
        // 0.
        ActivityExam exam = Robolectric.buildActivity(ActivityExam.class,
                new Intent(TestHost.app(), ActivityExam.class).putExtra("type", 0)).setup().get();
        ExamInfoFragment info = shown(exam, R.id.AExam_frame, ExamInfoFragment.class);
        info.startButton.performClick();
        assertTrue(TestHost.toastShows("متاسفانه سوالی برای نمایش وجود ندارد"));
        // The start tap shows the toast and the introduction stays in the frame.
        shown(exam, R.id.AExam_frame, ExamInfoFragment.class);
    }

    /** With no skin or hair question, the products are those tagged with the temperament. */
    @Test
    public void aTemperamentAloneMatchesTheProductsTaggedWithIt() throws Exception {
        // No skin or hair questions are added, so only the three temperament questions are asked.
        syncProducts();
        ActivityExam exam = startTemperamentTest();
        answer(exam, 0, 0, 0);
        ExamResultFragment result = shown(exam, R.id.AExam_frame, ExamResultFragment.class);
        assertTrue(result.resultText.getText().toString().contains("صفراوی"));
        result.showProductsView.performClick();
        ExamProductsFragment products = shown(exam, R.id.AExam_frame, ExamProductsFragment.class);
        products.tabLayout.getTabAt(2).select();
        // When the tab has products, the empty text is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, products.emptyText.getVisibility());
        assertEquals(List.of("دمنوش آرامش"), productNames(products));
    }

    /** The skin type of an answer set whose only skin answer is dry. */
    @Test
    public void aDrySkinAnswerNamesDrySkin() throws Exception {
        // Only the skin question is added, so four questions are asked.
        addSkinAndHairQuestions(false);
        ActivityExam exam = startTemperamentTest();
        // The result sentence has to name dry skin.
        answer(exam, 3, 0, 0, 0);
        String sentence = shown(exam, R.id.AExam_frame, ExamResultFragment.class).resultText.getText().toString();
        assertTrue(sentence, sentence.contains("پوست شما از نوع خشک"));
    }

    // ------------------------------------------------------------------ the other exams

    @Test
    public void otherExamArticlesAnArticleRelatedProductsAProductAndItsCommentsAndBack() throws Exception {
        syncProducts();
        ActivityExams exams = openExams(-2);
        // Row 2 opens ActivityExamNew, whose Intent carries id 1.
        row(exams.recyclerView, 2).performClick();
        Intent examNewIntent = started(ActivityExamNew.class);
        assertEquals(1, examNewIntent.getIntExtra("id", 0));
        ActivityExamNew examNew = (ActivityExamNew) TestHost.launch(examNewIntent);

        ArticleListFragment list = shown(examNew, R.id.AExamNew_frame, ArticleListFragment.class);
        // The exam lists two articles; the toggle leaves the grid layout and the search keeps only
        // the article whose name matches.
        assertEquals(List.of("شناخت موی خشک", "شناخت پوست چرب"), articleNames(list));
        list.gridToggleButton.performClick();
        assertFalse(list.recyclerView.getLayoutManager() instanceof GridLayoutManager);
        list.searchView.setQuery("پوست", false);
        assertEquals(List.of("شناخت پوست چرب"), articleNames(list));

        row(list.recyclerView, 0).performClick();
        ArticleFragment article = shown(examNew, R.id.AExamNew_frame, ArticleFragment.class);
        String info = article.infoText.getText().toString();
        // The article text has to include its title and body and end with the expected word.
        assertTrue(info, info.contains("شناخت پوست چرب") && info.contains("منافذ باز") && info.endsWith("پوست"));
        // Tapping the image opens the enlarged image, and tapping that image hides it again.
        article.imageContainer.performClick();
        assertEquals(View.VISIBLE, article.dialogImage.getVisibility());
        article.dialogImage.performClick();
        assertEquals(View.GONE, article.dialogImage.getVisibility());

        article.productsButton.performClick();
        ExamProductsFragment products = shown(examNew, R.id.AExamNew_frame, ExamProductsFragment.class);
        // The products linked to the article; row 1 is the cream.
        assertEquals(List.of("ژل شست و شوی چای سبز", "کرم آبرسان گل سرخ"), productNames(products));
        row(products.productList, 1).performClick();
        ProductDetailFragment detail = shown(examNew, R.id.AExamNew_frame, ProductDetailFragment.class);
        assertTrue(detail.infoText.getText().toString().contains("کرم آبرسان گل سرخ"));
        // Two back steps return to the products and then to the article; the product is then
        // opened again from there.
        examNew.onBackPressed();
        shown(examNew, R.id.AExamNew_frame, ExamProductsFragment.class);
        examNew.onBackPressed();
        shown(examNew, R.id.AExamNew_frame, ArticleFragment.class).productsButton.performClick();
        row(shown(examNew, R.id.AExamNew_frame, ExamProductsFragment.class).productList, 1).performClick();
        detail = shown(examNew, R.id.AExamNew_frame, ProductDetailFragment.class);

        detail.commentsText.performClick();
        ActivityComments comments = (ActivityComments) TestHost.launch(started(ActivityComments.class));
        assertTrue(TestHost.idleUntil(() -> comments.recyclerView.getAdapter() != null
                && comments.recyclerView.getAdapter().getItemCount() == 2, 10000));
        comments.onBackPressed();
        // Back from comments starts ActivityExamNew again, which shows the article list and not
        // the product.
        examNew = (ActivityExamNew) TestHost.launch(started(ActivityExamNew.class));
        list = shown(examNew, R.id.AExamNew_frame, ArticleListFragment.class);
        assertEquals(List.of("شناخت موی خشک", "شناخت پوست چرب"), articleNames(list));

        examNew.onBackPressed();
        // Leaving this exam starts the list with pos 1.
        assertEquals(1, started(ActivityExams.class).getIntExtra("pos", 0));
    }

    @Test
    public void anArticleNoLongerStoredShowsAnEmptyPage() {
        ActivityExamNew examNew = Robolectric.buildActivity(ActivityExamNew.class).setup().get();
        // No stored article has id 99. With step 1, showFragment shows the article page, whose
        // text stays empty.
        examNew.subAzmoonId = 99;
        examNew.step = 1;
        examNew.showFragment();
        assertEquals("", shown(examNew, R.id.AExamNew_frame, ArticleFragment.class).infoText.getText().toString());
    }

    @Test
    public void aCategoryWithoutSubExamsShowsAToast() {
        // Category 4 has no sub exams and comes second in the list.
        addRow("azmon", 4, "name", "آزمون بی مطلب");
        ActivityExams exams = openExams(-2);
        assertEquals("آزمون بی مطلب", text(row(exams.recyclerView, 1), R.id.iteMRvExamCategory_name));
        row(exams.recyclerView, 1).performClick();
        assertTrue(TestHost.toastShows("سوالی وجود ندارد"));
        // The tap shows the toast, starts no activity and leaves the list open.
        assertNull(TestHost.nextStarted());
        assertFalse(exams.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Fills the products table through the splash's own sync, after the test gives paid time. */
    private void syncProducts() {
        // The products sync needs the paid time to be given first, which is why givePaidTime comes
        // before syncToMain.
        store.givePaidTime(PHONE, 30);
        TestHost.syncToMain();
    }

    private static Intent examsIntent(int pos) {
        return new Intent(TestHost.app(), ActivityExams.class).putExtra("pos", pos);
    }

    /** Opens the exam list as the main screen or a way back does, and waits for the synced list. */
    private static ActivityExams openExams(int pos) {
        // setup() runs the activity through create, start and resume; the wait then allows up to
        // 10000 for the synced list to show.
        ActivityExams exams = Robolectric.buildActivity(ActivityExams.class, examsIntent(pos)).setup().get();
        assertTrue("exam list shown", TestHost.idleUntil(() -> exams.recyclerView.getVisibility() == View.VISIBLE, 10000));
        return exams;
    }

    /** From the exam list, the temperament test's introduction, then its start button. */
    private ActivityExam startTemperamentTest() throws Exception {
        row(openExams(-2).recyclerView, 0).performClick();
        // Row 0 is the temperament test, and it starts ActivityExam with type 0.
        Intent intent = started(ActivityExam.class);
        assertEquals(0, intent.getIntExtra("type", -1));
        ActivityExam exam = (ActivityExam) TestHost.launch(intent);
        shown(exam, R.id.AExam_frame, ExamInfoFragment.class).startButton.performClick();
        return exam;
    }

    /** Chooses one answer on each question in turn and taps next. */
    private static void answer(ActivityExam exam, int... choices) {
        for (int choice : choices) {
            // Fetched again on each pass, because next puts a new question fragment in the frame.
            ExamQuestionFragment question = shown(exam, R.id.AExam_frame, ExamQuestionFragment.class);
            row(question.questionList, choice).performClick();
            question.nextButton.performClick();
        }
    }

    /** Type 0 questions with skin answers (oily, mixed, normal, dry) and, if asked, hair answers. */
    private void addSkinAndHairQuestions(boolean hair) {
        // Every option scores 1, so the option that is picked decides the skin type; hair options
        // work the same way.
        addRow("question", 6, "type", 0L, "text", "پوست شما چگونه است؟", "options", new Store.RawJson(
                "[{\"text\":\"چرب\",\"skinScore\":1},{\"text\":\"ترکیبی\",\"skinScore\":1},"
                        + "{\"text\":\"نرمال\",\"skinScore\":1},{\"text\":\"خشک\",\"skinScore\":1}]"));
        if (hair) {
            addRow("question", 7, "type", 0L, "text", "موی شما چگونه است؟", "options", new Store.RawJson(
                    "[{\"text\":\"چرب\",\"hairScore\":1},{\"text\":\"معمولی\",\"hairScore\":1},{\"text\":\"خشک\",\"hairScore\":1}]"));
        }
    }

    private Map<String, Object> row(String table, long id) {
        for (Map<String, Object> row : store.catalogue(table)) {
            // Ids are compared through Number.longValue, so Integer and Long ids both match.
            if (((Number) row.get("id")).longValue() == id) {
                return row;
            }
        }
        // A missing id fails the test instead of returning null.
        throw new AssertionError("no row " + id + " in " + table);
    }

    /** Adds an active row to a table of the stand-in, newer than every row of its data file. */
    private void addRow(String table, long id, Object... values) {
        // values alternate name then value, so an odd count throws on values[i + 1].
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        for (int i = 0; i < values.length; i += 2) {
            row.put((String) values[i], values[i + 1]);
        }
        // active and lastUpdate are put after the given values and overwrite them. For example, id
        // 4 gets lastUpdate 1700000504.
        row.put("active", 1L);
        row.put("lastUpdate", 1700000500L + id);
        store.catalogue(table).add(row);
    }

    private static Intent started(Class<? extends Activity> type) {
        // A one-element array lets the lambda keep the Intent it read from nextStarted.
        Intent[] next = new Intent[1];
        assertTrue(type.getSimpleName() + " started", TestHost.idleUntil(() -> (next[0] = TestHost.nextStarted()) != null, 10000));
        // The started Intent has to name exactly the expected activity class.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(AppCompatActivity activity, int frame, Class<T> type) {
        // Runs pending main-thread work, such as fragment transactions, before it polls for up to
        // 5000.
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.idleUntil(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(frame)), 5000);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(frame);
        // On failure, the message names the fragment that was found instead.
        assertTrue(type.getSimpleName() + " shown, not " + fragment, type.isInstance(fragment));
        return (T) fragment;
    }

    /** The row view at an adapter position, once the list has laid it out. */
    private static View row(RecyclerView list, int position) {
        // Waits until the adapter has more items than position, because a shorter list can never
        // lay out that row.
        TestHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position, 2000);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            // Only laid-out rows have a view holder, so an off-screen row is scrolled to first.
            list.scrollToPosition(position);
        }
        TestHost.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> texts(RecyclerView list, int id) {
        // The condition is never true, so this always waits the full 300 and lets pending list
        // updates, such as a search filter, settle before the rows are counted.
        TestHost.idleUntil(() -> false, 300);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row goes through row(), which scrolls it into view, so rows beyond the screen
            // are read too.
            names.add(text(row(list, i), id));
        }
        return names;
    }

    private static List<String> names(RecyclerView list) {
        return texts(list, R.id.iteMRvExamCategory_name);
    }

    private static List<String> articleNames(ArticleListFragment list) {
        return texts(list.recyclerView, R.id.itemRvAzmoon_name);
    }

    private static List<String> productNames(ExamProductsFragment products) {
        return texts(products.productList, R.id.itemRvExamProduct_name);
    }
}
