/*
 * Stand-in for the Places SDK's autocomplete widget (see Places): a search field; the typed
 * address is looked up when the keyboard's search/done action is pressed, and the first match in
 * the country is handed to the listener.
 */
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.libraries.places.R;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.List;

public class AutocompleteSupportFragment extends Fragment {

    private EditText input;
    private CharSequence text;
    private String country;
    private PlaceSelectionListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        input = new EditText(inflater.getContext());
        input.setId(R.id.places_autocomplete_search_input);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setHint(android.R.string.search_go);
        input.setText(text);
        input.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString());
            return true;
        });
        // Wrapped like the real widget's layout: the fragment manager gives the fragment's root
        // view the id of its <fragment> tag, and the search field keeps its own id.
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(input);
        return root;
    }

    public void setText(CharSequence text) {
        this.text = text;
        if (input != null) {
            input.setText(text);
        }
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPlaceFields(List<Place.Field> fields) {
        // Every place found here carries its address and coordinates.
    }

    public void setTypeFilter(TypeFilter filter) {
        // Geocoder results are addresses already.
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    private void search(String query) {
        if (listener == null || query.trim().isEmpty()) {
            return;
        }
        Places.createClient(requireContext()).findPlace(query, country, listener);
    }
}
