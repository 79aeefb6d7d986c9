/*
 * Checks the product and service screens after the splash sync has filled the local database for
 * an account with paid time, with comments and feedback read from and sent to the server store.
 * sync sets paid time and membership on the store, then runs the splash through to the main
 * screen; a test must call it before opening a screen that reads local data. Helpers idle for a
 * fixed time after each build or click, then read row texts out of RecyclerViews by view id.
 * ActivityComments is reached through the started intent and TestHost.launch, so the extras it
 * receives are the ones the product page sends.
 */
package ir.miteTor.padidehsun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.screens.ServiceCommentFragment;
import ir.miteTor.padidehsun.Activities.ActivityComments;
import ir.miteTor.padidehsun.Activities.ActivityProducts;
import ir.miteTor.padidehsun.Activities.ActivityServices;
import ir.miteTor.padidehsun.Activities.ActivitySplash;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Server;
import stubs.server.Store;

/**
 * Products (ActivityProducts: categories, a category's products, the product page) and their
 * comments (ActivityComments), services (ActivityServices) and their comments, against the server stand-in, behind the expiry check: the local
 * database is filled by ActivitySplash's own sync after the test gives the account paid time.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    private static final String PHONE = "09125550001";
    /**
     * Toast text expected when a non-member taps the usage or feedback tab.
     */
    private static final String LOCKED = "این بخش مربوط به اعضای نمونه می باشد";
    /**
     * Toast text expected once the server has accepted a comment.
     */
    private static final String SENT = "با موفقیت ثبت شد و پس از تایید مدیریت نمایش داده می شود";

    private Store store;
    /**
     * Secret returned by addAccount, kept so that a test which logs in with a wrong secret can log
     * back in.
     */
    private String sec;

    @Before
    public void setUp() throws Exception {
        store = TestHost.start();
        sec = store.addAccount(PHONE, "secret1", TestHost.IMEI);
        TestHost.loggedIn(PHONE, sec);
    }

    /** Gives paid time, runs the splash's sync until it opens the main screen. */
    private void sync(boolean member) {
        // Both must be on the store before syncToMain, since the splash sync reads the account
        // from there; the member flag decides whether the usage and feedback tabs of the product
        // page open.
        store.givePaidTime(PHONE, 30);
        store.setMember(PHONE, member);
        TestHost.syncToMain();
    }

    private ActivityProducts products(Intent intent) {
        ActivityProducts activity = Robolectric.buildActivity(ActivityProducts.class, intent).setup().get();
        // The condition is always false, so this idles for the whole 300 limit, letting posted
        // work and fragment changes finish before the caller reads views.
        TestHost.idleUntil(() -> false, 300);
        return activity;
    }

    private static Intent productPage(long productId) {
        // These extras make ActivityProducts open straight on the page of productId in category 1
        // instead of on the category list.
        return new Intent(TestHost.app(), ActivityProducts.class).putExtra("numPage", 1L).putExtra("category", 1)
                .putExtra("productId", productId);
    }

    /** The text of the view with this id in each shown row of a list. */
    private static List<String> rows(Activity activity, int listId, int textId) {
        TestHost.idleUntil(() -> false, 300);
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // A missing or hidden list gives an empty result rather than an error, so a category
        // without products reads as no rows.
        for (int i = 0; list != null && list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static void clickRow(Activity activity, int listId, int position) {
        ((RecyclerView) activity.findViewById(listId)).getChildAt(position).performClick();
        // Idled after the click because the click swaps the shown fragment, and the next lookup
        // must find the new one.
        TestHost.idleUntil(() -> false, 300);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void categoryListsItsProductsWithSearchAndLayoutAndOpensTheProductPage() {
        sync(false);
        ActivityProducts activity = products(new Intent(TestHost.app(), ActivityProducts.class));
        // The three categories come from the sync, in catalogue order.
        assertEquals(List.of("مراقبت پوست", "مراقبت مو", "دمنوش و مکمل"),
                rows(activity, R.id.FCategoryProduct_rv, R.id.itemRvproductCategory_name));

        clickRow(activity, R.id.FCategoryProduct_rv, 0);
        assertEquals(List.of("ژل شست و شوی چای سبز", "کرم آبرسان گل سرخ"),
                rows(activity, R.id.FProducts_rv, R.id.itemRvProduct_name));
        // The query filters the shown products by name, so two rows become one.
        activity.searchView.setQuery("گل سرخ", false);
        assertEquals(List.of("کرم آبرسان گل سرخ"), rows(activity, R.id.FProducts_rv, R.id.itemRvProduct_name));
        RecyclerView list = activity.findViewById(R.id.FProducts_rv);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // The float button switches the grid to a single-column list; the filter must survive the
        // switch.
        activity.findViewById(R.id.FProducts_float).performClick();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(List.of("کرم آبرسان گل سرخ"), rows(activity, R.id.FProducts_rv, R.id.itemRvProduct_name));

        clickRow(activity, R.id.FProducts_rv, 0);
        String info = text(activity, R.id.FShowProduct_info);
        // The info text is passed as the message, so a failure prints it.
        assertTrue(info, info.contains("کرم آبرسان گل سرخ") && info.contains("185000") && info.contains("#پوست_خشک"));
        activity.findViewById(R.id.FShowProduct_imageLayout).performClick();
        Dialog image = ShadowDialog.getLatestDialog();
        assertTrue(image.isShowing() && image.findViewById(R.id.DShowImage_image) != null);
    }

    @Test
    public void aCategoryWithoutProductsShowsTheEmptyText() {
        // A new active category with id 9 is added to the store's category catalogue before sync,
        // so the sync brings it in as the fourth row, index 3.
        Map<String, Object> empty = new LinkedHashMap<>();
        empty.put("id", 9L);
        empty.put("name", "دسته خالی");
        empty.put("active", 1L);
        empty.put("lastUpdate", 1700000900L);
        store.catalogue("kala-cate").add(empty);
        sync(false);
        ActivityProducts activity = products(new Intent(TestHost.app(), ActivityProducts.class));
        assertEquals("دسته خالی", rows(activity, R.id.FCategoryProduct_rv, R.id.itemRvproductCategory_name).get(3));

        clickRow(activity, R.id.FCategoryProduct_rv, 3);
        // With no products, the empty text is shown and rows reads nothing from the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.FProducts_noProduct).getVisibility());
        assertEquals(List.of(), rows(activity, R.id.FProducts_rv, R.id.itemRvProduct_name));
    }

    @Test
    public void aMemberSeesUsageAndTheFeedbackListWithItsDialog() {
        sync(true);
        ActivityProducts activity = products(productPage(1));
        activity.findViewById(R.id.FShowProduct_tab_use).performClick();
        assertTrue(text(activity, R.id.FShowProduct_info).contains("صبح و شب روی پوست تمیز بمالید."));

        activity.findViewById(R.id.FShowProduct_tab_feedBack).performClick();
        // Feedback is fetched from the server when the tab is tapped, so its list is waited on for
        // up to 10000.
        assertTrue(TestHost.idleUntil(() -> activity.findViewById(R.id.FShowProduct_rvFeedBack).getVisibility() == View.VISIBLE, 10000));
        assertEquals(List.of("مریم احمدی", "علی رضایی"), rows(activity, R.id.FShowProduct_rvFeedBack, R.id.itemRvFeedBack_name));
        // Clicking the second feedback row opens a dialog holding that feedback's full text.
        clickRow(activity, R.id.FShowProduct_rvFeedBack, 1);
        TextView said = ShadowDialog.getLatestDialog().findViewById(R.id.dFeedBack_text);
        assertEquals("برای پوست های خیلی خشک کافی نیست.", said.getText().toString());
    }

    @Test
    public void aNonMembersUsageAndFeedbackTabsStayLocked() {
        sync(false);
        ActivityProducts activity = products(productPage(1));
        // The info text is saved before the taps to show that the locked tabs leave it unchanged.
        String info = text(activity, R.id.FShowProduct_info);
        activity.findViewById(R.id.FShowProduct_tab_use).performClick();
        assertEquals(LOCKED, ShadowToast.getTextOfLatestToast());
        // Reset so that the second assertion can only pass on the toast from the feedback tap.
        ShadowToast.reset();
        activity.findViewById(R.id.FShowProduct_tab_feedBack).performClick();
        assertEquals(LOCKED, ShadowToast.getTextOfLatestToast());
        assertEquals(info, text(activity, R.id.FShowProduct_info));
        assertEquals(View.GONE, activity.findViewById(R.id.FShowProduct_layoutFeedBack).getVisibility());
    }

    @Test
    public void productCommentsListAndSendThenBackReturnsToTheSameProduct() throws Exception {
        sync(false);
        ActivityProducts page = products(productPage(1));
        page.findViewById(R.id.FShowProduct_comments).performClick();
        // The comments screen was only started, not built; launch builds it from that intent so it
        // gets the product page's extras.
        ActivityComments comments = (ActivityComments) TestHost.launch(TestHost.nextStarted());
        assertTrue(TestHost.idleUntil(() -> rows(comments, R.id.AComments_rv, R.id.itemRvComments_text).size() == 2, 10000));
        assertEquals(List.of("بوی خوبی دارد و زود جذب می شود.", "قیمتش کمی بالاست."),
                rows(comments, R.id.AComments_rv, R.id.itemRvComments_text));

        comments.commentEditText.setText("خیلی خوب بود");
        comments.sendButton.performClick();
        assertTrue(TestHost.toastShows(SENT));
        // The last stored comment must carry target "kala", product id 1 and the text that was
        // sent.
        Map<String, Object> sent = store.comments().get(store.comments().size() - 1);
        assertEquals(List.of("kala", 1L, "خیلی خوب بود"), List.of(sent.get("target"), sent.get("idItem"), sent.get("text")));
        // The input is cleared after a successful send.
        assertEquals("", comments.commentEditText.getText().toString());

        comments.backButton.performClick();
        // Back starts a new ActivityProducts from the extras the comments screen was given, which
        // reopens the same product page; that page's own back then shows the category's product
        // list.
        Activity back = TestHost.launch(TestHost.nextStarted());
        TestHost.idleUntil(() -> false, 300);
        assertTrue(text(back, R.id.FShowProduct_info).contains("کرم آبرسان گل سرخ"));
        back.findViewById(R.id.AProducts_back).performClick();
        assertEquals(List.of("ژل شست و شوی چای سبز", "کرم آبرسان گل سرخ"), rows(back, R.id.FProducts_rv, R.id.itemRvProduct_name));
    }

    @Test
    public void aFailedLoadOrAnEmptyCommentShowsTheRetryDialogWhoseRetryRepeatsIt() throws Exception {
        // With a wrong secret the comments load fails, so the retry dialog shows and the loading
        // view is hidden.
        TestHost.loggedIn(PHONE, "stale");
        // Extras as the product page passes them, so back and retry have what they need.
        Intent intent = new Intent(TestHost.app(), ActivityComments.class).putExtra("back", "ActivityProducts")
                .putExtra("numPage", 1L).putExtra("category", 1).putExtra("productId", 1L).putExtra("search", "");
        ActivityComments comments = (ActivityComments) TestHost.launch(intent);
        assertTrue(TestHost.idleUntil(() -> comments.dialogLayout.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, comments.loadingLayout.getVisibility());
        // The real secret is restored before retry, so the repeated load succeeds and hides the
        // dialog.
        TestHost.loggedIn(PHONE, sec);
        comments.dialogTryButton.performClick();
        assertTrue(TestHost.idleUntil(() -> rows(comments, R.id.AComments_rv, R.id.itemRvComments_text).size() == 2, 10000));
        assertEquals(View.GONE, comments.dialogLayout.getVisibility());

        // Sending an empty input shows the retry dialog; the store still holds its 4 comments, so
        // nothing was sent.
        comments.sendButton.performClick();
        assertTrue(TestHost.idleUntil(() -> comments.dialogLayout.getVisibility() == View.VISIBLE, 10000));
        assertEquals(4, store.comments().size());
        // The text is typed after the dialog appears; retry repeats the send with it, storing it
        // as the fifth comment, index 4.
        comments.commentEditText.setText("خوشبو است");
        comments.dialogTryButton.performClick();
        assertTrue(TestHost.toastShows(SENT));
        assertEquals("خوشبو است", store.comments().get(4).get("text"));
    }

    @Test
    public void serviceCategoryListsItsServicesWithSearchThenThePageAndItsComments() {
        sync(false);
        ActivityServices activity = Robolectric.buildActivity(ActivityServices.class).setup().get();
        assertEquals(List.of("مشاوره پوست", "مشاوره تغذیه"), rows(activity, R.id.FCategoryProduct_rv, R.id.itemRvproductCategory_name));

        clickRow(activity, R.id.FCategoryProduct_rv, 0);
        assertEquals(List.of("برنامه مراقبت هفتگی", "تحلیل نوع پوست"), rows(activity, R.id.FServices_rv, R.id.itemRvProduct_name));
        activity.searchView.setQuery("تحلیل", false);
        // Search first and then the layout switch; the single-column list still shows only the
        // matching service.
        activity.findViewById(R.id.FServices_float).performClick();
        RecyclerView list = activity.findViewById(R.id.FServices_rv);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(List.of("تحلیل نوع پوست"), rows(activity, R.id.FServices_rv, R.id.itemRvProduct_name));

        clickRow(activity, R.id.FServices_rv, 0);
        assertEquals("تحلیل نوع پوست", text(activity, R.id.FShowService_name));
        assertEquals("بررسی نوع پوست و پیشنهاد محصول مناسب.", text(activity, R.id.FShowService_info));
        activity.findViewById(R.id.FShowService_imageLayout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.DShowImage_image) != null);
        activity.findViewById(R.id.FShowService_comments).performClick();
        // The comments fragment loads its rows from the server, hence the wait.
        assertTrue(TestHost.idleUntil(() -> rows(activity, R.id.FShowServiceComment_rv, R.id.itemRvComments_text).size() > 0, 10000));
        assertEquals(List.of("مشاوره خیلی دقیقی بود."), rows(activity, R.id.FShowServiceComment_rv, R.id.itemRvComments_text));

        // Back before the comments arrive: the late reply is dropped, and they open again.
        activity.onBackPressed();
        // After back the service page is rebuilt, so its comments button is waited for before the
        // next click.
        assertTrue(TestHost.idleUntil(() -> activity.findViewById(R.id.FShowService_comments) != null, 10000));
        // The click, the wait for ServiceCommentFragment in AProduct_frame and the back press all
        // run while this thread holds the lock on Server.store(), so the back press comes before
        // any server work that needs that lock.
        synchronized (Server.store()) {
            activity.findViewById(R.id.FShowService_comments).performClick();
            // One-element array so the lambda can store the fragment it found for the later check.
            Fragment[] comments = new Fragment[1];
            assertTrue(TestHost.idleUntil(() -> (comments[0] = activity.getSupportFragmentManager()
                    .findFragmentById(R.id.AProduct_frame)) instanceof ServiceCommentFragment, 10000));
            activity.onBackPressed();
            // getActivity() returning null means the fragment is detached, so the late reply finds
            // no activity to fill.
            assertTrue(TestHost.idleUntil(() -> comments[0].getActivity() == null, 10000));
        }
        // Once the lock is released, opening the comments again must still load rows.
        activity.findViewById(R.id.FShowService_comments).performClick();
        assertTrue(TestHost.idleUntil(() -> rows(activity, R.id.FShowServiceComment_rv, R.id.itemRvComments_text).size() > 0, 10000));
    }

    @Test
    public void anEmptyServiceCommentShowsTheRetryDialogWhoseRetrySendsTheText() {
        // numPage 4 with serviceId 2 opens ActivityServices straight on the comment page of
        // service 2, which has no comments, so the empty text is waited for.
        Intent intent = new Intent(TestHost.app(), ActivityServices.class).putExtra("numPage", 4L).putExtra("serviceId", 2L);
        ActivityServices activity = Robolectric.buildActivity(ActivityServices.class, intent).setup().get();
        // Looked up once here; the same view object is polled further down.
        View dialog = activity.findViewById(R.id.FShowServiceComment_layout_dialog);
        assertTrue(TestHost.idleUntil(() -> activity.findViewById(R.id.FShowServiceComment_noComment).getVisibility() == View.VISIBLE, 10000));
        activity.findViewById(R.id.FShowServiceComment_send).performClick();
        assertTrue(TestHost.idleUntil(() -> dialog.getVisibility() == View.VISIBLE, 10000));
        // The empty send shows the dialog while the store keeps its 4 comments, so nothing was
        // sent.
        assertEquals(4, store.comments().size());

        TextView input = activity.findViewById(R.id.FShowServiceComment_comment);
        input.setText("برنامه خوبی بود");
        // Retry sends the typed text: the fifth stored comment has target "service", service id 2
        // and that text, and the input is cleared.
        activity.findViewById(R.id.FShowServiceComment_dialog_try).performClick();
        assertTrue(TestHost.toastShows(SENT));
        Map<String, Object> sent = store.comments().get(4);
        assertEquals(List.of("service", 2L, "برنامه خوبی بود"), List.of(sent.get("target"), sent.get("idItem"), sent.get("text")));
        assertEquals("", input.getText().toString());
    }
}
