/*
 * Describes one contact as twelve String fields, each with a getter and setter that neither parses
 * nor validates, so every value comes back exactly as it was stored, including null.
 */
package com.velvorix.neverskipidcardapp.model.studentList;

public class StudentList {

    /**
     * con_Name has a capital N, so its accessors are getCon_Name and setCon_Name, unlike the
     * other, all-lowercase field names.
     */
    private String con_Name;
    private String mob_no;
    /**
     * dob is kept as text; sorting by it compares characters, which matches date order only if the
     * stored format does.
     */
    private String dob;
    private String cls_sec;
    private String admno;
    private String b_grp;
    private String con_desc;
    private String con_code;
    private String con_id;
    /**
     * prof_img is stored as a plain string; no image is loaded or checked here.
     */
    private String prof_img;
    /**
     * isPhoto is a String rather than a boolean, so any test of it is a text comparison and must
     * allow for null.
     */
    private String isPhoto;
    private String dept;

    public String getCon_id() {
        return con_id;
    }

    public void setCon_id(String con_id) {
        this.con_id = con_id;
    }

    public String getCon_Name() {
        return con_Name;
    }

    public void setCon_Name(String con_Name) {
        this.con_Name = con_Name;
    }

    public String getCon_code() {
        return con_code;
    }

    public void setCon_code(String con_code) {
        this.con_code = con_code;
    }

    public String getCon_desc() {
        return con_desc;
    }

    public void setCon_desc(String con_desc) {
        this.con_desc = con_desc;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getProf_img() {
        return prof_img;
    }

    public void setProf_img(String prof_img) {
        this.prof_img = prof_img;
    }

    public String getMob_no() {
        return mob_no;
    }

    public void setMob_no(String mob_no) {
        this.mob_no = mob_no;
    }

    public String getB_grp() {
        return b_grp;
    }

    public void setB_grp(String b_grp) {
        this.b_grp = b_grp;
    }

    public String getAdmno() {
        return admno;
    }

    public void setAdmno(String admno) {
        this.admno = admno;
    }

    public String getCls_sec() {
        return cls_sec;
    }

    public void setCls_sec(String cls_sec) {
        this.cls_sec = cls_sec;
    }

    public String getIsPhoto() {
        return isPhoto;
    }

    public void setIsPhoto(String isPhoto) {
        this.isPhoto = isPhoto;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }
}
