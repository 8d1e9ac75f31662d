package com.velvorix.neverskipidcardapp.model.dashboard;

/**
 * One department row of the dashboard's staff tab: the same fields as a class row.
 */
public class StaffListData extends ClassListData {
}
