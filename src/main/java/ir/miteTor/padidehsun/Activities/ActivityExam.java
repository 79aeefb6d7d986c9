/*
 * Runs a questionnaire read from the local database, then shows products that match the answers.
 * onCreate restores its fields from extras, loads the questions of the requested type into items,
 * and shows the page for state. Fragments call back through Navigator: onPageSelected records an
 * answer and changes page, navigate moves to a page or a product, and onCategorySelected sets
 * search criteria or opens the comments. Each of these ends in showFragment, which reads state and
 * passes data to the fragment through its static fields, set just before the fragment is built.
 * onBackPressed walks state backwards and, from the first page, returns to ActivityExams.
 */
package ir.miteTor.padidehsun.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.interfaces.Navigator;
import app.database.AppDatabaseHelper;
import app.models.ExamInfo;
import app.models.ProductItem;
import app.models.Question;
import app.ui.listeners.ExamBackClickListener;
import app.ui.listeners.ExamToMainClickListener;
import app.ui.screens.ProductDetailFragment;
import app.ui.screens.ExamInfoFragment;
import app.ui.screens.ExamProductsFragment;
import app.ui.screens.ExamQuestionFragment;
import app.ui.screens.ExamResultFragment;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the exam flow, and state selects the page: 0 info, 1 the question at questionIndex, 2
 * result, 3 matching products. Any other value is the id of a product to show, plus 4. Type 0 uses
 * questions of type 0; any other type uses type 1.
 */
public class ActivityExam extends AppCompatActivity implements Navigator {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        backButton = findViewById(R.id.AExam_back);
        homeButton = findViewById(R.id.AExam_home);

        // Each extra falls back to the field's current value, so a fresh start keeps the
        // initializers. "numPage" (from ActivityComments) is the int id of the product shown.
        type = getIntent().getIntExtra("type", type);
        // On a fresh start state is 0, so the default is -4 and state stays 0. With "numPage" 13,
        // state becomes 17, the product page for id 13.
        state = getIntent().getIntExtra("numPage", (int) state - 4) + 4;
        questionIndex = getIntent().getIntExtra("numQuestion", questionIndex);
        mezajType = getIntent().getIntExtra("typeMezaj", mezajType);
        muType = getIntent().getIntExtra("typeMu", muType);
        pustType = getIntent().getIntExtra("typePust", pustType);
        // Only a non-null list replaces the field, so the empty list from its initializer stays
        // when the extra is absent.
        if (getIntent().getStringArrayListExtra("selectedAnswers") != null) {
            selectedAnswers = getIntent().getStringArrayListExtra("selectedAnswers");
        }

        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(this, Integer.valueOf(getString(R.string.dbVersion)));
        // Read again with a default of 0, so with no "type" extra both examType and type select
        // type-0 questions.
        long examType = getIntent().getIntExtra("type", 0);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        ArrayList<ExamInfo> result = new ArrayList<>();
        // Questions come newest id first: with ids 1, 2 and 3 the list is 3, 2, 1, and
        // questionIndex 0 is id 3.
        String sqlQuery = "SELECT * FROM " + databaseHelper.questionTable + " WHERE " + databaseHelper.questionType + (examType == 0 ? " = 0" : " = 1") + " ORDER BY " + databaseHelper.questionId + " DESC";
        Cursor cursor = db.rawQuery(sqlQuery, null);
        // With no rows, items stays empty; navigate then shows a toast instead of a page.
        if (cursor.moveToFirst()) {
            do {
                ExamInfo current = new ExamInfo();
                current.id = cursor.getInt(cursor.getColumnIndex(databaseHelper.questionId));
                current.type = cursor.getInt(cursor.getColumnIndex(databaseHelper.questionType));
                current.text = cursor.getString(cursor.getColumnIndex(databaseHelper.questionText));
                try {
                    // Options A and B are always parsed, while C, D and E only when their column
                    // is not null, giving 2 to 5 options. Each answer string is added only after
                    // its JSON parses, so answers and answerStrings stay the same length and
                    // index.
                    current.answers.add(new Question(new JSONObject(cursor.getString(cursor.getColumnIndex(databaseHelper.questionAOption)))));
                    current.answerStrings.add(cursor.getString(cursor.getColumnIndex(databaseHelper.questionAOption)));
                    current.answers.add(new Question(new JSONObject(cursor.getString(cursor.getColumnIndex(databaseHelper.questionBOption)))));
                    current.answerStrings.add(cursor.getString(cursor.getColumnIndex(databaseHelper.questionBOption)));
                    if (cursor.getString(cursor.getColumnIndex(databaseHelper.questionCOption)) != null) {
                        current.answers.add(new Question(new JSONObject(cursor.getString(cursor.getColumnIndex(databaseHelper.questionCOption)))));
                        current.answerStrings.add(cursor.getString(cursor.getColumnIndex(databaseHelper.questionCOption)));
                    }
                    if (cursor.getString(cursor.getColumnIndex(databaseHelper.questionDOption)) != null) {
                        current.answers.add(new Question(new JSONObject(cursor.getString(cursor.getColumnIndex(databaseHelper.questionDOption)))));
                        current.answerStrings.add(cursor.getString(cursor.getColumnIndex(databaseHelper.questionDOption)));
                    }
                    if (cursor.getString(cursor.getColumnIndex(databaseHelper.questionEOption)) != null) {
                        current.answers.add(new Question(new JSONObject(cursor.getString(cursor.getColumnIndex(databaseHelper.questionEOption)))));
                        current.answerStrings.add(cursor.getString(cursor.getColumnIndex(databaseHelper.questionEOption)));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A question is added even when an option fails to parse, and it keeps only the
                // options before the failing one. If option A fails, the question has no options
                // at all.
                result.add(current);
            } while (cursor.moveToNext());
        }
        // The cursor and database are closed here; later pages open new helpers for their own
        // queries.
        cursor.close();
        db.close();
        items = result;

        backButton.setOnClickListener(new ExamBackClickListener(this));
        homeButton.setOnClickListener(new ExamToMainClickListener(this));
        // The first page comes from state, which the extras may already have set to a product
        // page.
        showFragment();
    }

    public final void showFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out);
        Fragment fragment = null;
        // states 0 to 3 are the exam pages; any other state holds the id of a product to show, plus 4
        if (state == 0) {
            ExamInfoFragment.navigator = this;
            fragment = new ExamInfoFragment();
        } else if (state == 1) {
            // questionIndex must lie within items; navigate refuses pages 0 to 3 when items is
            // empty.
            int currentQuestion = questionIndex;
            int totalQuestions = items.size();
            ExamInfo currentQuestionInfo = items.get(currentQuestion);
            ExamQuestionFragment.navigator = this;
            ExamQuestionFragment.currentIndex = currentQuestion;
            ExamQuestionFragment.examInfo = currentQuestionInfo;
            ExamQuestionFragment.questionCount = totalQuestions;
            fragment = new ExamQuestionFragment();
        } else if (state == 2) {
            // The result page gets items itself, not a copy, so it sees each selectedAnswer
            // written by onPageSelected.
            ArrayList<ExamInfo> answers = items;
            ExamResultFragment.navigator = this;
            ExamResultFragment.answerGroups = answers;
            fragment = new ExamResultFragment();
        } else if (state == 3) {
            // The product search runs again on every visit, with the current types and
            // selectedAnswers; types of -1 are passed as they are.
            resultList = new AppDatabaseHelper(this, Integer.valueOf(getString(R.string.dbVersion))).searchProducts(mezajType, muType, pustType, selectedAnswers);
            ExamProductsFragment.navigator = this;
            ExamProductsFragment.products = resultList;

            fragment = new ExamProductsFragment();
        } else {
            // Any state outside 0 to 3 is a product id plus 4, so ids 0 to 3 do not clash with the pages.
            fragment = ProductDetailFragment.newInstance(this, new AppDatabaseHelper(this, Integer.valueOf(getString(R.string.dbVersion))).getProduct((int) state - 4));
        }
        // replace removes whatever the frame held, so only one page is present at a time.
        fragmentTransaction.replace(R.id.AExam_frame, fragment);
        fragmentTransaction.commit();
    }


    public ImageView backButton;
    public ImageView homeButton;
    /**
     * Filled once in onCreate; its order, newest id first, is the question order.
     */
    public ArrayList<ExamInfo> items;
    public ArrayList<ProductItem> resultList;
    /**
     * 0 on a fresh start; otherwise rebuilt from "numPage" in onCreate.
     */
    public long state = 0;
    /**
     * Read from the "type" extra and 0 when absent. Type 0 shows the result page and lets back
     * reach the info page; other types skip both.
     */
    public int type;
    /**
     * Index into items of the question shown in state 1. onBackPressed resets it to 0 when it
     * leaves a non-question page.
     */
    public int questionIndex = 0;
    /**
     * Stay -1 until the extras or onCategorySelected set them; they are passed to searchProducts
     * unchanged.
     */
    public int mezajType = -1;
    public int muType = -1;
    public int pustType = -1;
    /**
     * The chosen option texts. onPageSelected rebuilds them and onCategorySelected replaces them,
     * and they are forwarded to the comments page so this state can come back.
     */
    public ArrayList<String> selectedAnswers = new ArrayList<>();

    @Override
    public void onPageSelected(long actionType, int position, ExamInfo examInfo) {
        // actionType is the next state and position the next question index, so the answer just
        // given belongs to the question before it. For example, moving to position 3 copies
        // examInfo.selectedAnswer into items[2]. Position 0 stores nothing.
        this.state = actionType;
        if (position > 0) {
            items.get(position - 1).selectedAnswer = examInfo.selectedAnswer;
        }
        // Built when moving to products, or to the result page for type 1. It adds the text
        // of each question's chosen option. A question whose selectedAnswer is outside its option
        // range adds nothing, so the list can be shorter than items.
        if (actionType == 3 || (actionType == 2 && type == 1)) {
            selectedAnswers = new ArrayList<>();
            for(int i=0;i < items.size();i++){
                for(int j=0;j< items.get(i).answers.size();j++) {
                    if(items.get(i).selectedAnswer == j){
                        selectedAnswers.add(items.get(i).answers.get(j).text);
                        Log.v("asdfsdf",items.get(i).answers.get(j).text);
                        break;
                    }
                }
            }
        }
        // For type 1 the result page is skipped: a move to state 2 lands on the products page,
        // with selectedAnswers already rebuilt above.
        if (actionType == 2 && type == 1) {
            state = 3;
        }
        // questionIndex follows position on every move, even when the new state is not a question
        // page.
        questionIndex = position;
        showFragment();

    }

    @Override
    public void navigate(long actionType) {
        Log.v("asdfsdf","state: "+actionType);
        // On the products page the value is a product's id: it is kept 4 above the id.
        if (state == 3) {
            actionType += 4;
        }
        // Pages 0 to 3 need questions. With none, a toast is shown and state is kept. For any
        // nonzero type the activity returns to ActivityExams instead of changing page.
        if (actionType <= 3) {
            if (items.size() <= 0) {
                Toast.makeText(ActivityExam.this, "متاسفانه سوالی برای نمایش وجود ندارد", Toast.LENGTH_SHORT).show();
                return;
            } else if (type != 0) {
                Intent intent = new Intent(this, ActivityExams.class);
                intent.putExtra("pos", type == 0 ? -2 : -1);
                startActivity(intent);
                overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
                finish();
                return;
            }
        }
        // A product id of 9 from the products page arrives here as state 13, and showFragment then
        // shows product 9.
        state = actionType;
        showFragment();

    }

    @Override
    public void onCategorySelected(long actionType, int mezaj, int mu, int pust, ArrayList<String> selected) {
        // -5 opens the comments page; any other value is a state, together with the search
        // criteria for the products page.
        if (actionType != -5) {
            this.state = actionType;
            selectedAnswers = selected;
            mezajType = mezaj;
            muType = mu;
            pustType = pust;
            showFragment();
        }
        else{
            Intent intent = new Intent(this, ActivityComments.class);
            // "ActivityExam" matches none of the named branches in ActivityComments, so that page
            // reads "numPage" as the id and returns here.
            intent.putExtra("back","ActivityExam");
            intent.putExtra("type",type);
            // The id of the product shown: state 17 sends 13, which ActivityComments uses as
            // idKala and sends back unchanged.
            intent.putExtra("numPage", (int) state - 4);
            intent.putExtra("numQuestion",questionIndex);
            intent.putExtra("typeMezaj",mezajType);
            intent.putExtra("typeMu",muType);
            intent.putExtra("typePust",pustType);
            // The full state goes out as extras, since finish below ends this instance and
            // onCreate rebuilds the page on return.
            intent.putStringArrayListExtra("selectedAnswers",selectedAnswers);
            startActivity(intent);
            overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        // Back steps one page. State 2 goes to 0; state 3 goes to 1 for type 1 and to 2 otherwise;
        // a product goes to 3. Each of these resets questionIndex to 0. Among questions it steps
        // back one question, then to the info page for type 0, or to ActivityExams for other
        // types. Example: type 1 on the products page goes back to state 1, question 0.
        if (state != 0) {
            if (state != 1) {
                if (state == 2) {
                    state = 0;
                } else if (state == 3) {
                    if (type == 1) {
                        state = 1;
                    } else {
                        state = 2;
                    }
                } else {
                    state = 3;
                }
                questionIndex = 0;
                showFragment();
            } else {
                if (questionIndex != 0) {
                    questionIndex--;
                    showFragment();
                } else {
                    if (type == 0) {
                        state = 0;
                        showFragment();
                    } else {
                        Intent intent = new Intent(this, ActivityExams.class);
                        if (type == 0) {
                            intent.putExtra("pos", -2);
                        } else {
                            intent.putExtra("pos", -1);
                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
                        finish();
                    }
                }
            }
        } else {
            // pos is -2 for type 0 and -1 for other types, the same values navigate sends.
            Intent intent = new Intent(this, ActivityExams.class);
            if (type == 0) {
                intent.putExtra("pos", -2);
            } else {
                intent.putExtra("pos", -1);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
            finish();
        }
    }

}
