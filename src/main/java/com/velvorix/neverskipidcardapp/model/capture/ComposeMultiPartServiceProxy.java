/*
 * Starts a multipart upload of a request and a media list, and relays the outcome to a
 * LoginResponseListener. doPost builds a MultiPartUploadHelper with this object as its
 * ServiceResponseListener. The helper's result therefore comes back through successResponse or
 * failureResponse, which forward it when a listener is set. finish cancels an upload that is still
 * running.
 */
package com.velvorix.neverskipidcardapp.model.capture;

import android.content.Context;
import android.os.AsyncTask;

import com.velvorix.neverskipidcardapp.model.BaseResponse;
import com.velvorix.neverskipidcardapp.model.Path;
import com.velvorix.neverskipidcardapp.model.ServiceResponseListener;

import java.util.ArrayList;

public class ComposeMultiPartServiceProxy implements ServiceResponseListener {
    private LoginResponseListener mLoginresponseListener;
    private MultiPartUploadHelper mMultiPartUploadHelper;

    public ComposeMultiPartServiceProxy(Context context, LoginResponseListener mLoginresponseListener) {

        this.mLoginresponseListener = mLoginresponseListener;

    }


    @Override
    public void failureResponse(String error) {

        if (mLoginresponseListener != null) {

            mLoginresponseListener.loginResponseFailure(error);
        }
    }


    @Override
    public void successResponse(Object obj) {

        if (mLoginresponseListener != null) {
            mLoginresponseListener.loginResponseSuccess((BaseResponse) obj);
        }
    }

    public void doPost(ComposeRequest composeRequest, ArrayList<Path> mediaList) {


        // Upload type 1 selects the multi-file path, so the parts are named img_files[0],
        // img_files[1] and so on.
        mMultiPartUploadHelper = new MultiPartUploadHelper(this, composeRequest, mediaList, 1, "img_files");

        mMultiPartUploadHelper.execute();
    }


    public void finish() {

        // A cancelled AsyncTask skips onPostExecute, so neither callback fires after finish.
        if (mMultiPartUploadHelper != null && mMultiPartUploadHelper.getStatus() != AsyncTask.Status.FINISHED) {

            mMultiPartUploadHelper.cancel(true);

        }
    }

}
