/*
 * Holds an error code and its description as strings, exposed through getters only.
 */
package com.velvorix.neverskipidcardapp.model.error;

public class ErrorBean {
    private String err_code;
    private String err_desc;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_desc() {
        return err_desc;
    }
}
