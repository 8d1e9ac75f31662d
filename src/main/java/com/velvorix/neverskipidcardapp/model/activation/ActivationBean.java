/*
 * Body of an activation reply, holding only the ins_key string.
 */
package com.velvorix.neverskipidcardapp.model.activation;

public class ActivationBean {

    private String ins_key;

    public String getIns_key() {
        return ins_key;
    }
}
