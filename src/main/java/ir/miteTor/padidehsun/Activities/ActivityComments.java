/*
 * Lists the comments for one product or page and posts new ones. Both requests go to a shared
 * server address and carry the phone and sec values from shared preferences. onCreate derives
 * productId from the caller named in the "back" extra, gives each button a listener object built
 * with this activity, and starts loadComments. The loading overlay and the retry dialog are
 * layouts shown or hidden by visibility. loadComments sets isLoading true, a successful load sets
 * it false, and sendComment clears it. onBackPressed rebuilds an Intent for the caller from the
 * extras it was given, so the caller can restore its page.
 */
package ir.miteTor.padidehsun.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapters.CommentAdapter;
import app.interfaces.ResponseCallback;
import app.database.HttpRequest;
import app.models.Comment;
import app.models.RequestParams;
import app.ui.listeners.CommentsBackListener;
import app.ui.listeners.CommentsCloseListener;
import app.ui.listeners.CommentsDialogNoOpClickListener;
import app.ui.listeners.CommentsLoadingNoOpClickListener;
import app.ui.listeners.CommentsRetryClickListener;
import app.ui.listeners.CommentsSubmitCallback;
import app.ui.listeners.CommentsSubmitClickListener;
import app.ui.listeners.CommentsToMainListener;

import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityComments extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);

        commentEditText = findViewById(R.id.FShowServiceComment_comment);
        sendButton = findViewById(R.id.AComments_send);
        backButton = findViewById(R.id.AComments_back);
        loadingLayout = findViewById(R.id.AComments_layout_dialogLoading);
        dialogLayout = findViewById(R.id.AComments_layout_dialog);
        dialogExitButton = findViewById(R.id.AComments_dialog_exit);
        dialogTryButton = findViewById(R.id.AComments_dialog_try);
        homeButton = findViewById(R.id.AComments_home);
        recyclerView = findViewById(R.id.AComments_rv);
        noCommentText = findViewById(R.id.AComments_noComment);

        // Every caller must put a "back" string; it selects both the key and the type used for the
        // id. From ActivityProducts (and ActivityServices) the id is a long, from ActivityAvamel and
        // ActivityExamNew an int, and from any other caller the int "numPage". A typed getter that
        // finds a different type returns the default.
        if(getIntent().getStringExtra("back").equals("ActivityProducts") || getIntent().getStringExtra("back").equals("ActivityServices")){
            // The long extra is narrowed to int, the type used for idKala in both requests.
            productId = (int)getIntent().getLongExtra("productId",-1);
        }
        else if(getIntent().getStringExtra("back").equals("ActivityAvamel")){
            productId = getIntent().getIntExtra("productId",0);
        }
        else if(getIntent().getStringExtra("back").equals("ActivityExamNew")){
            productId = getIntent().getIntExtra("productId",-1);
        }
        else {
            // The exam flow passes the product id as "numPage". ActivityExam sends its state minus
            // 4, which is the id of the product page it was showing.
            productId = getIntent().getIntExtra("numPage", 0);
        }
        Log.v("productIdComments","id:"+productId);
        // The listeners receive this activity, so they can reach its public fields and methods,
        // such as loadComments and sendComment.
        backButton.setOnClickListener(new CommentsBackListener(this));
        homeButton.setOnClickListener(new CommentsToMainListener(this));
        loadingLayout.setOnClickListener(new CommentsLoadingNoOpClickListener(this));
        dialogExitButton.setOnClickListener(new CommentsCloseListener(this));
        dialogLayout.setOnClickListener(new CommentsDialogNoOpClickListener(this));
        dialogTryButton.setOnClickListener(new CommentsRetryClickListener(this));
        sendButton.setOnClickListener(new CommentsSubmitClickListener(this));
        // The first load starts at once, and its overlay stays up until a response or an error
        // arrives.
        loadComments();

    }

    public final void loadComments(){
        // The overlay is shown before the request starts; every outcome below hides it again on
        // the UI thread.
        loadingLayout.setVisibility(View.VISIBLE);
        isLoading = true;
        HttpRequest httpRequest = new HttpRequest(getString(R.string.serverAddress)+"comment.php");
        RequestParams requestParams = new RequestParams();
        // phone and sec fall back to "-1" when nothing is stored, so the request is sent even
        // then.
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE);
        String phone = sharedPreferences.getString(getString(R.string.phone), "-1");
        requestParams.pairs.add(new Pair<>("phone", phone));
        requestParams.pairs.add(new Pair<>("sec", sharedPreferences.getString(getString(R.string.sec), "-1")));
        requestParams.pairs.add(new Pair<>("idKala", String.valueOf(productId)));
        httpRequest.requestBody = requestParams;
        // A null result and bad JSON are handled like onError: the overlay is hidden and the retry
        // dialog is shown.
        httpRequest.send(new ResponseCallback() {
            @Override
            public void onResponse(String result) {
                if(result!=null){
                    Log.v("productIdComments","result:"+result);
                    try {
                        JSONObject response = new JSONObject(result);
                        // A fresh list is built on each success, so a reload never appends to
                        // earlier comments.
                        commentList = new ArrayList<>();
                        // "num" is read again on every pass, and element i of the "comment" array
                        // is parsed for each i below it. If the array holds fewer than num
                        // entries, getJSONObject throws JSONException and the retry dialog opens.
                        // A num of 0 gives an empty list. For example, num 2 with three entries
                        // parses only the first two.
                        for(int i =0 ; i<response.getInt("num");i++){
                            Comment comment = new Comment(response.getJSONArray("comment").getJSONObject(i));
                            commentList.add(comment);
                        }
                        // Cleared only on success; every failure path leaves isLoading true.
                        isLoading = false;
                        // Views are changed only inside runOnUiThread, since Android allows view
                        // changes only on the main thread.
                        ActivityComments.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingLayout.setVisibility(View.GONE);
                                // With no comments the placeholder text is shown, and the list is
                                // made INVISIBLE, so it keeps its space.
                                if(commentList.size()==0){
                                    noCommentText.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.INVISIBLE);
                                }
                                else{
                                    noCommentText.setVisibility(View.INVISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);

                                    // A new adapter and layout manager are set on each successful
                                    // load, holding the list just parsed.
                                    CommentAdapter commentAdapter = new CommentAdapter(commentList);
                                    recyclerView.setAdapter(commentAdapter);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(ActivityComments.this, RecyclerView.VERTICAL, false));
                                }
                            }
                        });
                    } catch (JSONException e) {
                        Log.v("productIdComments","error:"+e.toString());
                        ActivityComments.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingLayout.setVisibility(View.GONE);
                                dialogLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }else{
                    // A null result ends the same way as a parse error.
                    Log.v("productIdComments","error:null");
                    ActivityComments.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            dialogLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            // Network or request failures also hide the overlay and open the retry dialog.
            @Override
            public void onError(Exception e) {
                Log.v("productIdComments","error:"+e.toString());
                ActivityComments.this.runOnUiThread(new Runnable() {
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
     * Static, so the activity is passed in explicitly. It sends to comment_send.php the same three
     * fields as loadComments, plus "text" with the comment as given. The response goes to
     * CommentsSubmitCallback, built with the same activity; this method never hides the overlay it
     * shows.
     */
    public static void sendComment(ActivityComments activityComments,String comment) {
        activityComments.loadingLayout.setVisibility(View.VISIBLE);
        // Cleared before the request starts, so that the retry dialog sends the text again.
        activityComments.isLoading = false;
        HttpRequest httpRequest = new HttpRequest(activityComments.getString(R.string.serverAddress)+"comment_send.php");
        RequestParams requestParams = new RequestParams();
        SharedPreferences sharedPreferences = activityComments.getSharedPreferences(activityComments.getString(R.string.sharedPreference), MODE_PRIVATE);
        String phone = sharedPreferences.getString(activityComments.getString(R.string.phone), "-1");
        requestParams.pairs.add(new Pair<>("phone", phone));
        requestParams.pairs.add(new Pair<>("sec", sharedPreferences.getString(activityComments.getString(R.string.sec), "-1")));
        requestParams.pairs.add(new Pair<>("idKala", String.valueOf(activityComments.productId)));
        requestParams.pairs.add(new Pair<>("text", comment));
        httpRequest.requestBody = requestParams;
        httpRequest.send(new CommentsSubmitCallback(activityComments));
    }

    /**
     * Set true at the start of loadComments and false when a load succeeds or sendComment starts.
     */
    public boolean isLoading = false;
    public EditText commentEditText;
    public TextView sendButton;
    public ImageView backButton;
    public LinearLayout loadingLayout;
    public LinearLayout dialogLayout;
    public TextViewGhasem dialogExitButton;
    public TextViewGhasem dialogTryButton;
    /**
     * Null until the first successful load, and replaced rather than appended on each one.
     */
    public ArrayList<Comment> commentList;
    public ImageView homeButton;
    public RecyclerView recyclerView;
    public TextView noCommentText;
    /**
     * Sent as idKala in both requests; 0 unless the caller supplies an id.
     */
    public int productId=0;

    @Override
    public void onBackPressed() {
        Intent intent = null;
        // Each branch sends the caller's extras back under the same keys and types, so the caller
        // finds the state it had before opening this page.
        if(getIntent().getStringExtra("back").equals("ActivityProducts") || getIntent().getStringExtra("back").equals("ActivityServices")){
            // ActivityServices reads the same extras as ActivityProducts.
            intent = new Intent(this, getIntent().getStringExtra("back").equals("ActivityServices") ? ActivityServices.class : ActivityProducts.class);
            intent.putExtra("numPage",getIntent().getLongExtra("numPage",-1));
            intent.putExtra("category",getIntent().getIntExtra("category",0));
            intent.putExtra("productId",getIntent().getLongExtra("productId",-1));
            intent.putExtra("serviceId",getIntent().getLongExtra("serviceId",-1));
            intent.putExtra("search",getIntent().getStringExtra("search"));
        }else if(getIntent().getStringExtra("back").equals("ActivityAvamel")){
            // From ActivityAvamel the return goes to ActivityProducts, fixed at page 1, with the
            // product id widened back to long.
            intent = new Intent(this, ActivityProducts.class).putExtra("numPage", 1L).putExtra("productId", (long) productId);
        }else if(getIntent().getStringExtra("back").equals("ActivityExamNew")){
            intent = new Intent(this, ActivityExamNew.class);
            // From ActivityExamNew, numPage holds -5, its step at that moment. ActivityExamNew
            // reads "productId" after "numPage", so the real id wins.
            intent.putExtra("numPage",getIntent().getIntExtra("numPage",0));
            intent.putExtra("pos",getIntent().getIntExtra("pos",-2));
            intent.putExtra("category",getIntent().getIntExtra("category",-1));
            intent.putExtra("subAzmoonId",getIntent().getIntExtra("subAzmoonId",-1));
            intent.putExtra("productId",getIntent().getIntExtra("productId",-1));
            intent.putExtra("subAzmoonPos",getIntent().getIntExtra("subAzmoonPos",0));
        }else{
            // Any other caller returns to ActivityExam, which adds 4 to numPage to rebuild its
            // state. For example, product 13 shown as state 17 is sent here as 13 and comes back
            // as 17.
            intent = new Intent(this, ActivityExam.class);
            intent.putExtra("type",getIntent().getIntExtra("type",0));
            intent.putExtra("numPage",getIntent().getIntExtra("numPage",0));
            intent.putExtra("numQuestion",getIntent().getIntExtra("numQuestion",0));
            intent.putExtra("typeMezaj",getIntent().getIntExtra("typeMezaj",-1));
            intent.putExtra("typeMu",getIntent().getIntExtra("typeMu",-1));
            intent.putExtra("typePust",getIntent().getIntExtra("typePust",0));
            // This list may be null; ActivityExam then keeps its own empty list.
            intent.putStringArrayListExtra("selectedAnswers",getIntent().getStringArrayListExtra("selectedAnswers"));
        }
        // The callers finish themselves when they open this page, so startActivity builds a new
        // instance from these extras, and finish then removes this one.
        startActivity(intent);
        overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        finish();
    }

}
