/*
 * Runs one inspection screen. onCreate takes the Inspection kept across a configuration change, or
 * else the one in the intent. Without options or elements it closes at once; otherwise it wires up
 * location, the toolbar view manager, the answer data manager, the page delegates and the NFC
 * scanner. Callbacks from the view manager start finish, cancel, hide and the issues explorer.
 * Finish and cancel send requests through repositories and set the activity result only inside
 * their callbacks. Lifecycle, menu, back, permission and activity-result events are forwarded to
 * the managers and delegates.
 */
package com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.ralsatra.inspection.IssuesExplorer.IssuesExplorerView;
import com.ralsatra.inspection.Location.Communication.LocationRequestCallback;
import com.ralsatra.inspection.Location.Communication.LocationResponseCallback;
import com.ralsatra.inspection.Location.Manager.RalsatraLocationManager;
import com.ralsatra.inspection.OfflineMode.CanvasUtils;
import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Repository.Answers.Remote.AnswersRetrofitRepository;
import com.ralsatra.inspection.Repository.Answers.Remote.AnswersUploadCallback;
import com.ralsatra.inspection.Repository.Cancellation.Remote.CancellationCallback;
import com.ralsatra.inspection.Repository.Cancellation.Remote.CancellationRetrofitRepository;
import com.ralsatra.inspection.Repository.Vehicle.Remote.VehicleCallback;
import com.ralsatra.inspection.Repository.Vehicle.Remote.VehicleRetrofitRepository;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.InspectionActionCallback;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.InspectionContainerView;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.InspectionViewDelegateManager;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.Inspection.InspectionView.InspectionViewStyle;
import com.ralsatra.inspection.ViewQuestion.CustomView.Question.PageQuestion.InspectionPageView;
import com.ralsatra.inspection.ViewQuestion.Data.AnswerDataManager;
import com.ralsatra.inspection.ViewQuestion.Data.DataManagerCallback;
import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;
import com.ralsatra.inspection.ViewQuestion.Model.Inspection;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;
import com.ralsatra.inspection.ViewQuestion.Model.QuestionCanvas;
import com.ralsatra.inspection.ViewQuestion.Model.Vehicle;
import com.ralsatra.inspection.ViewQuestion.View.ConfirmationDialog;
import com.ralsatra.inspection.ViewQuestion.View.ParentViewManager;
import com.ralsatra.nfc_scanner.RalsatraNfcScanner;

import java.util.List;

/**
 * Hosts one inspection, started by RalsatraInspection.startInspectionActivity with the extra
 * "inspection" and request code 6. It shows the issues set as pages, passes host events to the
 * delegates and the answer data manager, and runs finish, cancel and hide.
 * <p>
 * Results: RESULT_OK with "options" after a finish; RESULT_CANCELED with "options" and
 * "close_title" after a cancel; 121 when there are no questions; 122 when the cancel request
 * failed, so the caller checks the request status again; 123 when the provider hides the
 * inspection to the inbox.
 */
public class InspectionActivity extends AppCompatActivity implements DataManagerCallback,
        InspectionActionCallback, LocationRequestCallback {

    public static final String INSPECTION_KEY = "inspection";
    public static final String OPTIONS_KEY = "options";
    public static final String CLOSE_TITLE_KEY = "close_title";
    public static final String CURRENT_ORIENTATION_KEY = "current_orientation";

    /**
     * Custom result codes that differ from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller
     * can tell all five outcomes apart.
     */
    public static final int RESULT_NO_QUESTIONS = 121;
    public static final int RESULT_CHECK_STATUS = 122;
    public static final int RESULT_HIDE = 123;

    /**
     * The same object is returned by onRetainCustomNonConfigurationInstance, so a recreated
     * activity continues with the answers already held here.
     */
    private Inspection inspection;
    private InspectionOptions options;

    private ParentViewManager parentViewManager;
    private AnswerDataManager answerDataManager;
    private InspectionViewDelegateManager delegateManager;
    private RalsatraNfcScanner nfcScanner;
    private RalsatraLocationManager locationManager;
    /**
     * Callback from the latest locationRequest call; the fixed listener set in initLocation
     * forwards to it, and it is not cleared after a result arrives.
     */
    private LocationResponseCallback locationResponseCallback;

    /**
     * Title of the page on screen when the cancel started, sent back as "close_title".
     */
    private String closeTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection);

        // After a configuration change the same inspection object is kept, so answers given on
        // this screen are not lost.
        Object retained = getLastCustomNonConfigurationInstance();
        if (retained instanceof Inspection) {
            inspection = (Inspection) retained;
        } else {
            inspection = (Inspection) getIntent().getSerializableExtra(INSPECTION_KEY);
        }

        // Also covers a missing intent extra, since getSerializableExtra then returns null. The
        // early return skips every init step, which is why the menu, back and save-state methods
        // check parentViewManager for null.
        if (inspection == null || inspection.getOptions() == null || !hasQuestions(inspection)) {
            setResult(RESULT_NO_QUESTIONS);
            finish();
            return;
        }
        options = inspection.getOptions();

        // Order matters: the delegate manager needs the view and data managers, and the scanner
        // takes the NFC result callback that setDataManager installs, so initNfcScanner must run
        // after initDelegateManager.
        initLocation();
        initViewManager();
        initDataManager();
        initDelegateManager();
        initNfcScanner();

        // Canvas files and the vehicle request are handled only on a fresh start; after recreation
        // savedInstanceState is non-null and both steps are skipped.
        if (savedInstanceState == null) {
            cacheCanvases();
            loadVehicleDetail();
        }

        // Runs on every creation, including after rotation, because the views are rebuilt while
        // the inspection object is reused.
        delegateManager.show(inspection.getIssuesSet(), InspectionViewStyle.PAGE);
    }

    private boolean hasQuestions(Inspection inspection) {
        return inspection.getIssuesSet() != null
                && inspection.getIssuesSet().getElements() != null
                && !inspection.getIssuesSet().getElements().isEmpty();
    }

    private void initLocation() {
        locationManager = new RalsatraLocationManager(this);
        // Registered once; the listener forwards to whichever callback locationRequest stored
        // last, and it drops results that arrive before anyone has asked.
        locationManager.setLocationResponseCallback(new LocationResponseCallback() {
            @Override
            public void onResult(Location location) {
                if (locationResponseCallback != null) {
                    locationResponseCallback.onResult(location);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (locationResponseCallback != null) {
                    locationResponseCallback.onFailure(e);
                }
            }
        });
    }

    private void initViewManager() {
        Toolbar toolbar = findViewById(R.id.inspection_toolbar);
        setSupportActionBar(toolbar);

        parentViewManager = new ParentViewManager(this, options);
        parentViewManager.setActionBar(getSupportActionBar());
        parentViewManager.setToolbar(toolbar);
        parentViewManager.prepareToolbar();

        // Keeps the most recent title reported on close for the cancel result; it stays null if no
        // title is reported before the cancel.
        parentViewManager.setClosePageTitleCallback(titlePage -> closeTitle = titlePage);
        parentViewManager.setCancelInspectionCallback(this::cancelInspection);
        parentViewManager.setInspectionFinishCallback(this::finishInspection);
        parentViewManager.setHideInspectionCallback(this::hideInspection);
        parentViewManager.setIssuesExplorerCallback(this::openIssuesExplorer);

        // Opens the element last shown for this inspection, as saved while moving through pages.
        String lastElementId = IssuesUtils.loadLastElementId(this, options.getInspectionId());
        // Restore is skipped when nothing was saved, and also when IssuesUtils.isFallback flags
        // the element found, so paging starts from the view manager's default instead.
        if (lastElementId != null && !lastElementId.isEmpty()) {
            BaseElement element = IssuesUtils.restoreElementById(lastElementId,
                    inspection.getIssuesSet().getElements());
            if (!IssuesUtils.isFallback(element)) {
                parentViewManager.setRestoreElement(element);
            }
        }
    }

    private void initDataManager() {
        answerDataManager = new AnswerDataManager(this, inspection);
        answerDataManager.setLocationCallback(this);
        answerDataManager.setDataManagerCallback(this);
        answerDataManager.subscribePhotoManager();
        // The scanner is created after this method runs, so both callbacks check it for null and
        // drop any value that arrives before it exists.
        answerDataManager.setCurrentNfcStateCallback(nfcState -> {
            if (nfcScanner != null) {
                nfcScanner.setType(nfcState);
            }
        });
        answerDataManager.setWriteNfcTextCallback(textForWrite -> {
            if (nfcScanner != null) {
                nfcScanner.setWriteText(textForWrite);
            }
        });
    }

    private void initDelegateManager() {
        InspectionContainerView containerView = findViewById(R.id.inspection_container);

        delegateManager = new InspectionViewDelegateManager();
        delegateManager.setFragmentManager(getSupportFragmentManager());
        delegateManager.setViewManager(parentViewManager);
        delegateManager.setInspectionActionCallback(this);
        delegateManager.addDelegate(new InspectionPageView(this));
        // setDataManager installs the NFC result callback that the scanner is given below.
        delegateManager.setDataManager(answerDataManager);
        delegateManager.setContainer(containerView);
    }

    private void initNfcScanner() {
        nfcScanner = new RalsatraNfcScanner(this);
        nfcScanner.setResultCallback(answerDataManager.getNfcResultCallback());
    }

    /**
     * Stores the canvas images of the turbo graphics, so they can be drawn from files.
     */
    private void cacheCanvases() {
        // A null map and null entries are skipped; each file is written through the application
        // context, which outlives this activity.
        if (inspection.getCanvases() != null) {
            for (QuestionCanvas canvas : inspection.getCanvases().values()) {
                if (canvas != null) {
                    CanvasUtils.saveCanvasFile(getApplicationContext(), canvas, options);
                }
            }
        }
    }

    /**
     * Fetches the vehicle specifications that the vehicle info dialog shows. The repository
     * stores them on the options' vehicle.
     */
    private void loadVehicleDetail() {
        // Skipped when the vehicle menu icon is hidden; a failure is only logged, and the
        // inspection goes on without the details.
        if (options.showVehicleMenuIcon()) {
            VehicleRetrofitRepository repository = new VehicleRetrofitRepository(this, options);
            repository.setLocationRequestCallback(this);
            repository.getVehicleDetailInfo(new VehicleCallback() {
                @Override
                public void onVehicleInfoReady(Vehicle clonedVehicle) {
                }

                @Override
                public void onFailure(String message) {
                    Log.e(getClass().getSimpleName(), "vehicle info: " + message);
                }
            });
        }
    }

    private void openIssuesExplorer() {
        IssuesExplorerView issuesExplorerView = IssuesExplorerView.newInstance(inspection);
        // The explorer returns an element id, which IssuesUtils.findElementById resolves against
        // the issues set's elements before the view manager opens it.
        issuesExplorerView.setOnTargetQuestionSelectedListener(id -> {
            List<BaseElement> elements = inspection.getIssuesSet().getElements();
            parentViewManager.openTargetElement(IssuesUtils.findElementById(id, elements));
        });
        issuesExplorerView.show(getSupportFragmentManager(), IssuesExplorerView.TAG);
    }

    @Override
    public void finishInspection() {
        // Answers are sent only after every file upload has ended.
        if (answerDataManager.hasLoadingFile()) {
            // Only the upload dialog is shown and the toolbar stays enabled, so the user can call
            // finish again once uploads end.
            new ConfirmationDialog(null).showUpload(this);
            return;
        }
        // The toolbar is disabled while the request runs and is re-enabled only on failure,
        // because success closes the screen.
        parentViewManager.enableToolbar(false);

        AnswersRetrofitRepository repository = new AnswersRetrofitRepository(this, options);
        repository.setLocationRequestCallback(this);
        AnswersUploadCallback callback = new AnswersUploadCallback() {
            @Override
            public void onAnswersUploaded() {
                // Clears the saved page position, so a later start of the same inspection does not
                // restore a page.
                IssuesUtils.removeLastElementId(InspectionActivity.this, options.getInspectionId());
                Intent data = new Intent();
                data.putExtra(OPTIONS_KEY, options);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(String message) {
                parentViewManager.enableToolbar(true);
                // Uses the inspection_finish_error string when the server message is null or
                // empty.
                showError(message, R.string.inspection_finish_error);
            }
        };
        // Reinspections use a separate repository call; both calls receive the same final answers
        // and the same callback.
        if (options.isReinspection()) {
            repository.finishReinspection(answerDataManager.getFinalAnswers(), callback);
        } else {
            repository.finishInspection(answerDataManager.getFinalAnswers(), callback);
        }
    }

    private void cancelInspection() {
        // The toolbar is not re-enabled on either path, because both cancel outcomes finish the
        // activity.
        parentViewManager.enableToolbar(false);

        CancellationRetrofitRepository repository = new CancellationRetrofitRepository(this, options);
        repository.setLocationRequestCallback(this);
        repository.cancelInspection(new CancellationCallback() {
            @Override
            public void onInspectionCanceled() {
                IssuesUtils.removeLastElementId(InspectionActivity.this, options.getInspectionId());
                Intent data = new Intent();
                data.putExtra(OPTIONS_KEY, options);
                data.putExtra(CLOSE_TITLE_KEY, closeTitle);
                setResult(RESULT_CANCELED, data);
                finish();
            }

            @Override
            public void onFailure(String message) {
                Log.e(getClass().getSimpleName(), "cancel: " + message);
                // Unlike a successful cancel, this path keeps the saved page position and sends no
                // options or close title back.
                setResult(RESULT_CHECK_STATUS);
                finish();
            }
        });
    }

    private void hideInspection() {
        setResult(RESULT_HIDE);
        finish();
    }

    private void showError(String message, int defaultMessage) {
        // A repository callback may arrive after the screen has started closing; no dialog is
        // shown on a finishing activity.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this, R.style.DialogTheme)
                .setTitle(R.string.error)
                .setMessage(message != null && !message.isEmpty() ? message : getString(defaultMessage))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void itemToolbar(boolean needShow) {
        parentViewManager.changeToolbar(needShow);
    }

    @Override
    public void fullscreenAction(boolean fullscreenMode) {
        parentViewManager.createFullScreen(fullscreenMode);
    }

    //DataManagerCallback
    @Override
    public void requestPermission(int requestCode, String[] permissions) {
        // Results return through onRequestPermissionsResult, which hands them to the data manager
        // along with the other receivers.
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void startPhoto(int requestCode, Intent intent) {
        // The photo result returns through onActivityResult, which gives it to the data manager
        // before the delegates.
        startActivityForResult(intent, requestCode);
    }

    //LocationRequestCallback
    @Override
    public void locationRequest(LocationResponseCallback locationResponseCallback) {
        // Only the latest requester receives the location.
        this.locationResponseCallback = locationResponseCallback;
        // Called by the repositories created in this class and by the data manager; the result
        // comes back through the listener registered in initLocation.
        locationManager.getCurrentLocation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Null only when the screen closes in onCreate for lack of questions.
        if (parentViewManager == null) {
            return false;
        }
        parentViewManager.createOptionsMenu(getMenuInflater(), menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (parentViewManager != null) {
            parentViewManager.prepareOptionsMenu();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The view manager gets the item first; the framework handles it only when the view
        // manager returns false or is absent.
        return (parentViewManager != null && parentViewManager.optionsItemSelected(item))
                || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The inspection is left only through finish, cancel or hide; back goes to the pages.
        if (parentViewManager != null) {
            parentViewManager.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart through onStop do not null-check delegateManager; when onCreate calls finish,
        // the system skips them and goes to onDestroy, which does check its field.
        delegateManager.getLifecycleCallback().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scanner is active only between onResume and onPause, while the screen is in the
        // foreground.
        nfcScanner.enable();
        delegateManager.getLifecycleCallback().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        nfcScanner.disable();
        delegateManager.getLifecycleCallback().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegateManager.getLifecycleCallback().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Capture and upload state stays registered across a configuration change.
        if (answerDataManager != null && isFinishing()) {
            answerDataManager.unsubscribePhotoManager();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both the data manager and the delegates, in that order, whatever
        // the request code, so request codes must not collide between them.
        answerDataManager.onActivityResult(requestCode, resultCode, data);
        delegateManager.getLifecycleCallback().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each permission result reaches all three receivers, starting with the location manager,
        // and only the request code tells them apart.
        locationManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        answerDataManager.onRequestPermissionsResult(requestCode, grantResults);
        delegateManager.getLifecycleCallback().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_ORIENTATION_KEY, getResources().getConfiguration().orientation);
        if (parentViewManager != null) {
            // Both save and restore skip the view manager when onCreate closed early for lack of
            // questions.
            parentViewManager.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (parentViewManager != null) {
            parentViewManager.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Handed to the next instance on a configuration change and read back in onCreate, so the
        // pages rebuild from the same inspection object.
        return inspection;
    }
}
