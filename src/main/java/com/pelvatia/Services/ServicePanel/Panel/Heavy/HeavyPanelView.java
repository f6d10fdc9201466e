/*
 * Collects year, make and model for a heavy vehicle from three text fields and asks the callback
 * to load matching services once all three are filled. Each field's text listener copies all three
 * values into fields, and a keyboard-visibility listener registered in onStart submits them when
 * the keyboard closes. A successful submit unregisters that listener. onStop also unregisters it,
 * clears loaded services and empties the fields. previewValue fills the fields from a saved heavy
 * vehicle and submits at once.
 */
package com.pelvatia.Services.ServicePanel.Panel.Heavy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvatia.Models.VehicleInfoModel;
import com.pelvatia.R;
import com.pelvatia.Services.ServicePanel.Panel.Base.PanelView;
import com.pelvatia.Services.ServicePanel.Panel.Base.PanelViewCallback;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

public class HeavyPanelView extends PanelView
{
    public static final int MIN_KEYBOARD_HEIGHT = 100;

    /**
     * Same object as the base callback, kept cast to the heavy interface.
     */
    private HeavyPanelCallback panelCallback;

    private HeavyTextInputEditText yearEditText;
    private HeavyTextInputEditText makeEditText;
    private HeavyTextInputEditText modelEditText;

    /**
     * Non-null only while the keyboard listener is registered; null means none is active.
     */
    private Unregistrar unregistrar;

    /**
     * Cached field texts, refreshed on every text change in any of the three fields.
     */
    private String year;
    private String make;
    private String model;

    public HeavyPanelView(Context context)
    {
        super(context);
    }

    public HeavyPanelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HeavyPanelView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int layoutId()
    {
        return R.layout.view_panel_heavy;
    }

    @Override
    public void initView(Context context, View view)
    {
        yearEditText = view.findViewById(R.id.textInputEditTextYear);
        // All three fields get the same kind of listener, so editing any one refreshes all three
        // cached values.
        yearEditText.setHeavyTextListener(textListener());

        makeEditText = view.findViewById(R.id.textInputEditTextMake);
        makeEditText.setHeavyTextListener(textListener());

        modelEditText = view.findViewById(R.id.textInputEditTextModel);
        modelEditText.setHeavyTextListener(textListener());
    }

    private HeavyTextInputEditText.OnHeavyTextListener textListener()
    {
        return new HeavyTextInputEditText.OnHeavyTextListener()
        {
            @Override
            public void textChange(String text)
            {
                // The passed text is ignored; reading every field keeps the three values in step
                // whichever field changed.
                year = yearEditText.getText().toString();
                make = makeEditText.getText().toString();
                model = modelEditText.getText().toString();
            }

            @Override
            public void hideKeyboard()
            {

            }
        };
    }

    public void makeKeyboardListener()
    {
        // The null check means at most one registration is active at a time.
        if(unregistrar == null)
        {
            // The view's context must be an AppCompatActivity, otherwise this cast throws.
            unregistrar = KeyboardVisibilityEvent.registerEventListener((AppCompatActivity) getContext(),
                    isOpen ->
                    {
                        // Only the keyboard closing triggers a submit; opening it does nothing.
                        if (!isOpen)
                        {
                            processEnterData();
                        }
                    });
        }
    }

    public void removeKeyboardListener()
    {
        if(unregistrar != null)
        {
            unregistrar.unregister();
        }
        unregistrar = null;
    }

    @Override
    public void previewValue(VehicleInfoModel vehicleInfoModel)
    {
        // Only a model whose type is exactly "heavy" is shown; a null model or any other type
        // leaves the fields unchanged.
        if(vehicleInfoModel != null
                && vehicleInfoModel.getType() != null
                && vehicleInfoModel.getType().equals("heavy"))
        {
            // Each setText fires the fields' text listener, so year, make and model are cached
            // before the submit below.
            yearEditText.setText(vehicleInfoModel.getYear());
            makeEditText.setText(vehicleInfoModel.getMake());
            modelEditText.setText(vehicleInfoModel.getModel());

            // For example, year "2015", make "A" and model "B" are all non-empty, so services load
            // and the keyboard listener is dropped.
            processEnterData();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        makeKeyboardListener();
    }

    @Override
    public void onStop()
    {
        // Base stop runs first, so the generic callback hears onStop before the heavy-specific
        // clearService.
        super.onStop();

        if(unregistrar != null)
        {
            unregistrar.unregister();
            unregistrar = null;
        }

        if(panelCallback != null)
        {
            panelCallback.clearService();
        }

        // Cached values are reset, then the fields are emptied; those setText calls fire the text
        // listener, which re-reads the now empty fields.
        clearFields();
        updateField();
    }

    private void processEnterData()
    {
        // With no callback, entered data is neither submitted nor cleared.
        if(panelCallback != null)
        {
            if(isValidData())
            {
                panelCallback.loadServicesByHeavy(year, make, model);
                // After a load, further keyboard closes do not resubmit until onStart registers
                // the listener again.
                if(unregistrar != null)
                {
                    unregistrar.unregister();
                    unregistrar = null;
                }
            }
            else
            {
                // If any field is empty or missing, previously loaded services are cleared.
                panelCallback.clearService();
            }
        }
    }

    public boolean isValidData()
    {
        return isValidField(year) && isValidField(make) && isValidField(model);
    }

    public boolean isValidField(String data)
    {
        // Only null and the empty string fail; a string of spaces counts as filled.
        return data != null && !data.isEmpty();
    }

    @Override
    public void setPanelCallback(PanelViewCallback panelCallback)
    {
        super.setPanelCallback(panelCallback);
        // Throws if the callback is not a HeavyPanelCallback; null is accepted and turns off
        // submits.
        this.panelCallback = ((HeavyPanelCallback) panelCallback);
    }

    private void clearFields()
    {
        year = "";
        make = "";
        model = "";
    }

    private void updateField()
    {
        yearEditText.setText("");
        makeEditText.setText("");
        modelEditText.setText("");
    }

    @Override
    public String getType()
    {
        return "panel";
    }

    @Override
    public String getTypeKey()
    {
        // Tells this panel apart from the other panels, which all report the type "panel".
        return "heavy_panel";
    }
}
