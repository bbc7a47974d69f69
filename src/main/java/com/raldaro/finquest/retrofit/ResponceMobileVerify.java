package com.raldaro.finquest.retrofit;

/**
 * Reply of register/verify: whether the OTP was accepted.
 */
public class ResponceMobileVerify {
    private Boolean success;
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
