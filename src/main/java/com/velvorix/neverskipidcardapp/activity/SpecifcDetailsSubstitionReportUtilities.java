package com.velvorix.neverskipidcardapp.activity;

import android.app.AlertDialog;
import android.view.View;

import com.velvorix.neverskipidcardapp.helpers.SpecificDetailsActivityHelper;

/**
 * The "mail a report" dialog of SpecificDetailsActivity (see SubstitionReportUtilities).
 */
public class SpecifcDetailsSubstitionReportUtilities {
    /**
     * The submit control of this class's dialog; the helper locks it while the mail is sent.
     */
    public static View submit_view;
    private static final SpecifcDetailsSubstitionReportUtilities INSTANCE = new SpecifcDetailsSubstitionReportUtilities();

    public static SpecifcDetailsSubstitionReportUtilities getInstance() {
        return INSTANCE;
    }

    public void studentshowSubsReportDialog(final SpecificDetailsActivity activity, final String inputType,
            final String groupId, final String userId) {
        submit_view = SubstitionReportUtilities.showReportDialog(activity, new SubstitionReportUtilities.ReportSender() {
            @Override
            public void send(AlertDialog dialog, String emailId, String notes) {
                new SpecificDetailsActivityHelper(activity).saveSendSubEmail(dialog, emailId, notes, inputType, groupId, userId);
            }
        });
    }
}
