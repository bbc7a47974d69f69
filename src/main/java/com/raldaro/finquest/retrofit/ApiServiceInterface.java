/*
 * Declares the Retrofit endpoints for phone registration and OTP login. Each call is a multipart
 * POST whose named parts carry RequestBody values, and each reply is parsed into its own response
 * type. The registration calls and the login call all take a verify_id part, which ties the OTP
 * and submit steps to a value obtained earlier.
 */
package com.raldaro.finquest.retrofit;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiServiceInterface {

    /**
     * The endpoint paths have no leading slash, so Retrofit appends them to a base URL that ends
     * in '/', such as this one.
     */
    String BASE_URL = "https://portal.example/";

    @Multipart
    @POST("register/mobile")
    Call<ResponceMobileRegister> MobileReg(@Part("phone") RequestBody phone);

    /**
     * Login sends the platform and the push token along with the OTP, so the server gets them at
     * the same moment it checks the OTP.
     */
    @Multipart
    @POST("login/new")
    Call<ResponceLoginVerify> OtpVrifyLogin(@Part("verify_id") RequestBody verify_id,
                                            @Part("otp")RequestBody otp,
                                            @Part("platform")RequestBody platform,
                                            @Part("fcm_token")RequestBody fcm_token);

    @Multipart
    @POST("register/verify")
    Call<ResponceMobileVerify> OtpVrifyReg(@Part("verify_id") RequestBody verify_id,
                                           @Part("otp")RequestBody otp);

    /**
     * The final registration step sends the profile fields and the password as plain text parts,
     * keyed by the same verify_id used in the OTP check.
     */
    @Multipart
    @POST("register/submit")
    Call<ResponceRegFinalSubmit> SubmitRegData(@Part("verify_id") RequestBody verify_id,
                                               @Part("name")RequestBody name,
                                               @Part("age")RequestBody age,
                                               @Part("password")RequestBody password,
                                               @Part("platform")RequestBody platform,
                                               @Part("fcm_token")RequestBody fcm_token);

}
