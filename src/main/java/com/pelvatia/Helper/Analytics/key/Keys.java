/*
 * Groups fixed string constants into two nested holders, one of event names and one of parameter
 * names, with no behaviour or state beyond the constants. Every value is a lowercase,
 * underscore-separated literal. All are compile-time String constants, so any code that references
 * them gets the literal copied into its own compiled code, and changing a value means rebuilding
 * that code too.
 */
package com.pelvatia.Helper.Analytics.key;

/**
 * this class contain all parameter and event values
 */
public class Keys {
    /**
     * Event name constants; some field names differ from their values (SIGN_IN_FACEBOOK holds
     * sign_in_fb), so code or reports that match on the string must use the value, not the field
     * name.
     */
    public static class KeyEvents {
        public static final String HOME = "home";
        public static final String CLICK = "click";
        public static final String SPLASH = "splash";
        public static final String FORGOT = "forgot";
        public static final String INPUT = "input";
        public static final String REGISTER = "register";
        public static final String START = "start";
        public static final String LOGIN = "login";
        public static final String NAVIGATION = "navigation";
        public static final String SIGN_IN_FACEBOOK = "sign_in_fb";
        public static final String SIGN_IN_GOOGLE = "sign_in_google";
        public static final String RESET = "reset";
        public static final String SUCCESS = "success";
        public static final String FAIL = "fail";
        public static final String CANCEL = "cancel";
        public static final String BRANCH_REFER = "branch_refer";
        public static final String INVALID_INPUT = "invalid_input";
        public static final String VALID_INPUT = "valid_input";
        public static final String OPEN_SCANNER = "open_scanner";
        public static final String VALID_SCAN = "valid_scan";
        public static final String SERVICE_ITEM = "service_item";
        public static final String FINISH_SERVICE = "finish_service";
        public static final String CANCEL_SERVICE = "cancel_service";
        public static final String SUBMIT = "submit";
        public static final String RATE_FORM = "rate_form";
        public static final String OPEN_MANUAL = "open_manual";
        public static final String SIGN_UP = "sign_up";
        public static final String VIN_WITH_CHOOSE_SERVICE = "vin_with_choose_service";
        public static final String INVALID_SCAN = "invalid_scan";
        public static final String FORGOT_PASSWORD = "forgot_password";
        public static final String START_SERVICE_FORM = "start_service_form";
        public static final String BEGIN_SERVICE = "begin_service";
        /**
         * SIGN_IN holds a different string from LOGIN and SIGN_IN_GOOGLE, so each is recorded as
         * its own event name.
         */
        public static final String SIGN_IN = "sign_in";
        public static final String RATE_US = "rate_us";

    }

    /**
     * this class contain events param values
     */
    public static class KeyParams {

        /**
         * ID, USER_ID and PROD_USER_ID are three distinct strings, so a value sent under one key
         * is not found under the others.
         */
        public static final String ID = "id";
        public static final String USER_ID = "user_id";
        public static final String PROD_USER_ID = "prod_user_id";
        public static final String IS_SELF = "is_self";
        public static final String CODE_FIELD = "code_field";
        public static final String MIL_FIELD = "mil_field";
        public static final String VIN_FIELD = "vin_field";
        public static final String TRIM_FIELD = "trim_field";
        public static final String AATG_FIELD = "aatg_field";
        public static final String TRANSMISSION_FIELD = "transmission_field";
        public static final String MESSAGE = "message";
        public static final String SERVICE_NAME = "service_name";
        public static final String LOAD_PREV_FIELD = "load_prev_field";
        public static final String TYPE_DETECTED = "type_detected";
        public static final String DURATION = "duration";
    }
}
