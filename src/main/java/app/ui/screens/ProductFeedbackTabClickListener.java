/*
 * Switches ProductDetailFragment to its feedback tab, but only when the isBadran preference is
 * true; otherwise it shows a short toast and leaves the tabs alone. On the first open,
 * fragment.feedbacks is still null, so it shows the loading layout and posts phone, sec and the
 * product id to feedback_kala.php. FeedbackListResponseCallback then fills that list. Later opens
 * reuse the stored list and choose between the empty text and the recycler without sending another
 * request.
 */
package app.ui.screens;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import app.models.RequestParams;
import app.database.HttpRequest;
import ir.miteTor.padidehsun.R;

public class ProductFeedbackTabClickListener implements View.OnClickListener {
    public final ProductDetailFragment fragment;

    public ProductFeedbackTabClickListener(ProductDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Context context = fragment.getContext();
        if(context.getSharedPreferences(context.getString(R.string.sharedPreference), Context.MODE_PRIVATE).getBoolean(fragment.getString(R.string.isBadran), false)) {
            fragment.tabContainer.setBackgroundResource(R.drawable.shape_tab_product_info);
            fragment.infoTab.setSelected(false);
            fragment.feedbackTab.setSelected(true);
            fragment.useTab.setSelected(false);
            fragment.infoText.setVisibility(View.GONE);
            fragment.feedbackLayout.setVisibility(View.VISIBLE);
            // feedbacks becomes non-null only after a "done" reply, so a tap while a request is in
            // flight, or after a failure, sends a new request.
            if(fragment.feedbacks == null) {
                fragment.noFeedbackText.setVisibility(View.GONE);
                fragment.feedbackTryLayout.setVisibility(View.GONE);
                fragment.feedbackRecycler.setVisibility(View.GONE);
                fragment.feedbackLoadingLayout.setVisibility(View.VISIBLE);
                HttpRequest request = new HttpRequest(fragment.getString(R.string.serverAddress) + "feedback_kala.php");
                RequestParams params = new RequestParams();
                Context prefsContext = fragment.getContext();
                // If the phone or sec preference is missing, "-1" is used and still sent.
                String phone = prefsContext.getSharedPreferences(prefsContext.getString(R.string.sharedPreference), Context.MODE_PRIVATE).getString(fragment.getString(R.string.phone), "-1");
                params.pairs.add(new Pair<>("phone", phone));
                String sec = prefsContext.getSharedPreferences(prefsContext.getString(R.string.sharedPreference), Context.MODE_PRIVATE).getString(fragment.getString(R.string.sec), "-1");
                params.pairs.add(new Pair<>("sec", sec));
                // The id is read from the static ProductDetailFragment.product, so that field has
                // to be set before the tab is tapped.
                params.pairs.add(new Pair<>("idkala",String.valueOf(ProductDetailFragment.product.id)));
                request.requestBody = params;
                request.send(new FeedbackListResponseCallback(fragment));
            } else {
                // The list comes from an earlier "done" reply. Size 0 shows the no-feedback text,
                // and the loading layout is hidden in both cases.
                if(fragment.feedbacks.size()==0) {
                    fragment.noFeedbackText.setVisibility(View.VISIBLE);
                    fragment.feedbackTryLayout.setVisibility(View.GONE);
                    fragment.feedbackRecycler.setVisibility(View.GONE);
                } else {
                    fragment.noFeedbackText.setVisibility(View.GONE);
                    fragment.feedbackTryLayout.setVisibility(View.GONE);
                    fragment.feedbackRecycler.setVisibility(View.VISIBLE);
                }
                fragment.feedbackLoadingLayout.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(fragment.getContext(),"این بخش مربوط به اعضای نمونه می باشد",Toast.LENGTH_SHORT).show();
        }
    }
}
