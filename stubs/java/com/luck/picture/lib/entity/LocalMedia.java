// Stand-in for PictureSelector's media entry (com.luck.picture.lib.entity.LocalMedia): the paths of one picture.
package com.luck.picture.lib.entity;

/**
 * Only path, compressPath and compressed are kept; PictureSelector's LocalMedia also stores the
 * cut, real and AndroidQ paths.
 */
public class LocalMedia {
    private String path;
    private String compressPath;
    private boolean compressed;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCutPath(String cutPath) {
    }

    public void setRealPath(String realPath) {
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setAndroidQToPath(String androidQToPath) {
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
