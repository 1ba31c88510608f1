/*
 * Album folder that groups MediaFile entries, filled through the setters and addMediaFile.
 * getMediaFiles hands out the live list, so changes made through it change the directory, while
 * getMediaFilePaths builds a new list of paths in the same order. Two directories are equal when
 * their id is non-null and equal and their type matches.
 */
package com.ksjgs.app.libmedia.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册目录：同一 id 即同一目录
 */
public class MediaFileDirectory {

    private String id;
    private String name;
    private String coverPath;
    private int type;
    private long dateAdded;
    /**
     * Starts empty and is never reassigned.
     */
    private List<MediaFile> mediaFiles = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    /**
     * Appends without checking for duplicates, so the same path can be added twice.
     */
    public void addMediaFile(int id, String path, String name, long duration, int type, long size) {
        mediaFiles.add(new MediaFile(id, path, name, duration, type, size));
    }

    public List<String> getMediaFilePaths() {
        List<String> paths = new ArrayList<>(mediaFiles.size());
        for (MediaFile file : mediaFiles) {
            paths.add(file.path);
        }
        return paths;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaFileDirectory)) {
            return false;
        }
        MediaFileDirectory other = (MediaFileDirectory) o;
        // hashCode uses only id, which stays consistent: equal directories share an id and
        // therefore a hash.
        return id != null && id.equals(other.id) && type == other.type;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
