/*
 * Runs the login flow as a small state machine: loginState picks which fragment fills the login
 * frame, starting from a value saved in shared preferences. Fragments move the flow by calling
 * navigate through the Navigator interface, which stores the new state and redraws the frame. Most
 * fragment classes receive this activity through a static navigator field, which is set before the
 * fragment is created. A back press resets any other step to state 0, while states 0 and 3 close
 * the screen.
 */
package ir.miteTor.padidehsun.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.ui.screens.ForgetFragment;
import app.ui.screens.InputPhoneFragment;
import app.ui.screens.SubmitCodeFragment;
import app.ui.screens.LoginFragment;
import app.ui.screens.LoginChangeFragment;
import app.models.ExamInfo;
import app.interfaces.Navigator;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ActivityLogin extends AppCompatActivity implements Navigator {

    /**
     * Handled states are 0 login, 1 phone input, 2 code submit, 3 login change and -1 forgot
     * password; any other value leaves the current fragment in place.
     */
    public long loginState = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedPreference), Context.MODE_PRIVATE);

        // Stored as an int and widened to long; 0 is used when nothing is saved, so a fresh
        // install starts at the login fragment.
        loginState = sharedPreferences.getInt(getString(R.string.loginState), 0);

        showLoginFragment();

    }

    // replaces the login frame content according to the current login state
    public final void showLoginFragment() {
        Fragment fragment = null;
        FragmentTransaction transaction;

        if (loginState == 0) {
            LoginFragment.navigator = this;
            fragment = new LoginFragment();
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out);
        } else if (loginState == 1) {
            // State 1 replaces and commits its own transaction and returns early, while the other
            // states fall through to the shared replace and commit at the end.
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out);
            InputPhoneFragment.navigator = this;
            fragment = new InputPhoneFragment();
            transaction.replace(R.id.ALogin_frame, fragment);
            transaction.commit();
            return;
        } else if (loginState == 2) {

            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out);
            SubmitCodeFragment.navigator = this;
            fragment = new SubmitCodeFragment();

        } else if (loginState == 3) {

            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out);

            // State 3 creates its fragment without assigning a static navigator, unlike the other
            // states.
            fragment = new LoginChangeFragment();

        } else if (loginState == -1) {

            ForgetFragment.navigator = this;
            fragment = new ForgetFragment();
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out);

        } else {
            // An unknown state returns before any transaction is begun, so nothing is committed
            // and the frame keeps its fragment.
            return;
        }
        transaction.replace(R.id.ALogin_frame, fragment);
        transaction.commit();
    }

    @Override
    public void navigate(long number) {
        // For example, navigate(2) stores 2 and then shows SubmitCodeFragment with the fade
        // animations.
        loginState = number;
        showLoginFragment();
    }

    @Override
    public void onPageSelected(long pageNumber, int pagePosition, ExamInfo pageInfo) {

    }

    @Override
    public void onCategorySelected(long pageNumber, int firstNumber, int secondNumber, int thirdNumber, ArrayList<String> texts) {

    }

    @Override
    public void onBackPressed() {
        // Back from state 1, 2 or -1 returns to state 0 and redraws; back from 0 or 3 closes the
        // activity.
        if (loginState == 0 || loginState == 3) {
            finish();
        }
        else {
            loginState = 0;
            showLoginFragment();
        }
    }
}
