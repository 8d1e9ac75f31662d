package com.velvorix.neverskipidcardapp.model;

/**
 * Outcome of a service call: the parsed answer, or the text to show.
 */
public interface ServiceResponseListener {
    void successResponse(Object obj);

    void failureResponse(String error);
}
