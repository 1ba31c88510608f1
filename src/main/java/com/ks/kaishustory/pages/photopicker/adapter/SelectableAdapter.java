/*
 * Keeps the album grid's selection as two parallel lists, file paths for lookups and counts plus
 * the MediaFile objects themselves, and resolves the files shown from the current directory index;
 * subclasses fill photoDirectories.
 */
package com.ks.kaishustory.pages.photopicker.adapter;

import android.support.v7.widget.RecyclerView;

import com.ksjgs.app.libmedia.entity.MediaFile;
import com.ksjgs.app.libmedia.entity.MediaFileDirectory;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册网格的选择状态：当前目录、已选文件路径和已选文件
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<MediaFileDirectory> photoDirectories;
    /**
     * Paths decide membership, so two MediaFile objects with the same path count as one selection.
     */
    protected List<String> selectedPhotos = new ArrayList<>();
    private final List<MediaFile> selectedMediaFiles = new ArrayList<>();
    public int currentDirectoryIndex = 0;

    public boolean isSelected(MediaFile photo) {
        return photo != null && selectedPhotos.contains(photo.getPath());
    }

    /**
     * Toggling the same file twice returns both lists to their earlier contents; removal scans
     * backwards so removing by index does not skip the next entry.
     */
    public void toggleSelection(MediaFile photo) {
        if (photo == null) {
            return;
        }
        if (selectedPhotos.contains(photo.getPath())) {
            selectedPhotos.remove(photo.getPath());
            for (int i = selectedMediaFiles.size() - 1; i >= 0; i--) {
                if (photo.getPath().equals(selectedMediaFiles.get(i).getPath())) {
                    selectedMediaFiles.remove(i);
                }
            }
        } else {
            selectedPhotos.add(photo.getPath());
            selectedMediaFiles.add(photo);
        }
    }

    public void clearSelection() {
        selectedPhotos.clear();
        selectedMediaFiles.clear();
    }

    public int getSelectedItemCount() {
        return selectedPhotos.size();
    }

    public List<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    public List<MediaFile> getSelectMediaFileList() {
        return selectedMediaFiles;
    }

    public void setCurrentDirectoryIndex(int currentDirectoryIndex) {
        this.currentDirectoryIndex = currentDirectoryIndex;
    }

    public List<MediaFile> getCurrentPhotos() {
        // An index past the end, for example 3 with only 2 directories, yields a fresh empty list
        // instead of throwing.
        if (photoDirectories == null || photoDirectories.isEmpty() || currentDirectoryIndex >= photoDirectories.size()) {
            return new ArrayList<>();
        }
        return photoDirectories.get(currentDirectoryIndex).getMediaFiles();
    }
}
