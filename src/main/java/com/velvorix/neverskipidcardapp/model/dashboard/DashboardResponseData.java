/*
 * Groups one school's dashboard payload: name and logo strings, a StudentData summary and a
 * DeptListData summary. Nothing is computed here; every accessor reads or writes one field
 * directly.
 */
package com.velvorix.neverskipidcardapp.model.dashboard;

public class DashboardResponseData {
    private String sch_name;
    private String sch_logo;
    private StudentData stud_data;
    /**
     * Staff figures use the DeptListData type, whose list holds StaffListData entries.
     */
    private DeptListData staff_data;

    public StudentData getStud_data() {
        return stud_data;
    }

    public void setStud_data(StudentData stud_data) {
        this.stud_data = stud_data;
    }

    public DeptListData getStaff_data() {
        return staff_data;
    }

    public void setStaff_data(DeptListData staff_data) {
        this.staff_data = staff_data;
    }

    public String getSch_name() {
        return sch_name;
    }

    public void setSch_name(String sch_name) {
        this.sch_name = sch_name;
    }

    public String getSch_logo() {
        return sch_logo;
    }

    public void setSch_logo(String sch_logo) {
        this.sch_logo = sch_logo;
    }
}
