/*
 * Loads a vehicle's inspection info from the server and helps the vehicle info screen show and
 * validate it. createRequest picks one ApiClient call from the model's request id or type. All of
 * those calls share the callback from processRequest, which toggles the loading state, flags a
 * self inspection, passes the response to fillViewsWithData and saves its request id. The other
 * methods build views for extra questions and write each answer into a map that the caller
 * supplies, keyed by question id. The required-field checks later read that map, and the odometer
 * helpers convert values between the padded form sent out and the form shown.
 */
package com.pelvatia.Fragments.VehicleInfo;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.pelvatia.Activities.BaseActivity;
import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.BaseCallback;
import com.pelvatia.Api.Models.AdditionalQuestion;
import com.pelvatia.Api.Models.GetInspectInfoResponse;
import com.pelvatia.Helper.SharedHelper;
import com.pelvatia.Helper.Utils;
import com.pelvatia.Models.VehicleInfoModel;
import com.pelvatia.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class VehicleInfoPresenter {

    /**
     * Cast to BaseActivity in alertDialog, so it must be one whenever an error dialog can appear.
     */
    private Context context;
    /**
     * May be null; each use is guarded, so loading and data updates are silently dropped until
     * setActionCallback is called.
     */
    private VehicleInfoActionCallback actionCallback;

    /**
     * Width that odometer values are left-padded with zeros to before sending.
     */
    private static final int MAX_COUNT_ODOMETER = 6;

    /**
     * Map key shown in the transmission spinner when no saved value exists.
     */
    private static final String AUTO_TRANSMISSION_KEY = "2";

    /**
     * Question text, compared ignoring case, that switches a text question to uppercase input of
     * at most 8 characters.
     */
    private static final String LICENSE_FIELD = "License Plate";

    private static final String TURBO_FIELD = "Turbo Charger";

    public VehicleInfoPresenter(Context context) {
        this.context = context;
    }

    public void setActionCallback(VehicleInfoActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * A non-null request id takes priority over the type; an unrecognised type sends no request
     * and leaves the loading state untouched.
     */
    public void createRequest(VehicleInfoModel vehicleInfoModel, String accessToken){
        if(vehicleInfoModel.getRequestId() == null){
            switch (vehicleInfoModel.getType()){
                case "vin":
                    getVehicleInfoForSelfInspection(vehicleInfoModel, accessToken);
                    break;
                case "heavy":
                    getInspectInfoForSelfHeavy(vehicleInfoModel, accessToken);
                    break;
                case "vehicle":
                    getInspectInfoForSelfVehicle(vehicleInfoModel, accessToken);
                    break;
                case "idk":
                    getInspectInfoForSelfExample(vehicleInfoModel, accessToken);
                    break;
            }
        } else {
            getVehicleInfoByRequestId(vehicleInfoModel.getRequestId(), accessToken);
        }
    }

    /**
     * Each request method follows the same steps: if offline it shows the network alert and never
     * enters the loading state; otherwise loading starts before the asynchronous call.
     */
    private void getVehicleInfoForSelfInspection(VehicleInfoModel model, String accessToken) {
        if (Utils.checkInternetConnection(context)) {
            loadState(true);
            ApiClient.build().getInspectInfoForSelfVin(model, accessToken, processRequest());
        } else
            Utils.showNetworkAlert(context);
    }

    private void getInspectInfoForSelfVehicle(VehicleInfoModel model, String accessToken) {
        if (Utils.checkInternetConnection(context)) {
            loadState(true);
            ApiClient.build().getInspectInfoForSelfVehicle(model, accessToken, processRequest());
        } else
            Utils.showNetworkAlert(context);
    }

    private void getInspectInfoForSelfHeavy(VehicleInfoModel model, String accessToken) {
        if (Utils.checkInternetConnection(context)) {
            loadState(true);
            ApiClient.build().getInspectInfoForSelfHeavy(model, accessToken, processRequest());
        } else
            Utils.showNetworkAlert(context);
    }

    private void getInspectInfoForSelfExample(VehicleInfoModel model, String accessToken) {
        if (Utils.checkInternetConnection(context)) {
            loadState(true);
            ApiClient.build().getInspectInfoForSelfExample(model, accessToken, processRequest());
        } else
            Utils.showNetworkAlert(context);
    }

    /**
     * Used for an existing request, so the server returns the stored info instead of creating a
     * new inspection.
     */
    private void getVehicleInfoByRequestId(String requestId, String accessToken) {
        if (Utils.checkInternetConnection(context)) {
            loadState(true);
            ApiClient.build().getInspectInfo(requestId, accessToken, processRequest());
        } else
            Utils.showNetworkAlert(context);
    }


    /**
     * A fresh callback is built per request; super.onResponse runs first so the base class
     * handling precedes the screen updates.
     */
    private BaseCallback<GetInspectInfoResponse> processRequest(){
        return new BaseCallback<GetInspectInfoResponse>(context){
            @Override
            public void onResponse(Call<GetInspectInfoResponse> call, Response<GetInspectInfoResponse> response) {
                super.onResponse(call, response);

                // Two error paths: an HTTP failure reports the status message and code, while a
                // successful HTTP reply with isSuccess false shows the server's own error message.
                if(response.isSuccessful()){
                    if(response.body().isSuccess()){
                        checkIsSelf(response);

                        if(actionCallback != null)
                            actionCallback.fillViewsWithData(response.body());

                        // Saved after checkIsSelf, so that check compares against the id from the
                        // previous successful load; saving first would make every response count
                        // as self.
                        SharedHelper.putKey(context, "self_inspection", response.body().getRequestId());

                    } else{
                        alertDialog(R.string.request_error_dialog_title, response.body().getErrorMessage());
                    }
                } else
                    alertDialog(R.string.request_error_dialog_title, "Message: "+response.message()+"\nCode: "+response.code());

                // Reached on every response branch, so loading always ends once a reply arrives.
                loadState(false);
            }

            @Override
            public void onFailure(Call<GetInspectInfoResponse> call, Throwable t) {
                // A network failure only ends loading and logs the exception; no dialog is shown.
                loadState(false);
                t.printStackTrace();
            }
        };
    }

    /**
     * Calls updateIsSelf(true) only when a stored id exists and equals the returned id; it never
     * reports false, so an earlier true is not cleared here.
     */
    private void checkIsSelf(Response<GetInspectInfoResponse> response) {
        if(SharedHelper.containsKey(context.getApplicationContext(), "self_inspection")){
            if(!SharedHelper.getKey(context.getApplicationContext(), "self_inspection").equals(response.body().getRequestId()))
                return;
            else {
                if(actionCallback != null)
                    actionCallback.updateIsSelf(true);
            }
        }
    }

    private void alertDialog(int title, String message){
        ((BaseActivity) context ).showAlertDialog(context.getString(title), message);
    }

    private void loadState(boolean isEnabled){
        if(actionCallback != null)
            actionCallback.loadingState(isEnabled);
    }

    /**
     * isSend true pads for the server, false strips padding for display.
     */
    public String convertOdometerValue(boolean isSend, String value){
        if(isSend)
            return processInputOdometer(value);
        else
            return processOutputOdometer(value);
    }

    /**
     * Puts a dot before the last character, e.g. "1234" becomes "123.4" and "5" becomes ".5".
     */
    public String convertToDecimal(String value){
        if(value == null || value.isEmpty())
            return "";

        return String.format("%s.%s", value.substring(0, value.length() - 1),
                                value.substring(value.length() - 1 ) );
    }

    /**
     * Linear scan that returns the first key whose value matches; with duplicate values, HashMap
     * iteration order decides which key wins. value must be non-null when the map has entries.
     */
    public String getKeyByValue(String value, HashMap<String, String> map) {
        if (map == null)
            return null;

        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * The dropdown lists the map's values while value is a key. An unknown non-null key leaves the
     * text unchanged, and the automatic-transmission default applies only when value is null and
     * isTransmission is set.
     */
    public void fillSpinner(MaterialBetterSpinner spinner, HashMap<String, String> map, String value, boolean isTransmission){
        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(map.values())));

        if(value != null && map.get(value) != null)
            spinner.setText(map.get(value));
        else if(value == null && isTransmission)
            spinner.setText(map.get(AUTO_TRANSMISSION_KEY));
    }

    /**
     * Replaces any filters the field already had.
     */
    public void setEditTextMaxLength(EditText editText, int length) {
        editText.setFilters( new InputFilter[] {new InputFilter.LengthFilter(length)});
    }

    /**
     * Besides returning the result, marks an empty spinner with the required-field error.
     */
    public boolean checkField(MaterialBetterSpinner spinner){
        if(spinner.getText().toString().isEmpty()){
            spinner.setError(context.getResources().getString(R.string.required_fields_error_txt));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Stops at the first required question whose answer is missing, null or empty; an empty list
     * counts as valid.
     */
    public boolean checkAdditionalFields(List<AdditionalQuestion> list, HashMap<String, String> additionalHashMap){
        boolean isValid = true;
        for(AdditionalQuestion aq: list){
            if((aq.isRequired() && (!additionalHashMap.containsKey(aq.getId()) ||
                    additionalHashMap.get(aq.getId()) == null || additionalHashMap.get(aq.getId()).isEmpty()))){
                isValid = false;
                break;
            }
        }

        return isValid;
    }

    /**
     * checkField also sets an error on each empty spinner, so calling this marks those fields on
     * screen. The IDK type skips the transmission and trim checks. An empty string means every
     * required field is answered.
     */
    public String getNotAnsweredRequiredFields(MaterialBetterSpinner transmissionSpinner,
                                               MaterialBetterSpinner trimSpinner,
                                               List<AdditionalQuestion> additionalQuestionList,
                                               HashMap<String, String> additionalHashMap,
                                               boolean isIDKType){
        // Collects spinner hints and question texts, separated by a comma and newline.
        StringBuilder sb = new StringBuilder();
        if(!isIDKType){
            if(!checkField(transmissionSpinner)) {
                sb.append(transmissionSpinner.getHint());
            }

            if(!checkField(trimSpinner)) {
                if(sb.length() != 0)
                    sb.append(",\n");
                sb.append(trimSpinner.getHint());
            }
        }

        for(AdditionalQuestion aq: additionalQuestionList){
            if((aq.isRequired() && (!additionalHashMap.containsKey(aq.getId()) ||
                    additionalHashMap.get(aq.getId()) == null || additionalHashMap.get(aq.getId()).isEmpty()))){
                if(sb.length() != 0)
                    sb.append(",\n");
                sb.append(aq.getText());
            }
        }

        return sb.toString();
    }

    /**
     * Example traces: "a  b" collapses every whitespace run to one space, rewrites the field and
     * returns the text as received; " " clears the field and returns ""; " ab" drops the leading
     * space and rewrites the field; "ab " returns "ab" but leaves the field unchanged.
     */
    public String processAdditionalInputText(TextInputEditText editText, CharSequence s){
        CharSequence charSequence = s;
        String str = s.toString();

        // Only a double space triggers the collapse, though the regex then also merges tabs and
        // newlines.
        if(str.contains("  ")){
            str = str.replaceAll ( "(\\s+)", " " );
            pasteFormatText(editText, str);
        } else if(charSequence.length() == 1 && charSequence.charAt(0) == ' ') {
            editText.setText(null);
            charSequence = "";
        } else if(charSequence.length() > 0 && charSequence.charAt(0) == ' ') {
            charSequence = charSequence.subSequence(1, charSequence.length());
            pasteFormatText(editText, charSequence);
        } else if(charSequence.length() > 0 && charSequence.charAt(charSequence.length() - 1) == ' ') {
            charSequence = charSequence.subSequence(0, charSequence.length() - 1);
        }

        return charSequence.toString();
    }

    /**
     * Views are added in list order; answer types other than select and text get no view.
     */
    public void addQuestionsViews(LinearLayout questionsLayout, List<AdditionalQuestion> additionalQuestionList, HashMap<String, String> additionalHashMap, LayoutInflater inflater){
        for(AdditionalQuestion aq: additionalQuestionList){
            View additionalView = null;

            switch (aq.getAnswerType()){
                case "select":
                    if(aq.getInputType() != null && aq.getInputType().equals("autocomplete"))
                        additionalView = additionalAutocomplete(aq, additionalHashMap, inflater);
                    else
                        additionalView = additionalChoice(aq, additionalHashMap, inflater);
                    break;

                case "text":
                    additionalView = additionalInputText(aq, additionalHashMap, inflater);
                    break;
            }

            if(additionalView != null)
                questionsLayout.addView(additionalView);
        }
    }

    /**
     * Seeds the map with a saved answer. Afterwards the map changes only when a suggestion is
     * picked, so freely typed text is not recorded.
     */
    private TextInputLayout additionalAutocomplete(AdditionalQuestion aq, HashMap<String, String> additionalHashMap, LayoutInflater inflater) {
        TextInputLayout textInputLayout = (TextInputLayout) inflater.inflate(R.layout.additional_autocomplete_question_layout, null);
        AutoCompleteTextView autoCompleteTextView = textInputLayout.findViewById(R.id.auto_complete_text_view);

        autoCompleteTextView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_autocomplete_additional_question, Arrays.asList(aq.getValues())));
        autoCompleteTextView.setHint(aq.getText());

        if(aq.getAnswer() != null) {
            autoCompleteTextView.setText(aq.getAnswer());
            additionalHashMap.put(aq.getId(), aq.getAnswer());
        }

        // Stores the chosen list item itself, not the typed text.
        autoCompleteTextView.setOnItemClickListener((parent, view, position, id) -> {
            additionalHashMap.put(aq.getId(), (String) parent.getItemAtPosition(position));
        });

        return textInputLayout;
    }

    /**
     * Fills the spinner before the watcher is attached, so a saved answer is stored only once, by
     * enterSpinnerData.
     */
    private MaterialBetterSpinner additionalChoice(AdditionalQuestion aq, HashMap<String, String> additionalHashMap, LayoutInflater inflater){
        MaterialBetterSpinner additionalMbs = (MaterialBetterSpinner) inflater.inflate(R.layout.view_additional_select, null);

        fillAdditionalSpinner(additionalMbs, aq, additionalHashMap);
        additionalMbs.setHintTextColor(ContextCompat.getColor(context, R.color.vehicle_black));

        additionalMbs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change overwrites the stored answer for this question.
                additionalHashMap.put(aq.getId(), s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        return additionalMbs;
    }

    /**
     * The adapter lists the question's values; the question text serves as both hint and floating
     * label.
     */
    private void fillAdditionalSpinner(MaterialBetterSpinner spinner, AdditionalQuestion aq, HashMap<String, String> additionalHashMap){
        spinner.setAdapter(new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_dropdown_item_1line, aq.getValues()));
        spinner.setFloatingLabelText(aq.getText());
        spinner.setHint(aq.getText());

        if(aq.getAnswer() != null) {
            enterSpinnerData(spinner, aq.getId(), aq.getAnswer(), additionalHashMap);
        }

    }

    /**
     * Keeps the displayed text and the stored answer in step.
     */
    private void enterSpinnerData(MaterialBetterSpinner spinner, String id, String answer, HashMap<String, String> additionalHashMap){
        spinner.setText(answer);
        additionalHashMap.put(id, answer);
    }

    /**
     * Only a non-empty saved answer is shown and stored, so an empty one stays absent from the
     * map.
     */
    private TextInputLayout additionalInputText(AdditionalQuestion aq, HashMap<String, String> additionalHashMap, LayoutInflater inflater){
        TextInputLayout additionalTil = (TextInputLayout) inflater.inflate(R.layout.view_additional_text, null);

        additionalTil.setHint(aq.getText());

        TextInputEditText et = additionalTil.findViewById(R.id.additional_edit_text);

        if(aq.getAnswer() != null && !aq.getAnswer().isEmpty()){
            et.setText(aq.getAnswer());
            additionalHashMap.put(aq.getId(), aq.getAnswer());
        }

        setEditTextMaxLength(et, 128);

        // For the licence plate question, setFilters replaces the 128-character filter with an
        // 8-character limit plus forced capitals.
        if(aq.getText().equalsIgnoreCase(LICENSE_FIELD)){
            et.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8), new InputFilter.AllCaps()});
        }

        // Every change passes through processAdditionalInputText before being stored, so spacing
        // is normalised as the user types.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
              additionalHashMap.put(aq.getId(), processAdditionalInputText(et,s));
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        return additionalTil;
    }

    /**
     * Moves the caret to the end, because setText would otherwise leave it at the start.
     */
    private void pasteFormatText(TextInputEditText editText, CharSequence s){
        editText.setText(s);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Maps null to "" so values can be shown directly.
     */
    public String checkField(String value){
        return value == null ? "" : value;
    }

    /**
     * Left-pads with zeros to six characters, e.g. "123" becomes "000123". Null or values of six
     * or more characters are returned unchanged.
     */
    private String processInputOdometer(String odometerValue){
        if(odometerValue != null && odometerValue.length() < MAX_COUNT_ODOMETER){
            int numberToFill = MAX_COUNT_ODOMETER - odometerValue.length();

            StringBuilder sb = new StringBuilder(odometerValue);

            // Each zero goes in at index i, after those already inserted, which keeps the original
            // digits at the end.
            for(int i = 0; i < numberToFill; i++)
                sb.insert(i, "0" );

            odometerValue = sb.toString();
        }


        return odometerValue;
    }

    /**
     * Strips leading zeros, e.g. "000120" becomes "120". An all-zero string such as "000" never
     * reaches a non-zero digit, so it is returned unchanged. The argument must be non-null.
     */
    private String processOutputOdometer(String odometerValue){
        StringBuilder sb = new StringBuilder(odometerValue);

        int count = 0;

        for (int i = 0; i < sb.length(); i++) {
            if(sb.charAt(i) != '0'){
                odometerValue = sb.delete(0, count).toString();
                break;
            }
            count++;
        }

        return odometerValue;
    }
}
