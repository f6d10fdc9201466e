/*
 * Drives the inspection screen's action bar and options menu, and turns toolbar presses into calls
 * on callbacks that the host registers. The host supplies the ActionBar and Toolbar and calls
 * prepareToolbar, while createOptionsMenu must run before any menu item can be shown or hidden.
 * Gallery mode swaps the title to "Gallery" and toggles the select and remove items. The home
 * button's effect depends on the HomePressModel that MenuItemPressCallback returns. Confirmation
 * dialogs guard cancelling and hiding the inspection, and every callback is optional and skipped
 * when null.
 */
package com.ralsatra.inspection.ViewQuestion.View;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ralsatra.inspection.R;
import com.ralsatra.inspection.Utils.IssuesUtils;
import com.ralsatra.inspection.Utils.Utils;
import com.ralsatra.inspection.ViewQuestion.Model.BaseElement;
import com.ralsatra.inspection.ViewQuestion.Model.HomePressModel;
import com.ralsatra.inspection.ViewQuestion.Model.InspectionOptions;
import com.google.android.material.internal.ToolbarUtils;

public class ParentViewManager implements CloseInspectionFromTGCallback {

    private Context context;

    private ActionBar actionBar;

    /**
     * Null until createOptionsMenu runs. Every visibility change checks it, and changeToolbar
     * defers its work while it is null.
     */
    private Menu menu;

    private Toolbar toolbar;

    /**
     * Inspection name from the options, shown as the title outside gallery mode and in the name
     * popup.
     */
    private String title;

    /**
     * Set when changeToolbar runs before the menu exists, so that prepareOptionsMenu can replay
     * the switch later.
     */
    private boolean refreshMenuGalleryByMode;

    private InspectionOptions options;

    private MenuItemPressCallback menuItemPressCallback;

    private ConfirmationDialog.ConfirmationCallback cancelInspectionCallback;

    private IssuesExplorerCallback issuesExplorerCallback;

    private InspectionFinishCallback inspectionFinishCallback;

    private OpenTargetElementCallback openTargetElementCallback;

    private ClosePageTitleCallback mClosePageTitleCallback;

    private HideInspectionCallback mHideInspectionCallback;

    private OrientationChangeListener mOrientationChangeListener;

    private BackPressedCallback backPressedCallback;

    /**
     * Only stored and returned here, for the host to use across restores.
     */
    private BaseElement restoreElement;

    /**
     * options must be non-null, because the inspection name is read from it at once.
     */
    public ParentViewManager(Context context, InspectionOptions options) {
        this.context = context;
        this.options = options;
        this.title = this.options.getInspectionName();
    }

    public void setActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Does nothing until setActionBar has run. The toolbar must also be set by then, since it is
     * used without a check.
     */
    public void prepareToolbar() {
        if (actionBar != null) {
            actionBar.setTitle(title + " bla bla bla bla");

            toolbar.setTitle(title);

            actionBar.setElevation(0);

            // Tapping the toolbar's title view opens a popup with the full inspection name,
            // dropped 24 pixels below the title.
            TextView sideTitle = ToolbarUtils.getTitleTextView(toolbar);
            sideTitle.setOnClickListener(this::showInspectionName);

            // The home button gets a cancel icon only for cancelable inspections; otherwise it is
            // left as the action bar had it.
            if (options.isCancelable()) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_cancel);
            }
        }
    }

    private void showInspectionName(View anchor) {
        PopupWindow popupWindow = Utils.createInspectionNamePopup(anchor, this.title);
        popupWindow.showAsDropDown(anchor, 0, 24);
    }

    /**
     * The menu is kept so that later visibility changes can reach it.
     */
    public void createOptionsMenu(MenuInflater inflater, Menu menu) {
        this.menu = menu;
        inflater.inflate(R.menu.inspection_menu, this.menu);
    }

    /**
     * Replays a deferred gallery switch once, then sets the inbox, vehicle info and finish items
     * from the options.
     */
    public void prepareOptionsMenu() {
        if (refreshMenuGalleryByMode) {
            changeToolbar(true);
            refreshMenuGalleryByMode = false;
        }
        setMenuVisible(R.id.come_inbox, options.isProvider());
        setMenuVisible(R.id.vehicle_info, options.showVehicleMenuIcon());
        setMenuVisible(R.id.inspection_finish, options.isFinishable());
    }

    /**
     * Returns true for each item it handles, and false otherwise so the caller's default handling
     * can run.
     */
    public boolean optionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home asks the callback for a press model and acts on its type. With no callback, the
        // press is still consumed.
        if (id == android.R.id.home) {
            if (menuItemPressCallback != null)
                homePressedActionByType(menuItemPressCallback.homePress());
            return true;
        }

        // Sends REMOVE to the callback, sets the cancel icon, hides gallery_select and shows
        // gallery_remove.
        if (id == R.id.gallery_select) {
            changeGalleryMenu(false);
            return true;
        }

        // Sends SELECT to the callback, sets the back icon, shows gallery_select and hides
        // gallery_remove.
        if (id == R.id.gallery_remove) {
            changeGalleryMenu(true);
            return true;
        }

        if (id == R.id.vehicle_info) {
            Utils.getVehicleInfo(context, options);
            return true;
        }

        // The inbox item asks for confirmation before hiding, through hide().
        if (id == R.id.come_inbox) {
            hide();
            return true;
        }

        if (id == R.id.issues_explorer) {
            if (issuesExplorerCallback != null)
                issuesExplorerCallback.openIssuesExplorer();
            return true;
        }

        if (id == R.id.inspection_finish) {
            if (inspectionFinishCallback != null)
                inspectionFinishCallback.finishInspection();
            return true;
        }
        return false;
    }

    /**
     * A value of true hides the action bar and false shows it. The show/hide animation is left off
     * after hiding and on after showing.
     */
    public void createFullScreen(boolean flag) {

        if (flag) {
            if (actionBar != null)
                actionBar.hide();
        } else {
            if (actionBar != null)
                actionBar.show();
        }
        if (actionBar != null)
            actionBar.setShowHideAnimationEnabled(!flag);
    }


    /**
     * Needs both the action bar and the menu. Example: isGallery true sets the title "Gallery" and
     * hides inbox, vehicle info, issues explorer and finish. changeGalleryMenu(true) then sends
     * SELECT and shows gallery_select. With false, inbox shows only for providers.
     */
    public void changeToolbar(boolean isGallery) {
        if (actionBar != null && menu != null) {
            actionBar.setTitle(isGallery ? "Gallery" : title);
            setMenuVisible(R.id.come_inbox, options.isProvider() && !isGallery);
            setMenuVisible(R.id.vehicle_info, !isGallery);
            setMenuVisible(R.id.issues_explorer, !isGallery);
            setMenuVisible(R.id.inspection_finish, !isGallery);
            changeGalleryMenu(true);
        }
        // True only when the menu was missing, so that prepareOptionsMenu later calls
        // changeToolbar(true) once the menu exists.
        refreshMenuGalleryByMode = menu == null;
    }

    public void setMenuItemPressCallback(MenuItemPressCallback menuItemPressCallback) {
        this.menuItemPressCallback = menuItemPressCallback;
    }

    public void setCancelInspectionCallback(ConfirmationDialog.ConfirmationCallback cancelInspectionCallback) {
        this.cancelInspectionCallback = cancelInspectionCallback;
    }

    public void setCallback(ConfirmationDialog.ConfirmationCallback callback) {
        this.cancelInspectionCallback = callback;
    }

    public void setIssuesExplorerCallback(IssuesExplorerCallback issuesExplorerCallback) {
        this.issuesExplorerCallback = issuesExplorerCallback;
    }

    public void setInspectionFinishCallback(InspectionFinishCallback inspectionFinishCallback) {
        this.inspectionFinishCallback = inspectionFinishCallback;
    }

    public void setOpenTargetElementCallback(OpenTargetElementCallback openTargetElementCallback) {
        this.openTargetElementCallback = openTargetElementCallback;
    }

    public void setHideInspectionCallback(HideInspectionCallback mHideInspectionCallback) {
        this.mHideInspectionCallback = mHideInspectionCallback;
    }

    /**
     * First reports the page title. If a cancel callback is set, it then shows the yes/no cancel
     * dialog, which calls that callback only on yes.
     */
    private void cancelInspection(String titlePage) {

        if (mClosePageTitleCallback != null)
            mClosePageTitleCallback.closePageTitle(titlePage);

        if (cancelInspectionCallback != null) {
            ConfirmationDialog confirmationDialog = new ConfirmationDialog(cancelInspectionCallback);
            confirmationDialog.showCancel(context);
        }
    }

    /**
     * Assumes the menu is set; callers check it first.
     */
    private MenuItem getMenuItem(int id) {
        return menu.findItem(id);
    }

    private void setMenuVisible(int id, boolean visible) {
        if (menu != null)
            getMenuItem(id).setVisible(visible);
    }

    /**
     * Tells the callback the action, then updates the icon and items. remove true sends SELECT
     * with the back icon; false sends REMOVE with the cancel icon.
     */
    private void changeGalleryMenu(boolean remove) {
        if (menuItemPressCallback != null)
            menuItemPressCallback.menuItemPress(remove ? ToolbarItemAction.SELECT : ToolbarItemAction.REMOVE);
        changeGalleryViewMenu(remove);
    }

    /**
     * actionBar is used without a null check, so setActionBar must have run first.
     */
    private void changeGalleryViewMenu(boolean remove) {
        actionBar.setHomeAsUpIndicator(remove ? R.drawable.ic_back : R.drawable.ic_cancel);
        setMenuVisible(R.id.gallery_select, remove);
        setMenuVisible(R.id.gallery_remove, !remove);
    }

    /**
     * OTHER and TURBO_GRAPHIC both lead to cancelInspection. A type outside the four constants
     * does nothing.
     */
    private void homePressedActionByType(HomePressModel pressModel) {
        switch (pressModel.getPressType()) {
            case HomePressType.OTHER:
                cancelInspection(pressModel.getTitlePage());
                break;
            // Restores the normal toolbar. The home icon follows cancelability, the items follow
            // the options, the issues explorer is shown and gallery_select is hidden.
            case HomePressType.GALLERY_SELECT: {
                if (options.isCancelable()) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_cancel);
                } else {
                    actionBar.setDisplayHomeAsUpEnabled(false);
                }
                setMenuVisible(R.id.come_inbox, options.isProvider());
                setMenuVisible(R.id.vehicle_info, options.showVehicleMenuIcon());
                setMenuVisible(R.id.issues_explorer, true);
                setMenuVisible(R.id.inspection_finish, options.isFinishable());
                setMenuVisible(R.id.gallery_select, false);
                break;
            }
            // Sends CANCEL, then returns the gallery items to their select state with the back
            // icon.
            case HomePressType.GALLERY_REMOVE: {
                if (menuItemPressCallback != null)
                    menuItemPressCallback.menuItemPress(ToolbarItemAction.CANCEL);
                changeGalleryViewMenu(true);
                break;
            }
            case HomePressType.TURBO_GRAPHIC:
                cancelInspection(pressModel.getTitlePage());
                break;
        }
    }

    /**
     * Elements that IssuesUtils treats as a fallback are not opened.
     */
    public void openTargetElement(BaseElement element) {
        if (openTargetElementCallback != null && !IssuesUtils.isFallback(element)) {
            openTargetElementCallback.openTargetElementCallback(element);
        }
    }

    public BaseElement getRestoreElement() {
        return restoreElement;
    }

    public void setRestoreElement(BaseElement restoreElement) {
        this.restoreElement = restoreElement;
    }

    public InspectionOptions getOptions() {
        return options;
    }

    /**
     * Runs the TURBO_GRAPHIC path, which is cancelInspection with the given page title, but only
     * when a menu press callback is registered.
     */
    @Override
    public void close(String titlePage) {
        if (menuItemPressCallback != null)
            homePressedActionByType(new HomePressModel(HomePressType.TURBO_GRAPHIC, titlePage));
    }

    /**
     * Shows the inbox confirmation. The hide callback is read when yes is pressed, so one set
     * after the dialog opened still runs.
     */
    @Override
    public void hide() {
        ConfirmationDialog dialog = new ConfirmationDialog(() -> {
            if (mHideInspectionCallback != null)
                mHideInspectionCallback.hideInspection();
        });
        dialog.showInbox(context);
    }

    /**
     * Enables or disables the home button and the menu items in group 0 (Menu.NONE), the group for
     * items declared without one.
     */
    public void enableToolbar(boolean enable) {
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(enable);
        if (menu != null)
            menu.setGroupEnabled(0, enable);
    }

    /**
     * Save and restore are passed on to the orientation listener only when one is set.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (mOrientationChangeListener != null)
            mOrientationChangeListener.onSaveInstance(outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (mOrientationChangeListener != null)
            mOrientationChangeListener.onRestoreInstance(savedInstanceState);
    }

    public void onBackPressed() {
        if (backPressedCallback != null)
            backPressedCallback.onPackPressed();
    }

    public void setClosePageTitleCallback(ClosePageTitleCallback mClosePageTitleCallback) {
        this.mClosePageTitleCallback = mClosePageTitleCallback;
    }

    public void setOrientationChangeListener(OrientationChangeListener mOrientationChangeListener) {
        this.mOrientationChangeListener = mOrientationChangeListener;
    }

    public void setBackPressCallback(BackPressedCallback backPressCallback) {
        this.backPressedCallback = backPressCallback;
    }

    /**
     * Returns this instance, because the manager implements the interface itself.
     */
    public CloseInspectionFromTGCallback getCloseInspectionFromTGCallback() {
        return this;
    }
}
