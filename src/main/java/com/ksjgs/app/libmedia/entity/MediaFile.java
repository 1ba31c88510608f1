package com.ksjgs.app.libmedia.entity;

import java.io.Serializable;

/**
 * 一个图片、视频或音频文件，以及它压缩、上传的状态
 */
public class MediaFile implements Serializable {

    public static final int photo = 0;
    public static final int video = 1;
    public static final int audio = 2;

    public int id;
    public String path;
    public String name;
    public int type;
    public long size;
    public long duration;
    public String thumbPath;
    //压缩后待上传的文件
    public String uploadPath;
    //上传后的地址
    public String uploaduri;
    public String thumbImageUri;
    public boolean compress;
    public boolean uploading;
    public boolean uploaded;

    public MediaFile() {
    }

    public MediaFile(int id, String path, String name, long duration, int type, long size) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.type = type;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaFile)) {
            return false;
        }
        return path != null && path.equals(((MediaFile) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
