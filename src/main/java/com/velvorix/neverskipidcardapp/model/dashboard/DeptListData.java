/*
 * Holds staff totals as strings next to a list of StaffListData rows; sta_tot is kept as set and
 * is never derived from the list size.
 */
package com.velvorix.neverskipidcardapp.model.dashboard;

import java.util.ArrayList;

public class DeptListData {
    private String sta_tot;
    private String wpt;
    private String npt;
    private ArrayList<StaffListData> stafflist;

    public String getSta_tot() {
        return sta_tot;
    }

    public void setSta_tot(String sta_tot) {
        this.sta_tot = sta_tot;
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

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes are seen here;
     * it is null until a list is set.
     */
    public ArrayList<StaffListData> getStafflist() {
        return stafflist;
    }

    public void setStafflist(ArrayList<StaffListData> stafflist) {
        this.stafflist = stafflist;
    }


}
