/*
 * Gson fills the private fields from the reply JSON. The snake_case keys map through
 * @SerializedName, the others by field name, and only getters are exposed.
 */
package com.raldaro.finquest.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of login/new: the signed-in user and the access token for the bearer header.
 */
public class ResponceLoginVerify {
    /**
     * Boxed types, so a key absent from the reply leaves null rather than false or 0, and callers
     * must check before unboxing.
     */
    private Boolean success;
    private String message;
    @SerializedName("user_detail")
    private UserDetail userDetail;
    @SerializedName("access_token")
    private String accessToken;

    public Boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public static class UserDetail {
        private Integer id;
        private String name;
        private String phone;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
