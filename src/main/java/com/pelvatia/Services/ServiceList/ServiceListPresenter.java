/*
 * Maps a request type to empty-state strings, title strings and bold header text. It also builds
 * the VehicleInfoModel to pass on and runs the service-list requests. Each request method turns
 * loading on and calls ApiClient with a fresh callback from processServiceListRequest. That
 * callback turns loading off and then either forwards the response to the
 * ServiceListActionCallback or shows a toast. With no action callback set, loading changes and
 * results are dropped. The analytics method casts the context to NavigationActivity, so it works
 * only when the presenter was built with one.
 */
package com.pelvatia.Services.ServiceList;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pelvatia.Activities.Navigation.NavigationActivity;
import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.BaseCallback;
import com.pelvatia.Api.Models.BaseResponse;
import com.pelvatia.Helper.Utils;
import com.pelvatia.Models.Service;
import com.pelvatia.Models.VehicleInfoModel;
import com.pelvatia.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ServiceListPresenter {
    private Context context;
    private ServiceListActionCallback actionCallback;

    public ServiceListPresenter(Context context) {
        this.context = context;
    }

    /**
     * A String switch throws NullPointerException on a null type. IDK, NONE and unknown values
     * return 0, meaning no resource.
     */
    public int changeEmptyTextByBehavior(@TypeRequestServiceList String type) {
        switch (type) {
            case TypeRequestServiceList.VIN: {
                return R.string.service_list_text_empty_vin;
            }

            case TypeRequestServiceList.VEHICLE: {
                return R.string.service_list_text_empty_vehicle;
            }

            case TypeRequestServiceList.HEAVY: {
                return R.string.service_list_text_empty_heavy;
            }

            case TypeRequestServiceList.SELECT_VEHICLE: {
                return R.string.service_list_text_empty_select_vehicle;
            }

            default:
                return 0;
        }
    }

    /**
     * Unlike the empty-text mapping, this one covers IDK. Only NONE and unknown values return 0.
     */
    public int changeEmptyActionBarTextByBehavior(@TypeRequestServiceList String type) {
        switch (type) {
            case TypeRequestServiceList.VIN:
                return R.string.service_list_text_vin;

            case TypeRequestServiceList.VEHICLE:
                return R.string.service_list_text_vehicle;

            case TypeRequestServiceList.HEAVY:
                return R.string.service_list_text_heavy;

            case TypeRequestServiceList.IDK:
                return R.string.service_list_text_idk;

            case TypeRequestServiceList.SELECT_VEHICLE:
                return R.string.service_list_text_select_vehicle;

            default:
                return 0;
        }
    }

    /**
     * VEHICLE and HEAVY share one format. SELECT_VEHICLE, NONE and unknown types return null, so
     * callers must handle a missing header.
     */
    public SpannableStringBuilder updateActionText(VehicleInfoModel model, @TypeRequestServiceList String type) {
        switch (type) {
            case TypeRequestServiceList.VIN:
                return createVinText(model);

            case TypeRequestServiceList.VEHICLE:
            case TypeRequestServiceList.HEAVY:
                return createVehicleText(model);

            case TypeRequestServiceList.IDK:
                return createIdkText(model);

            default:
                return null;
        }
    }

    private SpannableStringBuilder createVinText(VehicleInfoModel model) {
        String style = String.format("VIN %s", model.getVin());
        // Index 4 skips the "VIN " prefix, so only the number is bold and black, for example "VIN
        // 1ABC" styles "1ABC".
        return createActionBarText(style, 4);
    }

    private SpannableStringBuilder createVehicleText(VehicleInfoModel model) {
        // String.format prints a null field as "null". A start index of 0 styles the whole text.
        String style = String.format("%s %s %s", model.getYear(), model.getMake(), model.getModel());
        return createActionBarText(style, 0);
    }

    private SpannableStringBuilder createIdkText(VehicleInfoModel model) {
        // For example make "Ford" and nickname "Work" give "Ford(Work)", all of it styled.
        String style = String.format("%s(%s)", model.getMake(), model.getNickname());
        return createActionBarText(style, 0);
    }

    private SpannableStringBuilder createActionBarText(String text, int index) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // INCLUSIVE_INCLUSIVE makes text later inserted at either edge of the span bold too.
        builder.setSpan(new StyleSpan(Typeface.BOLD), index, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, android.R.color.black)), index, text.length(), 0);
        return builder;
    }

    public void vinEventAnalytics(String fieldType, String typeDetected, String vinField, boolean isValid) {
        // With no field type, no event is sent at all.
        if (fieldType == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("type_detected", typeDetected);
        bundle.putString("vin_field", vinField);
        ((NavigationActivity) context).input(!isValid ?
                        fieldType.equals("scan") ? "invalid_scan" : "invalid_input"
                        :
                        fieldType.equals("scan") ? "valid_scan" : "valid_input", bundle);
    }

    public VehicleInfoModel createVehicleInfoModel(@TypeRequestServiceList String type, Service service, VehicleInfoModel infoModel) {
        VehicleInfoModel result = new VehicleInfoModel();

        // The panel key is copied for every type, including NONE and unknown ones.
        result.setPanelKey(infoModel.getPanelKey());

        // NONE or an unknown type copies nothing more, so the result holds only the panel key and
        // the defaults below.
        switch (type) {
            case TypeRequestServiceList.VIN:
                fillDataForVin(result, infoModel);
                break;
            case TypeRequestServiceList.VEHICLE:
                fillDataForVehicle(result, infoModel);
                break;
            case TypeRequestServiceList.HEAVY:
                fillDataForHeavy(result, infoModel);
                break;
            case TypeRequestServiceList.IDK:
                // For IDK, only the type and id are carried over.
                result.setType(TypeRequestServiceList.IDK);
                result.setId(infoModel.getId());
                break;

            case TypeRequestServiceList.SELECT_VEHICLE:
                fillDataForSelect(result, infoModel);
                break;
        }

        // Runs after the type branch for every type. It marks the result as self, clears the
        // request id and adds the service fields.
        fillDefaultData(result, service);

        return result;
    }

    private void fillDataForVin(VehicleInfoModel result, VehicleInfoModel parent) {
        result.setType(TypeRequestServiceList.VIN);
        result.setVin(parent.getVin());
        result.setServiceType(parent.getServiceType());

        result.setYear(parent.getYear());
        result.setMake(parent.getMake());
        result.setModel(parent.getModel());
        result.setFleetCode(parent.getFleetCode());
        result.setMeter(parent.getMeter());
    }

    private void fillDataForSelect(VehicleInfoModel result, VehicleInfoModel parent) {
        // Only a service type equal to "vehicle" counts as vehicle. Null or any other value takes
        // the VIN path.
        boolean vehicle = parent.getServiceType() != null && parent.getServiceType().equals(TypeRequestServiceList.VEHICLE);

        if (!vehicle) {
            result.setVin(parent.getVin());
        }

        // The result never keeps SELECT_VEHICLE as its type. For example, service type "idk"
        // copies the VIN, sets the type to VIN, then the next line overwrites it with IDK.
        result.setType(!vehicle ? TypeRequestServiceList.VIN : TypeRequestServiceList.VEHICLE);
        if (TypeRequestServiceList.IDK.equals(parent.getServiceType())) {
            result.setType(TypeRequestServiceList.IDK);
        }

        result.setId(parent.getId());
        result.setYear(parent.getYear());
        result.setMake(parent.getMake());
        result.setModel(parent.getModel());
        result.setNickname(parent.getNickname());
        result.setServiceType(parent.getServiceType());

        // Trim is copied only for vehicles, and the VIN only for the non-vehicle path.
        if (vehicle) {
            result.setTrim(parent.getTrim());
        }
    }

    private void fillDataForVehicle(VehicleInfoModel result, VehicleInfoModel parent) {
        result.setType(TypeRequestServiceList.VEHICLE);
        result.setYear(parent.getYear());
        result.setMake(parent.getMake());
        result.setModel(parent.getModel());
        // The vehicle path copies trim, while the heavy path below does not.
        result.setTrim(parent.getTrim());
    }

    private void fillDataForHeavy(VehicleInfoModel result, VehicleInfoModel parent) {
        result.setType(TypeRequestServiceList.HEAVY);
        result.setYear(parent.getYear());
        result.setMake(parent.getMake());
        result.setModel(parent.getModel());
    }

    private void fillDefaultData(VehicleInfoModel result, Service service) {
        result.setSelf(true);
        result.setRequestId(null);

        if (service != null) {
            // A null service leaves the service id and name unset. The numeric id is stored as a
            // decimal string.
            result.setServiceId(Long.toString(service.getId()));
            result.setServiceName(service.getName());
        }
    }

    /**
     * Dispatches on the model's own type. SELECT_VEHICLE and NONE start no request. IDK ignores
     * the model and uses only the token.
     */
    public void reloadServices(VehicleInfoModel infoModel, String token) {
        // Models built through the select path never carry SELECT_VEHICLE, because
        // fillDataForSelect replaces it with VIN, VEHICLE or IDK. A null type throws here.
        switch (infoModel.getType()) {
            case TypeRequestServiceList.VIN:
                getServiceByVin(infoModel, token);
                break;

            case TypeRequestServiceList.VEHICLE:
                getServicesByVehicle(infoModel, token);
                break;
            case TypeRequestServiceList.HEAVY:
                getServicesByHeavy(infoModel, token);
                break;
            case TypeRequestServiceList.IDK:
                getServiceByExample(token);
                break;

            default:
                break;
        }
    }


    /**
     * Calls forwarded through here are silently skipped when no action callback is set.
     */
    private void loadState(boolean state) {
        if (actionCallback != null) {
            actionCallback.loadingState(state);
        }
    }

    public void getServicesByVehicle(VehicleInfoModel infoModel, String token) {
        loadState(true);
        // Every request gets a fresh callback from processServiceListRequest, so concurrent calls
        // do not share state.
        ApiClient.build().getServicesByVehicle(infoModel, token, processServiceListRequest());
    }

    public void getServiceBySelect(VehicleInfoModel infoModel, String token) {
        loadState(true);
        ApiClient.build().getServicesBySelect(infoModel, token, processServiceListRequest());
    }

    public void getServicesByHeavy(VehicleInfoModel infoModel, String token) {
        loadState(true);
        ApiClient.build().getServicesByHeavy(infoModel, token, processServiceListRequest());
    }

    public void getServiceByVin(VehicleInfoModel infoModel, String token) {
        loadState(true);
        ApiClient.build().getServicesByVin(infoModel, -1, token, processServiceListRequest());
    }

    public void getServiceByExample(String token) {
        loadState(true);
        ApiClient.build().getServicesByExample(token, processServiceListRequest());
    }

    private BaseCallback<BaseResponse<List<Service>>> processServiceListRequest() {
        return new BaseCallback<BaseResponse<List<Service>>>(context) {
            @Override
            public void onResponse(@NonNull Call<BaseResponse<List<Service>>> call, @NonNull Response<BaseResponse<List<Service>>> response) {
                // Retrofit calls onResponse for HTTP error codes as well, so the receiver gets
                // those responses unchanged and must check for success itself.
                super.onResponse(call, response);
                loadState(false);

                if (actionCallback != null) {
                    actionCallback.updateServiceList(response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse<List<Service>>> call, @NonNull Throwable t) {
                super.onFailure(call, t);
                // Failures never reach updateServiceList. Loading is turned off first, then the
                // only feedback is the toast.
                loadState(false);
                processError(t);
            }
        };
    }

    public void processError(Throwable t) {
        // When a connection is available, the exception's own message is shown. Otherwise the
        // fixed no-internet string is shown.
        String text = Utils.checkInternetConnection(context) ? t.getMessage() : context.getString(R.string.no_internet_label);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public String errorParseVin() {
        // Returns an empty string when the context is null.
        return context != null ? Utils.getString(context, R.string.scan_vin_field_vin_error) : "";
    }

    public void setActionCallback(ServiceListActionCallback actionCallback) {
        // Must be set before any request starts, or that request's loading changes and result are
        // dropped.
        this.actionCallback = actionCallback;
    }
}
