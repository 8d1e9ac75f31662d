/*
 * Describes one school in a search result: name, location and id strings plus its list of
 * SchoolLanguage entries, with getters only.
 */
package com.velvorix.neverskipidcardapp.model.schoollist;

import java.util.ArrayList;

public class SchoolSearchListData {
    private String sch_name;
    private String sch_locat;
    private String sch_id;
    private ArrayList<SchoolLanguage> lang_dat;

    public String getSch_name() {
        return sch_name;
    }

    public String getSch_locat() {
        return sch_locat;
    }

    public String getSch_id() {
        return sch_id;
    }

    public ArrayList<SchoolLanguage> getLang_dat() {
        return lang_dat;
    }
}
