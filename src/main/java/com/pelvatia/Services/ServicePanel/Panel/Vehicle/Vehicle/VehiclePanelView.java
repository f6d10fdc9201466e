/*
 * Provides a panel of four cascading drop-downs for year, make, model and trim, where each choice
 * narrows the next list. Picking a year, make or model stores the text, tells the host to clear
 * its services, empties every list below it and fetches the next list from the API using the
 * stored selections and token. Picking a trim asks the host to load services for all four values.
 * All four fetches share one response handler that fills the target spinner or shows an error
 * toast. onStop blanks all selections and spinners and clears the host's services.
 */
package com.pelvatia.Services.ServicePanel.Panel.Vehicle.Vehicle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.pelvatia.Api.ApiClient;
import com.pelvatia.Api.BaseCallback;
import com.pelvatia.Api.Models.BaseResponse;
import com.pelvatia.Helper.Utils;
import com.pelvatia.Models.VehicleInfoModel;
import com.pelvatia.R;
import com.pelvatia.Services.LoadSpinnner.LoadSpinner;
import com.pelvatia.Services.ServicePanel.Panel.Base.PanelView;
import com.pelvatia.Services.ServicePanel.Panel.Base.PanelViewCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class VehiclePanelView extends PanelView
{
    /**
     * One spinner per level; an item click on any of the first three resets the levels below it.
     */
    private LoadSpinner yearsSpinner;
    private LoadSpinner makesSpinner;
    private LoadSpinner modelsSpinner;
    private LoadSpinner trimsSpinner;

    /**
     * Current selections, passed to later list fetches and to loadServicesByVehicle; they start as
     * null and onStop sets them to empty strings.
     */
    private String year;
    private String make;
    private String model;
    private String trim;

    /**
     * Sent with every list request exactly as held, so it stays null until setToken is called,
     * including for the first year fetch in initView.
     */
    private String token;

    /**
     * Typed copy of the callback given to setPanelCallback; every use is guarded by a null check.
     */
    private VehiclePanelCallback panelCallback;

    public VehiclePanelView(Context context)
    {
        super(context);
    }

    public VehiclePanelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VehiclePanelView(Context context, AttributeSet attrs, int defStyleAttr)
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
        return "vehicle_panel";
    }

    @Override
    public int layoutId()
    {
        return R.layout.view_panel_vehicle;
    }

    @Override
    public void initView(Context context, View parent)
    {
        yearsSpinner = parent.findViewById(R.id.spinnerYear);
        yearsSpinner.setHint(R.string.year);
        // A new year invalidates the make, model and trim lists, so they are emptied before the
        // makes for that year are requested.
        yearsSpinner.setOnItemClickListener((text, position) -> {
            year = text;
            clearService();
            makesSpinner.clearData();
            modelsSpinner.clearData();
            trimsSpinner.clearData();
            getMakes();
        });

        makesSpinner = parent.findViewById(R.id.spinnerMake);
        makesSpinner.setHint(R.string.make);
        // Same pattern one level down: the model and trim lists are emptied and models are fetched
        // for the stored year and make.
        makesSpinner.setOnItemClickListener((text, position) -> {
            make = text;
            clearService();
            modelsSpinner.clearData();
            trimsSpinner.clearData();
            getModels();
        });

        modelsSpinner = parent.findViewById(R.id.spinnerModel);
        modelsSpinner.setHint(R.string.model);
        modelsSpinner.setOnItemClickListener((text, position) -> {
            model = text;
            clearService();
            trimsSpinner.clearData();
            getTrim();
        });

        trimsSpinner = parent.findViewById(R.id.spinnerTrim);
        trimsSpinner.setHint(R.string.trim);
        // Trim is the last level, so no list is cleared and the full selection goes straight to
        // the host.
        trimsSpinner.setOnItemClickListener((text, position) -> {
            trim = text;
            loadServices();
        });

        // The year list needs no prior selection, so it is fetched as soon as the views are bound.
        getYears();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Years are fetched again on each start, so the top list is refreshed every time the panel
        // is shown.
        getYears();
    }

    private void clearService()
    {
        if(panelCallback != null)
        {
            panelCallback.clearService();
        }
    }

    private void getYears()
    {
        // The loading state stays on until the shared callback turns it off on either a response
        // or a failure.
        yearsSpinner.loadState(true);
        ApiClient.build()
                .getYears(token, processDataRequest(yearsSpinner));
    }

    /**
     * Each getter passes every level above it: makes need the year, models need year and make, and
     * trims need all three.
     */
    private void getMakes()
    {
        makesSpinner.loadState(true);
        ApiClient.build()
                .getMakes(year, token, processDataRequest(makesSpinner));
    }

    private void getModels()
    {
        modelsSpinner.loadState(true);
        ApiClient.build()
                .getModels(year, make, token, processDataRequest(modelsSpinner));
    }

    private void getTrim()
    {
        trimsSpinner.loadState(true);
        ApiClient.build()
                .getTrims(year, make, model, token, processDataRequest(trimsSpinner));
    }

    /**
     * Shared handler for all four lists. It ends the spinner's loading state and on success fills
     * it with the returned strings; a server-side failure is shown as a toast.
     */
    private BaseCallback<BaseResponse<List<String>>> processDataRequest(LoadSpinner spinner)
    {
        return new BaseCallback<BaseResponse<List<String>>>(getContext())
        {
            @Override
            public void onResponse(Call<BaseResponse<List<String>>> call,
                                   Response<BaseResponse<List<String>>> response)
            {
                spinner.loadState(false);
                if (response.isSuccessful() && response.body().isSuccess())
                {
                    spinner.setData(getContext(), response.body().getData());
                }
                else if (response.body() != null &&
                        !response.body().isSuccess())
                {
                    // A body flagged unsuccessful carries its own error text, which is used in
                    // place of the HTTP status message in the branch below.
                    VehiclePanelView.this.processError(response.body().getErrorMessage());
                }
                else
                {
                    VehiclePanelView.this.processError(response.message());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<String>>> call,
                                  Throwable t)
            {
                // The parent's failure handling runs first, then the spinner is released and the
                // throwable's text is toasted.
                super.onFailure(call, t);
                spinner.loadState(false);
                VehiclePanelView.this.processError(t);
            }
        };
    }

    /**
     * Restores a saved vehicle: each spinner shows its stored text, each level with a non-null
     * value reloads its list so that later picks still work, and services are then requested for
     * the restored selection even if trim is null.
     */
    private void previewLoadInfo()
    {
        yearsSpinner.setText(year);
        if(year != null) getYears();

        makesSpinner.setText(make);
        if(make != null) getMakes();

        modelsSpinner.setText(model);
        if(model != null) getModels();

        trimsSpinner.setText(trim);
        if(trim != null) getTrim();

        loadServices();
    }

    private void loadServices()
    {
        if (panelCallback != null)
        {
            panelCallback.loadServicesByVehicle(year, make, model, trim);
        }
    }

    /**
     * Without a connection the given message is replaced by the no-internet string, so every
     * offline error shows the same text whatever failed.
     */
    private void processError(String errorMessage)
    {
        if(!Utils.checkInternetConnection(getContext()))
        {
            errorMessage = getContext().getString(R.string.no_internet_label);
        }

        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    private void processError(Throwable t)
    {
        // Uses toString, so the toast shows the exception class name followed by its message.
        processError(t.toString());
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    @Override
    public void setPanelCallback(PanelViewCallback callback)
    {
        super.setPanelCallback(callback);
        // The cast throws ClassCastException if the host's callback does not implement
        // VehiclePanelCallback.
        panelCallback = (VehiclePanelCallback) callback;
    }

    @Override
    public void previewValue(VehicleInfoModel model)
    {
        super.previewValue(model);

        // A null year means there is no saved vehicle, so this panel's fields and spinners are
        // left as they are.
        if(model.getYear() != null)
        {
            year = model.getYear();
            make = model.getMake();
            // The this qualifier is needed because the parameter named model hides the field.
            this.model = model.getModel();
            trim = model.getTrim();

            previewLoadInfo();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Order matters: the fields are blanked first so that updateField pushes empty text into
        // every spinner, and then the host drops its services.
        clearFields();
        updateField();
        clearService();
    }

    private void clearFields()
    {
        year = "";
        make = "";
        model = "";
        trim = "";
    }

    private void updateField()
    {
        yearsSpinner.setText(year);
        makesSpinner.setText(make);
        modelsSpinner.setText(model);
        trimsSpinner.setText(trim);
    }
}
