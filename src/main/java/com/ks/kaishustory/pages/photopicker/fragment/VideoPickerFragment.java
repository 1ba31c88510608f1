/*
 * Reuses the grid, popup and capture handling of PhotoPickerFragment but loads video directories
 * and always hides the camera cell, whatever showCamera argument is passed.
 */
package com.ks.kaishustory.pages.photopicker.fragment;

import android.os.Bundle;

import com.ks.kaishustory.pages.photopicker.utils.MediaStoreHelper;

import java.util.ArrayList;

/**
 * 视频选择网格：列出相册里的 mp4 视频，不显示拍照入口
 */
public class VideoPickerFragment extends PhotoPickerFragment {

    /**
     * Builds the same argument keys as the parent, so the parent's onCreate and onCreateView read
     * them unchanged.
     */
    public static VideoPickerFragment newInstance(boolean showCamera, boolean showGif, boolean previewEnable, int column,
                                                  int maxCount, ArrayList<String> originalPhotos, boolean isCrop, boolean openCamera) {
        VideoPickerFragment fragment = new VideoPickerFragment();
        fragment.setArguments(buildArgs(showCamera, showGif, previewEnable, column, maxCount, originalPhotos));
        return fragment;
    }

    @Override
    protected boolean showCamera(Bundle args) {
        return false;
    }

    @Override
    protected void loadDirectories(Bundle args) {
        MediaStoreHelper.getVideoDirs(getActivity(), args, this::onDirectoriesLoaded);
    }
}
