/*
 * One file entry of a capture reply, filled from JSON by Gson and passed between Android
 * components as a Parcelable.
 */
package com.velvorix.neverskipidcardapp.model.Capturecamra;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileList implements Parcelable {

    @SerializedName("refid")
    @Expose
    private String refid;
    @SerializedName("img_path")
    @Expose
    private String imgPath;

    /**
     * Reads the strings in the order writeToParcel writes them, refid then imgPath; changing one
     * order without the other swaps the two values.
     */
    protected FileList(Parcel in) {
        refid = in.readString();
        imgPath = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild FileList objects and arrays from a Parcel.
     */
    public static final Creator<FileList> CREATOR = new Creator<FileList>() {
        @Override
        public FileList createFromParcel(Parcel in) {
            return new FileList(in);
        }

        @Override
        public FileList[] newArray(int size) {
            return new FileList[size];
        }
    };

    public String getRefid() {
        return refid;
    }

    public void setRefid(String refid) {
        this.refid = refid;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(refid);
        dest.writeString(imgPath);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }
}
