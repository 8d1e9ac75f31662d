package com.velvorix.neverskipidcardapp.activity;

import android.app.AlertDialog;
import android.view.View;

import com.velvorix.neverskipidcardapp.helpers.StudentListActivityHelper;

/**
 * The "mail a report" dialog of StudentListActivity (see SubstitionReportUtilities).
 */
public class StudentSubstitionReportUtilities {
    /**
     * The submit control of this class's dialog; the helper locks it while the mail is sent.
     */
    public static View submit_view;
    private static final StudentSubstitionReportUtilities INSTANCE = new StudentSubstitionReportUtilities();

    public static StudentSubstitionReportUtilities getInstance() {
        return INSTANCE;
    }

    public void studentshowSubsReportDialog(final StudentListActivity activity, final String inputType,
            final String groupId, final String userId) {
        submit_view = SubstitionReportUtilities.showReportDialog(activity, new SubstitionReportUtilities.ReportSender() {
            @Override
            public void send(AlertDialog dialog, String emailId, String notes) {
                new StudentListActivityHelper(activity).saveSendSubEmail(dialog, emailId, notes, inputType, userId, groupId);
            }
        });
    }
}
