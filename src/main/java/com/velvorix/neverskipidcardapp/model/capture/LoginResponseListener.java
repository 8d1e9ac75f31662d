/*
 * Callbacks that deliver an upload's parsed reply or an error text.
 */
package com.velvorix.neverskipidcardapp.model.capture;

import com.velvorix.neverskipidcardapp.model.BaseResponse;

public interface LoginResponseListener {
    void loginResponseSuccess(BaseResponse obj);

    void loginResponseFailure(String error);
}
