/*
 * Loads media directories through MediaStoreHelper into a list PhotoGridAdapter reads and shows
 * them in a RecyclerView grid, with a popup to switch directory and a camera entry. A photo taken
 * with the system camera is inserted at the front of the first directory, which the popup labels
 * as all. Subclasses choose the media and the camera cell by overriding loadDirectories and
 * showCamera.
 */
package com.ks.kaishustory.pages.photopicker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ks.kaishustory.pages.photopicker.adapter.PhotoGridAdapter;
import com.ks.kaishustory.pages.photopicker.utils.ImageCaptureManager;
import com.ks.kaishustory.pages.photopicker.utils.MediaStoreHelper;
import com.ksjgs.app.libmedia.entity.MediaFile;
import com.ksjgs.app.libmedia.entity.MediaFileDirectory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择网格：第一个目录为全部图片，可切换目录，可拍照
 */
public class PhotoPickerFragment extends Fragment {
    /**
     * Request code for the camera intent; onActivityResult handles only results carrying it with
     * RESULT_OK.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Handed to PhotoGridAdapter at creation and only ever cleared and refilled in place, since
     * the field is final.
     */
    protected final List<MediaFileDirectory> directories = new ArrayList<>();
    private PhotoGridAdapter photoGridAdapter;
    private ImageCaptureManager captureManager;
    /**
     * Kept in saved state so the photo path survives the fragment being recreated while the camera
     * app is in front.
     */
    private String currentPhotoPath;
    private View anchorView;

    public static PhotoPickerFragment newInstance(boolean showCamera, boolean showGif, boolean previewEnable, int column,
                                                  int maxCount, ArrayList<String> originalPhotos, boolean isCrop, boolean openCamera) {
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        fragment.setArguments(buildArgs(showCamera, showGif, previewEnable, column, maxCount, originalPhotos));
        return fragment;
    }

    /**
     * Shared with VideoPickerFragment so both write the same argument keys that onCreate and
     * onCreateView read back.
     */
    protected static Bundle buildArgs(boolean showCamera, boolean showGif, boolean previewEnable, int column,
                                      int maxCount, ArrayList<String> originalPhotos) {
        Bundle args = new Bundle();
        args.putBoolean("camera", showCamera);
        args.putBoolean("SHOW_GIF", showGif);
        args.putBoolean("PREVIEW_ENABLED", previewEnable);
        args.putInt("column", column);
        args.putInt("MAX_COUNT", maxCount);
        args.putStringArrayList("origin", originalPhotos);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments an empty Bundle is used, so every lookup below falls back to its
        // default, such as 3 columns and the camera shown.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        captureManager = new ImageCaptureManager(getActivity());
        // Restores the saved path so a camera result delivered after recreation can still find the
        // file.
        if (savedInstanceState != null) {
            currentPhotoPath = savedInstanceState.getString("currentPhotoPath");
        }
        // Column count is clamped to at least 1; for example a column argument of 0 gives a
        // one-column grid.
        photoGridAdapter = new PhotoGridAdapter(getActivity(), directories, args.getStringArrayList("origin"), Math.max(args.getInt("column", 3), 1));
        photoGridAdapter.setShowCamera(showCamera(args));
        photoGridAdapter.setPreviewEnable(args.getBoolean("PREVIEW_ENABLED", true));
        photoGridAdapter.setOnCameraClickListener(v -> activityCamera());
        // Loading starts only after the adapter exists, because onDirectoriesLoaded notifies it.
        loadDirectories(args);
    }

    protected boolean showCamera(Bundle args) {
        return args.getBoolean("camera", true);
    }

    protected void loadDirectories(Bundle args) {
        MediaStoreHelper.getPhotoDirs(getActivity(), args, this::onDirectoriesLoaded);
    }

    /**
     * A null result leaves the list empty, which keeps switchDirectsList and camera insertion from
     * doing anything until directories arrive.
     */
    protected void onDirectoriesLoaded(List<MediaFileDirectory> dirs) {
        directories.clear();
        if (dirs != null) {
            directories.addAll(dirs);
        }
        photoGridAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Uses the same clamped column count as the adapter, so grid and adapter agree.
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), Math.max(args.getInt("column", 3), 1)));
        recyclerView.setAdapter(photoGridAdapter);
        return recyclerView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentPhotoPath", currentPhotoPath);
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }

    public void setPopWindowAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * The path is read right after the intent is built, since building it sets that path; an
     * IOException or runtime failure is only printed and no camera starts.
     */
    public void activityCamera() {
        try {
            Intent intent = captureManager.dispatchTakePictureIntent();
            currentPhotoPath = captureManager.getCurrentPhotoPath();
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            captureManager.galleryAddPic();
            String path = captureManager.getCurrentPhotoPath();
            // A recreated fragment has a new capture manager with no path, so the saved
            // currentPhotoPath is the fallback.
            if (path == null) {
                path = currentPhotoPath;
            }
            if (path != null && !directories.isEmpty()) {
                File file = new File(path);
                // Inserted at index 0 of the first directory so the new photo comes first in that
                // directory's list.
                directories.get(0).getMediaFiles().add(0, newPhoto(path, file));
                photoGridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the MediaFile from the file on disk; size is 0 if the file does not exist.
     */
    private static MediaFile newPhoto(String path, File file) {
        MediaFile mediaFile = new MediaFile();
        mediaFile.path = path;
        mediaFile.name = file.getName();
        mediaFile.type = MediaFile.photo;
        mediaFile.size = file.length();
        return mediaFile;
    }

    /**
     * 弹出目录列表，选中后切换网格显示的目录
     */
    public void switchDirectsList() {
        if (anchorView == null || directories.isEmpty() || getActivity() == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < directories.size(); i++) {
            List<String> paths = directories.get(i).getMediaFilePaths();
            // Entry 0 and empty directories are labelled 全部, others use the parent folder of their
            // first file; for example index 2 whose first path is /DCIM/Camera/a.jpg with 40 files
            // reads Camera(40).
            String name = i == 0 || paths.isEmpty() ? "全部" : new File(paths.get(0)).getParentFile().getName();
            names.add(name + "(" + paths.size() + ")");
        }
        ListPopupWindow popupWindow = new ListPopupWindow(getActivity());
        popupWindow.setAnchorView(anchorView);
        popupWindow.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener((parent, view, position, id) -> {
            // The clicked position is also the directory index, because names were built in the
            // same order as directories.
            photoGridAdapter.setCurrentDirectoryIndex(position);
            photoGridAdapter.notifyDataSetChanged();
            popupWindow.dismiss();
        });
        popupWindow.show();
    }
}
