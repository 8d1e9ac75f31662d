/*
 * Wraps an ErrorBean as res_data, which can only be read; no setter exists.
 */
package com.velvorix.neverskipidcardapp.model.error;

public class Error {
    private ErrorBean res_data;

    public ErrorBean getRes_data() {
        return res_data;
    }
}
