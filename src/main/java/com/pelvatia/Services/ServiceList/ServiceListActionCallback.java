/*
 * Receives service-list request results: the raw response when a call returns, and true or false
 * as loading starts and stops.
 */
package com.pelvatia.Services.ServiceList;

import com.pelvatia.Api.Models.BaseResponse;
import com.pelvatia.Models.Service;

import java.util.List;

import retrofit2.Response;

public interface ServiceListActionCallback {
    void updateServiceList(Response<BaseResponse<List<Service>>> response);
    void loadingState(boolean state);
}
