/*
 * Reply model that adds an activation body, held in res_data, to BaseResponseBean.
 */
package com.velvorix.neverskipidcardapp.model.activation;

import com.velvorix.neverskipidcardapp.model.BaseResponseBean;

public class Activation extends BaseResponseBean {

    private ActivationBean res_data;

    public ActivationBean getRes_data() {
        return res_data;
    }
}
