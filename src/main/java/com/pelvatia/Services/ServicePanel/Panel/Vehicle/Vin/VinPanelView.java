/*
 * Provides a panel for entering a vehicle VIN by typing it or scanning it with the camera. Typed
 * text reaches the host through a TextWatcher that calls enterVin when the text is exactly the VIN
 * length. A scanner result fills the field and calls scanVin with the detection and entry types.
 * The scanner exists only after initScanner is called with a fragment, and the host forwards
 * activity and permission results through this view so the scanner can finish its flow. A tip
 * popup can fill the field with the test_vin string, and onStop empties the field.
 */
package com.pelvatia.Services.ServicePanel.Panel.Vehicle.Vin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ralsatra.vinscanner.helper.Utils;
import com.ralsatra.vinscanner.helper.vision.visionModules.ApplicationType;
import com.ralsatra.vinscanner.screen.RalsatraScanner;
import com.pelvatia.Models.VehicleInfoModel;
import com.pelvatia.R;
import com.pelvatia.Services.ServicePanel.Panel.Base.PanelView;
import com.pelvatia.Services.ServicePanel.Panel.Base.PanelViewCallback;
import com.pelvatia.Services.ServicePanel.Panel.Vehicle.Vin.Tip.TipView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class VinPanelView extends PanelView
{
    private TextInputLayout vinLayout;
    private TextInputEditText vinEditText;

    /**
     * Null until initScanner runs; while it is null, the two result forwarders drop what they
     * receive.
     */
    private RalsatraScanner vinScanner;

    private ImageView tipImageView;

    private boolean isSelectVehicle;

    private VinPanelCallback panelCallback;

    public VinPanelView(Context context)
    {
        super(context);
    }

    public VinPanelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VinPanelView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getType()
    {
        return "panel";
    }

    @Override
    public String getTypeKey()
    {
        return "vin_panel";
    }

    @Override
    public int layoutId()
    {
        return R.layout.view_panel_vin;
    }

    @Override
    public void initView(Context context, View parent)
    {
        vinLayout = parent.findViewById(R.id.textInputLayoutVin);
        vinEditText = parent.findViewById(R.id.textInputEditTextVin);
        // This watcher is the only place enterVin is called, so text set from code reaches the
        // host the same way as typed text.
        vinEditText.addTextChangedListener(addVinFieldListener());

        Button scanButton = parent.findViewById(R.id.buttonScan);
        scanButton.setOnClickListener(view -> openScanVin());

        tipImageView = parent.findViewById(R.id.tipImageView);
        tipImageView.setOnClickListener(view -> showTip());
    }

    private void showTip()
    {
        // The tip action writes the test_vin string into the field, which then goes through the
        // same text watcher as typing.
        new TipView(getContext(), this)
                .setTitle(R.string.vin_tip_header)
                .setMessage(R.string.vin_tip_text)
                .setActionListener(R.string.test_vin, view -> vinEditText.setText(R.string.test_vin))
                .show(tipImageView);
    }

    public void initScanner(Fragment fragment)
    {
        vinScanner = new RalsatraScanner(fragment, "vin");
        vinScanner.setApplicationType(ApplicationType.PROVIDER);
        vinScanner.setResultListener((vin, typeDetected, typeEnter) ->
        {
            // setText runs the text watcher first, so a full-length scanned VIN also reaches
            // enterVin before scanVin is called.
            vinEditText.setText(vin);
            if (panelCallback != null)
            {
                panelCallback.scanVin(vin, typeDetected, typeEnter);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results reach the scanner only if the host forwards them here; before initScanner they
        // are ignored.
        if (vinScanner != null)
        {
            vinScanner.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults)
    {
        if (vinScanner != null)
        {
            vinScanner.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults
            );
        }
    }

    private void openScanVin()
    {
        getActivity().click("open_scanner");
        vinScanner.startScreen("scan");
        vinScanner.open();
    }

    private TextWatcher addVinFieldListener()
    {
        return new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // a complete VIN has 17 characters
                if (s.length() == Utils.VIN_LENGTH)
                {
                    // The check is equality, not at-least: pasting 18 characters does not fire,
                    // while deleting one character of a full VIN and retyping it fires enterVin
                    // again.
                    String vin = s.toString();
                    UIUtil.hideKeyboard(getContext(), vinEditText);
                    if (vinEditText.getText().length() == 0)
                    {
                        vinEditText.setText(vin);
                    }
                    if (panelCallback != null)
                    {
                        panelCallback.enterVin(vin);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        };
    }

    private void showFleetCodeBlock(String message)
    {
        if (isSelectVehicle)
        {
            return;
        }

        if (message != null)
        {
            message.isEmpty();
        }
    }

    private SpannableStringBuilder createFleetCodeText(String code)
    {
        String message = String.format("%s: %s",
                getContext().getString(R.string.code),
                code);

        SpannableStringBuilder codeBuilder =
                new SpannableStringBuilder(message);

        codeBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                6, message.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return codeBuilder;
    }

    private void openPromoCodeDialog()
    {

    }

    @Override
    public void setPanelCallback(PanelViewCallback callback)
    {
        super.setPanelCallback(callback);
        panelCallback = (VinPanelCallback) callback;
    }

    public void setVinError(String error)
    {
        // TextInputLayout shows this message under the VIN field, and passing null clears it.
        vinLayout.setError(error);
    }

    @Override
    public void previewValue(VehicleInfoModel model)
    {
        // setText runs the text watcher, so a saved VIN that is exactly the full length is also
        // sent to the host through enterVin.
        vinEditText.setText(model.getVin());
    }

    public void updateCode(String code)
    {
        if(code != null && !code.isEmpty())
        {
            showFleetCodeBlock(code);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Clearing the field runs the watcher with length zero, which is not the VIN length, so
        // the host is not called.
        vinEditText.setText("");
        showFleetCodeBlock("");
    }
}
