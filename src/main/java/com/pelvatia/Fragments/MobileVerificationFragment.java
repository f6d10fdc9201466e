/*
 * Collects a four-digit confirmation code for the phone number passed in the arguments and checks
 * it with the server. onCreate reads the number, onCreateView binds the views and onViewCreated
 * wires them. The PinEntryEditText then reports each text change through redraw. A complete code
 * starts the confirm call and the resend link starts the resend call; both swap the input for a
 * progress bar until the response arrives. Results reach the host through VerificationCallback,
 * and errors appear as dialogs.
 */
package com.pelvatia.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.BaseCallback;
import com.pelvatia.Api.Models.BaseResponse;
import com.pelvatia.Helper.PinEntry.PinEntryEditText;
import com.pelvatia.Helper.PinEntry.RedrawCallback;
import com.pelvatia.R;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Prompts user for a confirmation code to verify the mobile number they entered.
 */
public class MobileVerificationFragment extends BaseFragment implements RedrawCallback {

    public static final String MOBILE_KEY = "mobile_number_key";

    private String mobile;
    /**
     * Host to notify; it can be null, so every call on it is guarded.
     */
    private VerificationCallback callback;

    private TextView mobileNumberTextView;
    private PinEntryEditText codeEditText;
    private TextView resendCodeBtn;
    private ProgressBar loadingProgressBar;

    public static MobileVerificationFragment newInstance(String mobile) {

        Bundle args = new Bundle();
        args.putString(MOBILE_KEY, mobile);
        MobileVerificationFragment fragment = new MobileVerificationFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mobile = getArguments().getString(MOBILE_KEY);
        }
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // An activity that implements the interface is used first. Otherwise the parent fragment
        // is cast, which gives null when there is no parent.
        if (context instanceof VerificationCallback) {
            callback = (VerificationCallback) context;
        } else {
            callback = (VerificationCallback) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_mobile_verification, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Cancelling only notifies the host; closing this screen is left to the host.
        toolbar.setNavigationOnClickListener(v -> {
            if (callback != null)
                callback.onVerificationCancelled();
        });
        mobileNumberTextView = view.findViewById(R.id.phone_text);
        codeEditText = view.findViewById(R.id.code_field);
        resendCodeBtn = view.findViewById(R.id.resend_btn);
        loadingProgressBar = view.findViewById(R.id.progress_bar);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        mobileNumberTextView.setText(mobile);
        // Registering this fragment routes each change in the code field to redraw.
        codeEditText.setRedrawCallback(this);
        resendCodeBtn.setOnClickListener(v -> resendConfirmationCode());
    }

    @Override
    public void redraw(String text) {

        // Only an exact length of 4 submits. For example, "123" does nothing, while "1234" is sent
        // and the field is cleared, so a retry after a wrong code starts from empty.
        if (text.length() == 4) {
            verifyCode(text);
            codeEditText.getText().clear();
        }
    }

    /**
     * Hiding the input and the resend link while a request is pending keeps a second verify or
     * resend from starting before the first one returns.
     */
    private void setLoadingStateEnabled(boolean isLoading) {

        codeEditText.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        resendCodeBtn.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        loadingProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void verifyCode(String code) {

        UIUtil.hideKeyboard(getContext(), codeEditText);
        setLoadingStateEnabled(true);

        ApiClient.build().confirmPhoneNumber(code, getToken(), new BaseCallback<BaseResponse>(getContext()) {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                super.onResponse(call, response);
                setLoadingStateEnabled(false);
                // Retrofit leaves the body null for non-2xx replies. A 2xx reply whose body
                // reports failure shows the server's message. An HTTP error such as 500 falls
                // through to the generic verify-phone label.
                if (response.isSuccessful() && response.body().isSuccess()) {
                    if (callback != null) {
                        callback.onMobileVerified();
                    }
                }else if (response.body() != null && !response.body().isSuccess()){
                    com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils.showErrorDialog(getActivity(),response.body().getErrorMessage());
                } else {
                    com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils.showErrorDialog(getActivity(), R.string.verify_phone_error_label);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {

                super.onFailure(call, throwable);
                // Restoring the input before the dialog appears lets the user retry after a
                // network failure.
                setLoadingStateEnabled(false);
                com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils.showErrorDialog(getActivity(), R.string.verify_phone_error_label);
            }
        });
    }

    /**
     * A successful resend changes nothing visible apart from restoring the input. Only a failed
     * reply or a network failure shows the error dialog.
     */
    private void resendConfirmationCode() {

        setLoadingStateEnabled(true);

        ApiClient.build().resendCode(getToken(),new BaseCallback<BaseResponse>(getContext()) {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                super.onResponse(call, response);
                setLoadingStateEnabled(false);
                if (!response.isSuccessful() || !response.body().isSuccess()) {
                    com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils.showErrorDialog(getActivity(), R.string.verify_phone_error_label);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {

                super.onFailure(call, throwable);
                setLoadingStateEnabled(false);
                com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.Delegate.Question.ContentQuestion.ScannerChoice.Helper.Utils.showErrorDialog(getActivity(), R.string.verify_phone_error_label);
            }
        });
    }

    /**
     * The toolbar's navigation button triggers onVerificationCancelled. onMobileVerified fires
     * only after the server accepts the code.
     */
    public interface VerificationCallback {

        void onVerificationCancelled();

        void onMobileVerified();
    }
}
