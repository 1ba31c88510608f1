/*
 * Photo viewer that pages through the paths passed in the "photos" extra, optionally full screen.
 * On back it returns the fragment's current path list as SELECTED_PHOTOS with RESULT_OK. onCreate
 * reads the extras, finds the ImagePagerFragment declared in the layout and hands it the paths,
 * the start index and the onLongClickListData list.
 */
package com.ks.kaishustory.pages.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.WindowManager;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.pages.photopicker.fragment.ImagePagerFragment;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportActivity;

public class PhotoPagerActivity extends SupportActivity {

    private ImagePagerFragment pagerFragment;
    private ActionBar actionBar;
    private ImagePagerFragment imagePagerFragment;

    private boolean showToolbar;
    private boolean showDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar = getIntent().getBooleanExtra("show_toolbar", true);
        // With show_toolbar false the window goes full screen; the flag is set before
        // setContentView builds the layout.
        if (!showToolbar) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.picker_activity_photo_pager);
        actionBar = getSupportActionBar();
        int currentItem = getIntent().getIntExtra("current_item", 0);
        ArrayList<String> paths = getIntent().getStringArrayListExtra("photos");
        ArrayList<String> selectListImage = getIntent().getStringArrayListExtra("onLongClickListData");
        showDelete = getIntent().getBooleanExtra("show_delete", true);

        // The fragment comes from the layout inflated above, so setContentView must run before
        // this lookup.
        if (pagerFragment == null) {
            pagerFragment = (ImagePagerFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.photoPagerFragment);
        }
        pagerFragment.setPhotos(paths, currentItem, selectListImage);
        pagerFragment.getViewPager()
                .addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                    // 屏幕滚动事件（参数依次为 当前页面、当前页面偏移的百分比、当前页面偏移的像素位置）
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // 点击返回键返回已经选择的图片列表
        Intent intent = new Intent();
        // Sends back the fragment's path list rather than the incoming photos extra.
        intent.putExtra("SELECTED_PHOTOS", pagerFragment.getPaths());
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * The title shows a 1-based position over the total: the third of five paths gives 3 and 5 in
     * the __picker_image_index format. Nothing happens when there is no action bar.
     */
    public void updateActionBarTitle() {
        if (actionBar != null) {
            actionBar.setTitle(
                    getString(
                            R.string.__picker_image_index,
                            (pagerFragment.getViewPager().getCurrentItem() + 1),
                            pagerFragment.getPaths().size()));
        }
    }

}
