/*
 * Declares an empty class with no fields or methods.
 */
package com.raldaro.finquest.retrofit;

public class ResponceVerifyOTP {

}
