package com.raldaro.finquest.retrofit;

/**
 * Reply of register/submit: the new user and the access token, in the same shape as login/new.
 */
public class ResponceRegFinalSubmit extends ResponceLoginVerify {
}
