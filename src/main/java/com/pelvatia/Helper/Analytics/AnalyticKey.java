/*
 * Event-name constants passed as the eventType argument to Analytics.event and related calls, so
 * every sender uses the same spelling. Most are upper-case identifiers equal to their own names.
 * ReferrerUtils sends APP_INSTALLED, INSTALL_ATTR and APP_OPENED in that order after it reads an
 * install referrer.
 */
package com.pelvatia.Helper.Analytics;

public class AnalyticKey {
    public static final String SUCCESS_LOGIN = "SUCCESS_LOGIN";
    public static final String SUCCESS_REGISTRATION = "SUCCESS_REGISTRATION";
    public static final String DEEPLINK_DATA = "DEEPLINK_DATA";
    /**
     * These three values are spaced, mixed-case phrases rather than identifiers, so anything
     * matching events by name must use the exact text, spaces and capitals included.
     */
    public static final String APP_INSTALLED = "Application Installed";
    public static final String INSTALL_ATTR = "Install Attributed";
    public static final String APP_OPENED = "Application Opened";
    public static final String START_SERVICE_ON_DEMAND = "START_SERVICE_ON_DEMAND";
    public static final String START_SERVICE_SELF = "START_SERVICE_SELF";
    public static final String INSPECTION_BEGIN = "INSPECTION_BEGIN";
    public static final String REPORT_SHARE_BY_EMAIL = "REPORT_SHARE_BY_EMAIL";
    public static final String REPORT_SHARE_BY_SMS =  "REPORT_SHARE_BY_SMS";
    public static final String SERVICE_FINISH = "SERVICE_FINISH";
    public static final String SERVICE_SUBMIT_DIALOG = "SERVICE_SUBMIT_DIALOG";
    public static final String SERVICE_CANCEL_DIALOG = "SERVICE_CANCEL_DIALOG";
    public static final String SERVICE_CANCEL = "SERVICE_CANCEL";
    public static final String SERVICE_SELECTED = "SERVICE_SELECTED";
    public static final String VIN_CANCEL = "VIN_CANCEL";
    public static final String VIN_START = "VIN_START";
}
