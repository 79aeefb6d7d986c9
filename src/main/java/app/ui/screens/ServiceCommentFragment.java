/*
 * Shows the comments for the static serviceId, fetched from the server, and lets the user post a
 * new one. loadComments shows a loading overlay and sends the saved phone and sec values with the
 * service id. On the reply it fills the list or shows the empty-state text; on failure it hides
 * the overlay and shows a dialog with retry and exit buttons. sendComment posts the typed text the
 * same way and leaves the reply to ServiceCommentSubmitCallback. The loading flag links the two
 * flows: retry reloads while it is true and resends otherwise.
 */
package app.ui.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.CommentAdapter;
import app.interfaces.Navigator;
import app.interfaces.ResponseCallback;
import app.database.HttpRequest;
import app.models.Comment;
import app.models.RequestParams;
import common.util.AppUtils;

public class ServiceCommentFragment extends Fragment {
    public static Navigator navigator;
    /**
     * Static and read each time a request is built, so it must be set before the fragment is
     * shown; loading and sending both use it.
     */
    public static int serviceId;
    public RecyclerView recyclerView;
    /**
     * Replaced with a fresh list on every successful parse and handed to a new CommentAdapter.
     */
    public ArrayList<Comment> comments;
    public EditText commentInput;
    public TextView sendButton,emptyView;
    public LinearLayout loadingLayout,dialogLayout;
    public TextViewGhasem retryButton,exitButton;
    /**
     * Set by loadComments and cleared after a load parses or by sendComment;
     * ServiceCommentRetryClickListener uses it to choose reload or resend.
     */
    public boolean loading=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_show_service_comment, container, false);

        commentInput=root.findViewById(R.id.FShowServiceComment_comment );
        sendButton=root.findViewById(R.id.FShowServiceComment_send );
        loadingLayout=root.findViewById(R.id.FShowServiceComment_layout_dialogLoading );
        dialogLayout=root.findViewById(R.id.FShowServiceComment_layout_dialog );



        exitButton=root.findViewById(R.id.FShowServiceComment_dialog_exit );
        retryButton=root.findViewById(R.id.FShowServiceComment_dialog_try );
        recyclerView=root.findViewById(R.id.FShowServiceComment_rv );
        emptyView=root.findViewById(R.id.FShowServiceComment_noComment );

        loadingLayout.setOnClickListener(new ServiceCommentLoadingNoOpClickListener(this));
        exitButton.setOnClickListener(new ServiceCommentExitClickListener(this));
        dialogLayout.setOnClickListener(new ServiceCommentDialogNoOpClickListener(this));
        retryButton.setOnClickListener(new ServiceCommentRetryClickListener(this));
        sendButton.setOnClickListener(new ServiceCommentSendClickListener(this));


        // Runs after every listener is attached, so the retry dialog works if this first load
        // fails.
        loadComments();
        return root;


    }
    public final void loadComments(){
        loadingLayout.setVisibility(View.VISIBLE);
        // Stays true until a reply parses fully, so after a failed load the retry button reloads
        // instead of sending.
        loading=true;
        HttpRequest httpRequest=new HttpRequest(getString(R.string.serverAddress)+"comment_service.php");
        RequestParams requestParams=new RequestParams();

        // A missing phone or sec preference is sent as "-1".
        requestParams.pairs.add(new Pair<>("phone", AppUtils.getPreferences(getContext(), R.string.sharedPreference, Context.MODE_PRIVATE).getString(getString(R.string.phone), "-1")));
        AppUtils.addPair("sec", AppUtils.getPreferences(getContext(), R.string.sharedPreference, Context.MODE_PRIVATE).getString(getString(R.string.sec), "-1"), requestParams.pairs);

        String idPost = String.valueOf(serviceId);
        requestParams.pairs.add(new Pair<>("idService", idPost));
        AppUtils.appendAndLog(new StringBuilder().append("serviceId:"),serviceId,"productIdComments");
        httpRequest.requestBody=(requestParams);
        // View changes in both callbacks go through runOnUiThread, so they run on the main thread
        // whatever thread delivers the reply.
        httpRequest.send(new ResponseCallback() {
            @Override
            public void onResponse(String result) {
                // A reply that arrives after the user has left the screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                // A null result counts as a failure and shows the retry dialog, the same as a
                // parse error or onError.
                if(result!=null){
                    Log.v("productIdComments", "result:"+result);

                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        comments=new ArrayList<>();
                        // Reads "num" entries from the "comment" array. If the array holds fewer,
                        // for example num 3 with two entries, getJSONObject throws JSONException
                        // and the error dialog appears. A num of 0 gives an empty list.
                        for (int i = 0; i < jsonObject.getInt("num"); i++) {
                            JSONObject commentObject=jsonObject.getJSONArray("comment").getJSONObject(i);
                            comments.add(new Comment(commentObject));
                        }
                        // Cleared only once every entry has parsed; from here a retry tap would
                        // resend the typed text.
                        loading=false;

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingLayout.setVisibility(View.GONE);

                                // An empty list shows the empty-state text and makes the
                                // RecyclerView INVISIBLE, so it keeps its space in the layout.
                                if(comments.size()==0){
                                    emptyView.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.INVISIBLE);
                                }else{
                                    emptyView.setVisibility(View.INVISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);

                                    // Every successful load sets a new adapter and layout manager,
                                    // replacing any earlier list.
                                    CommentAdapter commentAdapter=new CommentAdapter(comments);
                                    recyclerView.setAdapter(commentAdapter);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));

                                }
                            }
                        });

                    } catch (JSONException e) {
                        Log.v("productIdComments", "error:"+e.toString());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingLayout.setVisibility(View.GONE);
                                dialogLayout.setVisibility(View.VISIBLE);

                            }
                        });
                    }

                }else{
                    Log.v("productIdComments", "error:null");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            dialogLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                Log.v("productIdComments", "error:"+e.toString());
                // Unlike onResponse, the error is logged before the activity check, so it is
                // logged even after the screen is gone.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.GONE);
                        dialogLayout.setVisibility(View.VISIBLE);

                    }
                });
            }
        });

    }
    /**
     * Static and given the fragment explicitly, so the send and retry listeners call it the same
     * way. It shows the loading overlay and sends phone, sec, idService and text. The preferences
     * are read through the fragment's activity, so getActivity must be non-null when it is called.
     */
    public static void sendComment(ServiceCommentFragment fragment, String text) {
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        // Cleared, so that ServiceCommentRetryClickListener sends the text again after a failed send.
        // ServiceCommentSubmitCallback does not change it.
        fragment.loading = false;
        HttpRequest httpRequest = new HttpRequest(fragment.getString(R.string.serverAddress) + "comment_service_send.php");
        RequestParams requestParams = new RequestParams();

        // Uses the same preference file and "-1" defaults as loadComments.
        Context context = fragment.getActivity();
        SharedPreferences pref = context.getSharedPreferences(context.getString(R.string.sharedPreference), Context.MODE_PRIVATE);
        requestParams.pairs.add(new Pair<>("phone", pref.getString(fragment.getString(R.string.phone), "-1")));

        Context secContext = fragment.getActivity();
        SharedPreferences secPref = secContext.getSharedPreferences(secContext.getString(R.string.sharedPreference), Context.MODE_PRIVATE);
        AppUtils.addPair("sec", secPref.getString(fragment.getString(R.string.sec), "-1"), requestParams.pairs);

        String idPost = String.valueOf(serviceId);

        AppUtils.addPair("idService", idPost, requestParams.pairs);
        // The text is sent unchanged; an empty field sends an empty string.
        AppUtils.addPair("text", text, requestParams.pairs);

        httpRequest.requestBody = (requestParams);
        // Response handling belongs to ServiceCommentSubmitCallback, which receives the fragment.
        httpRequest.send(new ServiceCommentSubmitCallback(fragment));
    }
}
