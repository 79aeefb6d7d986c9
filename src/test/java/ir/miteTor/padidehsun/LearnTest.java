/*
 * Drives the featured-members grid, the book-summary screens and the chart screens under
 * Robolectric against the Store that TestHost.start returns, asserting on visible views after each
 * click or search. Every test begins from setUp's logged-in account; tests that depend on the
 * user's plan call sync first, which grants paid time and plan flags and then runs the splash sync
 * to the main screen. Loading is asynchronous, so list contents and fragment swaps are awaited
 * through TestHost.idleUntil with a ten-second limit instead of being read right after the action.
 * Failure paths log in with a session the store never issued, then restore the real session before
 * pressing retry.
 */
package ir.miteTor.padidehsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ui.screens.BookCategoryFragment;
import app.ui.screens.ChartDetailFragment;
import app.ui.screens.ChartErrorFragment;
import app.ui.screens.ChartListFragment;
import app.ui.screens.ChartLoadingFragment;
import app.ui.screens.SummariesFragment;
import app.ui.screens.SummaryFragment;

import ir.miteTor.padidehsun.Activities.ActivityAgahi;
import ir.miteTor.padidehsun.Activities.ActivityChart;
import ir.miteTor.padidehsun.Activities.ActivityLearnCategory;
import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.Activities.ActivitySummaries;

import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Server;
import stubs.server.Store;

/**
 * Featured members (ActivityAgahi), book summaries and charts (ActivityLearnCategory →
 * ActivitySummaries / ActivityChart) against the server stand-in, begun behind the expiry check.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {
    /**
     * The one account every test uses; chartRegistrationDoneThenExist also builds its expected
     * registration key from it.
     */
    private static final String PHONE = "09120000009";
    private Store store;
    /**
     * Session secret returned by addAccount, kept so failure tests can log back in with it before
     * retrying.
     */
    private String sec;

    @Before
    public void setUp() throws Exception {
        // TestHost.start must run first: it yields the store that addAccount, sync and the
        // catalogue edits below all act on.
        store = TestHost.start();
        sec = store.addAccount(PHONE, "secret", TestHost.IMEI);
        TestHost.loggedIn(PHONE, sec);
    }

    /** The splash sync with paid time and these plan flags: fills the jobs table and userType. */
    private void sync(String plan) {
        // Paid time and flags are written to the store before the splash sync, so the synced
        // userType and jobs table reflect this plan.
        store.givePaidTime(PHONE, 30);
        store.setPlanFlags(PHONE, plan);
        TestHost.syncToMain();
    }

    /**
     * Throws a NullPointerException if no holder is bound at that position, so callers check with
     * rows first.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Needs both the adapter count and the attached child count to match; the child check ensures
     * every position has a bound holder for text and assertChecked. For example, rows(grid, 0)
     * holds once a filter leaves the adapter empty and all children are removed. Gives false after
     * ten seconds.
     */
    private static boolean rows(RecyclerView list, int count) {
        return TestHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count, 10000);
    }

    /**
     * Reads from the most recently shown dialog, so call it only after the click that opens one.
     */
    private static TextView dialogText(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * jobsLayout turns visible only once the load has finished, so the returned activity already
     * has its grid data.
     */
    private ActivityAgahi agahi() {
        ActivityAgahi activity = Robolectric.buildActivity(ActivityAgahi.class).setup().get();
        assertTrue(TestHost.idleUntil(() -> activity.jobsLayout.getVisibility() == View.VISIBLE, 10000));
        return activity;
    }

    /**
     * The grid starts with 3 members; a search narrows it to 1, a click on that row opens the
     * detail dialog, and a search matching nobody empties the grid and shows noAgentsText.
     */
    @Test
    public void featuredMembersGridSearchAndDetail() {
        sync("000");
        ActivityAgahi activity = agahi();
        RecyclerView grid = activity.jobsRecycler;
        assertTrue(rows(grid, 3));
        assertEquals("سارا کریمی", text(grid, 0, R.id.itemRvAgahi_name));
        assertEquals("داروساز", text(grid, 0, R.id.itemRvAgahi_job));
        // The query is set without submitting, so the grid filters as the text changes.
        activity.searchView.setQuery("علی", false);
        assertTrue(rows(grid, 1));
        assertEquals("آرایشگر", text(grid, 0, R.id.itemRvAgahi_job));
        // The click opens the member dialog that dialogText reads.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("علی رضایی", dialogText(R.id.dialogAgahi_name).getText().toString());
        assertEquals("آرایشگر برتر با ده سال سابقه.", dialogText(R.id.dialogAgahi_info).getText().toString());
        activity.searchView.setQuery("هیچ", false);
        assertTrue(rows(grid, 0));
        assertEquals(View.VISIBLE, activity.noAgentsText.getVisibility());
    }

    /** The job sheet: "all" first and checked, one check on the chosen job; back collapses it first. */
    @Test
    public void featuredMembersJobFilterAndBack() {
        sync("000");
        ActivityAgahi activity = agahi();
        RecyclerView jobs = activity.bottomSheetList;
        // Tapping jobsLayout expands the bottom sheet; the state is polled because the expansion
        // settles asynchronously.
        activity.jobsLayout.performClick();
        assertTrue(TestHost.idleUntil(() -> activity.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED, 10000));
        // Five rows: the "all" entry followed by the four active jobs.
        assertTrue(rows(jobs, 5));
        assertEquals("همه مهارت ها", text(jobs, 0, R.id.itemRvJobs_text));
        assertChecked(jobs, 0);
        // Choosing row 2 collapses the sheet, writes the job into jobsText and filters the grid to
        // that job's single member.
        jobs.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(TestHost.idleUntil(() -> activity.bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED, 10000));
        // A condition that never holds just runs the looper for 300 ms, letting the rebind after
        // collapsing finish before the check marks are read.
        TestHost.idleUntil(() -> false, 300);
        assertChecked(jobs, 2);
        assertEquals("فروشنده", activity.jobsText.getText().toString());
        assertTrue(rows(activity.jobsRecycler, 1));
        assertEquals("مریم احمدی", text(activity.jobsRecycler, 0, R.id.itemRvAgahi_name));

        activity.jobsLayout.performClick();
        assertTrue(TestHost.idleUntil(() -> activity.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED, 10000));
        assertTrue(rows(jobs, 5));
        // Reopening the sheet must still mark row 2, not the "all" entry.
        assertChecked(jobs, 2);
        // The first back only collapses the open sheet: the activity keeps running and nothing is
        // started; the second back finishes it and starts ActivityMain.
        activity.onBackPressed();
        assertTrue(TestHost.idleUntil(() -> activity.bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED, 10000));
        assertFalse(activity.isFinishing());
        assertNull(TestHost.nextStarted());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(ActivityMain.class.getName(), TestHost.nextStarted().getComponent().getClassName());
    }

    /** More jobs than the sheet shows: the chosen row, bound again after scrolling, keeps its job. */
    @Test
    public void featuredMembersChosenJobStaysAfterScrollingTheSheet() {
        // Holding the store's lock while appending keeps any code that locks the same object from
        // seeing a half-filled list. Ids 10 to 39 add 30 active jobs, more than the expanded sheet
        // shows at once.
        synchronized (Server.store()) {
            for (long id = 10; id < 40; id++) {
                Map<String, Object> job = new LinkedHashMap<>();
                job.put("id", id);
                job.put("name", "مهارت " + id);
                job.put("active", 1L);
                store.catalogue("jobs").add(job);
            }
        }
        sync("000");
        ActivityAgahi activity = agahi();
        RecyclerView jobs = activity.bottomSheetList;
        activity.jobsLayout.performClick();
        assertTrue(TestHost.idleUntil(() -> activity.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED, 10000));
        // The expected text matches the previous test's row 2, so the appended jobs sort after the
        // original ones.
        jobs.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(TestHost.idleUntil(() -> activity.bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED, 10000));
        activity.jobsLayout.performClick();
        assertTrue(TestHost.idleUntil(() -> activity.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED, 10000));
        // Scrolling to row 33 and back recycles the holders, so row 2 is bound again before it is
        // clicked.
        jobs.scrollToPosition(33);
        TestHost.idleUntil(() -> false, 300);
        jobs.scrollToPosition(0);
        TestHost.idleUntil(() -> false, 300);
        jobs.findViewHolderForAdapterPosition(2).itemView.performClick();
        TestHost.idleUntil(() -> false, 300);
        // After the rebind, clicking row 2 must still select the same job.
        assertEquals("فروشنده", activity.jobsText.getText().toString());
    }

    /**
     * Each row's check view must be VISIBLE at position and INVISIBLE (not GONE) everywhere else;
     * the "row i" message names the first row that breaks this. All rows must be laid out, which
     * holds for the five-row sheet.
     */
    private static void assertChecked(RecyclerView jobs, int position) {
        for (int i = 0; i < jobs.getAdapter().getItemCount(); i++) {
            View check = jobs.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.itemRvJobs_check);
            assertEquals("row " + i, i == position ? View.VISIBLE : View.INVISIBLE, check.getVisibility());
        }
    }

    /** A refused reply shows the retry layout; retry with a valid session loads the grid. */
    @Test
    public void featuredMembersRetryAfterFailedLoad() {
        // A session string the store never issued, so the first load is refused.
        TestHost.loggedIn(PHONE, "expired-session");
        ActivityAgahi activity = Robolectric.buildActivity(ActivityAgahi.class).setup().get();
        // On a refused load only the retry layout shows; the loading layout is GONE.
        assertTrue(TestHost.idleUntil(() -> activity.tryLayout.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, activity.loadingLayout.getVisibility());
        // The valid session is restored before retry, so the second request succeeds.
        TestHost.loggedIn(PHONE, sec);
        activity.retryText.performClick();
        assertTrue(TestHost.idleUntil(() -> activity.jobsLayout.getVisibility() == View.VISIBLE, 10000));
        assertTrue(rows(activity.jobsRecycler, 3));
    }

    /** ActivityLearnCategory → the screen its item opens. */
    private Object openFromLearn(int item) throws Exception {
        ActivityLearnCategory learn = Robolectric.buildActivity(ActivityLearnCategory.class).setup().get();
        learn.findViewById(item).performClick();
        return TestHost.launch(TestHost.nextStarted());
    }

    /**
     * Pending transactions run first so a replace that was just committed is seen by
     * findFragmentById.
     */
    private static Fragment shown(androidx.appcompat.app.AppCompatActivity activity, int frame) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(frame);
    }

    private ActivitySummaries summaries() throws Exception {
        ActivitySummaries activity = (ActivitySummaries) openFromLearn(R.id.ALearnCategory_summaries);
        categories(activity);
        return activity;
    }

    /** The two active categories, once shown. */
    private static RecyclerView categories(ActivitySummaries activity) {
        assertTrue(TestHost.idleUntil(() -> shown(activity, R.id.ASummaries_frame) instanceof BookCategoryFragment
                && ((BookCategoryFragment) shown(activity, R.id.ASummaries_frame)).categoryList.getChildCount() == 2, 10000));
        return ((BookCategoryFragment) shown(activity, R.id.ASummaries_frame)).categoryList;
    }

    private static RecyclerView summaryList(ActivitySummaries activity) {
        return ((SummariesFragment) shown(activity, R.id.ASummaries_frame)).recyclerView;
    }

    /** A category, its list searched by title and tag within it, one summary and its image. */
    @Test
    public void summariesCategorySearchAndOne() throws Exception {
        sync("100");
        ActivitySummaries activity = summaries();
        categories(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(rows(summaryList(activity), 1));
        assertEquals("خلاصه کتاب پوست سالم", text(summaryList(activity), 0, R.id.itemRvSummary_name));
        activity.onBackPressed();
        RecyclerView categories = categories(activity);
        assertEquals("طب سنتی", text(categories, 1, R.id.iteMRvExamCategory_name));
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        RecyclerView list = summaryList(activity);
        assertTrue(rows(list, 2));
        assertEquals("خلاصه ویژه طرح سوم", text(list, 0, R.id.itemRvSummary_name));
        activity.searchView.setQuery("مزاج", false);
        assertTrue(rows(list, 1));
        assertEquals("خلاصه کتاب مزاج شناسی", text(list, 0, R.id.itemRvSummary_name));
        // This query matches the other summary, so both entries are reachable by search.
        activity.searchView.setQuery("ویژه", false);
        assertTrue(rows(list, 1));
        assertEquals("خلاصه ویژه طرح سوم", text(list, 0, R.id.itemRvSummary_name));
        // The skin summary lives in the first category, so no rows match here: the search stays
        // inside the open category.
        activity.searchView.setQuery("پوست", false);
        assertTrue(rows(list, 0));
        assertEquals(View.VISIBLE, activity.noSummaryText.getVisibility());
        activity.searchView.setQuery("", false);
        assertTrue(rows(list, 2));

        // Row 1 is the plan-only summary; under "100" it opens instead of showing the refusal
        // dialog.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(TestHost.idleUntil(() -> shown(activity, R.id.ASummaries_frame) instanceof SummaryFragment, 10000));
        SummaryFragment one = (SummaryFragment) shown(activity, R.id.ASummaries_frame);
        assertEquals("خلاصه کتاب مزاج شناسی", one.nameText.getText().toString());
        assertEquals("2024/02/05 18:00", one.dateText.getText().toString());
        assertEquals("هر کس مزاجی دارد که از چهار طبع ساخته شده است.", one.bodyText.getText().toString());
        // Tapping the image area shows a dialog holding the image view.
        one.imageLayout.performClick();
        Dialog image = ShadowDialog.getLatestDialog();
        assertTrue(image.isShowing());
        assertTrue(image.findViewById(R.id.DShowImage_image) != null);
    }

    /** With plan flags 000 a plan-only summary shows the "not allowed" dialog; a free one opens. */
    @Test
    public void summaryThePlanDoesNotCover() throws Exception {
        sync("000");
        ActivitySummaries activity = summaries();
        // The "all" button lists the three summaries of both categories.
        activity.findViewById(R.id.FBookCategory_all).performClick();
        RecyclerView list = summaryList(activity);
        assertTrue(rows(list, 3));
        assertEquals("خلاصه کتاب مزاج شناسی", text(list, 1, R.id.itemRvSummary_name));
        // Under "000" the click shows dialogLayout and stays on SummariesFragment, opening
        // nothing.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, activity.dialogLayout.getVisibility());
        assertTrue(shown(activity, R.id.ASummaries_frame) instanceof SummariesFragment);
        activity.discardButton.performClick();
        assertEquals(View.GONE, activity.dialogLayout.getVisibility());
        // Row 2 needs no plan, so it opens as usual.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(TestHost.idleUntil(() -> shown(activity, R.id.ASummaries_frame) instanceof SummaryFragment, 10000));
        assertEquals("خلاصه کتاب پوست سالم", ((SummaryFragment) shown(activity, R.id.ASummaries_frame)).nameText.getText().toString());
    }

    /** A refused reply shows retry; retry with a valid session and no summaries shows the empty text. */
    @Test
    public void summariesFailedReplyRetryAndEmptyList() {
        TestHost.loggedIn(PHONE, "expired-session");
        // ActivitySummaries is built directly, without going through the learn screen.
        ActivitySummaries activity = Robolectric.buildActivity(ActivitySummaries.class).setup().get();
        assertTrue(TestHost.idleUntil(() -> activity.tryLayout.getVisibility() == View.VISIBLE, 10000));
        TestHost.loggedIn(PHONE, sec);
        // Emptying the book catalogue makes the retry reply an empty list.
        store.catalogue("book").clear();
        activity.tryButton.performClick();
        assertTrue(TestHost.idleUntil(() -> activity.noSummaryText.getVisibility() == View.VISIBLE, 10000));
        // After an empty reply both the retry and loading layouts are INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.tryLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.loadingLayout.getVisibility());
    }

    private ActivityChart charts() throws Exception {
        ActivityChart activity = (ActivityChart) openFromLearn(R.id.ALearnCategory_chart);
        assertTrue(TestHost.idleUntil(() -> shown(activity, R.id.AChart_frame) instanceof ChartListFragment, 10000));
        return activity;
    }

    /**
     * Reads the list through the activity's chartFragment, so that fragment must be the one shown.
     */
    private ChartDetailFragment openChart(ActivityChart activity, int position) {
        activity.chartFragment.chartList.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertTrue(TestHost.idleUntil(() -> shown(activity, R.id.AChart_frame) instanceof ChartDetailFragment, 10000));
        return (ChartDetailFragment) shown(activity, R.id.AChart_frame);
    }

    /** The list in grid and list form, search by title, one chart with its image, date and text, the hint. */
    @Test
    public void chartsListSearchAndOne() throws Exception {
        ActivityChart activity = charts();
        ChartListFragment fragment = activity.chartFragment;
        assertEquals(View.VISIBLE, activity.searchView.getVisibility());
        assertTrue(rows(fragment.chartList, 2));
        assertTrue(fragment.chartList.getLayoutManager() instanceof GridLayoutManager);
        fragment.fab.performClick();
        assertTrue(rows(fragment.chartList, 2));
        assertFalse(fragment.chartList.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("کارگاه طب سنتی", text(fragment.chartList, 0, R.id.itemRvProduct_name));
        activity.searchView.setQuery("پوست", false);
        assertTrue(rows(fragment.chartList, 1));
        assertEquals("دوره آموزشی مراقبت پوست", text(fragment.chartList, 0, R.id.itemRvProduct_name));
        fragment.fab.performClick();
        assertTrue(rows(fragment.chartList, 1));
        assertEquals("دوره آموزشی مراقبت پوست", text(fragment.chartList, 0, R.id.itemRvProduct_name));
        activity.searchView.setQuery("هیچ", false);
        // With nothing matching, only noChartText is checked.
        assertEquals(View.VISIBLE, fragment.noChartText.getVisibility());
        activity.searchView.setQuery("", false);
        assertTrue(rows(fragment.chartList, 2));

        ChartDetailFragment one = openChart(activity, 1);
        assertEquals("دوره آموزشی مراقبت پوست", one.nameText.getText().toString());
        assertEquals("2024/05/01 10:00", one.dateText.getText().toString());
        assertEquals("دوره ای سه جلسه ای درباره شناخت پوست.", one.bodyText.getText().toString());
        one.imageLayout.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        one.registerButton.performClick();
        assertTrue(TestHost.toastShows("برای ثبت نام دکمه ثبت نام را نگه دارید"));
        assertTrue(store.chartRegistrations().isEmpty());
        activity.onBackPressed();
        assertTrue(TestHost.idleUntil(() -> shown(activity, R.id.AChart_frame) instanceof ChartListFragment, 10000));
    }

    /** A long press registers (done); a second one answers exist. */
    @Test
    public void chartRegistrationDoneThenExist() throws Exception {
        // A long press registers the chart at position 0, which the store records as PHONE plus
        // ":2". The button stays visible, and a second long press gets the already-registered
        // toast while the store keeps a single entry.
        ActivityChart activity = charts();
        assertTrue(rows(activity.chartFragment.chartList, 2));
        ChartDetailFragment one = openChart(activity, 0);
        assertTrue(one.registerButton.performLongClick());
        assertTrue(TestHost.toastShows("ثبت نام با موفقیت انجام شد"));
        assertTrue(store.chartRegistrations().contains(PHONE + ":2"));
        assertEquals(View.VISIBLE, one.registerButton.getVisibility());
        assertTrue(one.registerButton.performLongClick());
        assertTrue(TestHost.toastShows("شما قبلا ثبت نام کرده اید"));
        assertEquals(1, store.chartRegistrations().size());
    }

    /** A refused reply shows the error screen; retry loads again (loading first); an empty list shows its text. */
    @Test
    public void chartsErrorRetryAndEmptyList() {
        // The refused load shows ChartErrorFragment and hides the search view.
        TestHost.loggedIn(PHONE, "expired-session");
        ActivityChart activity = Robolectric.buildActivity(ActivityChart.class).setup().get();
        assertTrue(TestHost.idleUntil(() -> shown(activity, R.id.AChart_frame) instanceof ChartErrorFragment, 10000));
        assertEquals(View.GONE, activity.searchView.getVisibility());
        TestHost.loggedIn(PHONE, sec);
        // Emptying the chart catalogue makes the retry reply an empty list.
        store.catalogue("chart").clear();
        activity.findViewById(R.id.FChartError_try).performClick();
        // Checked without idling: retry swaps in ChartLoadingFragment before the reply arrives.
        assertTrue(shown(activity, R.id.AChart_frame) instanceof ChartLoadingFragment);
        assertTrue(TestHost.idleUntil(() -> shown(activity, R.id.AChart_frame) instanceof ChartListFragment, 10000));
        assertEquals(View.VISIBLE, activity.chartFragment.noChartText.getVisibility());
        // Searching an empty list keeps noChartText showing.
        activity.searchView.setQuery("دوره", false);
        assertEquals(View.VISIBLE, activity.chartFragment.noChartText.getVisibility());
    }
}
