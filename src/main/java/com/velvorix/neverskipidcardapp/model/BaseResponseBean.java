package com.velvorix.neverskipidcardapp.model;

/**
 * The envelope every server answer shares. res_stat is "S", "E" or "N"; the typed res_data is read
 * by parsing the same answer again into its own class.
 */
public class BaseResponseBean {
    private String res_stat;

    public String getRes_stat() {
        return res_stat;
    }
}
