/*
 * Wraps a SchoolListBean as res_data, exposed through a getter only.
 */
package com.velvorix.neverskipidcardapp.model.schoollist;

public class SchoolList {
    private SchoolListBean res_data;

    public SchoolListBean getRes_data() {
        return res_data;
    }
}
