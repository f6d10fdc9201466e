/*
 * Shows a rate-the-app dialog on every tenth completed ride until the user taps the rate button.
 * isShowRateDialog decides whether to show it, using a flag in shared preferences that rateUs
 * sets. Both buttons record a click event, then dismiss the dialog.
 */
package com.pelvatia.Helper.Rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelvatia.Fragments.BaseDialogFragment;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.R;

public class RateApplicationFragment extends BaseDialogFragment {
    public static final String TAG = "RateApplicationFragment";
    private static final String PREF_USER_IS_RATE = "user_is_rate";
    private static final int PERIOD = 10;

    public static RateApplicationFragment newInstance() {
        Bundle args = new Bundle();
        RateApplicationFragment fragment = new RateApplicationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static boolean isShowRateDialog(Context context, int completeRidesCount) {
        // Zero is excluded because 0 % 10 is also 0. A count of 20 qualifies while the flag is
        // unset; a count of 15 never does.
        return completeRidesCount != 0 && completeRidesCount % PERIOD == 0 &&
                !SharedHelper.getKeyBool(context, PREF_USER_IS_RATE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenKey("rate_form");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_rate_application, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.textViewCancel).setOnClickListener(v -> cancel());
        view.findViewById(R.id.textViewOk).setOnClickListener(v -> rateUs());
    }

    private void cancel() {
        click("cancel");

        dismiss();
    }

    private void rateUs() {
        click("rate_us");

        // The flag is saved before the store is opened, so it stays set even when the intent below
        // cannot be handled.
        SharedHelper.putKey(getContext(), PREF_USER_IS_RATE, true);
        try {
            // If no app handles the market URI, the ActivityNotFoundException is swallowed and the
            // dialog is still dismissed.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
        } catch (ActivityNotFoundException ignored) {
        }
        dismiss();
    }
}
