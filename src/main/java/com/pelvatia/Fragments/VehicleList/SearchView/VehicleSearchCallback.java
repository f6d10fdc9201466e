/*
 * Receives events from the vehicle search view: debounced text, opening and closing.
 */
package com.pelvatia.Fragments.VehicleList.SearchView;

public interface VehicleSearchCallback {
    void changeText(String s);
    
    void openView();
    
    void closeView();
}
