/*
 * A SearchView restyled with the app's icons, hint and white text, which reports to a
 * VehicleSearchCallback. Taps on the search icon forward openView, and close requests forward
 * closeView. Text changes are debounced on a background thread and delivered on the UI thread
 * through changeText. Events are dropped while no callback is set, so setVehicleSearchCallback
 * must be called before typing matters.
 */
package com.pelvatia.Fragments.VehicleList.SearchView;

import android.app.SearchManager;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.ralsatra.vinscanner.helper.Utils;
import com.pelvatia.R;

public class VehicleSearchView extends SearchView {
    private static final int TITLE_DIFFER = 100;
    
    /**
     * This is the delay in milliseconds before a text change is delivered. initView sets it to
     * 1000, and setDebounce can replace it.
     */
    private int                  debounceCount;
    /**
     * This is the thread still waiting to deliver the latest text. Each keystroke replaces it.
     */
    private Thread               debounceThread;
    private VehicleSearchCallback mVehicleSearchCallback;
    
    public VehicleSearchView(Context context) {
        super(context);
        initView(context);
    }
    
    
    public VehicleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    public VehicleSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    /**
     * Divides by the screen density. For example, 1080 px at density 3.0 gives 360 dp.
     */
    public static float dpFromPx(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
    
    /**
     * Multiplies by the screen density. For example, 16 dp at density 2.0 gives 32 px.
     */
    public static float pxFromDp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
    
    private void initView(Context context) {
        this.debounceCount = 1000;
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        if (null != searchManager) {
            // When the search service exists, the context must be an AppCompatActivity, because
            // any other Context fails this cast.
            this.setSearchableInfo(searchManager.getSearchableInfo(((AppCompatActivity) context).getComponentName()));
        }
        
        this.setQueryHint(Utils.getString(context, R.string.search_vehicle));
        
        // Finds the widget's own search button, close button and text field by id so they can be
        // restyled.
        ImageView searchIcon = this.findViewById(R.id.search_button);
        searchIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_search));
        
        ImageView closeIcon = findViewById(R.id.search_close_btn);
        closeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cancel));
        
        EditText searchText = findViewById(R.id.search_src_text);
        searchText.setHintTextColor(Utils.getColor(context, R.color.white_light));
        searchText.setTextColor(Utils.getColor(context, android.R.color.white));
        
        this.setOnSearchClickListener(view -> createOpenState());
        
        this.setOnCloseListener(() -> {
            if (mVehicleSearchCallback != null) {
                mVehicleSearchCallback.closeView();
            }
            // Returning false leaves the SearchView's default close handling in place.
            return false;
        });
        
        // Lets the expanded field grow as wide as the screen in pixels.
        this.setMaxWidth(calculateSearchWidth());
        this.setOnQueryTextListener(new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling.
                return false;
            }
            
            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change restarts the debounce timer.
                debounce(newText);
                return false;
            }
        });
    }
    
    /**
     * Returns the display width in raw pixels.
     */
    private int calculateSearchWidth() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        dpFromPx(getContext(), displayMetrics.widthPixels);
        return displayMetrics.widthPixels;
    }
    
    /**
     * Interrupting the pending thread makes its sleep throw, so the older text is never delivered.
     * Only text that stays unchanged for debounceCount ms reaches the callback. For example, if
     * "a" then "ab" are typed within 1000 ms, only "ab" arrives, 1000 ms after the second key. A
     * thread that has already finished sleeping has posted its text, and interrupting it no longer
     * cancels that.
     */
    private void debounce(String text) {
        if (this.debounceThread != null) {
            this.debounceThread.interrupt();
            this.debounceThread = null;
        }
        
        this.debounceThread = new Thread(() -> {
            try {
                Thread.sleep(this.debounceCount);
                // The sleep runs off the UI thread, so the callback is posted back to the view's
                // thread. The callback is checked there at delivery time.
                this.post(() -> {
                    if (this.mVehicleSearchCallback != null) {
                        this.mVehicleSearchCallback.changeText(text);
                    }
                });
            } catch (InterruptedException e) {
                // This is the normal path for a superseded change, and it ends without notifying
                // the callback.
                e.printStackTrace();
            }
        });
        this.debounceThread.start();
    }
    
    public void createOpenState() {
        if (this.mVehicleSearchCallback != null) {
            this.mVehicleSearchCallback.openView();
        }
    }
    
    public void setText(String text) {
        // Submitting with true also fires onQueryTextChange, so text set here still goes through
        // the debounce.
        this.setQuery(text, true);
    }
    
    public void setDebounce(int debounce) {
        // Each thread reads the field when it starts to sleep, so the new delay applies from the
        // next change on.
        this.debounceCount = debounce;
    }
    
    public void setVehicleSearchCallback(VehicleSearchCallback callback) {
        this.mVehicleSearchCallback = callback;
    }
}
