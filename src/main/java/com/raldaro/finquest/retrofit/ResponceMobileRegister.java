package com.raldaro.finquest.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of register/mobile: the verify id of the OTP just sent, and whether the number already
 * belongs to a user (1) or not (0).
 */
public class ResponceMobileRegister {
    private Boolean success;
    private String message;
    private Data data;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("verify_id")
        private String verifyId;
        @SerializedName("user_exists")
        private Integer user_exists;

        public String getVerifyId() {
            return verifyId;
        }

        public Integer getUser_exists() {
            return user_exists;
        }
    }
}
