package com.velvorix.neverskipidcardapp.model;

/**
 * One file to upload, by its local path.
 */
public class Path {
    private String mOriginalUrl;

    public Path(String originalUrl) {
        mOriginalUrl = originalUrl;
    }

    public String getmOriginalUrl() {
        return mOriginalUrl;
    }
}
