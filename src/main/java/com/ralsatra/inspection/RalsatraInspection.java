/*
 * Entry point that ties one Inspection, with its InspectionOptions, to an
 * InspectionRetrofitRepository built from those options. Each start, resume or edit call first
 * sets mode flags on the shared options through a prepare method, then hands the work and callback
 * to the repository. Setters that replace the options or network options discard the current
 * repository and build a new one, while setInspectionId only updates the id. The
 * startInspectionActivity methods launch InspectionActivity for an Inspection the caller supplies.
 */
package com.ralsatra.inspection;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ralsatra.inspection.Location.Communication.LocationRequestCallback;
import com.ralsatra.inspection.Repository.Issues.Remote.InspectionCallback;
import com.ralsatra.inspection.Repository.Issues.Remote.InspectionRetrofitRepository;
import com.ralsatra.inspection.Repository.Issues.Remote.VehicleInfoBody;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionActivity;
import com.ralsatra.inspection.ViewQuestion.Model.Inspection;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;
import com.ralsatra.inspection.ViewQuestion.Model.NetworkOptions;

public class RalsatraInspection {

    private Context context;
    private Inspection inspection;
    private InspectionRetrofitRepository repository;
    /**
     * Kept so that each rebuilt repository receives the same callback; stays null when the
     * two-argument constructor is used.
     */
    private LocationRequestCallback locationRequestCallback;

    public RalsatraInspection(Context context, InspectionOptions options){
        this.context = context;
        inspection = new Inspection(options);
        repository = new InspectionRetrofitRepository(context, inspection.getOptions());
    }

    public RalsatraInspection(Context context, InspectionOptions options, LocationRequestCallback locationRequestCallback){
        this.context = context;
        inspection = new Inspection(options);
        repository = new InspectionRetrofitRepository(context, inspection.getOptions());
        this.locationRequestCallback = locationRequestCallback;
        repository.setLocationRequestCallback(locationRequestCallback);
    }

    /**
     * The prepare call comes first so the mode flags are in place when the repository starts the
     * inspection.
     */
    public void startSelfInspection(VehicleInfoBody vehicleInfo, InspectionCallback callback){
        prepareSelfInspectionOptions();

        repository.startInspection(vehicleInfo, callback);
    }

    public void startInspection(VehicleInfoBody vehicleInfo, InspectionCallback callback){
        prepareInspectionOptions();

        repository.startInspection(vehicleInfo, callback);
    }

    public void startReinspection(boolean isIssuesOnly, InspectionCallback callback){
        prepareReinspectionOptions(isIssuesOnly);

        repository.startReinspection(callback);
    }

    public void editInspection(boolean isIssuesOnly, InspectionCallback callback){
        prepareEditInspectionOptions(isIssuesOnly);

        repository.editInspection(callback);
    }

    public void resumeSelfInspection(InspectionCallback callback){
        prepareSelfInspectionOptions();

        repository.resumeInspection(callback);
    }

    public void resumeInspection(InspectionCallback callback){
        prepareInspectionOptions();

        repository.resumeInspection(callback);
    }

    /**
     * Reuses the issuesOnly flag already on the options, whether it came from the last prepare
     * call or from the caller's options.
     */
    public void resumeReinspection(InspectionCallback callback){
        prepareReinspectionOptions(inspection.getOptions().isIssuesOnly());

        repository.resumeInspection(callback);
    }

    public void resumeReinspection(boolean isIssuesOnly, InspectionCallback callback){
        prepareReinspectionOptions(isIssuesOnly);

        repository.resumeInspection(callback);
    }

    public void resumeEditInspection(boolean isIssuesOnly, InspectionCallback callback){
        prepareEditInspectionOptions(isIssuesOnly);

        repository.resumeInspection(callback);
    }

    public String getInspectionId(){
        return inspection.getOptions().getInspectionId();
    }

    /**
     * Only the id changes here; the repository is not rebuilt, unlike in the options setters
     * below.
     */
    public RalsatraInspection setInspectionId(String inspectionId){
        inspection.getOptions().setInspectionId(inspectionId);

        return this;
    }

    public RalsatraInspection setInspectionOptions(InspectionOptions inspectionOptions){
        inspection.setOptions(inspectionOptions);

        updateRepository();

        return this;
    }

    public RalsatraInspection setNetworkOptions(NetworkOptions networkOptions){
        inspection.getOptions().setNetworkOptions(networkOptions);

        updateRepository();

        return this;
    }

    /**
     * Builds a NetworkOptions from the three strings through its chained setters, then replaces
     * the current network options and rebuilds the repository.
     */
    public RalsatraInspection setNetworkOptions(String domainPrefix, String domainSuffix, String apiToken){
        NetworkOptions networkOptions = new NetworkOptions();
        networkOptions.setDomainPrefix(domainPrefix)
                      .setDomainSuffix(domainSuffix)
                      .setApiToken(apiToken);

        inspection.getOptions().setNetworkOptions(networkOptions);

        updateRepository();

        return this;
    }

    /**
     * Sends the given inspection, not the held one, under the extra key inspection with request
     * code 6, so the result reaches the activity's onActivityResult with that code.
     */
    public void startInspectionActivity(Inspection inspection, AppCompatActivity appCompatActivity){
        Intent intent = new Intent(appCompatActivity, InspectionActivity.class);
        intent.putExtra("inspection", inspection);

        appCompatActivity.startActivityForResult(intent, 6);
    }

    /**
     * The intent's context comes from the fragment, so the fragment must be attached; the result
     * returns to the fragment with request code 6.
     */
    public void startInspectionActivity(Inspection inspection, Fragment fragment){
        Intent intent = new Intent(fragment.getContext(), InspectionActivity.class);
        intent.putExtra("inspection", inspection);

        fragment.startActivityForResult(intent, 6);
    }

    /**
     * Invalidates the old repository before replacing it, then re-registers the location callback,
     * since the new instance would not otherwise have it.
     */
    private void updateRepository(){
        if(repository != null)
            repository.invalidate();

        repository = new InspectionRetrofitRepository(context, inspection.getOptions());

        repository.setLocationRequestCallback(locationRequestCallback);
    }

    /**
     * Self mode: cancelable, not finishable, all questions, self flag on, not a reinspection; the
     * resumed flag is not set here.
     */
    private void prepareSelfInspectionOptions(){
        inspection.getOptions()
                .setCancelable(true)
                .setFinishable(false)
                .setIssuesOnly(false)
                .setSelf(true)
                .setReinspection(false);
    }

    /**
     * Sets cancelable, not finishable, all questions, not a reinspection, and clears resumed; the
     * self flag is not set here.
     */
    private void prepareInspectionOptions(){
        inspection.getOptions()
                .setCancelable(true)
                .setFinishable(false)
                .setIssuesOnly(false)
                .setReinspection(false)
                .setResumed(false);
    }

    /**
     * Reinspection is cancelable and finishable, takes issuesOnly from the caller and clears
     * resumed.
     */
    private void prepareReinspectionOptions(boolean isIssuesOnly){
        inspection.getOptions()
                .setCancelable(true)
                .setFinishable(true)
                .setIssuesOnly(isIssuesOnly)
                .setReinspection(true)
                .setResumed(false);
    }

    /**
     * Edit mode cannot be cancelled but can be finished; it also clears the reinspection and
     * resumed flags.
     */
    private void prepareEditInspectionOptions(boolean isIssuesOnly){
        inspection.getOptions()
                .setCancelable(false)
                .setFinishable(true)
                .setIssuesOnly(isIssuesOnly)
                .setReinspection(false)
                .setResumed(false);
    }
}
