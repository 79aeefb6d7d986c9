/*
 * Switches one frame between a list of note days and the notes of a chosen day, with pageNum and
 * day as the only state. onCategorySelected sets the page and day, and showContent builds the
 * matching fragment, handing it this activity and the day through static fields. navigate and
 * onBackPressed move back, and both values survive activity recreation through the saved instance
 * state.
 */
package ir.miteTor.padidehsun.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.interfaces.Navigator;
import app.models.ExamInfo;
import app.ui.screens.NoteFragment;
import app.ui.screens.NoteDaysFragment;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ActivityYaddasht extends AppCompatActivity implements Navigator {
    /**
     * 0 shows the day list and 1 shows one day's notes; any other value leaves the frame
     * unchanged.
     */
    public int pageNum = 0;
    /**
     * -1 when no day is chosen.
     */
    public int day=-1;
    /**
     * Kept so back can call checkChanges on it; null until page 1 is first shown.
     */
    public NoteFragment noteFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaddasht);
        // Restores the page and day saved in onSaveInstanceState before the first showContent, so
        // a recreated activity reopens the same page.
        if(savedInstanceState!=null) {
            Log.v("savedInstanceYaddas", "true");
            pageNum = savedInstanceState.getInt("pageNum");
            day = savedInstanceState.getInt("day");
        }
        showContent();
    }

    public final void showContent() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out);
        Fragment fragment = null;
        switch (pageNum) {
            case 0:
                NoteDaysFragment.navigator = this;
                fragment = new NoteDaysFragment();
                break;
            case 1:
                NoteFragment.dayIndex = day;
                NoteFragment.navigator = this;
                noteFragment=new NoteFragment();
                fragment = noteFragment;
                break;
        }
        // A pageNum other than 0 or 1 leaves fragment null and skips the transaction.
        if(fragment!=null) {
            ft.replace(R.id.AYaddasht_frame, fragment);
            ft.commit();
        }

    }

    @Override
    public void onPageSelected(long pageNumber, int pagePosition, ExamInfo pageInfo) {

    }

    @Override
    public void navigate(long id) {
        // -1 acts like back; any other id returns to the day list.
        if(id==-1)
            onBackPressed();
        else {
            pageNum = 0;
            showContent();
        }
    }

    @Override
    public void onCategorySelected(long id, int selectedDay, int secondNumber, int thirdNumber, ArrayList<String> texts) {
        // id 0 resets to the day list; any other id becomes the page number, e.g. id 1 with
        // selectedDay 4 opens the notes page with dayIndex 4.
        if(id==0){
            pageNum=0;
            day=-1;
        }
        else {
            pageNum=(int) id;
            day = selectedDay;
        }
        showContent();
    }

    @Override
    public void onBackPressed() {
        // From the day list, back opens ActivityMain and finishes; from the notes page it only
        // calls checkChanges and leaves pageNum unchanged here.
        if(pageNum==0) {
            Intent intent = new Intent(this, ActivityMain.class);
            startActivity(intent);
            overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
            finish();
        }else {
            if(noteFragment!=null)
                noteFragment.checkChanges();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("pageNum",pageNum);
        outState.putInt("day",day);
        super.onSaveInstanceState(outState);
    }
}
