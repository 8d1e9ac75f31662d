package com.velvorix.neverskipidcardapp.model.studentList;

import java.util.ArrayList;

/**
 * The people of a student or staff list answer.
 */
public class StudentListResponseData {
    private ArrayList<StudentList> con_list;

    public ArrayList<StudentList> getCon_list() {
        return con_list;
    }
}
