package com.ralsatra.vinscanner.model;

/**
 * Result of a VIN check: whether it passed and, when it did not, the message to show.
 */
public class ValidVinCodeModel {

    private boolean successful;
    private String errorMessage;

    public ValidVinCodeModel(boolean successful, String errorMessage) {
        this.successful = successful;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
