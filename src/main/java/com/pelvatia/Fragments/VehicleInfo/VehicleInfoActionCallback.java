/*
 * The callback lets vehicle info show loading, record whether it is self-inspection, and fill its
 * views with inspection data.
 */
package com.pelvatia.Fragments.VehicleInfo;

import com.pelvatia.Api.Models.GetInspectInfoResponse;

public interface VehicleInfoActionCallback {
    void loadingState(boolean opened);
    void updateIsSelf(boolean isSelf);
    void fillViewsWithData(GetInspectInfoResponse getInspectInfoResponse);
}
