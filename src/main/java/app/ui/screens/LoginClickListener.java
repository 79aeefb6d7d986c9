package app.ui.screens;

import android.view.View;

public class LoginClickListener implements View.OnClickListener {


    public LoginClickListener(LoginFragment loginFragment) {
    }

    @Override
    public void onClick(View v) {
        // The constructor argument is not kept; navigation goes through the static api.
        LoginFragment.api.navigate(1L);
    }
}
