/*
 * Carries a dashboard reply as a res_stat status string plus a DashboardResponseData payload, each
 * stored and returned as given, with no checks.
 */
package com.velvorix.neverskipidcardapp.model.dashboard;

public class DashboardResponse {
    private String res_stat;
    private DashboardResponseData res_data;

    public String getRes_stat() {
        return res_stat;
    }

    public void setRes_stat(String res_stat) {
        this.res_stat = res_stat;
    }

    public DashboardResponseData getRes_data() {
        return res_data;
    }

    public void setRes_data(DashboardResponseData res_data) {
        this.res_data = res_data;
    }
}
