/*
 * Uploads a JSON request plus local files as one multipart/form-data POST on a background thread,
 * then reports the parsed reply. The constructor filters the path list. doInBackground writes a
 * "data" part holding the request as JSON, then the file parts through addFile (upload type 0) or
 * addFilesArrayList (any other type), then reads the reply text. Images are re-encoded by
 * compressFile before they are streamed. onPostExecute runs on the main thread, parses the text
 * and calls the listener or restarts the app. Failures caught in the background reach the main
 * thread through mErrorMessage.
 */
package com.velvorix.neverskipidcardapp.model.capture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velvorix.neverskipidcardapp.R;
import com.velvorix.neverskipidcardapp.activity.SplashActivity;
import com.velvorix.neverskipidcardapp.constants.ApiConstants;
import com.velvorix.neverskipidcardapp.app.NeverSkipAppController;
import com.velvorix.neverskipidcardapp.model.BaseResponse;
import com.velvorix.neverskipidcardapp.model.ErrorResponse;
import com.velvorix.neverskipidcardapp.model.Path;
import com.velvorix.neverskipidcardapp.model.ServiceResponseListener;
import com.velvorix.neverskipidcardapp.utils.Utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class MultiPartUploadHelper extends AsyncTask<URL, Void, String> {

    /**
     * An image, and every file on the list path, must be larger than this many bytes; a 1000-byte
     * file is rejected.
     */
    private static final long MIN_FILE_SIZE = 1000;
    /**
     * Smallest accepted video size, in bytes; only addFile checks it.
     */
    private static final long MIN_VIDEO_SIXE = 10000;
    public static final String LINE_FEED = "\r\n";
    /**
     * Static, so all instances share this one slot. doInBackground stores each new connection
     * here, and the IOException handler reads its status.
     */
    private static HttpURLConnection mConnection;
    private final String boundary;
    private ServiceResponseListener mListener;
    private ArrayList<Path> mPathArrayList;
    private Object mRequest;
    private Context mContext;


    /**
     * Set by the catch blocks in doInBackground and read in onPostExecute when the result is null.
     */
    private String mErrorMessage;

    /**
     * Stream of the file part being written; doInBackground closes it once the body is sent.
     */
    private FileInputStream mInputStream;


    private String mContentType;
    /**
     * 0 sends only the first path through addFile; any other value sends every path through
     * addFilesArrayList.
     */
    private int mUploadType;
    /**
     * Form field name of the file parts. On the list path an index is appended, for example
     * img_files[2].
     */
    private String mFileName;

    public MultiPartUploadHelper(ServiceResponseListener listener, Object request,
                                 ArrayList<Path> mediaList, int uploadType, String fileName) {

        mPathArrayList = mediaList;
        mRequest = request;
        this.mListener = listener;
        // The millisecond clock at construction, as text. It must be fixed before doInBackground
        // writes the Content-Type header and the parts, since all of them use it.
        boundary = System.currentTimeMillis() + "";

        // Edits the caller's list in place, so afterwards the caller's list holds only the kept
        // entries. Entries with a null path are dropped too, so later code calls getmOriginalUrl
        // without a null check.
        removeUrlListFromPathList();
        mUploadType = uploadType;
        mFileName = fileName;
    }

    // Keeps only local paths; remote (http://) entries are dropped from the upload list.
    private void removeUrlListFromPathList() {
        ArrayList<Path> tempList = new ArrayList<>();
        for (Path path : mPathArrayList) {
            if (path.getmOriginalUrl() != null && !path.getmOriginalUrl().contains("http://")) {
                tempList.add(path);
            }
        }
        mPathArrayList.clear();
        mPathArrayList.addAll(tempList);
    }


    /**
     * Returns "" for a null stream. Each line is appended with "\n", including the last one.
     * Reading goes on to the end of the stream, however many packets the answer comes in.
     */
    public static String convertStreamToString(java.io.InputStream is) throws IOException {
        StringBuilder buffer;
        if (is != null) {
            buffer = new StringBuilder();
            String line;
            try {

                // Decodes as UTF-8. readLine strips "\r\n" or "\n" and the loop appends "\n" back,
                // so "a\r\nb" becomes "a\nb\n".
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace(System.err);
                // Rethrown after logging, so the IOException handler in doInBackground builds the
                // error message.
                throw e;
            } finally {
                // Closed in finally, on success and on failure alike.
                is.close();
            }

            return buffer.toString();
        } else {
            return "";
        }
    }


    /**
     * The URL arguments are ignored; the target is always ApiConstants.BASE_URL. Returns the reply
     * text, or null. After a caught failure, mErrorMessage holds the reason; a blank reply leaves
     * it as it was.
     */
    @Override
    protected String doInBackground(URL... args) {
        try
        {
            URL url = new URL(ApiConstants.BASE_URL);
            mConnection = (HttpURLConnection) url.openConnection();
            mConnection.setDoOutput(true);
            mConnection.setDoInput(true);
            mConnection.setUseCaches(false);
            // Chunked mode streams the body in 1024-byte chunks. Without it, the whole body would
            // be buffered to compute a Content-Length, which matters for large files.
            mConnection.setChunkedStreamingMode(1024);
            mConnection.setRequestProperty("Connection", "Keep-Alive");
            mConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            mConnection.setRequestMethod("POST");

            OutputStream outputStream = mConnection.getOutputStream();
            DataOutputStream dos = new DataOutputStream(outputStream);

            // First part: the request object as JSON under the form name "data".
            dos.writeBytes("--" + boundary + LINE_FEED);
            dos.writeBytes("Content-Disposition: form-data; name= \"data\"" + LINE_FEED);
            dos.writeBytes(LINE_FEED);

            GsonBuilder gsonBuilder = new GsonBuilder();
            // With HTML escaping off, characters such as <, > and = stay literal instead of being
            // written as Unicode escapes.
            gsonBuilder.disableHtmlEscaping();
            Gson gson = gsonBuilder.create();
            dos.writeBytes(gson.toJson(mRequest));
            dos.writeBytes(LINE_FEED);
            dos.writeBytes(LINE_FEED);

            if (mUploadType == 0) {
                addFile(dos);
            } else {
                addFilesArrayList(dos);
            }

            // The boundary with a trailing "--" ends the multipart body.
            dos.writeBytes("--" + boundary + "--" + LINE_FEED);
            // Logs the stream object's default toString, not the bytes written.
            Log.e(getClass().getName(), dos.toString());
            dos.flush();
            dos.close();
            outputStream.close();
            // On the single-file path the file stream is still open here. On the list path it was
            // already closed, and a second close does nothing.
            if(mInputStream!=null)
            {
                mInputStream.close();
            }

            // getOutputStream already opened the connection, so this call has no effect.
            // getInputStream finishes the request and waits for the reply, and it throws an
            // IOException for an error status such as 404.
            mConnection.connect();
            InputStream in = mConnection.getInputStream();
            if (in != null) {
                String responseBody = convertStreamToString(in);

                Log.i("response ", responseBody);
                // A reply of only whitespace falls through to return null, which onPostExecute
                // reports with the unknown_error text.
                if (responseBody.trim().length() > 0) {
                    return responseBody;
                }
            }

        } catch (SocketTimeoutException t) {
            // SocketTimeoutException and SocketException are IOException subclasses, so they are
            // caught before the wider IOException handler to keep their own messages.
            mErrorMessage = NeverSkipAppController.getInstance().getString(R.string.low_network_speed);

        } catch (SocketException e) {
            mErrorMessage = NeverSkipAppController.getInstance().getString(R.string.connection_timed_out);

        } catch (IOException e) {
            try {
                // Without a connection, the exception text is used. With one, the HTTP status is
                // shown; a 404 reply with message "Not Found" gives "404 : Not Found".
                if (mConnection == null) {
                    mErrorMessage = e.getMessage();
                } else {
                    mErrorMessage = String.format("%d : %s", mConnection.getResponseCode(), mConnection.getResponseMessage());
                }
            } catch (IOException ex) {
                // Reading the status can itself fail when no reply arrived; that exception's text
                // is used instead.
                mErrorMessage = ex.getMessage();


            }

        } catch (FileSizeException f) {
            // FileSizeException keeps its text in mMessage rather than in Exception's message, so
            // getmMessage is read here.
            mErrorMessage = f.getmMessage();

        }catch (OutOfMemoryError o){
            // An OutOfMemoryError, such as one raised while a bitmap is built, becomes a failure
            // message instead of ending the task.
            mErrorMessage = o.getMessage();
        }
        // Reached after any caught failure or a blank reply.
        return null;
    }


    /**
     * Writes one part for the first path only, and the rest of the list is ignored. An empty list
     * writes no part, so the body holds just the data part.
     */
    private void addFile(DataOutputStream dos) throws IOException, FileSizeException {

        if (mPathArrayList.size() != 0 && !mPathArrayList.get(0).getmOriginalUrl().contains("http://")) {
            File sourceFile = new File(mPathArrayList.get(0).getmOriginalUrl());

            // A missing file aborts the upload before any byte of this part is written.
            if (!sourceFile.exists()) {
                throw new FileSizeException(
                        NeverSkipAppController.getInstance().getString(R.string.file_not_valid));
            }
            dos.writeBytes("--" + boundary + LINE_FEED);

            dos.writeBytes("Content-Disposition: form-data; name=\"" + mFileName + "\"; filename=" + "\"" +
                    sourceFile.getName() + "\"" + LINE_FEED);
            // The type is guessed from the file name's extension only, not from the content. A
            // name with no known type goes out as plain binary data.
            mContentType = "application/octet-stream";
            // For example, "scan.jpg" guesses as image/jpeg. An unknown extension yields null,
            // which String.valueOf turns into the text "null", and that matches none of the
            // branches.
            String fileType = String.valueOf(URLConnection.guessContentTypeFromName(sourceFile.getName()));
            if (fileType.contains("image")) {

                // Images of 1000 bytes or less are rejected. Larger ones are re-encoded, and the
                // type is taken again from the compressed file's path.
                if (sourceFile.length() > MIN_FILE_SIZE) {
                    Log.e(getClass().getName(), String.valueOf(sourceFile.length()));
                    sourceFile = compressFile(sourceFile);
                    Log.e(getClass().getName(), String.valueOf(sourceFile.length()));

                    mContentType = Utils.getFileType(sourceFile.getAbsolutePath());

                } else {
                    throw new FileSizeException(
                            NeverSkipAppController.getInstance().getString(R.string.file_not_valid));
                }

            } else if (fileType.contains("video")) {
                // Videos must exceed 10000 bytes and are labelled video/mp4 whatever their
                // container.
                if (sourceFile.length() > MIN_VIDEO_SIXE) {
                    mContentType = "video/mp4";

                } else {
                    throw new FileSizeException(
                            NeverSkipAppController.getInstance().getString(R.string.file_not_valid));
                }
            } else if (fileType.contains("audio")) {
                // Audio has no size check here and is labelled audio/m4a.
                mContentType = "audio/m4a";
            }

            dos.writeBytes("Content-Type: " + mContentType + " \r\n");
            dos.writeBytes("Content-Transfer-Encoding: binary" + LINE_FEED);
            dos.writeBytes(LINE_FEED);

            // Kept in the field so doInBackground can close it after the body is finished.
            mInputStream = new FileInputStream(sourceFile);
            final int buffer_size=4096;
            byte[] buffer = new byte[buffer_size];
            int bytesRead;

            // Copies in 4096-byte blocks so the whole file is never held in memory; read returns
            // -1 at the end of the file.
            while ((bytesRead = mInputStream.read(buffer)) != -1) {
                dos.write(buffer, 0, bytesRead);
            }

            // CRLF ends the part's content before the next boundary line.
            dos.writeBytes(LINE_FEED);
        }
    }

    /**
     * Writes one part per path, named mFileName[i] with i the list index, for example img_files[0]
     * and img_files[1] for two files. Any missing file, or one of 1000 bytes or less, throws and
     * aborts the whole upload, even after earlier parts were streamed.
     */
    private void addFilesArrayList(DataOutputStream dos) throws IOException, FileSizeException {

        for (int i = 0; i < mPathArrayList.size(); i++) {
            if (!mPathArrayList.get(i).getmOriginalUrl().contains("http://")) {

                File sourceFile = new File(mPathArrayList.get(i).getmOriginalUrl());

                // Logs the size in whole kilobytes; 2047 bytes logs 1.
                Log.e("Alex", ""+sourceFile.length()/1024);

                // Unlike addFile, this size check applies to every file type.
                if (!sourceFile.exists() || sourceFile.length() <= MIN_FILE_SIZE) {
                    throw new FileSizeException(
                            NeverSkipAppController.getInstance().getString(R.string.file_not_valid));
                }
                dos.writeBytes("--" + boundary + LINE_FEED);

                dos.writeBytes("Content-Disposition: form-data; name=\"" + mFileName + "[" + i + "]" + "\"; filename=" + "\"" +
                        sourceFile.getName() + "\"" + LINE_FEED);


                mContentType = "application/octet-stream";
                String fileType = String.valueOf(URLConnection.guessContentTypeFromName(sourceFile.getName()));
                // Every image passing the size check is re-encoded, with no further threshold.
                if (fileType.contains("image")) {

                    Log.e(getClass().getName(), "File Size before compression:" + sourceFile.length());
                    sourceFile = compressFile(sourceFile);
                    Log.e(getClass().getName(), "File Size after compression:" + sourceFile.length());
                    mContentType = Utils.getFileType(sourceFile.getAbsolutePath());



                } else if (fileType.contains("video")) {

                    mContentType = "video/mp4";

                } else if (fileType.contains("audio")) {

                    mContentType = "audio/m4a";

                } else if (fileType.contains("pdf")) {

                    // A PDF's type comes from Utils.getFileType on its path.
                    mContentType = Utils.getFileType(sourceFile.getAbsolutePath());

                }

                dos.writeBytes("Content-Type: " + mContentType + " \r\n");
                dos.writeBytes("Content-Transfer-Encoding: binary" + LINE_FEED);
                dos.writeBytes(LINE_FEED);

                mInputStream = new FileInputStream(sourceFile);
                final int buffer_size = 4096;
                byte[] buffer = new byte[buffer_size];
                int bytesRead;

                while ((bytesRead = mInputStream.read(buffer)) != -1) {
                    dos.write(buffer, 0, bytesRead);
                }
                // Closed per file, because the next file's stream overwrites the field.
                mInputStream.close();

                dos.writeBytes(LINE_FEED);
                // Marks the file just sent for deletion when the VM exits: the cache copy for an
                // image, the original otherwise.
                sourceFile.deleteOnExit();



            }

        }

    }

    // Re-encodes the image into the app cache directory under the same file name. An image that
    // can't be re-encoded (no bitmap, or a type other than jpg, jpeg or png) goes out as it is.
    private File compressFile(File sourceFile) throws IOException {

        // When this gives no bitmap, nothing is written to the cache file.
        Bitmap bitmap = Utils.scaleCompressBitmap(sourceFile.getAbsolutePath());
        File file_compressed = new File(NeverSkipAppController.getInstance().getCacheDir().getPath() + "/"
                + sourceFile.getName());
        // The cache file is created, or emptied, before the bitmap check. A length of 0 at the end
        // therefore shows that nothing was written.
        FileOutputStream out = new FileOutputStream(file_compressed);


        if (bitmap != null) {
            String filExt = Utils.getExtensionFromString(sourceFile.getAbsolutePath());
            if (filExt != null) {
                if (filExt.equalsIgnoreCase("jpg") || filExt.equalsIgnoreCase("jpeg")) {
                    // JPEG at quality 75 of 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                } else if (filExt.equalsIgnoreCase("png")) {
                    // PNG is lossless, so Android ignores the quality value for it.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 75, out);
                }
            }

        }

        out.flush();
        out.close();

        return file_compressed.length() > 0 ? file_compressed : sourceFile;

    }

    /**
     * Runs on the main thread after doInBackground. A non-null result is first read as a
     * BaseResponse, and a res_stat of "N" or "S" counts as success. Any other status is parsed
     * again as an ErrorResponse and routed by its error action.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result != null) {

            BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
            if (baseResponse.getResStat().equals("N") || baseResponse.getResStat().equals("S")) {
                if (mListener != null) {
                    mListener.successResponse(baseResponse);
                }
            } else {
                ErrorResponse errorResponse = new Gson().fromJson(result, ErrorResponse.class);

                // Action "A" hands the error description to the listener.
                if (errorResponse.getResData().getErrAction().equals("A")) {

                    if (mListener != null) {
                        mListener.failureResponse(errorResponse.getResData().getErrDesc());
                    }

                } else if (errorResponse.getResData().getErrAction().equals("R")) {

                    // Action "R" restarts the app, and no listener is called.
                    reloadApp();

                } else {

                    // Any other action is only logged, and the caller gets neither callback.
                    Log.e(getClass().getName(), "Null error");
                }

            }
        } else {

            if (mListener != null) {
                // A null or empty reason is replaced by the unknown_error text, so the listener
                // never receives an empty message.
                if (mErrorMessage == null || mErrorMessage.length() == 0) {
                    mErrorMessage = NeverSkipAppController.getInstance().
                            getResources().getString(R.string.unknown_error);
                }
                mListener.failureResponse(mErrorMessage);
            }


        }
    }

    /**
     * Starts the app again at the splash screen, on a cleared task that takes the uploading
     * screen and its progress dialog with it.
     */
    private void reloadApp() {
        Utils.dismissProgressDialog();
        Intent intent = new Intent(NeverSkipAppController.getInstance(), SplashActivity.class);
        // NEW_TASK is needed because the application context, not an activity, starts it;
        // CLEAR_TASK then removes every activity of that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NeverSkipAppController.getInstance().startActivity(intent);
    }

    /**
     * Inner exception whose text comes from string resources. It is raised for missing files as
     * well as for files at or under the size limits.
     */
    class FileSizeException extends Exception {
        String mMessage;

        public FileSizeException(String message) {
            mMessage = message;
        }

        public String getmMessage() {
            return mMessage;
        }

        public void setmMessage(String mMessage) {
            this.mMessage = mMessage;
        }
    }
}
