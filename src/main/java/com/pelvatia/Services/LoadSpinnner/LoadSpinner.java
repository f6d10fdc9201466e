/*
 * A compound view that pairs a text-style dropdown with a progress bar and an arrow icon. A tap
 * opens or closes the dropdown, but only when an adapter with at least one item is set. The
 * openList flag tracks the open state and sets the arrow's rotation. Picking an item clears that
 * flag and passes the item's text and position to the registered listener. loadState shows the
 * progress bar in place of the arrow.
 */
package com.pelvatia.Services.LoadSpinnner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvatia.R;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.List;

public class LoadSpinner extends ConstraintLayout {
    private MaterialBetterSpinner spinner;
    private ProgressBar progressBar;
    /**
     * True after a tap opened the dropdown. openSpinnerControl flips it, and an item selection
     * resets it to false.
     */
    private boolean openList;
    private OnItemClickListener itemClickListener;
    private ImageView imageArrow;

    public LoadSpinner(Context context) {
        super(context);
        init(context);
    }

    public LoadSpinner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadSpinner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // lookups below search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_load_spinner, this);

        spinner = view.findViewById(R.id.spinner);
        spinner.setOnClickListener(v -> {
            // With no adapter, or an adapter with no items, a tap does nothing and the arrow does
            // not turn.
            if (spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0) {
                // Reads the state before openSpinnerControl toggles it: closed (false) gives 90
                // for the opening list, and open gives 0.
                imageArrow.setRotation(openList ? 0 : 90);
                openSpinnerControl();
            }
        });

        spinner.setOnItemClickListener((adapterView, view1, position, l) -> {
            // Picking an item closes the dropdown, so the flag is reset to keep the next tap
            // opening it instead of dismissing it.
            openList = false;
            imageArrow.setRotation(0);
            if (itemClickListener != null) {
                // The String cast matches setData, which only installs an ArrayAdapter of String.
                itemClickListener.itemClickListener((String) adapterView.getAdapter().getItem(position), position);
            }
        });

        progressBar = view.findViewById(R.id.progressBaLoad);
        imageArrow = view.findViewById(R.id.imageViewArrow);
    }

    private void openSpinnerControl() {
        if (!openList) {
            spinner.showDropDown();
        } else {
            spinner.dismissDropDown();
        }
        openList = !openList;
    }

    public void setHint(int hint) {
        spinner.setHint(hint);
    }

    public void setData(Context context, List<String> data) {
        // A null list leaves the current adapter and its items in place.
        if (data != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, data);
            spinner.setAdapter(adapter);
        }
    }

    public void loadState(boolean state) {
        progressBar.setVisibility(state ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the arrow's space in the layout while the progress bar
        // shows.
        imageArrow.setVisibility(state ? View.INVISIBLE : View.VISIBLE);
    }

    public void clearData() {
        spinner.setText("");
        // With the adapter removed, taps fail the item-count check in init and stop opening the
        // list.
        spinner.setAdapter(null);
    }

    public void setText(String text) {
        spinner.setText(text);
    }

    public void setBlock(boolean state) {
        // true makes the field unfocusable. The tap listener set in init is not changed here.
        spinner.setFocusable(!state);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
