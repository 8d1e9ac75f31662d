/*
 * Runs one screen in two modes chosen by the launching intent: entering a phone number to
 * register, or entering an activation code with a link to resend the SMS. The mode sets the input
 * type, the hint and whether the resend link is visible. It also decides which
 * WelcomeActivityHelper request the submit handler sends after its empty-field check. Both click
 * handlers need a network connection and show a toast without one.
 */
package com.velvorix.neverskipidcardapp.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.helpers.WelcomeActivityHelper;
import com.velvorix.neverskipidcardapp.utils.Utils;

public class WelcomeActivity extends AppCompatActivity {

    private WelcomeActivityHelper welcomeActivityHelper;
    private boolean isActivation = false;
    private String rmnNo;


    @InjectView(R.id.resentSmsTV)
    TextView resendSmsTV;
    @InjectView(R.id.enterDataET)
    EditText enterDataET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.inject(this);
        getDataFromBundle();
        initViews();
    }

    /**
     * Without these extras the screen defaults to registration mode and rmnNo stays null, which
     * makes the resend handler do nothing.
     */
    private void getDataFromBundle() {
        if (getIntent() != null) {
            isActivation = getIntent().getBooleanExtra("is_activation", false);
            rmnNo = getIntent().getStringExtra("rmn_no");
        }
    }

    private void initViews() {
        // ORs in the underline flag so any paint flags already set on the view are kept.
        resendSmsTV.setPaintFlags(resendSmsTV.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        enterDataET.setHintTextColor(getResources().getColor(R.color.hint_text));
        if (isActivation) {
            enterDataET.setInputType(InputType.TYPE_CLASS_NUMBER);
            resendSmsTV.setVisibility(View.VISIBLE);
            enterDataET.setHint(getResources().getString(R.string.enter_activation_code));
        } else {
            enterDataET.setInputType(InputType.TYPE_CLASS_PHONE);
            resendSmsTV.setVisibility(View.GONE);
        }
        // The helper is created last, and both click handlers use it, so they rely on initViews
        // having run in onCreate.
        welcomeActivityHelper = new WelcomeActivityHelper(this);
    }

    /**
     * An empty field shows an alert whose title and text depend on the mode, and nothing is sent.
     * Otherwise a progress dialog opens before the helper's activation or registration request.
     */
    public void onClickSubmitButton(View view) {
        if (Utils.isNetworkAvailable(this)) {
            String fieldData = enterDataET.getText().toString();
            if (fieldData == null || fieldData.equals("")) {
                String dialogTitle = "";
                String dialogMessage = "";
                if (isActivation) {
                    dialogTitle = getResources().getString(R.string.missing_acess_code_title);
                    dialogMessage = getResources().getString(R.string.missing_acess_code_message);
                } else {
                    dialogTitle = getResources().getString(R.string.missing_phone_no_title);
                    dialogMessage = getResources().getString(R.string.missing_phone_no_message);
                }
                Utils.showAlertDialog(this, dialogTitle, dialogMessage);
            } else {
                Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
                if (isActivation) {
                    welcomeActivityHelper.requestForActivation(fieldData);
                } else {
                    welcomeActivityHelper.requestForRegistration(fieldData);
                }
            }
        } else {
            // Closes any open progress dialog before the offline toast is shown.
            Utils.dismissProgressDialog();
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
        }
    }

    public void OnClickReSendSms(View v) {
        if (Utils.isNetworkAvailable(this)) {
            // If the intent carried no rmn_no, a tap does nothing and shows no message.
            if (rmnNo != null) {
                Utils.showProgressDialog(this, false, getResources().getString(R.string.loading_message));
                welcomeActivityHelper.requestForResendActivation(rmnNo);
            }
        } else {
            Utils.dismissProgressDialog();
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
        }
    }
}
