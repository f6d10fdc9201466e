/*
 * Typed response envelope whose data payload is a parsed Inspection.
 */
package com.ralsatra.inspection.Retrofit;

import com.ralsatra.inspection.ViewQuestion.Model.Inspection;

public class InspectionResponse extends BaseResponse<Inspection>{
}
