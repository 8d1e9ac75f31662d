/*
 * Body of a capture reply as Gson fills it. Each field takes the JSON key in its @SerializedName,
 * so the Java name can differ from the key; for example, bGrp reads "b_grp" and is reached through
 * getBGrp. Holds one record's text fields and its list of FileList entries.
 */
package com.velvorix.neverskipidcardapp.model.Capturecamra;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResData {

    @SerializedName("con_id")
    @Expose
    private String conId;
    @SerializedName("con_Name")
    @Expose
    private String conName;
    /**
     * Stays null when the reply has no "file_list" key, so callers must check it before iterating;
     * an empty JSON array gives an empty list instead.
     */
    @SerializedName("file_list")
    @Expose
    private ArrayList<FileList> fileList = null;
    @SerializedName("con_code")
    @Expose
    private String conCode;
    @SerializedName("con_desc")
    @Expose
    private String conDesc;

    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("prof_img")
    @Expose
    private String profImg;
    @SerializedName("mob_no")
    @Expose
    private String mobNo;
    @SerializedName("b_grp")
    @Expose
    private String bGrp;
    /**
     * Kept as text. Gson's string reader also accepts a JSON boolean or number here and stores its
     * text form, so true becomes "true".
     */
    @SerializedName("isPhoto")
    @Expose
    private String isPhoto;
    @SerializedName("cls_sec")
    @Expose
    private String clsSec;
    @SerializedName("admno")
    @Expose
    private String admno;

    public String getConId() {
        return conId;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public String getConName() {
        return conName;
    }

    public void setConName(String conName) {
        this.conName = conName;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public ArrayList<FileList> getFileList() {
        return fileList;
    }

    public void setFileList(ArrayList<FileList> fileList) {
        this.fileList = fileList;
    }

    public String getConCode() {
        return conCode;
    }

    public void setConCode(String conCode) {
        this.conCode = conCode;
    }

    public String getConDesc() {
        return conDesc;
    }

    public void setConDesc(String conDesc) {
        this.conDesc = conDesc;
    }


    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getProfImg() {
        return profImg;
    }

    public void setProfImg(String profImg) {
        this.profImg = profImg;
    }

    public String getMobNo() {
        return mobNo;
    }

    public void setMobNo(String mobNo) {
        this.mobNo = mobNo;
    }

    public String getBGrp() {
        return bGrp;
    }

    public void setBGrp(String bGrp) {
        this.bGrp = bGrp;
    }

    public String getClsSec() {
        return clsSec;
    }

    public void setClsSec(String clsSec) {
        this.clsSec = clsSec;
    }

    public String getAdmno() {
        return admno;
    }

    public void setAdmno(String admno) {
        this.admno = admno;
    }

    public String getIsPhoto() {
        return isPhoto;
    }

    public void setIsPhoto(String isPhoto) {
        this.isPhoto = isPhoto;
    }
}
