/*
 * Passes a boolean visibility flag for the bottom navigation.
 */
package com.pelvatia.Activities.Navigation;

public interface StateBottomNavigationCallback {

    void stateBottomNavigation(boolean visibility);
}
