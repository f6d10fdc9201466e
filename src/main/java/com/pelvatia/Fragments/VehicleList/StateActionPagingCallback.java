/*
 * Receives the vehicles from one successful page response so the caller can apply them.
 */
package com.pelvatia.Fragments.VehicleList;

import java.util.List;

public interface StateActionPagingCallback<Item> {
    void stateActionPaging(List<Item> items);
}
