/*
 * Lets the user identify a vehicle through one of several panels (VIN scan or entry,
 * year/make/model/trim picker, saved vehicle selection, an "idk" choice, heavy equipment) and then
 * pick a service for it. Panel callbacks write into the shared vehicleInfo model and ask
 * ServiceListPresenter for services. The presenter reports back through loadingState and
 * updateServiceList, which refill the services list that the adapter displays. Picking a service
 * and submitting builds a VehicleInfoModel and replaces this fragment with VehicleInfoFragment.
 * onCreateView must create the presenter and every panel before the panel builder, type setup and
 * preview code run, because all of them read the presenter or mainContainer.
 */
package com.pelvatia.Services.ServiceList;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsatra.nfc_scanner.RalsatraNfcScanner;
import com.pelvatia.Activities.BaseActivity;
import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Activities.Navigation.VehicleInfoResultCallback;
import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.BaseCallback;
import com.pelvatia.Api.Models.BaseResponse;
import com.pelvatia.Api.Models.Vehicle;
import com.pelvatia.Api.Models.VinCode;
import com.pelvatia.Fragments.BaseFragment;
import com.pelvatia.Fragments.Inbox.InboxFragment;
import com.pelvatia.Fragments.VehicleInfo.VehicleInfoFragment;
import com.pelvatia.Helper.Utils;
import com.pelvatia.Helper.View.MaterialRoundButton;
import com.pelvatia.Models.Service;
import com.pelvatia.Models.VehicleInfoModel;
import com.pelvatia.OnListItemClickListener;
import com.pelvatia.R;
import com.pelvatia.Services.ServiceDetailFragment;
import com.pelvatia.Services.ServicePanel.BasePanelView;
import com.pelvatia.Services.ServicePanel.Builder.PanelBuilder;
import com.pelvatia.Services.ServicePanel.Container.EquipmentContainer;
import com.pelvatia.Services.ServicePanel.Container.HeavyContainer;
import com.pelvatia.Services.ServicePanel.Container.Vehicle.VehicleContainer;
import com.pelvatia.Services.ServicePanel.Panel.Heavy.HeavyPanelCallback;
import com.pelvatia.Services.ServicePanel.Panel.Heavy.HeavyPanelView;
import com.pelvatia.Services.ServicePanel.Panel.Vehicle.IDK.IDKPanelCallback;
import com.pelvatia.Services.ServicePanel.Panel.Vehicle.IDK.IDKPanelView;
import com.pelvatia.Services.ServicePanel.Panel.Vehicle.Select.SelectPanelCallback;
import com.pelvatia.Services.ServicePanel.Panel.Vehicle.Select.SelectPanelView;
import com.pelvatia.Services.ServicePanel.Panel.Vehicle.Vehicle.VehiclePanelCallback;
import com.pelvatia.Services.ServicePanel.Panel.Vehicle.Vehicle.VehiclePanelView;
import com.pelvatia.Services.ServicePanel.Panel.Vehicle.Vin.VinPanelCallback;
import com.pelvatia.Services.ServicePanel.Panel.Vehicle.Vin.VinPanelView;
import com.pelvatia.Services.ServicePanel.ServicePanelContainerView;
import com.pelvatia.Services.ServicePanel.View.PanelCaseView;
import com.pelvatia.deeplinks.DeeplinkData;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil;

import retrofit2.Call;
import retrofit2.Response;

/**Экран выбора сервиса*/
public class ServiceListFragment extends BaseFragment implements OnListItemClickListener, ServiceListActionCallback {

    /**
     * Keys looked up in the deeplink parameter map to prefill the VIN and meter values.
     */
    public static final String VIN = "vin";
    public static final String METER = "meter";

    private AppBarLayout appBarLayout;
    private Toolbar toolbarVin;
    private ServicePanelContainerView panelContainerView;
    /**
     * Its current panel key decides the behavior string, the default texts and which fields
     * checkFillAllFields requires.
     */
    private EquipmentContainer mainContainer;
    private VehicleContainer vehicleContainer;
    private HeavyContainer heavyContainer;

    private ProgressBar progressBar;
    private TextView textViewActionBar;
    private RecyclerView recyclerServices;
    private TextView textViewEmpty;
    private MaterialRoundButton submitButton;
    private ServiceListAdapter adapter;

    private DeeplinkData deeplinkData;
    /**
     * Set only by the VIN scan callback and passed to presenter.vinEventAnalytics together with
     * typeEnter.
     */
    private String typeDetected;
    private String typeEnter;

    /**
     * Mutable model shared by every panel callback. Created in onCreate unless setVehicleInfoModel
     * already supplied a copy.
     */
    private VehicleInfoModel vehicleInfo;
    private Service currentService;
    /**
     * The adapter is given this same list object, so it is always changed in place (clear and
     * addAll) and never reassigned.
     */
    private ArrayList<Service> services;
    private ConstraintLayout dataConstraintLayout;
    private PanelCaseView panelCaseView;
    private VinPanelView vinPanel;
    private VehiclePanelView vehiclePanel;
    private SelectPanelView selectPanel;
    private IDKPanelView idkPanel;
    private HeavyPanelView heavyPanel;

    private ServiceListPresenter presenter;
    /**
     * When true, fillPreviewValue restores the earlier choice and reloads services, and a single
     * free service is not forwarded automatically. moveToConfirmationService sets it back to
     * false.
     */
    private boolean isRollback;
    private VehicleInfoResultCallback vehicleInfoResultCallback;

    /**
     * The deeplink is stored under "deeplink_data" and read back in onCreate.
     */
    public static ServiceListFragment newInstance(DeeplinkData deeplinkData) {
        ServiceListFragment fragment = new ServiceListFragment();
        Bundle args = new Bundle();
        args.putParcelable("deeplink_data", deeplinkData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments deeplinkData stays null, so no VIN or meter is prefilled.
     */
    public static ServiceListFragment newInstance() {  return new ServiceListFragment(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenKey("vin_with_choose_service");
        services = new ArrayList<>();
        // The null check keeps a model passed in through setVehicleInfoModel before onCreate ran.
        if (vehicleInfo == null) {
            vehicleInfo = new VehicleInfoModel();
        }

        if (getArguments() != null) {
            deeplinkData = getArguments().getParcelable("deeplink_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_list, container, false);

        // Must exist before the panel callbacks and the empty-text helpers below, which all call
        // it.
        presenter = new ServiceListPresenter(getActivity());
        presenter.setActionCallback(this);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> processBack());

        toolbarVin = view.findViewById(R.id.toolbarVin);
        textViewEmpty = view.findViewById(R.id.textViewEmptyServices);
        panelContainerView = view.findViewById(R.id.servicePanelContainerView);
        recyclerServices = view.findViewById(R.id.recyclerServices);
        progressBar = view.findViewById(R.id.progressBar);

        submitButton = view.findViewById(R.id.materialRoundButtonSubmit);
        submitButton.setOnClickListener(v -> processSubmit());
        textViewActionBar = view.findViewById(R.id.textViewActionBar);

        appBarLayout = view.findViewById(R.id.appBarLayout);
        // The AppBarLayout offset runs from 0 when expanded to minus the total scroll range when
        // fully collapsed.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, i) -> processCollapse(i));

        // Runs before the panels are built so that initVinPanel's previewValue can already show a
        // deeplinked VIN.
        if (deeplinkData != null) {
            getInfoFromDeeplinkData(deeplinkData);
        }

        dataConstraintLayout = view.findViewById(R.id.constraintLayoutData);
        panelCaseView = view.findViewById(R.id.panelCase);

        // initPanels creates the panel views, initRecycler creates the adapter, and
        // initPanelBuilder registers the panels with mainContainer. Only after that can the type,
        // texts and preview read mainContainer's current key.
        initPanels();
        initRecycler();
        initPanelBuilder();
        initVehicleType();
        changeEmptyTextByBehavior();
        fillPreviewValue();

        // The main container is hidden when it offers exactly two type keys and one of them is
        // "idk_panel".
        if (mainContainer.getTypeKeys().size() == 2 && mainContainer.getTypeKeys().contains("idk_panel")) {
            mainContainer.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Only the keys that are present are copied. Missing keys or a null map leave vehicleInfo
     * unchanged.
     */
    private void getInfoFromDeeplinkData(DeeplinkData linkData) {
        if (linkData.getParams() != null) {
            Map<String, String>  params = linkData.getParams();

            if (params.containsKey(VIN)) {
                String vin = params.get(VIN);
                vehicleInfo.setVin(vin);
            }
            if (params.containsKey(METER)) {
                String meter = params.get(METER);
                vehicleInfo.setMeter(meter);
            }
        }
    }

    private void processCollapse(int offset) {
        // An empty action bar text is first filled with the default text for the current behavior.
        if (textViewActionBar.getText().toString().isEmpty()) {
            changeEmptyActionBarTextByBehavior();
        }
        // The VIN toolbar is visible only at full collapse, when the offset magnitude equals the
        // total scroll range.
        toolbarVin.setVisibility(Math.abs(offset) == appBarLayout.getTotalScrollRange() ? View.VISIBLE : View.INVISIBLE);
        changeViewsPositionByCollapse(offset);
    }

    /**Метод для сдвига во время коллапса*/
    private void changeViewsPositionByCollapse(int offset) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(dataConstraintLayout);
        // Bias grows linearly from 0.2 when expanded to 0.5 when collapsed. For example, a scroll
        // range of 200 and an offset of -100 give 0.2 + 100 × 0.3 / 200 = 0.35.
        float bias = (float) (0.2 + (Math.abs(offset) * 0.3) / appBarLayout.getTotalScrollRange());
        constraintSet.setVerticalBias(progressBar.getId(), bias);
        constraintSet.setVerticalBias(textViewEmpty.getId(), bias);
        constraintSet.applyTo(dataConstraintLayout);
    }

    /**
     * Re-enables the bottom navigation and replaces this screen with a new InboxFragment, passing
     * on the result callbacks.
     */
    private void processBack() {
        ((NavigationActivity) getActivity()).stateBottomNavigation(true);
        InboxFragment inboxFragment = InboxFragment.newInstance();
        inboxFragment.setVehicleInfoResultCallback(vehicleInfoResultCallback);
        inboxFragment.setIncomingRequestResultCallback((NavigationActivity) getActivity());
        replaceFragment(inboxFragment);
    }

    /**
     * The three fetch helpers only start requests. Their results arrive later through loadingState
     * and updateServiceList.
     */
    private void getServiceByVin() {
        presenter.getServiceByVin(vehicleInfo, getToken());
    }

    private void getServiceBySelect() {
        presenter.getServiceBySelect(vehicleInfo, getToken());
    }

    private void getServiceByExample() {
        presenter.getServiceByExample(getToken());
    }

    /**
     * Submits only when the current panel's required fields and the chosen service pass. The heavy
     * panel's keyboard listener is removed before the screen is left.
     */
    private void processSubmit() {
        if (checkFillAllFields()) {
            heavyPanel.removeKeyboardListener();
            moveToConfirmationService();
        }
    }

    private void initRecycler() {
        // The adapter shares the services list, and this fragment handles its item clicks through
        // onItemClick.
        adapter = new ServiceListAdapter((AppCompatActivity) getActivity(), services, this);
        recyclerServices.setAdapter(adapter);
    }

    private void fillPreviewValue() {
        // Acts only on a rollback. The main container gets its own copy of vehicleInfo for its
        // preview, and the stored service type decides which service list is reloaded.
        if (vehicleInfo != null && isRollback) {
            mainContainer.updatePreviewData(new  VehicleInfoModel(vehicleInfo));
            textViewEmpty.setVisibility(View.GONE);

            // A null service type loads nothing. "idk" loads the example list, "heavy" loads the
            // heavy list, and any other value loads by selection.
            if (vehicleInfo.getServiceType() != null) {

                if (vehicleInfo.getServiceType().equals("idk")) {
                    // An "idk" entry gets the "idk" action text only if a make is known; otherwise
                    // the behavior's default text is used.
                    if (vehicleInfo.getMake() != null && !vehicleInfo.getMake().isEmpty()) {
                        updateActionText("idk");
                    } else {
                        changeEmptyActionBarTextByBehavior();
                    }
                    getServiceByExample();
                } else if (vehicleInfo.getServiceType().equals("heavy")) {

                    updateActionText("heavy");
                    presenter.getServicesByHeavy(vehicleInfo, getToken());
                } else {
                    updateActionText("vin");
                    getServiceBySelect();
                }
            }
        }
    }

    private void initPanelBuilder() {
        // Registers the case view, the main container and the seven panels in this order. It is
        // built once per view creation.
        new PanelBuilder().addCase(panelCaseView)
                .setMainContainer(mainContainer)
                .addPanels(Arrays.asList(new BasePanelView[]{vehicleContainer,
                        heavyContainer,
                        vinPanel,
                        vehiclePanel,
                        selectPanel,
                        idkPanel,
                        heavyPanel}))
                .build(getActivity());
    }

    private void initPanels() {
        initViewPanels();
        initVinPanel();
        initVehiclePanel();
        initSelectPanel();
        initIDKPanel();
        initHeavyPanel();
    }

    private void initVehicleType() {
        // The type is set only while it is null, taken from the current panel. For example,
        // "vin_panel" gives behavior "vin" and type "vin", and the panel key is saved along with
        // it.
        if (vehicleInfo.getType() == null) {
            vehicleInfo.setType(getTypeByBehavior());
            vehicleInfo.setPanelKey(mainContainer.getCurrentPanelKey());
        }
    }

    /**
     * Shared onStart handling for most panels: restores the behavior's empty and action bar texts
     * and shows the empty label.
     */
    private void processChangePanel() {
        changeEmptyTextByBehavior();
        changeEmptyActionBarTextByBehavior();
        textViewEmpty.setVisibility(View.VISIBLE);
    }

    private void initViewPanels() {
        mainContainer = new EquipmentContainer(getActivity());
        vehicleContainer = new VehicleContainer(getActivity());
        heavyContainer = new HeavyContainer(getActivity());
        vinPanel = new VinPanelView(getActivity());
        vehiclePanel = new VehiclePanelView(getActivity());
        selectPanel = new SelectPanelView(getActivity());
        idkPanel = new IDKPanelView(getActivity());
        heavyPanel = new HeavyPanelView(getActivity());
    }

    private void initVinPanel() {
        // The scanner is bound to this fragment. onActivityResult and onRequestPermissionsResult
        // below forward their results to vinPanel.
        vinPanel.initScanner(this);
        vinPanel.setPanelCallback(new VinPanelCallback() {
            @Override
            public void onStart() {
                processChangePanel();
            }

            @Override
            public void onStop() {
                resetView();
            }

            @Override
            public void scanVin(String vin, String typeDetected, String typeEnter) {
                vehicleInfo.setVin(vin);
                vehicleInfo.setServiceType("vin");

                ServiceListFragment.this.typeDetected = typeDetected;
                ServiceListFragment.this.typeEnter = typeEnter;
                updateActionText("vin");
            }

            @Override
            public void enterVin(String vin) {

                vehicleInfo.setVin(vin);
                vehicleInfo.setServiceType("vin");
                updateActionText("vin");
                getVehicleInfoByVin();
            }
        });
        // Called after the callback is set, so a VIN from a deeplink or a rollback shows up in the
        // panel.
        vinPanel.previewValue(vehicleInfo);
    }

    private void initVehiclePanel() {
        // The token is given to the panel before its callback is set.
        vehiclePanel.setToken(getToken());
        vehiclePanel.setPanelCallback(new VehiclePanelCallback() {
            @Override
            public void onStart() {
                processChangePanel();
            }

            @Override
            public void onStop() {
                resetView();
            }

            @Override
            public void clearService() {
                clearServices();
            }

            @Override
            public void loadServicesByVehicle(String year, String make, String model, String trim) {
                vehicleInfo.setYear(year);
                vehicleInfo.setMake(make);
                vehicleInfo.setModel(model);
                vehicleInfo.setTrim(trim);

                updateActionText("vehicle");
                presenter.getServicesByVehicle(vehicleInfo, getToken());
            }
        });
    }

    private void initSelectPanel() {
        selectPanel.setPanelCallback(new SelectPanelCallback() {
            @Override
            public void onStart() {
                processChangePanel();
            }

            @Override
            public void onStop() {
                resetView();
            }

            @Override
            public void selectVehicle(Vehicle vehicle) {
                if (vehicle != null) {
                    vehicleInfo.setVin(vehicle.getVin());
                    vehicleInfo.setYear(vehicle.getYear());
                    vehicleInfo.setMake(vehicle.getMake());
                    vehicleInfo.setModel(vehicle.getModel());
                    vehicleInfo.setTrim(vehicle.getTrim());
                    vehicleInfo.setNickname(vehicle.getNickname());
                    vehicleInfo.setId(vehicle.getId());
                    vehicleInfo.setServiceType(vehicle.getServiceType());

                    if (vehicle.getServiceType().equals("idk")) {
                        if (vehicleInfo.getMake() != null && !vehicleInfo.getMake().isEmpty()) {
                            updateActionText("idk");
                        } else {
                            changeEmptyActionBarTextByBehavior();
                        }
                        getServiceByExample();
                    } else if (vehicle.getServiceType().equals("heavy")) {

                        updateActionText("heavy");
                        presenter.getServicesByHeavy(vehicleInfo, getToken());
                    } else {
                        updateActionText("vin");
                        getServiceBySelect();
                    }

                } else {
                    // With no vehicle chosen, services are reloaded only if a make is already
                    // known.
                    if (vehicleInfo.getMake() != null && !vehicleInfo.getMake().isEmpty()) {
                        getServiceBySelect();
                    }
                }
            }
        });
    }

    private void initIDKPanel() {
        idkPanel.setPanelCallback(new IDKPanelCallback() {
            @Override
            public void onStart() {
                vehicleInfo.setServiceType("idk");
                vehicleInfo.setId(0L);
                getServiceByExample();
                changeEmptyActionBarTextByBehavior();
            }

            @Override
            public void onStop() {
                resetView();
            }
        });
    }

    public void initHeavyPanel() {
        heavyPanel.setPanelCallback(new HeavyPanelCallback() {
            @Override
            public void onStart() {
                processChangePanel();
            }

            @Override
            public void onStop() {
                resetView();
            }

            @Override
            public void clearService() {
                clearServices();
            }

            @Override
            public void loadServicesByHeavy(String year, String make, String model) {
                vehicleInfo.setYear(year);
                vehicleInfo.setMake(make);
                vehicleInfo.setModel(model);

                updateActionText("heavy");
                presenter.getServicesByHeavy(vehicleInfo, getToken());
            }
        });
    }

    private void clearServices() {
        // Clears the shared list in place so the adapter stays attached to it.
        services.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private String getCurrentBehavior() {
        // The behavior string always comes from mainContainer's current panel key through
        // getBehaviorByPanel.
        return getBehaviorByPanel(mainContainer.getCurrentPanelKey());
    }

    private String getTypeByBehavior() {
        // Maps each known behavior to the same string. "none", produced for unknown panel keys,
        // falls to the default and yields an empty type.
        switch (getCurrentBehavior()) {
            case "idk":
                return "idk";
            case "vin":
                return "vin";
            case "heavy":
                return "heavy";
            case "vehicle":
                return "vehicle";
            case "load_vehicle":
                return "load_vehicle";
            default:
                return "";
        }
    }

    private void changeEmptyTextByBehavior() {
        int resourceId = presenter.changeEmptyTextByBehavior(getCurrentBehavior());
        // A resource id of 0 means the presenter has no text for this behavior, so the label keeps
        // its text.
        if (resourceId!= 0) textViewEmpty.setText(resourceId);
    }

    private void changeEmptyActionBarTextByBehavior() {
        int resourceId = presenter.changeEmptyActionBarTextByBehavior(getCurrentBehavior());
        if (resourceId != 0) textViewActionBar.setText(resourceId);
    }

    private void updateActionText(String type) {
        SpannableStringBuilder actionText = presenter.updateActionText(vehicleInfo, type);
        // A null result keeps the current action bar text.
        if (actionText != null) {
            textViewActionBar.setText(actionText);
        }
    }

    private void resetVehicleInfo() {
        // Fields are cleared to "" rather than null, and isFillField treats both as unfilled.
        // Nickname, id and service type are left untouched.
        vehicleInfo.setVin("");
        vehicleInfo.setYear("");
        vehicleInfo.setMake("");
        vehicleInfo.setModel("");
        vehicleInfo.setTrim("");
    }

    /**
     * Used by every panel's onStop callback: hides the keyboard, clears the vehicle fields and the
     * list, and disables submit.
     */
    private void resetView() {
        UIUtil.hideKeyboard(getActivity());
        resetVehicleInfo();
        clearServices();
        submitButton.setEnable(false);
    }

    /**Вин контейнера не парсится - неправильно введен*/
    private void handleNotParseVin(String vin) {
        // Records the failed lookup with the stored entry and detection types, shows the
        // presenter's parse error on the VIN panel and ends the loading state.
        presenter.vinEventAnalytics(typeEnter, typeDetected, vin, false);
        vinPanel.setVinError(presenter.errorParseVin());
        clearServices();
        disableLoadingState();
    }

    private void enableLoadingState() {
        // Disables submit and hides both the list and the empty label behind the spinner.
        submitButton.setEnable(false);
        recyclerServices.setVisibility(View.INVISIBLE);
        textViewEmpty.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Does not re-enable submit or show the empty label again. updateSubmitButton and
     * updateServiceList handle those.
     */
    private void disableLoadingState() {
        recyclerServices.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check covers results that arrive before the view and its panels exist.
        if (vinPanel != null) {
            vinPanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (vinPanel != null) {
            vinPanel.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        // The panel currently shown gets its onStop before the fragment itself stops.
        BasePanelView basePanelView = panelContainerView.getCurrentViewPanel();
        if (basePanelView != null) {
            basePanelView.onStop();
        }
        super.onStop();
    }

    @Override
    public void onItemClick(View view, int position) {
        Service service = services.get(position);

        // The info button adds a detail fragment on top of this screen. A tap anywhere else in the
        // row selects the service.
        if (view.getId() == R.id.service_info_btn) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.addFragment(ServiceDetailFragment.newInstance(service));
        } else {
            selectService(position);
        }

    }

    private void selectService(int position) {
        // Keeps a single selection: every flag is cleared, then only the tapped service is marked.
        // The analytics event fires first because it reads currentService.
        currentService = services.get(position);
        processServiceItemEvent();

        for (Service service : services) service.setSelected(false);
        currentService.setSelected(true);

        if (adapter != null) adapter.notifyDataSetChanged();

        updateSubmitButton();
    }

    private void updateSubmitButton() {
        submitButton.setEnable(checkFillAllFields());
    }

    private boolean checkFillAllFields() {
        String currentPanelKey = mainContainer.getCurrentPanelKey();
        // Also saves the current panel key into vehicleInfo, so a later submit uses the latest
        // panel.
        vehicleInfo.setPanelKey(currentPanelKey);

        switch (currentPanelKey) {
            case "idk_panel":
                return checkService();
            case "vin_panel":
            case "select_panel":
                if (vehicleInfo != null) {
                    // An "idk" service type passes at once, without the service check.
                    if (vehicleInfo.getServiceType().equals("idk")) {
                        return true;
                    }
                    // Vehicle data counts as missing only when the VIN is empty and at least one
                    // of year/make/model/trim is empty. So any non-empty VIN is enough; without a
                    // VIN all four fields are needed.
                    boolean isVehicleData = !isFillField(vehicleInfo.getVin()) &&
                            (!isFillField(vehicleInfo.getYear()) ||
                                    !isFillField(vehicleInfo.getMake())||
                                    !isFillField(vehicleInfo.getModel()) ||
                                    !isFillField(vehicleInfo.getTrim()));

                    return !isVehicleData &&
                            currentService != null &&
                            checkService();
                }
                return false;
            case "vehicle_panel":
                // The manual picker needs all four fields, a chosen service and a passing service
                // check.
                return vehicleInfo != null &&
                        (isFillField(vehicleInfo.getYear()) &&
                        isFillField(vehicleInfo.getMake()) &&
                        isFillField(vehicleInfo.getModel()) &&
                        isFillField(vehicleInfo.getTrim())) &&
                        currentService != null &&
                        checkService();
            case "heavy_panel":
                // Heavy equipment needs year, make and model but not trim.
                return vehicleInfo != null &&
                        (isFillField(vehicleInfo.getYear()) &&
                        isFillField(vehicleInfo.getMake()) &&
                        isFillField(vehicleInfo.getModel())) &&
                        currentService != null &&
                        checkService();
            default:
                return false;
        }
    }

    private String getBehaviorByPanel(String panelKey) {
        // The "select_panel" key maps to the behavior "load_vehicle". Any unlisted key gives
        // "none".
        switch (panelKey) {
            case "idk_panel":
                return "idk";
            case "vin_panel":
                return "vin";
            case "heavy_panel":
                return "heavy";
            case "vehicle_panel":
                return "vehicle";
            case "select_panel":
                return "load_vehicle";
            default:
                return "none";
        }
    }

    private boolean checkService() {
        // A chosen service also has to pass RalsatraNfcScanner.serviceSupportNfc for its NFC
        // service type on this activity.
        return currentService != null && RalsatraNfcScanner.serviceSupportNfc((AppCompatActivity) getActivity(), currentService.getNfcServiceType());
    }

    private boolean isFillField(String field) {
        // Both null and "" count as unfilled.
        return field != null && !field.isEmpty();
    }

    /**Процедура для аналитики*/
    private void processServiceItemEvent() {
        // Sends the service name and the fleet code, or "" when no fleet code is set, with the
        // "service_item" click event.
        Bundle bundle = new Bundle();
        bundle.putString("service_name", currentService.getName());
        bundle.putString("code_field", vehicleInfo.getFleetCode() != null ?  vehicleInfo.getFleetCode() :  "");

        click("service_item", bundle);
    }

    private void moveToConfirmationService() {
        // The rollback flag is cleared before leaving. The presenter builds the model passed on
        // from the current behavior, the chosen service and vehicleInfo.
        isRollback = false;
        click("submit");
        VehicleInfoModel vehicleInfoModel = presenter.createVehicleInfoModel(getCurrentBehavior(), currentService, vehicleInfo);
        VehicleInfoFragment vehicleInfoFragment = VehicleInfoFragment.newInstance(vehicleInfoModel);

        vehicleInfoFragment.setStateBottomNavigation(getBottomNavigationCallback());
        vehicleInfoFragment.setVehicleInfoResultCallback(vehicleInfoResultCallback);
        replaceFragment(vehicleInfoFragment);
    }

    private void getVehicleInfoByVin() {
        // Without a connection only the network alert is shown. No loading state starts and the
        // VIN error is not cleared.
        if (Utils.checkInternetConnection(getActivity())) {
            enableLoadingState();
            vinPanel.setVinError(null);
            ApiClient.build().dataByVinCode(vehicleInfo.getVin(), getToken(), new BaseCallback<BaseResponse<VinCode>>(getContext()) {
                @Override
                public void onResponse(Call<BaseResponse<VinCode>> call, Response<BaseResponse<VinCode>> response) {
                    super.onResponse(call, response);

                    // A successful HTTP call whose body reports success fills the vehicle fields,
                    // loads services by VIN and logs a successful lookup. An HTTP error or a body
                    // without success both go to handleNotParseVin.
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            vinDataToVehicleInfo(response.body().getData());
                            getServiceByVin();
                            presenter.vinEventAnalytics(typeEnter, typeDetected, vehicleInfo.getVin(), true);
                        } else {
                            handleNotParseVin(vehicleInfo.getVin());
                        }
                    } else {
                        handleNotParseVin(vehicleInfo.getVin());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse<VinCode>> call, Throwable t) {
                    // A transport failure hides the spinner, records an input failure for the VIN
                    // field and shows the same parse error on the panel.
                    disableLoadingState();
                    t.printStackTrace();
                    inputFail("vin_field", presenter.errorParseVin());
                    vinPanel.setVinError(presenter.errorParseVin());
                }
            });

        } else {
            Utils.showNetworkAlert(getContext());
        }
    }

    private void vinDataToVehicleInfo(VinCode vinCode) {
        // A null VinCode leaves the fields as they were. Trim is never set from VIN data.
        if (vinCode != null) {
            vehicleInfo.setYear(vinCode.getYear());
            vehicleInfo.setMake(vinCode.getMake());
            vehicleInfo.setModel(vinCode.getModel());
        }
    }

    private boolean isPreventMoveToInspectDialog(List<Service> serviceList) {
        // Auto-forwards only when exactly one service came back, it is free, and this is not a
        // rollback. For example, a first visit returning one free service skips the list; after a
        // rollback the user stays on it.
        return serviceList.size() == 1 && serviceList.get(0).isFreeService() && !isRollback;
    }

    @Override
    public void loadingState(boolean enable) {
        // The panel switcher is locked while a request runs and unlocked when it ends.
        panelContainerView.setEnableSwitcher(!enable);
        if (enable) {
            enableLoadingState();
        } else {
            disableLoadingState();
        }
    }

    @Override
    public void updateServiceList(Response<BaseResponse<List<Service>>> response) {
        if (response != null && response.isSuccessful() && response.body().isSuccess()) {
            List<Service> result = response.body().getData();
            // Replaces the shared list's contents in place and then refreshes the adapter.
            services.clear();
            services.addAll(result);
            if (adapter != null) adapter.notifyDataSetChanged();

            if (result.isEmpty()) {
                textViewEmpty.setText(R.string.no_services_label);
                textViewEmpty.setVisibility(View.VISIBLE);
            } else {
                textViewEmpty.setVisibility(View.GONE);
            }

            // The heavy panel's keyboard listener is reattached after every response, success or
            // not.
            heavyPanel.makeKeyboardListener();

            if (isPreventMoveToInspectDialog(services)) {
                // The single free service becomes the selection without any tap, and the user goes
                // straight to confirmation.
                currentService = services.get(0);
                heavyPanel.removeKeyboardListener();
                moveToConfirmationService();
            }

        } else if (response == null || !response.isSuccessful() || !response.body().isSuccess()) {
            // With a null response or no body the list is cleared and the empty text keeps its
            // current wording. Otherwise the server's error message is shown.
            clearServices();
            textViewEmpty.setVisibility(View.VISIBLE);
            if (response != null && response.body() != null) {
                textViewEmpty.setText(response.body().getErrorMessage());
            }
            heavyPanel.makeKeyboardListener();
        }
    }

    /**
     * Passed on to the Inbox and VehicleInfo fragments that this screen opens.
     */
    public void setVehicleInfoResultCallback(VehicleInfoResultCallback vehicleInfoResultCallback) {
        this.vehicleInfoResultCallback = vehicleInfoResultCallback;
    }

    /**
     * Must be set before onCreateView so that fillPreviewValue sees it.
     */
    public void setIsRollback(boolean isRollback) {
        this.isRollback = isRollback;
    }

    /**Задаёт копию данных по авто*/
    public void setVehicleInfoModel(VehicleInfoModel vehicleInfoModel) {
        // Stores a copy made through the VehicleInfoModel copy constructor, so the panels write to
        // this screen's own model and not to the caller's object.
        vehicleInfo =  new VehicleInfoModel(vehicleInfoModel);
    }
}
