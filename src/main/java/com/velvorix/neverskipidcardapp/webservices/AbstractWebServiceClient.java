package com.velvorix.neverskipidcardapp.webservices;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.velvorix.neverskipidcardapp.constants.ViewConstants;

/**
 * One shared asynchronous HTTP client. The handler's callbacks run on the thread that posted.
 */
public abstract class AbstractWebServiceClient {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setTimeout(ViewConstants.TIME_OUT);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(url, params, responseHandler);
    }
}
