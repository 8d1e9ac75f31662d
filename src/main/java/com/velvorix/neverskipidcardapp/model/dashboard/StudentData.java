/*
 * Holds student totals as strings next to a list of ClassListData rows; stu_tot is kept as set and
 * is never derived from clslist.
 */
package com.velvorix.neverskipidcardapp.model.dashboard;

import java.util.ArrayList;

public class StudentData {

    private String stu_tot;
    private String wpt;
    private String npt;
    private ArrayList<ClassListData> clslist;

    /**
     * Returns the stored list itself, so caller changes show up here; null until setClslist is
     * called.
     */
    public ArrayList<ClassListData> getClslist() {
        return clslist;
    }

    public void setClslist(ArrayList<ClassListData> clslist) {
        this.clslist = clslist;
    }

    public String getStu_tot() {
        return stu_tot;
    }

    public void setStu_tot(String stu_tot) {
        this.stu_tot = stu_tot;
    }

    public String getWpt() {
        return wpt;
    }

    public void setWpt(String wpt) {
        this.wpt = wpt;
    }

    public String getNpt() {
        return npt;
    }

    public void setNpt(String npt) {
        this.npt = npt;
    }


}
