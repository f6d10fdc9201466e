/*
 * Shows the form a user fills in before starting a vehicle inspection: odometer or engine hours,
 * trim, transmission, extra questions and two option switches. onViewCreated binds the views and
 * asks VehicleInfoPresenter to create a request, and the presenter answers through the
 * VehicleInfoActionCallback methods, mainly fillViewsWithData, which stores the car, request id
 * and option maps and fills each section. Submitting checks the required fields, locks the form
 * and hands a VehicleInfoRequestModel, built from the views and the stored state, to the
 * VehicleInfoResultCallback that the host supplies through setVehicleInfoResultCallback. The
 * toolbar's back action rejects the request when one exists and returns to the service list.
 */
package com.pelvatia.Fragments.VehicleInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.ralsatra.vinscanner.helper.vision.visionModules.ApplicationType;
import com.ralsatra.vinscanner.screen.RalsatraScanner;
import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Activities.Navigation.VehicleInfoResultCallback;
import com.pelvatia.Api.Models.AdditionalQuestion;
import com.pelvatia.Api.Models.GetInspectInfoResponse;
import com.pelvatia.Fragments.BaseFragment;
import com.pelvatia.Fragments.Inbox.InboxFragment;
import com.pelvatia.Helper.Utils;
import com.pelvatia.Helper.View.MaterialRoundButton;
import com.pelvatia.Models.Car;
import com.pelvatia.Models.VehicleInfoModel;
import com.pelvatia.Models.VehicleInfoRequestModel;
import com.pelvatia.OdometerView.MeterType;
import com.pelvatia.OdometerView.OdometerEntryView;
import com.pelvatia.R;
import com.pelvatia.Services.ServiceList.ServiceListFragment;
import com.pelvatia.Services.ServicePanel.Panel.Vehicle.Vin.Tip.TipView;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.HashMap;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

public class VehicleInfoFragment extends BaseFragment implements VehicleInfoActionCallback {

    public static final String TAG = "VehicleInfoFragment";

    public static final String PREF_SELF_INSPECTION = "self_inspection";

    /**
     * This is code describing inspection confirmation result
     */
    public static final int INSPECTION_START_CONFIRMED = 0;

    /**
     * This is code describing inspection rejection result
     */
    public static final int INSPECTION_START_REJECTED = -6;

    /**
     * Argument key under which newInstance stores the VehicleInfoModel and onCreate reads it back,
     * so both sides must use this same constant.
     */
    private static final String BUNDLE_VEHICLE_INFO = "vehicle_info";

    private TextView titleText;
    private TextView serviceNameView;
    private TextView vehicleNameView;
    private ImageView vehicleImageView;
    private TextView vehicleVinView;
    private ImageView driverImage;
    private TextView driverView;
    private OdometerEntryView pinEntryOdometer;
    private TextView odometerError;
    private MaterialBetterSpinner trimCar;
    private MaterialBetterSpinner transmissionCar;
    private Group groupOdometer;
    private Button buttonClear;
    private Button buttonScan;
    private LinearLayout additionFieldsLayout;
    private SwitchCompat fillTGCheckbox;
    private SwitchCompat loadPrevCheckbox;
    private MaterialRoundButton submitButton;
    private ImageView tipImageView;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private ScrollView scrollView;
    private ConstraintLayout constraintLayoutVehicleInfo;
    private VehicleInfoResultCallback vehicleInfoResultCallback;
    private VehicleInfoPresenter presenter;
    /**
     * Option maps from the response, kept so that getKeyByValue can turn the label shown in a
     * spinner back into the key sent to the server; they stay null for the "idk" type because
     * those spinners are not filled.
     */
    private HashMap<String, String> transmissions;
    private HashMap<String, String> trims;
    /**
     * Answers to the extra questions; the presenter receives this map when it builds the question
     * views and fills it, and createRequestModel sends it as the answers.
     */
    private HashMap<String, String> questionsMap;

    private VehicleInfoModel model;
    private RalsatraScanner vinScanner;
    private Car car;
    private boolean showOdometer;
    private boolean emptyOdometer;
    /**
     * Auto-answer mode: first set from the server's autoFillTG value, then overwritten with 1 or 0
     * by the switch listener whenever the switch changes.
     */
    private int aatgMode;
    /**
     * Stays null until fillViewsWithData runs, so a back press before the server has answered
     * skips the cancel event and the reject call.
     */
    private String requestId;
    private List<AdditionalQuestion> carQuestions;

    /**
     * Packs the model into the fragment arguments instead of passing it to a constructor, so the
     * framework can rebuild the fragment from its arguments.
     */
    public static VehicleInfoFragment newInstance(VehicleInfoModel model) {
        VehicleInfoFragment fragment = new VehicleInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_VEHICLE_INFO, model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is expected to be non-null here, which holds whenever the fragment was
        // created through newInstance.
        model = getArguments().getParcelable(BUNDLE_VEHICLE_INFO);
        questionsMap = new HashMap<>();
        screenKey("start_service_form");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vehicle_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist and have this fragment as its callback before createRequest is
        // called further down, because the results come back through fillViewsWithData and
        // loadingState.
        presenter = new VehicleInfoPresenter(getActivity());
        presenter.setActionCallback(this);
        constraintLayoutVehicleInfo = view.findViewById(R.id.constraintLayoutVehicleInfo);

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            Utils.hideKeyboard(getActivity(), pinEntryOdometer);

            // A request id exists only after the server response, so only then is the cancel
            // logged and the request rejected; the move to the service list happens in either
            // case.
            if (requestId != null) {
                processCancelEvent();
                if (vehicleInfoResultCallback != null) vehicleInfoResultCallback.reject(requestId);
            }

            moveToServiceList();
        });

        scrollView = view.findViewById(R.id.scroll_view);

        titleText = view.findViewById(R.id.textTitle);
        titleText.setText(getTitle());
        serviceNameView = view.findViewById(R.id.textViewServiceName);
        vehicleNameView = view.findViewById(R.id.textViewVehicleName);
        vehicleImageView = view.findViewById(R.id.imageViewVehicle);
        vehicleVinView = view.findViewById(R.id.textViewVehicleVin);
        driverImage = view.findViewById(R.id.imageViewDriver);
        driverView = view.findViewById(R.id.textViewDriverName);
        pinEntryOdometer = view.findViewById(R.id.pinEntryOdometer);
        // The "heavy" type counts engine hours instead of miles; at this point isHeavy reads the
        // type passed in, which fillViewsWithData later replaces with the server's type.
        pinEntryOdometer.setMeterType(isHeavy() ? MeterType.HOURS : MeterType.MILEAGE);
        // The watcher reads odometerError and buttonClear, which are assigned just below; this
        // works because the fields are looked up only when the text changes, after onViewCreated
        // has finished.
        pinEntryOdometer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean showClear = (s != null && s.length() != 0);

                // Typing any character hides the "odometer required" error; clearing the field
                // leaves the error as it is and only hides the clear button.
                if (showClear) odometerError.setVisibility(View.GONE);
                buttonClear.setVisibility(showClear ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        odometerError = view.findViewById(R.id.textOdometerError);
        buttonClear = view.findViewById(R.id.buttonClear);
        buttonClear.setText(getClearTitle());
        buttonClear.setOnClickListener(v -> processClear());
        buttonScan = view.findViewById(R.id.buttonScan);
        buttonScan.setOnClickListener(v -> processVinScanner());
        groupOdometer = view.findViewById(R.id.groupOdometer);
        trimCar = view.findViewById(R.id.spinnerTrim);
        transmissionCar = view.findViewById(R.id.spinnerTransmission);
        additionFieldsLayout = view.findViewById(R.id.linearLayoutAdditionFields);
        fillTGCheckbox = view.findViewById(R.id.switchCompatNotFill);
        // Keeps aatgMode in step with the switch, so a manual toggle replaces any server mode such
        // as 2, 10 or 11 with 1 or 0.
        fillTGCheckbox.setOnCheckedChangeListener((v, isChecked) -> {
            fillTGCheckbox.setText(isChecked ? R.string.auto_answer_tg_enabled : R.string.auto_answer_tg_disabled);
            aatgMode = isChecked ? 1 : 0;
        });
        loadPrevCheckbox = view.findViewById(R.id.switchCompatLoadPrevious);
        loadPrevCheckbox.setOnCheckedChangeListener((v, isChecked) ->
                loadPrevCheckbox.setText(isChecked ? R.string.load_prev_answers_enabled : R.string.load_prev_answers_disabled));
        submitButton = view.findViewById(R.id.materialRoundButtonSubmit);
        // When the check fails, showRequiredFieldsError reports what is missing and the form stays
        // editable.
        submitButton.setOnClickListener(v -> {
            if (checkRequiredFields()) {
                processStartInspection();
            } else {
                showRequiredFieldsError();
            }

        });
        tipImageView = view.findViewById(R.id.tipImageView);
        tipImageView.setOnClickListener(v -> showTip());
        progressBar = view.findViewById(R.id.progressBar);

        // Only a self inspection gets a close icon; with a null icon the toolbar shows no
        // navigation button, so the back listener cannot be reached.
        toolbar.setNavigationIcon(model.isSelf() ? ContextCompat.getDrawable(getActivity(), R.drawable.ic_close) : null);

        presenter.createRequest(model, getToken());

        // Hides groupOdometer straight away and unconditionally; the odometer controls that are
        // shown or hidden later are handled one by one in fillViewsWithData.
        stateOdometer();
    }

    private void showTip() {
        // Attaches the tip to the fragment view's parent so it can overlay the form, pointing at
        // the odometer field.
        ViewGroup parent = (ViewGroup) getView().getParent();
        TipView tipView = new TipView(getContext(), parent);
        tipView.setTitle(R.string.odometer_tip_message).show(pinEntryOdometer);
    }

    private int getTitle() {
        return isHeavy() ? R.string.enter_hours : R.string.enter_odometer;
    }

    private int getClearTitle() {
        return isHeavy() ? R.string.clear_hours : R.string.clear_odometer;
    }

    private boolean isHeavy() {
        // Null-safe on model but not on model.getType(), so the type must be set whenever a model
        // is present.
        return model != null && model.getType().equals("heavy");
    }

    private void stateOdometer() {
        groupOdometer.setVisibility(View.GONE);
    }

    private void processClear() {
        pinEntryOdometer.setText("");
        buttonClear.setVisibility(View.GONE);
    }

    private void processVinScanner() {
        // Kept in a field because the activity and permission results must be forwarded to this
        // scanner instance later.
        vinScanner = new RalsatraScanner(this, "odometer");
        vinScanner.setApplicationType(ApplicationType.PROVIDER);
        vinScanner.setResultListener((code, typeDetected, typeEnter) -> {
            // A scanned "0" or an empty result still goes into the field, but the clear button is
            // shown only for a real reading.
            boolean showClear = (code != null && !code.isEmpty() && !code.equals("0"));

            buttonClear.setVisibility(showClear ? View.VISIBLE : View.GONE);
            pinEntryOdometer.setText(code);
        });
        vinScanner.open();
    }

    /**
     * Disables the inputs and shows the progress bar before calling back, so a second tap cannot
     * send the request twice while the host handles it.
     */
    private void processStartInspection() {
        enableView(false);
        loadingState(true);

        processStartEvent();

        if (vehicleInfoResultCallback != null) {
            vehicleInfoResultCallback.confirm(createRequestModel());
        }
    }

    /**
     * Casts the host to NavigationActivity, which must be the hosting activity, to show the bottom
     * navigation again before going to the inbox with the same result callback.
     */
    public void closeFragment() {
        ((NavigationActivity) getActivity()).stateBottomNavigation(true);
        InboxFragment fragment = InboxFragment.newInstance();
        fragment.setVehicleInfoResultCallback(vehicleInfoResultCallback);
        fragment.setIncomingRequestResultCallback((NavigationActivity) getActivity());
        replaceFragment(fragment);
    }

    /**
     * submitButton needs both setClickable and setEnable, since MaterialRoundButton has its own
     * enabled state besides the standard click flag.
     */
    public void enableView(boolean enable) {
        submitButton.setClickable(enable);
        submitButton.setEnable(enable);
        pinEntryOdometer.setEnabled(enable);
        buttonScan.setEnabled(enable);
        buttonClear.setEnabled(enable);
        trimCar.setEnabled(enable);
        transmissionCar.setEnabled(enable);
        fillTGCheckbox.setEnabled(enable);
        loadPrevCheckbox.setEnabled(enable);
    }

    /**
     * Called only after checkRequiredFields passes, and it reads car, requestId and the option
     * maps, so fillViewsWithData must have run first.
     */
    private VehicleInfoRequestModel createRequestModel() {
        VehicleInfoRequestModel vehicleInfoRequestModel = new VehicleInfoRequestModel();
        vehicleInfoRequestModel.setVin(validVin());
        vehicleInfoRequestModel.setYear(car.getYear());
        vehicleInfoRequestModel.setMake(car.getMaker());
        vehicleInfoRequestModel.setModel(car.getModel());
        vehicleInfoRequestModel.setType(model.getType());
        vehicleInfoRequestModel.setRequestId(requestId);
        // Input mileage
        if (pinEntryOdometer.getText().toString() != null && !pinEntryOdometer.getText().toString().isEmpty()) {
            // Heavy type sends hours as a decimal string, e.g. "12" gives "12.0" and "12.5" stays
            // "12.5"; other types cut the value to a whole number, e.g. "1234.9" gives "1234".
            double odometerValue = Double.parseDouble(pinEntryOdometer.getText().toString());

            if (isHeavy()) {
                vehicleInfoRequestModel.setHours(String.valueOf(odometerValue));
            } else {
                vehicleInfoRequestModel.setMileage(String.valueOf((int) odometerValue));
            }
        }
        // Car info
        vehicleInfoRequestModel.setTrim(car.getTrim());
        // Turns the shown labels back into keys through the maps kept in processTransmission and
        // processTrim.
        vehicleInfoRequestModel.setTransmission(presenter.getKeyByValue(transmissionCar.getText().toString(), transmissions));
        vehicleInfoRequestModel.setCarModelId(presenter.getKeyByValue(trimCar.getText().toString(), trims));

        vehicleInfoRequestModel.setAutoFillTG(aatgMode);
        vehicleInfoRequestModel.setLoadPreviousAnswers(loadPrevCheckbox.isChecked() ? 1 : 0);
        vehicleInfoRequestModel.setSelf(model.isSelf());
        vehicleInfoRequestModel.setAnswers(questionsMap);

        return vehicleInfoRequestModel;
    }

    private String validVin() {
        // Reads the VIN from the view, not from car, so it is whatever processVin last wrote
        // there, or the layout's text when the car had no VIN.
        return this.vehicleVinView.getText() != null ? this.vehicleVinView.getText().toString() : "";
    }

    private void processStartEvent() {
        Bundle params = new Bundle();
        params.putString("service_name", serviceNameView.getText().toString());
        click("start", params);
    }

    /**
     * Logs how far the user got before leaving: whether the VIN and odometer were filled, the
     * chosen keys and both switch states.
     */
    private void processCancelEvent() {
        Bundle params = new Bundle();
        params.putString("service_name", serviceNameView.getText().toString());
        params.putString("vin_field", presenter.checkField(vehicleVinView.getText().toString()));
        params.putString("mil_field", presenter.checkField(pinEntryOdometer.getText().toString()));
        params.putString("transmission_field", presenter.getKeyByValue(transmissionCar.getText().toString(),transmissions));
        params.putString("trim_field", presenter.getKeyByValue(trimCar.getText().toString(), trims));
        params.putInt("aatg_field", aatgMode);
        params.putBoolean("load_prev_field", loadPrevCheckbox.isChecked());
        click("cancel", params);
    }

    private void moveToServiceList() {
        ServiceListFragment fragment = ServiceListFragment.newInstance();
        fragment.setStateBottomNavigation(getBottomNavigationCallback());
        fragment.setVehicleInfoResultCallback(vehicleInfoResultCallback);
        fragment.setVehicleInfoModel(model);
        // Marks the move as a rollback and passes the same model and callback back to the service
        // list.
        fragment.setIsRollback(true);
        replaceFragment(fragment);
    }

    private void showRequiredFieldsError() {
        // checkOdometerField also shows or hides the inline odometer error, so the alert with the
        // list of missing answers appears only when the odometer is fine; otherwise the inline
        // error stands alone.
        String unanswered = presenter.getNotAnsweredRequiredFields(transmissionCar, trimCar, carQuestions, questionsMap, isIDK());
        if (checkOdometerField()) {
            Utils.showErrorAlert(getContext(),
                    getString(R.string.required_add_fields_error_message, unanswered));
        }
        // Scrolls to the top in both cases so the user sees the odometer error or the first
        // fields.
        scrollView.fullScroll(View.FOCUS_UP);
    }

    private boolean checkRequiredFields() {
        // The "idk" type hides odometer-related title, trim and transmission checks, so only the
        // extra questions are required.
        if (isIDK()) return presenter.checkAdditionalFields(carQuestions, questionsMap);

        return checkOdometerField() &&
                presenter.checkField(trimCar) &&
                presenter.checkField(transmissionCar) &&
                presenter.checkAdditionalFields(carQuestions, questionsMap);
    }

    private boolean isIDK() {
        return model.getType().equals("idk");
    }

    private boolean checkOdometerField() {
        // When the server hides the odometer, the field always counts as valid.
        if (!showOdometer) return true;

        if (pinEntryOdometer.getText() == null) return false;

        boolean odomEmpty = pinEntryOdometer.getText().toString().isEmpty();

        if (!odomEmpty) {
            // A reading of zero counts as empty, e.g. "0" or "0.0" sets odomEmpty to true and
            // shows the error.
            odomEmpty = Double.parseDouble(pinEntryOdometer.getText().toString()) == 0;
        }

        odometerError.setVisibility(odomEmpty ? View.VISIBLE : View.GONE);
        // Fails for an empty or zero value and, for the heavy type, also for hours that do not
        // match the pattern in checkValidHours.
        return !odomEmpty && !(isHeavy() && !checkValidHours());
    }

    private boolean checkValidHours() {
        // Allows one to five digits, an optional '.' or ',' and at most one more digit, e.g.
        // "12345.6" and "12," pass, while "123456" and "1.25" fail.
        return Utils.isValidValue(pinEntryOdometer.getText().toString(),
                "^\\d{1,5}(\\.|,)?\\d{0,1}$");
    }

    @Override
    public void loadingState(boolean loading) {
        // Uses INVISIBLE rather than GONE for the form so its layout space is kept while the
        // progress bar shows.
        constraintLayoutVehicleInfo.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scanner was built with this fragment, so its activity and permission results arrive
        // here and are passed on; before the first scan there is nothing to forward.
        if (vinScanner != null)
            vinScanner.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (vinScanner != null)
            vinScanner.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void fillViewsWithData(GetInspectInfoResponse data) {
        // Stores the car and odometer flags before the helpers below run, since processMileage
        // reads emptyOdometer and the checks later read showOdometer.
        this.car = data.getCar();
        this.showOdometer = data.isShowOdometer();
        this.emptyOdometer = data.isEmptyMeter();

        // Runs first because it replaces model's type with the server's, and every later isHeavy
        // and "idk" check depends on that type.
        processSomeInfo(data);
        processCarName(this.car);
        processVin(this.car);
        processDriver();

        if (data.isShowOdometer()) {
            processMileage(this.car);
        } else {
            tipImageView.setVisibility(View.GONE);
            pinEntryOdometer.setVisibility(View.GONE);
            buttonClear.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
        }

        processTransmission(data, this.car);
        processTrim(data, this.car);
        processQuestions(data);
        processAATGMode(data);
        processLoadPrev(data);

        // Runs after processMileage so the keyboard opens only when no reading was filled in.
        if (data.isShowOdometer()) openOdometerKeyboard();
    }

    private void openOdometerKeyboard() {
        if (Utils.isEmptyOdometer(pinEntryOdometer.getText().toString())) {
            pinEntryOdometer.requestFocus();
            UIUtil.showKeyboard(getActivity(), pinEntryOdometer);
        }
    }

    @Override
    public void updateIsSelf(boolean isSelf) {
        this.model.setSelf(isSelf);
    }

    private void processSomeInfo(GetInspectInfoResponse data) {
        // Repeats the icon choice from onViewCreated so the icon matches model.isSelf() at this
        // point, which updateIsSelf can change.
        toolbar.setNavigationIcon(model.isSelf() ? ContextCompat.getDrawable(getActivity(), R.drawable.ic_close) : null);
        this.model.setType(data.getType());
        this.requestId = data.getRequestId();
        this.serviceNameView.setText(model.getServiceName());
    }

    private void processCarName(Car car) {
        String carName = Utils.vehicleName(car);
        if (!carName.isEmpty()) {
            vehicleImageView.setVisibility(View.VISIBLE);
            vehicleNameView.setVisibility(View.VISIBLE);
            vehicleNameView.setText(carName);
        } else {
            vehicleImageView.setVisibility(View.GONE);
            vehicleNameView.setVisibility(View.GONE);
        }
    }

    private void processVin(Car car) {
        String vin = car.getVin();
        boolean vehicleVinShow = (vin != null && !vin.isEmpty());
        if (vehicleVinShow) vehicleVinView.setText(vin);
        vehicleVinView.setVisibility(vehicleVinShow ? View.VISIBLE : View.GONE);
    }

    private void processDriver() {
        String driverName = model.getDriverName();
        String userName = model.getUserName();

        boolean isDriverName = (driverName != null && !driverName.isEmpty());
        boolean isUserName = (userName != null && !userName.isEmpty());
        boolean isVisible = isDriverName || isUserName;

        driverView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        driverImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        // The driver name wins over the user name; with neither, both the name and the driver icon
        // are hidden.
        if (isDriverName)
            driverView.setText(driverName);
        else if (isUserName)
            driverView.setText(userName);
    }

    private void processMileage(Car car) {
        String mileage = "";

        // The meter value from the model comes first; the car's mileage is used only when it is
        // present and not "0".
        if (model.getMeter() != null && !model.getMeter().isEmpty()) {
            mileage = model.getMeter();
        } else if (car.getMileage() != null && !car.getMileage().isEmpty() && !car.getMileage().equals("0")) {
            mileage = car.getMileage();
        }

        // Removes leading zeros one by one, e.g. "000120" becomes "120" and a model meter of "0"
        // becomes empty.
        while (mileage.startsWith("0")) {
            mileage = mileage.replaceFirst("0", "");
        }

        // When the server asks for an empty meter, the field gets "0" or "0.0", which
        // checkOdometerField still treats as missing, so the user must type a value.
        if (emptyOdometer) {
            pinEntryOdometer.setText(isHeavy() ? "0.0" : "0");
        } else {
            pinEntryOdometer.setText(mileage);
        }

        // Based on the stripped mileage, not on the text set above, so with emptyOdometer the
        // button shows whenever a mileage was known.
        buttonClear.setVisibility(mileage.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void processTransmission(GetInspectInfoResponse data, Car car) {
        // The "idk" type hides the spinner and leaves transmissions null; otherwise the spinner is
        // filled with the car's current transmission.
        if (data.getType().equals("idk")) {
            transmissionCar.setVisibility(View.GONE);
        } else {
            transmissionCar.setVisibility(View.VISIBLE);

            presenter.fillSpinner(transmissionCar, data.getTransmissions(), car.getTransmission(), true);
            transmissions = data.getTransmissions();
        }
    }

    private void processTrim(GetInspectInfoResponse data, Car car) {
        if (data.getType().equals("idk")) {
            trimCar.setVisibility(View.GONE);
        } else {
            trimCar.setVisibility(View.VISIBLE);

            presenter.fillSpinner(trimCar, data.getCarModels(), car.getTrim(), false);
            trims = data.getCarModels();
        }
    }

    private void processQuestions(GetInspectInfoResponse data) {
        this.carQuestions = data.getQuestions();

        if (this.carQuestions != null && !this.carQuestions.isEmpty()) {
            // Old question views are cleared only when new questions arrive, and the presenter
            // adds the new ones together with questionsMap to hold the answers.
            additionFieldsLayout.removeAllViews();
            presenter.addQuestionsViews(additionFieldsLayout, this.carQuestions, questionsMap, getLayoutInflater());
        }
    }

    private void processAATGMode(GetInspectInfoResponse data) {
        aatgMode = data.getAutoFillTG();

        // 1 and 11 turn the switch on and 2 hides it; 11 also locks it; 0, 10 and any other value
        // leave it as set in the layout. Turning the switch on fires its listener when the state
        // changes, which sets aatgMode to 1.
        switch (aatgMode) {
            case 0:
                // keep switch as is
                break;
            case 1:
                turnOnAATGMode();
                break;
            case 2:
                fillTGCheckbox.setVisibility(View.GONE);
                break;
            case 10:
                // keep switch as is
                break;
            case 11:
                turnOnAATGMode();
                fillTGCheckbox.setEnabled(false);
                break;
        }

    }

    private void processLoadPrev(GetInspectInfoResponse data) {
        int loadPrev = data.getAllowPrevAnswers();

        // 0 hides the switch and leaves it off, 2 shows it on and locked, 3 shows it off but
        // editable, and every other value, e.g. 1, shows it on and editable; the default label in
        // the middle does not stop 2 and 3 from reaching their own cases.
        switch (loadPrev) {
            case 0:
                loadPrevCheckbox.setVisibility(View.GONE);
                loadPrevCheckbox.setText(R.string.load_prev_answers_disabled);
                loadPrevCheckbox.setChecked(false);
                loadPrevCheckbox.setEnabled(false);
                break;
            default:
                loadPrevCheckbox.setVisibility(View.VISIBLE);
                loadPrevCheckbox.setText(R.string.load_prev_answers_enabled);
                loadPrevCheckbox.setChecked(true);
                loadPrevCheckbox.setEnabled(true);
                break;
            case 2:
                loadPrevCheckbox.setVisibility(View.VISIBLE);
                loadPrevCheckbox.setText(R.string.load_prev_answers_enabled);
                loadPrevCheckbox.setChecked(true);
                loadPrevCheckbox.setEnabled(false);
                break;
            case 3:
                loadPrevCheckbox.setVisibility(View.VISIBLE);
                loadPrevCheckbox.setText(R.string.load_prev_answers_disabled);
                loadPrevCheckbox.setChecked(false);
                loadPrevCheckbox.setEnabled(true);
                break;
        }
    }

    private void turnOnAATGMode() {
        // Setting the text explicitly covers the case where the switch is already on and
        // setChecked fires no listener to update the label.
        fillTGCheckbox.setText(R.string.auto_answer_tg_enabled);
        fillTGCheckbox.setChecked(true);
    }

    /**
     * Must be set before the user submits or goes back; while it is null, confirm and reject are
     * skipped.
     */
    public void setVehicleInfoResultCallback(VehicleInfoResultCallback vehicleInfoResultCallback) {
        this.vehicleInfoResultCallback = vehicleInfoResultCallback;
    }
}
