/*
 * Parcelable value passed between screens for one picked file. It holds the source facts (id,
 * path, name, type, size, duration) and the upload pipeline state: the thumbnail path, the
 * compressed file, the uploaded addresses and the compress, uploading and uploaded flags. Identity
 * is the path alone: equals and hashCode ignore every other field, so two objects for the same
 * file match in sets and list lookups even when their upload state differs.
 */
package com.ksjgs.app.libmedia.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个图片、视频或音频文件，以及它压缩、上传的状态
 */
public class MediaFile implements Parcelable {

    /**
     * Values for type.
     */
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

    /**
     * The parameter order puts duration before type and size, unlike the parcel order.
     */
    public MediaFile(int id, String path, String name, long duration, int type, long size) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.type = type;
        this.size = size;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a field added to one must
     * be added at the same place in the other, or every later field is read from the wrong bytes.
     */
    protected MediaFile(Parcel in) {
        id = in.readInt();
        path = in.readString();
        name = in.readString();
        type = in.readInt();
        size = in.readLong();
        duration = in.readLong();
        thumbPath = in.readString();
        uploadPath = in.readString();
        uploaduri = in.readString();
        thumbImageUri = in.readString();
        // Booleans travel as one byte each, with nonzero meaning true.
        compress = in.readByte() != 0;
        uploading = in.readByte() != 0;
        uploaded = in.readByte() != 0;
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeString(thumbPath);
        dest.writeString(uploadPath);
        dest.writeString(uploaduri);
        dest.writeString(thumbImageUri);
        dest.writeByte((byte) (compress ? 1 : 0));
        dest.writeByte((byte) (uploading ? 1 : 0));
        dest.writeByte((byte) (uploaded ? 1 : 0));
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
        // A null path equals only the same object. Two MediaFile objects with the same path are
        // equal even if one is uploaded and the other is not.
        return path != null && path.equals(((MediaFile) o).path);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal paths give equal hashes, and a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }
}
