/*
 * Asks the user to rate a customer with a rating bar inside an alert dialog. The current rating is
 * kept as an int in the bundle from getBundle, together with the copied arguments (request_id),
 * and every way of closing reports ON_USER_RATED through onDialogActionDone. Done sends the bar's
 * value, while Skip and Cancel send 0.
 */
package com.pelvatia.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.pelvatia.R;

public class RatingFragment extends BaseDialogFragment implements DialogInterface.OnClickListener, RatingBar.OnRatingBarChangeListener {
    /**
     * Action code passed to onDialogActionDone on every exit path.
     */
    public static final int ON_USER_RATED = 612;
    private Bundle bundle;

    public static RatingFragment newInstance(long requestId) {

        Bundle args = new Bundle();
        // The id is stored as a String, not a long.
        args.putString("request_id", String.valueOf(requestId));

        RatingFragment fragment = new RatingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getBundle();

        if (getArguments() != null) {
            // The arguments are merged so that request_id travels in the same bundle as the
            // rating.
            bundle.putAll(getArguments());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(inflateView(getActivity().getLayoutInflater()))
                .setTitle(R.string.rate_customer)
                .setCancelable(true)
                .setOnCancelListener(this)
                .setPositiveButton(R.string.done, this)
                .setNegativeButton(R.string.skip, this);

        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        // Back or a tap outside counts as no rating.
        bundle.putInt("rating", 0);
        onDialogActionDone(ON_USER_RATED);
    }

    private View inflateView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_rating, null);

        RatingBar ratingBar = view.findViewById(R.id.rating_bar);
        ratingBar.setOnRatingBarChangeListener(this);

        // Seeds the rating with the bar's initial value, so Done without touching the bar still
        // reports a value.
        bundle.putInt("rating", (int) ratingBar.getRating());

        return view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case Dialog.BUTTON_NEGATIVE:
                // Skip reports 0 no matter what the bar shows.
                bundle.putInt("rating", 0);
                onDialogActionDone(ON_USER_RATED);
                break;
            case Dialog.BUTTON_POSITIVE:
                onDialogActionDone(ON_USER_RATED);
                break;
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Fractional ratings are truncated, so 3.5 stars is stored as 3.
        bundle.putInt("rating", (int) rating);
    }
}
