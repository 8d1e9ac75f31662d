package com.velvorix.neverskipidcardapp.model;

import com.google.gson.annotations.SerializedName;

/**
 * An upload answer with res_stat "E". err_action says what the app does: "A" shows err_desc, "R"
 * reloads the app (ViewConstants.ERR_ACTION_ALERT and ERR_ACTION_RELOAD).
 */
public class ErrorResponse extends BaseResponse {
    @SerializedName("res_data")
    private ErrorData resData;

    public ErrorData getResData() {
        return resData;
    }

    public static class ErrorData {
        @SerializedName("err_action")
        private String errAction;
        @SerializedName("err_desc")
        private String errDesc;

        public String getErrAction() {
            return errAction;
        }

        public String getErrDesc() {
            return errDesc;
        }
    }
}
