package com.velvorix.neverskipidcardapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.helpers.DashboardActivityHelper;

/**
 * The dashboard's "mail a report" dialog, and the dialog that the other report utilities share:
 * an address, notes, submit and cancel. The input type, group id and user id go on to the
 * sendEmail request.
 */
public class SubstitionReportUtilities {
    /**
     * The group and class the dashboard's report covers; "0" means all, as in DataStorage.
     */
    public static String group_id = "0";
    public static String class_sec_id = "0";
    /**
     * The submit control of this class's dialog; the helper locks it while the mail is sent.
     */
    public static View submit_view;
    private static final SubstitionReportUtilities INSTANCE = new SubstitionReportUtilities();

    public static SubstitionReportUtilities getInstance() {
        return INSTANCE;
    }

    public void showSubsReportDialog(final DashboardActivity activity, final String inputType,
                                     final String groupId, final String userId) {
        submit_view = showReportDialog(activity, new ReportSender() {
            @Override
            public void send(AlertDialog dialog, String emailId, String notes) {
                new DashboardActivityHelper(activity).saveSendSubEmail(dialog, emailId, notes, inputType, groupId, userId, activity);
            }
        });
    }

    interface ReportSender {
        void send(AlertDialog dialog, String emailId, String notes);
    }

    /**
     * Shows the dialog and returns its submit control. Submit with an empty address shows a
     * message in the dialog and sends nothing; otherwise the sender gets the address and notes.
     */
    static View showReportDialog(final Activity activity, final ReportSender sender) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_send_report, null);
        final EditText emailET = view.findViewById(R.id.report_email_EditText);
        final EditText notesET = view.findViewById(R.id.report_notes_EditText);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        view.findViewById(R.id.report_cancel_Button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        View submitView = view.findViewById(R.id.report_submit_Button);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailId = emailET.getText().toString().trim();
                if (emailId.isEmpty()) {
                    emailET.setError(activity.getString(R.string.missing_email));
                    return;
                }
                sender.send(dialog, emailId, notesET.getText().toString());
            }
        });
        dialog.show();
        return submitView;
    }
}
