/*
 * Keeps app-wide values in one shared object reached through getInstance: reload and update flags,
 * a clip position, sequence and group codes, a photo request string and a bitmap map. The private
 * constructor and nested holder mean a single instance per class loader. Whatever one caller sets,
 * every later reader sees.
 */
package com.velvorix.neverskipidcardapp.utils;

import android.graphics.Bitmap;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.HashMap;

public class DataStorage {

    private float clibVidLastPos;
    private String G_S;
    private int mUpdatePosition;
    private ArrayList<Path> attachmentPathArrayList = new ArrayList<>();

    private HashMap<String, Bitmap> mBitmapHashMap = new HashMap<>();

    private boolean reloadNbFlag;

    private boolean reloadSpecificNb;
    private boolean reloadNbAfterShare;

    private DataStorage() {

    }

    /**
     * Starts as "0" until setSeqCode replaces it.
     */
    private String seqCode = "0";

    private String photoRequest;

    private boolean mShouldUpdateMessage = false;

    public void setShouldUpdateMessageFlag(boolean mShouldUpdateMessage) {
        this.mShouldUpdateMessage = mShouldUpdateMessage;
    }

    public boolean getShouldUpdateMessageFlag() {
        return this.mShouldUpdateMessage;
    }

    public void setcontant(String contant) {
        this.G_S = contant;
    }

    public String getG_S() {
        return G_S;
    }


    /**
     * Group also defaults to "0"; setGroup accepts null, after which getGroup returns null.
     */
    private String Group = "0";

    public void setGroup(String group) {
        this.Group = group;
    }

    public String getGroup() {
        return Group;
    }

    public static DataStorage getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setClibVidLastPos(float mClibVidLastPos) {
        this.clibVidLastPos = mClibVidLastPos;
    }

    public float getClibVidLastPos() {
        return this.clibVidLastPos;
    }

    public String getSeqCode() {
        return seqCode;
    }

    public void setSeqCode(String seqCode) {
        this.seqCode = seqCode;
    }

    public String getPhotoRequest() {
        return photoRequest;
    }

    public void setPhotoRequest(String photoRequest) {
        this.photoRequest = photoRequest;
    }


    /**
     * Returns the live map, not a copy, so entries one caller adds are seen by all;
     * setBitmapHashMap swaps in a new map for everyone.
     */
    public HashMap<String, Bitmap> getBitmapHasMap() {
        return mBitmapHashMap;
    }

    public void setBitmapHashMap(HashMap<String, Bitmap> bitmapHashMap) {
        this.mBitmapHashMap = bitmapHashMap;
    }


    public boolean isReloadSpecificNb() {
        return reloadSpecificNb;
    }

    public void setReloadSpecificNb(boolean reloadSpecificNb) {
        this.reloadSpecificNb = reloadSpecificNb;
    }

    public boolean isReloadNbAfterShare() {
        return reloadNbAfterShare;
    }

    public void setReloadNbAfterShare(boolean reloadNbAfterShare) {
        this.reloadNbAfterShare = reloadNbAfterShare;
    }

    /**
     * The JVM initializes this holder only when getInstance first touches it, so the instance is
     * built lazily and exactly once without explicit locking.
     */
    private static class SingletonHolder {
        private static final DataStorage INSTANCE = new DataStorage();
    }

}
