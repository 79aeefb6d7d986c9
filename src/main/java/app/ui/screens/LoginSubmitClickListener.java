package app.ui.screens;

import android.view.View;

public class LoginSubmitClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public LoginSubmitClickListener(LoginFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Logs in only when both fields are non-empty. Otherwise each empty field gets its own error,
     * both if both are empty. Spaces count as input.
     */
    @Override
    public void onClick(View view) {
        if(!fragment.passwordInput.getText().toString().isEmpty()&&!fragment.usernameInput.getText().toString().isEmpty())
            fragment.attemptLogin();
        else {
            if(fragment.passwordInput.getText().toString().isEmpty())
                fragment.passwordInput.setError("رمز عبور را وارد کنید");
            if(fragment.usernameInput.getText().toString().isEmpty())
                fragment.usernameInput.setError("نام کاربری را وارد کنید");
        }
    }
}
