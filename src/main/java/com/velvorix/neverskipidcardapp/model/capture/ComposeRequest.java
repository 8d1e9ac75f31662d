/*
 * Request fields sent as the JSON "data" part of a multipart upload. MultiPartUploadHelper
 * serializes this object with Gson, so each field name, underscores included, becomes the JSON
 * key. A field left null is left out of the JSON, because Gson skips nulls by default.
 */
package com.velvorix.neverskipidcardapp.model.capture;

public class ComposeRequest {

    private String app_key;
    private String usr_id;

    private String usr_typ;
    private String sch_id;
    private String inst_key;
    private String api_name;

    public String getApi_name() {
        return api_name;
    }

    public void setApi_name(String api_name) {
        this.api_name = api_name;
    }

    public String getInst_key() {
        return inst_key;
    }

    public void setInst_key(String inst_key) {
        this.inst_key = inst_key;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getSch_id() {
        return sch_id;
    }

    public void setSch_id(String sch_id) {
        this.sch_id = sch_id;
    }

    public String getUsr_id() {
        return usr_id;
    }

    public void setUsr_id(String usr_id) {
        this.usr_id = usr_id;
    }

    public String getUsr_typ() {
        return usr_typ;
    }

    public void setUsr_typ(String usr_typ) {
        this.usr_typ = usr_typ;
    }

}
