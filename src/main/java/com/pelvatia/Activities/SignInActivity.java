/*
 * Runs the manual sign-in screen: a login field and a password field, a sign-in button, a
 * forgot-password link and a support link. Text watchers on both fields clear any shown error and
 * enable the button only while both fields hold text. Tapping the button runs validateFields,
 * which hands the login and password to a ManualSignInManager and asks it to sign in. Failed
 * requests come back through onRequestFailed as a field-to-message map, and fillErrorInLayout
 * routes each message to the matching field or a toast.
 */
package com.pelvatia.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.pelvatia.Activities.Authorization.ManualSignInManager;
import com.pelvatia.Activities.Authorization.SignInManager;
import com.pelvatia.Helper.Utils;
import com.pelvatia.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class SignInActivity extends BaseActivity implements SignInManager.SignInRequestFailedCallback {

    public static final String TAG = "SignInActivity";

    private Button supportButton;
    private Button signInButton;
    private EditText loginField;
    private TextInputLayout loginLay;
    private EditText passwordField;
    private TextInputLayout passwordLay;
    /**
     * Created in onCreate and kept for the activity's lifetime; it receives the login and password
     * from validateFields and reports failures back through this activity's callback.
     */
    private ManualSignInManager manualSignInManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenKey("login");
        setContentView(R.layout.activity_sign_in);
        manualSignInManager = new ManualSignInManager(this);
        // The callback is registered before any click listener exists, so even the first sign-in
        // attempt can report its errors to onRequestFailed.
        manualSignInManager.setSignInRequestFailedCallback(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        loginField        = findViewById(R.id.login_field);
        loginLay          = findViewById(R.id.login_lay);
        passwordField     = findViewById(R.id.password_field);
        passwordLay       = findViewById(R.id.password_lay);

        signInButton      = findViewById(R.id.sign_in);
        supportButton     = findViewById(R.id.support);

        signInButton.setOnClickListener(view -> validateFields());
        supportButton.setOnClickListener(view -> openSupportPage());
        findViewById(R.id.forgot_password_btn).setOnClickListener(view -> processForgotPassword());

        loginField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Any edit clears the server or validation error on this field straight away,
                // without waiting for the next attempt.
                if(loginLay.getError() != null){
                    loginLay.setError(null);
                }

                // The other field's current text is read too, so the button follows both fields:
                // login "a" with an empty password disables it, and typing one password character
                // enables it.
                if (charSequence.length()>0 && passwordField.getText().length()>0){
                    signInButton.setEnabled(true);
                }else {
                    signInButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if(passwordLay.getError() != null){
                    passwordLay.setError(null);
                }

                // Mirrors the login watcher; the button's state depends on whichever field was
                // edited last plus the other field's current text.
                if (charSequence.length()>0 && loginField.getText().length()>0){
                    signInButton.setEnabled(true);
                }else {
                    signInButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Besides the default handling, each permission result is passed on to the sign-in
        // manager.
        manualSignInManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void processForgotPassword(){
        UIUtil.hideKeyboard(this);
        click("forgot_password");
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    @Override
    public void onRequestFailed(HashMap<String, String> errorScope) {
        // A null map shows nothing; otherwise each entry is handled on its own, so the login and
        // password fields can both show errors at once.
        if (errorScope != null) {
            for (String key : errorScope.keySet()){
                fillErrorInLayout(key, errorScope.get(key));
            }
        }
    }

    private void eventLoginFailed(String error){
        clickFail(error, "sign_in");
    }

    private void validateFields(){
        UIUtil.hideKeyboard(this);

        String email = loginField.getText().toString();
        String password = passwordField.getText().toString();

        // The login is only checked for being non-empty here; no email format check is made on
        // this screen.
        if(email.length() == 0){
            eventLoginFailed(Utils.getString(this, R.string.required_field_txt));
            loginLay.setError(getResources().getString(R.string.required_field_txt));
            return;
        }

        // The login is stored before the password check, so a too-short password still leaves the
        // new login in the manager.
        manualSignInManager.setLogin(email);

        // Passwords shorter than six characters stop here: "abc12" (5) is rejected and "abc123"
        // (6) goes on to signIn.
        if(password.length() < 6){
            eventLoginFailed(Utils.getString(this, R.string.too_short_pass_txt));
            passwordLay.setError(getResources().getString(R.string.too_short_pass_txt));
            return;
        }

        manualSignInManager.setPassword(password);
        manualSignInManager.signIn();
    }

    private void fillErrorInLayout(String param, String description){
        // Every server message is reported with the "sign_in" key before routing: key "email" goes
        // to the login layout, "password" to the password layout, and any other key to a long
        // toast.
        eventLoginFailed(description);
        switch (param){
            case "email":
                loginLay.setError(description);
                break;
            case "password":
                passwordLay.setError(description);
                break;
            default:
                Toast.makeText(this, description, Toast.LENGTH_LONG).show();
        }
    }

    private void openSupportPage(){
        UIUtil.hideKeyboard(this);
        // Opens the support page through ACTION_VIEW, so whichever app handles web links shows it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://helpdesk.example/servicedesk/customer/portal/1")));
    }

}
