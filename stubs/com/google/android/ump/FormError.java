// Stand-in for the consent SDK's (User Messaging Platform) FormError; the SDK is not served here.
package com.google.android.ump;

public class FormError {
    public static final int INTERNAL_ERROR = 1;
    /**
     * The UMP library also has INVALID_OPERATION and TIME_OUT codes.
     */
    public static final int INTERNET_ERROR = 2;

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
