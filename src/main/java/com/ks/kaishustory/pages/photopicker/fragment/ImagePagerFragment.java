/*
 * Shows a list of image paths in a ViewPager built in code, one SimpleDraweeView page per path;
 * setPhotos replaces the list and position and may be called before or after the view exists.
 */
package com.ks.kaishustory.pages.photopicker.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

/**
 * 大图预览：左右滑动查看选中的图片
 */
public class ImagePagerFragment extends Fragment {

    /**
     * Filled by addAll in setPhotos, so later changes to the caller's ArrayList do not alter the
     * pager.
     */
    private final ArrayList<String> mPaths = new ArrayList<>();
    private final ArrayList<String> mSelectedPaths = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * Remembered so onCreateView can move to the page requested by a setPhotos call made before
     * the view was created.
     */
    private int mCurrentItem;
    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
            String path = mPaths.get(position);
            // Paths already carrying a scheme are parsed as is, while a bare path such as
            // /sdcard/a.jpg becomes a file: Uri through Uri.fromFile.
            Uri uri = path.startsWith("http") || path.startsWith("file:") || path.startsWith("content:")
                    ? Uri.parse(path) : Uri.fromFile(new File(path));
            imageView.setImageURI(uri);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so a replaced list
            // never shows old images at the same positions.
            return POSITION_NONE;
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mViewPager = new ViewPager(inflater.getContext());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentItem);
        return mViewPager;
    }

    public void setPhotos(ArrayList<String> paths, int currentItem, ArrayList<String> selectedPaths) {
        mPaths.clear();
        if (paths != null) {
            mPaths.addAll(paths);
        }
        mSelectedPaths.clear();
        if (selectedPaths != null) {
            mSelectedPaths.addAll(selectedPaths);
        }
        mCurrentItem = currentItem;
        // Notifies before moving the pager so the new count is known; when the view does not exist
        // yet the index waits in mCurrentItem.
        mAdapter.notifyDataSetChanged();
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentItem);
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public ArrayList<String> getPaths() {
        return mPaths;
    }
}
