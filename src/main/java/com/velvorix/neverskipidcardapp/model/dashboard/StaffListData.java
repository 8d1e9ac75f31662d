package com.velvorix.neverskipidcardapp.model.dashboard;

/**
 * One dashboard row: its name, the counts with (wpt) and without (npt) a photo, and the ids that
 * its list is requested with.
 */
public class StaffListData {
    private String name;
    private String wpt;
    private String npt;
    private String ids;

    public String getName() {
        return name;
    }

    public String getWpt() {
        return wpt;
    }

    public String getNpt() {
        return npt;
    }

    public String getIds() {
        return ids;
    }
}
