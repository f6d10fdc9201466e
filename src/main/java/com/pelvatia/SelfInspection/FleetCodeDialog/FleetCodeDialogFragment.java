/*
 * A dialog for entering or editing a fleet code, optionally pre-filled from the string passed to
 * newInstance. Cancel only dismisses. OK sends the field's text to the callback set through
 * setResultCallback and then dismisses. The callback lives only in a field and is not saved in the
 * arguments, so it must be set after creation, and a fragment recreated by the system has none; OK
 * then does nothing and the dialog stays open.
 */
package com.pelvatia.SelfInspection.FleetCodeDialog;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvatia.Fragments.BaseDialogFragment;
import com.pelvatia.R;
import com.google.android.material.textfield.TextInputEditText;

public class FleetCodeDialogFragment extends BaseDialogFragment {

    public static final String TAG = "FleetCodeDialogFragment";
    public static final String BUNDLE_FLEET_CODE = "fleet_code";
    private String fleetCode;

    private FleetCodeResultCallback resultCallback;

    public FleetCodeDialogFragment() {
        // Required empty public constructor
    }

    /**
     * Keeping the code in arguments lets it survive recreation, unlike the callback.
     */
    public static FleetCodeDialogFragment newInstance(String fleetCode) {
        FleetCodeDialogFragment fragment = new FleetCodeDialogFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_FLEET_CODE, fleetCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are assumed present, as newInstance always sets them; a fragment built another
        // way would fail here.
        fleetCode = getArguments().getString(BUNDLE_FLEET_CODE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_fleet_code, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextInputEditText couponEditText = view.findViewById(R.id.coupon_edit_text);
        // A null code leaves whatever text the layout defines.
        if (fleetCode != null) {
            couponEditText.setText(fleetCode);
        }

        view.findViewById(R.id.textViewCancel).setOnClickListener(v -> dismiss());

        view.findViewById(R.id.textViewOk).setOnClickListener(v -> {
            Editable fleetCodeText = couponEditText.getText();
            // With no callback set, the press is ignored and the dialog is not dismissed.
            if (resultCallback != null && fleetCodeText != null) {
                resultCallback.result(fleetCodeText.toString());
                dismiss();
            }
        });
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public FleetCodeDialogFragment setResultCallback(FleetCodeResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }
}
