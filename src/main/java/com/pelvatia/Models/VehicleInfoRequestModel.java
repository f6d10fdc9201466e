package com.pelvatia.Models;

import com.ralsatra.inspection.Repository.Issues.Remote.VehicleInfoBody;

/**
 * The vehicle form's values that start an inspection. All fields live in VehicleInfoBody, because
 * the inspection call serialises the body as that type: the vehicle, the odometer (mileage, or
 * hours for heavy vehicles), the chosen trim and transmission keys, the auto-fill and
 * previous-answers options, the self flag and the answers to the extra questions keyed by
 * question id.
 */
public class VehicleInfoRequestModel extends VehicleInfoBody {
}
