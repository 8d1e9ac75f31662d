package com.velvorix.neverskipidcardapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of an upload answer, as MultiPartUploadHelper reads it.
 */
public class BaseResponse {
    @SerializedName("res_stat")
    private String resStat;

    public String getResStat() {
        return resStat;
    }
}
