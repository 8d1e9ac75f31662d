/*
 * Top-level Gson model of a capture reply: the "res_stat" status text and the "res_data" body,
 * each filled from the JSON key named in its @SerializedName.
 */
package com.velvorix.neverskipidcardapp.model.Capturecamra;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Captureresponse {

    @SerializedName("res_stat")
    @Expose
    private String resStat;
    @SerializedName("res_data")
    @Expose
    private ResData resData;

    public String getResStat() {
        return resStat;
    }

    public void setResStat(String resStat) {
        this.resStat = resStat;
    }

    public ResData getResData() {
        return resData;
    }

    public void setResData(ResData resData) {
        this.resData = resData;
    }


}
