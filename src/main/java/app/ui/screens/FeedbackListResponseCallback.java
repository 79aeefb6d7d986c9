/*
 * Handles the feedback list reply for ProductDetailFragment and switches its feedback area between
 * four views: the list, a no-feedback text, a retry layout and a loading layout. On a "done"
 * result it builds fragment.feedbacks from the reply. Then, on the UI thread, it shows either the
 * list through a FeedbackAdapter or the empty text. Any other result, a null body, a parse error
 * or onError shows the retry layout instead. Every path that reaches the UI hides the loading
 * layout that ProductFeedbackTabClickListener showed before sending.
 */
package app.ui.screens;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FeedbackAdapter;
import app.interfaces.ResponseCallback;
import app.models.FeedbackItem;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackListResponseCallback implements ResponseCallback {
    public final ProductDetailFragment fragment;

    public FeedbackListResponseCallback(ProductDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // A reply that arrives after the user has left the screen is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        // A null body is treated the same as a failed result and shows the retry layout.
        if (response != null) {
            try {
                Log.v("asdfasdfasdfa",response);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("result").equals("done")) {
                    // A new list replaces any earlier one. Once it is non-null,
                    // ProductFeedbackTabClickListener reuses it without another request.
                    fragment.feedbacks = new ArrayList<>();
                    // The loop count comes from the "num" field, not from the array length, so num
                    // 3 reads indexes 0 to 2 of "kalafeedback". A num larger than the array makes
                    // getJSONObject throw JSONException, which leads to the retry layout.
                    for (int i = 0; i < jsonObject.getInt("num"); i++) {
                        fragment.feedbacks.add(new FeedbackItem(jsonObject.getJSONArray("kalafeedback").getJSONObject(i)));
                    }
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A "done" reply with num 0 gives an empty list, which shows the
                            // no-feedback text rather than an empty recycler.
                            if(fragment.feedbacks.size()!=0) {
                                fragment.noFeedbackText.setVisibility(View.GONE);
                                fragment.feedbackTryLayout.setVisibility(View.GONE);
                                fragment.feedbackRecycler.setVisibility(View.VISIBLE);
                                fragment.feedbackLoadingLayout.setVisibility(View.GONE);

                                // A new adapter and layout manager are set on each successful
                                // reply. The adapter's FeedbackDialogListener is bound to the same
                                // fragment.
                                FeedbackAdapter adapter = new FeedbackAdapter(fragment.feedbacks, new FeedbackDialogListener(fragment));
                                fragment.feedbackRecycler.setAdapter(adapter);
                                fragment.feedbackRecycler.setLayoutManager(new LinearLayoutManager(fragment.getContext(), RecyclerView.VERTICAL, false));
                            } else {
                                fragment.noFeedbackText.setVisibility(View.VISIBLE);
                                fragment.feedbackTryLayout.setVisibility(View.GONE);
                                fragment.feedbackRecycler.setVisibility(View.GONE);
                                fragment.feedbackLoadingLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // A result other than "done" gets the same retry view as a network failure.
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.noFeedbackText.setVisibility(View.GONE);
                            fragment.feedbackTryLayout.setVisibility(View.VISIBLE);
                            fragment.feedbackRecycler.setVisibility(View.GONE);
                            fragment.feedbackLoadingLayout.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.noFeedbackText.setVisibility(View.GONE);
                        fragment.feedbackTryLayout.setVisibility(View.VISIBLE);
                        fragment.feedbackRecycler.setVisibility(View.GONE);
                        fragment.feedbackLoadingLayout.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.noFeedbackText.setVisibility(View.GONE);
                    fragment.feedbackTryLayout.setVisibility(View.VISIBLE);
                    fragment.feedbackRecycler.setVisibility(View.GONE);
                    fragment.feedbackLoadingLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onError(Exception e) {
        // As in onResponse, an error that arrives after the screen is gone changes nothing.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.noFeedbackText.setVisibility(View.GONE);
                fragment.feedbackTryLayout.setVisibility(View.VISIBLE);
                fragment.feedbackRecycler.setVisibility(View.GONE);
                fragment.feedbackLoadingLayout.setVisibility(View.GONE);
            }
        });
    }
}
