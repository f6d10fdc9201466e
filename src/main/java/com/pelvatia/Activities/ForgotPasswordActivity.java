/*
 * Takes an e-mail address, checks it on the device and sends it to the API's password reset call.
 * A press on the send button runs validateField, which hides the keyboard and stops at the first
 * failing check. After that, restorePassword checks the connection, disables the button and sends
 * the request. Both callback paths enable the button again unless the screen is finishing. A
 * successful answer opens a dialog that closes the screen.
 */
package com.pelvatia.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.BaseCallback;
import com.pelvatia.Api.Models.BaseResponse;
import com.pelvatia.Helper.Utils;
import com.pelvatia.R;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Asks the server to send password reset instructions to the given e-mail address, and shows the
 * server's answer.
 */
public class ForgotPasswordActivity extends BaseActivity {

    private EditText emailField;
    private TextInputLayout emailLay;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run first, because BaseActivity.onCreate creates the analytics helper that
        // screenKey uses on the next line, and it sets up the API client.
        super.onCreate(savedInstanceState);
        screenKey("forgot_password");
        setContentView(R.layout.activity_forgot_password);

        // The screen uses the theme's action bar, with an up arrow that goes back.
        setTitle(R.string.appcore_forgot_password_title);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emailField = findViewById(R.id.forgot_email_field);
        emailLay = findViewById(R.id.forgot_email_lay);
        sendButton = findViewById(R.id.forgot_send_btn);
        sendButton.setOnClickListener(view -> validateField());

        // Only onTextChanged does any work: it clears the field's error as soon as the text
        // changes, so a message from a failed check does not stay on screen.
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (emailLay.getError() != null) {
                    emailLay.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like back, which in BaseActivity asks the top fragment first.
        // Returning true marks the event as handled.
        onBackPressed();
        return true;
    }

    private void validateField() {
        UIUtil.hideKeyboard(this);

        String email = emailField.getText().toString().trim();

        if (email.isEmpty()) {
            emailLay.setError(getString(R.string.required_field_txt));
            return;
        }

        if (!Utils.isValidEmail(email)) {
            emailLay.setError(getString(R.string.invalid_email_txt));
            return;
        }

        // The click is logged only after both checks have passed.
        click("send");
        restorePassword(email);
    }

    private void restorePassword(String email) {
        if (!Utils.checkInternetConnection(this)) {
            Utils.showNetworkAlert(this);
            return;
        }

        // Disabled until the answer arrives, so one press sends one request.
        sendButton.setEnabled(false);
        ApiClient.build().restorePassword(email, new BaseCallback<BaseResponse>(this) {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                super.onResponse(call, response);
                // The answer may arrive after the screen has started closing. In that case no view
                // and no dialog is touched.
                if (isFinishing()) return;
                sendButton.setEnabled(true);
                // An HTTP error or an empty body goes to the else branch. A well-formed body with
                // success false shows the server's error text under the screen's title.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isSuccess()) {
                        showSentDialog(response.body().getMessage());
                    } else {
                        clickFail(response.body().getErrorMessage(), "send");
                        Utils.showErrorAlert(ForgotPasswordActivity.this,
                                R.string.appcore_forgot_password_title, response.body().getErrorMessage());
                    }
                } else {
                    clickFail(response.message(), "send");
                    // response.message() is the HTTP status text of the failed call.
                    Utils.showErrorAlert(ForgotPasswordActivity.this, response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                super.onFailure(call, t);
                // On a network failure the button comes back so the user can try again.
                if (isFinishing()) return;
                sendButton.setEnabled(true);
                Utils.showErrorAlert(ForgotPasswordActivity.this, t.getMessage());
            }
        });
    }

    /**
     * Shows the server's message, or a default text when it sent none, and closes the screen on
     * OK.
     */
    private void showSentDialog(String message) {
        new AlertDialog.Builder(this, R.style.DialogTheme)
                .setTitle(R.string.appcore_forgot_password_title)
                .setMessage(message != null && !message.isEmpty() ? message : getString(R.string.appcore_forgot_password_sent))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> finish())
                .show();
    }
}
