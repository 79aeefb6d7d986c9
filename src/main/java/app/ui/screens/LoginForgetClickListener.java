package app.ui.screens;

import android.view.View;

public class LoginForgetClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public LoginForgetClickListener(LoginFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Always navigates with -1; the clicked view and the fragment field are not used.
     */
    @Override
    public void onClick(View view) {
        LoginFragment.navigator.navigate(-1L);
    }
}
