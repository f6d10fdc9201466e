/*
 * Screen for changing the account password. The old, new and confirmation fields are checked
 * locally. Then, if there is a connection, all three are sent with the session token through
 * changePassword, and the form is swapped for a progress bar while the request runs. A successful
 * result shows a toast. An application-level failure shows the server's error and message, and an
 * HTTP failure shows the status. The toolbar's back arrow hides the keyboard and removes the
 * fragment.
 */
package com.pelvatia.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;

import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.BaseCallback;
import com.pelvatia.Api.Models.BaseResponse;
import com.pelvatia.Helper.Utils;
import com.pelvatia.R;
import com.google.android.material.textfield.TextInputLayout;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener {
    private TextInputLayout confPassLay;
    private TextInputLayout newPassLay;
    private TextInputLayout oldPassLay;
    private EditText confPassField;
    private EditText newPassField;
    private EditText oldPassField;
    private Group groupPassword;
    private ProgressBar progressBar;

    /**
     * The arguments bundle is empty; the fragment needs no input.
     */
    public static ChangePasswordFragment newInstance() {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbarChangePassword);
        toolbar.setNavigationOnClickListener((v) -> {
            // The keyboard is hidden before removal, so it does not stay open over the next
            // screen.
            UIUtil.hideKeyboard(getActivity());
            removeFragment(this);
        });
        groupPassword = view.findViewById(R.id.groupPassword);
        progressBar = view.findViewById(R.id.progress_bar);
        oldPassLay = view.findViewById(R.id.old_pass_lay);
        newPassLay = view.findViewById(R.id.new_pass_lay);
        confPassLay = view.findViewById(R.id.conf_pass_lay);
        oldPassField = view.findViewById(R.id.old_pass_field);
        newPassField = view.findViewById(R.id.new_pass_field);
        confPassField = view.findViewById(R.id.conf_pass_field);
        view.findViewById(R.id.save_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        changePassword();
    }

    private void changePassword() {
        String oldPass = oldPassField.getText().toString();
        String newPass = newPassField.getText().toString();
        String confPass = confPassField.getText().toString();
        // Because && short-circuits, validation stops at the first bad field and only that field
        // receives an error.
        if (isValidPassword(oldPass, oldPassLay) && isValidPassword(newPass, newPassLay)
                && isValidPassword(confPass, confPassLay)) {
            // With no connection, a network alert is shown and no request is made.
            if (Utils.checkInternetConnection(getContext())) {
                // The spinner appears only after validation and the connectivity check pass.
                progressVisibility(true);
                ApiClient.build().changePassword(oldPass, newPass, confPass, getToken(), new BaseCallback<BaseResponse>(getContext()) {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        super.onResponse(call, response);
                        // A screen closed while the request ran has no host to show the result.
                        if (!isAdded()) return;
                        progressVisibility(false);
                        if (response.isSuccessful()) {
                            // A successful HTTP response can still carry a failure flag, and in
                            // that case the server's error and message become the alert's title
                            // and text.
                            if (response.body().isSuccess()) {
                                Toast.makeText(getContext(), "Password changed",
                                        Toast.LENGTH_LONG).show();
                            } else
                                showAlertDialog(response.body().getError(), response.body().getErrorMessage());
                        } else
                            showAlertDialog(getString(R.string.request_error_dialog_title), "Message: " + response.message() + "\nCode: " + response.code());
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        super.onFailure(call, t);
                        // The form is restored so the user can submit again after a transport
                        // failure.
                        progressVisibility(false);
                    }
                });
            } else {
                Utils.showNetworkAlert(getContext());
            }
        }
    }

    private void progressVisibility(boolean state) {
        // The form group and the progress bar are always shown one at a time, never together.
        groupPassword.setVisibility(state ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks only emptiness and length, and whitespace counts. For example, "" gives "Required
     * field", "abc12" (5 characters) gives the length error, and "abc123" passes.
     */
    private boolean isValidPassword(String password, TextInputLayout layout) {
        if (password.isEmpty()) {
            layout.setError("Required field");
            return false;
        } else if (password.length() < 6) {
            layout.setError("Password should be 6 symbols or longer");
            return false;
        } else {
            return true;
        }
    }
}
