/*
 * Carries a student-list reply as a res_stat status string and a StudentListResponseData payload,
 * each set and read through plain accessors.
 */
package com.velvorix.neverskipidcardapp.model.studentList;

public class StudentListResponse {
    private String  res_stat;
    private StudentListResponseData res_data;

    public String getRes_stat() {
        return res_stat;
    }

    public void setRes_stat(String res_stat) {
        this.res_stat = res_stat;
    }

    public StudentListResponseData getRes_data() {
        return res_data;
    }

    public void setRes_data(StudentListResponseData res_data) {
        this.res_data = res_data;
    }
}
