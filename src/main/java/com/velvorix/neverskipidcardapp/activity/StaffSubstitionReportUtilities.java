package com.velvorix.neverskipidcardapp.activity;

import android.app.AlertDialog;
import android.view.View;

import com.velvorix.neverskipidcardapp.helpers.StaffListActivityHelper;

/**
 * The "mail a report" dialog of StaffListActivity (see SubstitionReportUtilities).
 */
public class StaffSubstitionReportUtilities {
    /**
     * The submit control of this class's dialog; the helper locks it while the mail is sent.
     */
    public static View submit_view;
    private static final StaffSubstitionReportUtilities INSTANCE = new StaffSubstitionReportUtilities();

    public static StaffSubstitionReportUtilities getInstance() {
        return INSTANCE;
    }

    public void staffshowSubsReportDialog(final StaffListActivity activity, final String inputType,
            final String groupId, final String userId) {
        submit_view = SubstitionReportUtilities.showReportDialog(activity, new SubstitionReportUtilities.ReportSender() {
            @Override
            public void send(AlertDialog dialog, String emailId, String notes) {
                new StaffListActivityHelper(activity).saveSendSubEmail(dialog, emailId, notes, inputType, groupId, userId);
            }
        });
    }
}
