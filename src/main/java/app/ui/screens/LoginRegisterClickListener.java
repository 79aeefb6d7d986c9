package app.ui.screens;

import android.view.View;

public class LoginRegisterClickListener implements View.OnClickListener {


    public LoginRegisterClickListener(LoginFragment loginFragment) {
    }

    @Override
    public void onClick(View v) {
        // The constructor argument is not kept; navigation goes through the static navigator.
        LoginFragment.navigator.navigate(1L);
    }
}
