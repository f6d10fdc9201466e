/*
 * Request body for cancelling an inspection, adding the inspection id to whatever LocationModel
 * carries.
 */
package com.ralsatra.inspection.Repository.Cancellation.Remote;

import com.ralsatra.inspection.Location.Communication.LocationModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancellationBody extends LocationModel
{
    @SerializedName("request_id")
    @Expose
    private String inspectionId;

    public String getInspectionId()
    {
        return inspectionId;
    }

    public void setInspectionId(String inspectionId)
    {
        this.inspectionId = inspectionId;
    }
}
