/*
 * Scores a finished questionnaire held in the static answerGroups list and shows the outcome.
 * onCreateView adds up the chosen answers' positive scores on four axes and compares each total
 * with the highest score that axis could reach. It plots the four percentages as a bar chart,
 * picks a mood from two pairwise comparisons, then works out skin and hair types from the question
 * groups that carry those scores. The result sentence is built as HTML and set once, while the
 * mood name, the three type indexes and the collected product names stay in public fields. The tab
 * and products listeners receive this fragment so they can read those fields, and answerGroups
 * must be assigned before the view is created.
 */
package app.ui.screens;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import app.database.AppDatabaseHelper;
import app.models.ExamInfo;
import app.interfaces.Navigator;
import ir.miteTor.padidehsun.R;

public class ExamResultFragment extends Fragment {
    /**
     * Static and shared by every instance, so it has to be set from outside before anything uses
     * it.
     */
    public static Navigator navigator;
    public BarChart chart;
    public TextView adviceText,harmsText,showProductsView,resultText,bodyText;
    /**
     * Product names of the chosen answers, in group order. Duplicates are kept, because every
     * qualifying answer is appended.
     */
    public ArrayList<String> productNames;
    public String moodName = "";
    /**
     * A value of -1 means not yet determined. After onCreateView, moodIndex always ends between 0
     * and 8 because the mood branches cover every case, while skinTypeIndex and hairTypeIndex can
     * stay at -1.
     */
    public int moodIndex = -1;
    public int skinTypeIndex = -1;
    public int hairTypeIndex = -1;
    public static ArrayList<ExamInfo> answerGroups;
    /**
     * Reset to an empty list each time the view is created. Nothing in this class adds to it.
     */
    public ArrayList<String> emptyProductList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_exam_result,container,false);

        emptyProductList = new ArrayList<>();


        showProductsView = view.findViewById(R.id.FExamResult_showProducts);
        chart = view.findViewById(R.id.FExamResult_chart);
        resultText = view.findViewById(R.id.FExamResult_resultText);
        adviceText = view.findViewById(R.id.FExamResult_advise);
        harmsText = view.findViewById(R.id.FExamResult_harms);
        bodyText = view.findViewById(R.id.FExamResult_text);

        // Recreated on every view creation, so names from an earlier pass are not carried over.
        productNames = new ArrayList<>();

        // Per axis, the *Quiz totals add up the highest score any answer in each group could give.
        // The *Total sums add up the scores of the answers actually chosen.
        int garmQuiz = 0,sardQuiz = 0,tarQuiz = 0,khoshQuiz = 0;
        int sardTotal = 0,garmTotal = 0,tarTotal = 0,khoshTotal = 0;
        // Example for one axis: two groups whose garm maxima are 3 and 2 give garmQuiz 5. If the
        // chosen answers score 3 and 0, garmTotal is 3 and garmPercent below becomes 60.
        for(int quiz = 0;quiz < answerGroups.size();quiz++){
            // Per-group maxima of each axis. Starting
            // at 0 means a negative score never becomes the ceiling.
            int tarMax = 0;
            int garmMax = 0;
            int sardMax = 0;
            int khoshMax = 0;
            for(int ans = 0;ans < answerGroups.get(quiz).answers.size();ans++){
                // Only the selected answer feeds the totals and the product list. Every answer,
                // selected or not, feeds the maxima further down.
                if(answerGroups.get(quiz).selectedAnswer == ans){
                    // A Java null, the literal text "null" and an empty name all count as no
                    // product.
                    if(answerGroups.get(quiz).answers.get(ans).productName != null
                            && !answerGroups.get(quiz).answers.get(ans).productName.equals("null")
                            && !answerGroups.get(quiz).answers.get(ans).productName.equals("")
                    ){
                        productNames.add(answerGroups.get(quiz).answers.get(ans).productName);
                    }
                    // Zero or negative scores on the chosen answer are skipped. Each chosen score
                    // is also at most its group's maximum, so every total stays at or below its
                    // ceiling and every percentage stays between 0 and 100.
                    if(answerGroups.get(quiz).answers.get(ans).garmScore > 0){
                        garmTotal += answerGroups.get(quiz).answers.get(ans).garmScore;
                    }
                    if(answerGroups.get(quiz).answers.get(ans).sardScore > 0){
                        sardTotal += answerGroups.get(quiz).answers.get(ans).sardScore;
                    }
                    if(answerGroups.get(quiz).answers.get(ans).tarScore > 0){
                        tarTotal += answerGroups.get(quiz).answers.get(ans).tarScore;
                    }
                    if(answerGroups.get(quiz).answers.get(ans).khoshScore > 0){
                        khoshTotal += answerGroups.get(quiz).answers.get(ans).khoshScore;
                    }
                }
                if(answerGroups.get(quiz).answers.get(ans).garmScore > garmMax){
                    garmMax = answerGroups.get(quiz).answers.get(ans).garmScore;
                }
                if(answerGroups.get(quiz).answers.get(ans).sardScore > sardMax){
                    sardMax = answerGroups.get(quiz).answers.get(ans).sardScore;
                }
                if(answerGroups.get(quiz).answers.get(ans).tarScore > tarMax){
                    tarMax = answerGroups.get(quiz).answers.get(ans).tarScore;
                }
                if(answerGroups.get(quiz).answers.get(ans).khoshScore > khoshMax){
                    khoshMax = answerGroups.get(quiz).answers.get(ans).khoshScore;
                }
            }
            garmQuiz += garmMax;
            sardQuiz += sardMax;
            tarQuiz += tarMax;
            khoshQuiz += khoshMax;
        }
        // A zero ceiling means no group can score on this axis, so the percent is set to 0 instead
        // of dividing. This also keeps NaN out of the comparisons below.
        float khoshPercent;
        if(khoshQuiz == 0){
            khoshPercent = 0;
        }else{
            khoshPercent = (((float) khoshTotal)/khoshQuiz) * 100;
        }

        float garmPercent;
        if(garmQuiz == 0){
            garmPercent = 0;
        }else{
            garmPercent = 100 * (((float) garmTotal)/garmQuiz);
        }

        float sardPercent;
        if(sardQuiz == 0){
            sardPercent = 0;
        }else{
            sardPercent = (((float) sardTotal)/sardQuiz) * 100;
        }

        float tarPercent;
        if(tarQuiz == 0){
            tarPercent = 0;
        }else{
            tarPercent = (((float) tarTotal)/tarQuiz) * 100;
        }

        Log.v("scores_quiz","tar " + tarTotal + "/" + tarQuiz + " = " + tarPercent);
        Log.v("scores_quiz", "khosh " + khoshTotal + "/" + khoshQuiz + " = " + khoshPercent);
        Log.v("scores_quiz", "garm " + garmTotal + "/" + garmQuiz + " = " + garmPercent);
        Log.v("scores_quiz", "sard " + sardTotal + "/" + sardQuiz + " = " + sardPercent);

        // Bars are added in the order tar, khosh, sard, garm (tarPercent, khoshPercent, sardPercent,
        // garmPercent). Keep this order in step with the layout's labels.
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        barEntries.add(new BarEntry(0,tarPercent));
        barEntries.add(new BarEntry(1,khoshPercent));
        barEntries.add(new BarEntry(2,sardPercent));
        barEntries.add(new BarEntry(3,garmPercent));
        // The dataset label never appears, because the legend is disabled below.
        BarDataSet barDataSet = new BarDataSet(barEntries,"نتیجه آزمون");
        ArrayList<Integer> colors = new ArrayList<>();
        // The template colors are copied into a list of Integer for setColors, and the bars take
        // them in order.
        for(int color : ColorTemplate.MATERIAL_COLORS){
            colors.add(color);
        }
        barDataSet.setColors(colors);
        BarData barData = new BarData(barDataSet);

        // animate the bars' Y phase from 0 to 1
        chart.animateY(1500, Easing.EaseInOutQuad);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getLegend().setEnabled(false);
        chart.setPinchZoom(false);
        // Touch, pinch and scaling are all turned off, so the chart only displays.
        chart.setTouchEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(true);
        chart.setGridBackgroundColor(Color.parseColor("#f5f5f5"));
        chart.getXAxis().setEnabled(false);
        chart.setData(barData);
        String resultHtml = "";

        // The mood comes from two comparisons, tar against khosh and sard against garm, each of
        // which can be greater, smaller or equal. That gives nine combinations, which the nine
        // branches cover exactly, so one always matches. Example: tar 40, khosh 20, garm 60, sard
        // 30 gives index 0. The equal cases use exact float equality, so nearly equal percentages
        // fall into an unequal branch.
        if(tarPercent > khoshPercent && garmPercent> sardPercent){
            resultHtml = "بر اساس آزمون احتمالا مزاج شما <b>دموی</b> ";
            moodIndex = 0;
            moodName = "دموی";
        }else
        if(tarPercent < khoshPercent && sardPercent< garmPercent) {
            resultHtml = "بر اساس آزمون احتمالا مزاج شما <b>صفراوی</b> ";
            moodIndex = 1;
            moodName = "صفراوی";
        }else
        if(tarPercent < khoshPercent && sardPercent> garmPercent){
            resultHtml = "بر اساس آزمون احتمالا مزاج شما <b>سوداوی</b> ";
            moodIndex = 2;
            moodName = "سوداوی";
        }else
        if(tarPercent> khoshPercent && sardPercent> garmPercent){
            resultHtml = "بر اساس آزمون احتمالا مزاج شما <b>بلغمی</b> ";
            moodIndex = 3;
            moodName = "بلغمی";
        }else
        if(tarPercent == khoshPercent && sardPercent< garmPercent){
            resultHtml = "بر اساس آزمون احتمالا مزاج شما <b>گرم</b> ";
            moodIndex = 4;
            moodName = "گرم";
        }else
        if(tarPercent< khoshPercent && sardPercent== garmPercent){
            resultHtml = "بر اساس آزمون احتمالا مزاج شما <b>خشک</b> ";
            moodIndex = 5;
            moodName = "خشک";
        }else
        if(tarPercent == khoshPercent && sardPercent> garmPercent){
            resultHtml = "بر اساس آزمون احتمالا مزاج شما <b>سرد</b> ";
            moodIndex = 6;
            moodName = "سرد";
        }else
        if(tarPercent> khoshPercent && sardPercent== garmPercent){
            resultHtml = "بر اساس آزمون احتمالا مزاج شما <b>تر</b> ";
            moodIndex = 7;
            moodName = "تر";
        }else
        if(tarPercent == khoshPercent && sardPercent== garmPercent){
            resultHtml = "بر اساس آزمون احتمالا مزاج شما <b>در حالت اعتدال</b> ";
            moodIndex = 8;
            moodName = "اعتدال";
        }

        // Over the skin groups, counts how often each answer position was chosen: position 0
        // counts as oily, 1 as mixed, 2 as normal and 3 as dry. Other positions are not counted,
        // so every skin group must list its answers in that order.
        int oily = 0,mixed = 0,normal = 0,dry = 0;
        for(int i = 0;i < answerGroups.size();i++){
            // A group counts as a skin group when any of its answers has a positive skinScore. The
            // score value itself plays no further part.
            boolean isSkinGroup = false;
            for(int ans = 0;ans < answerGroups.get(i).answers.size();ans++){
                if(answerGroups.get(i).answers.get(ans).skinScore > 0){
                    isSkinGroup = true;
                }
            }
            if(!isSkinGroup){
                continue;
            }
            switch (answerGroups.get(i).selectedAnswer){
                case 2:
                    normal++;
                    break;
                case 1:
                    mixed++;
                    break;
                case 0:
                    oily++;
                    break;
                case 3:
                    dry++;
                    break;
            }
        }

        // If no skin group was answered, the sentence gets no skin part and skinTypeIndex stays at
        // -1.
        if(oily != 0 ||
                mixed != 0 ||
                normal != 0 || dry != 0
        ){
            // Ties go to the earlier branch, in the order oily, mixed, normal, dry. For example,
            // oily 2, mixed 2 and dry 1 give oily.
            if(oily >= mixed && oily >= normal && oily >= dry){
                resultHtml += "</br> و پوست شما از نوع <b>چرب</b> می باشد.";
                skinTypeIndex = 0;
            }else
            if(mixed >= oily && mixed >= normal && mixed >= dry){
                resultHtml += "</br> و پوست شما از نوع <b>ترکیبی(مختلط)</b> می باشد.";
                skinTypeIndex = 1;
            }else
            if(normal >= oily && normal >= mixed && normal >= dry){
                resultHtml += "</br> و پوست شما از نوع <b>نرمال</b> می باشد.";
                skinTypeIndex = 2;
            }else
            if(dry>= oily && dry >= mixed && dry >= normal){
                resultHtml += "</br> و پوست شما از نوع <b>خشک</b> می باشد.";
                skinTypeIndex = 3;
            }
        }

        // When several groups qualify, the last group scanned sets hairTypeIndex. Only indexes 0..2
        // add hair text.
        boolean hasMoy = false;
        for(int i = 0;i < answerGroups.size();i++){
            for(int ans = 0;ans < answerGroups.get(i).answers.size();ans++){
                // Unlike the skin scan, a group qualifies here only through its selected answer,
                // and that answer's position becomes the hair type.
                if(answerGroups.get(i).answers.get(ans).hairScore > 0 && answerGroups.get(i).selectedAnswer == ans){
                    hasMoy = true;
                    hairTypeIndex = ans;
                }
            }
        }

        if(hasMoy){
            switch (hairTypeIndex){
                case 0:
                    resultHtml += "</br> و موی شما از نوع <b>چرب</b> می باشد.";
                    break;
                case 1:
                    resultHtml += "</br> و موی شما از نوع <b>معمولی</b> می باشد.";
                    break;
                case 2:
                    resultHtml += "</br> و موی شما از نوع <b>خشک</b> می باشد.";
                    break;
            }
        }else{
            // Without a hair answer, the sentence is closed with a plain ending instead of a hair
            // clause.
            resultHtml += " می باشد";
        }

        // fromHtml turns the <b> markup into bold text.
        resultText.setText(Html.fromHtml(resultHtml));


        // The advice tab starts selected, matching the advice text loaded into bodyText next.
        adviceText.setSelected(true);
        harmsText.setSelected(false);
        // The text is looked up by a key built from moodName, so this must run after the mood
        // branches. The dbVersion string must parse as an integer, or Integer.valueOf throws.
        bodyText.setText(new AppDatabaseHelper(getContext(),Integer.valueOf(getString(R.string.dbVersion)))
                .getInfoText("توصیه " + moodName));

        // Each listener gets this fragment so it can switch tabs or read the results left in the
        // fields.
        harmsText.setOnClickListener(new ExamResultHarmsTabClickListener(this));
        adviceText.setOnClickListener(new ExamResultAdviceTabClickListener(this));

        showProductsView.setOnClickListener(new ExamResultProductsClickListener(this));

        return view;
    }
}
