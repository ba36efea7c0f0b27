package com.luck.picture.lib.entity;

/** Stand-in for the picture selector's LocalMedia: the picked item and its local file copy. */
public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    /** The picked content URI, as a string. */
    public String getPath() {
        return path;
    }

    /** The picked image copied to a file in the app's cache. */
    public String getCompressPath() {
        return compressPath;
    }
}
