/*
 * Callback contract for the asynchronous requests: onSuccess gets the body text, and onFailure
 * gets a code as text, such as an HTTP status or "-1" for a network error.
 */
package com.lorbera.framework.net;

public abstract class HttpResponseHandler {

    public static final int STATUS_CODE_NETWORK_ERROR = -1;
    public static final int STATUS_CODE_CANCELED = -2;

    public abstract void onSuccess(String response);

    public abstract void onFailure(String code);

}
