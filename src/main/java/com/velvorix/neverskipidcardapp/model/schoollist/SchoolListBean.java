/*
 * Holds a school search result: a sch_list_show value kept as text rather than a boolean, and a
 * list of SchoolSearchListData entries, both read-only.
 */
package com.velvorix.neverskipidcardapp.model.schoollist;

import java.util.ArrayList;

public class SchoolListBean {
    private String sch_list_show;
    private ArrayList<SchoolSearchListData> sch_list_data;

    public ArrayList<SchoolSearchListData> getSch_list_data() {
        return sch_list_data;
    }

    public String getSch_list_show() {
        return sch_list_show;
    }
}
