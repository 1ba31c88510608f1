/*
 * Shows a swipeable, full-screen preview of local media files passed in through the launching
 * intent's bundle, with a "current/total" counter above the pages. onCreate reads the list, the
 * 1-based start index and the delete flag, and initView builds the pager. PhotoCheckAdapter holds
 * the same list object, so removing an item here also removes its page. onPageSelected records the
 * current and previous page indices, and the delete dialog uses them to choose which page to show
 * next. Each deletion posts a PhotoPreviewDeleteEvent on the default EventBus, and the activity
 * finishes once the list is empty.
 */
package com.ks.kaishustory.pages.photopicker;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.event.PhotoPreviewDeleteEvent;
import com.ks.kaishustory.pages.photopicker.utils.AndroidLifecycleUtils;
import com.ksjgs.app.libmedia.entity.MediaFile;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.util.ArrayList;

import me.relex.photodraweeview.PhotoDraweeView;

import org.greenrobot.eventbus.EventBus;

public class PictureViewPagerActivity extends KSAbstractActivity implements ViewPager.OnPageChangeListener {

    public static String BUNDLE_CONSTANT = "bundle_constant";
    public static String PICURLS_CONSTANT = "picUrls_constant";
    public static String CURRENT_POSITION = "current_position";
    public static String CURRENT_POSTID = "current_postId";
    public static String CURRENT_POST_USERID = "current_post_userId";
    /**
     * Starts true but is always replaced in onCreate by the bundle's "DELETE" value.
     */
    private boolean mEnableDelete = true;

    private ArrayList<MediaFile> picUrls;
    private ViewPager mVPPhoto;
    private TextView mCurrentPostion;
    private PhotoCheckAdapter photoCheckAdapter;
    private int currentPosition;
    private long postId;
    private long userId;
    /**
     * Index of the page now shown; it keeps its default of 0 until onPageSelected first fires.
     */
    private int   mSelectPostion;
    /**
     * Index shown before the last page change; comparing it with mSelectPostion tells whether the
     * user last swiped backward.
     */
    private int mBeforePostion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added to the window,
        // so this call and the extras are handled ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The list object itself is kept and later handed to the adapter, so the adapter and the
        // delete handler share one list.
        picUrls =(ArrayList<MediaFile>)getIntent().getBundleExtra(BUNDLE_CONSTANT).getSerializable(PICURLS_CONSTANT);
        // The value is treated as 1-based: the counter shows it as is, and initView selects page
        // currentPosition - 1. For example, 3 shows "3/N" and opens page index 2.
        currentPosition = getIntent().getBundleExtra(BUNDLE_CONSTANT).getInt(CURRENT_POSITION);
        // Bundle.getBoolean returns false when the key is absent, so the delete button stays
        // hidden unless the caller sets "DELETE" to true.
        mEnableDelete = getIntent().getBundleExtra(BUNDLE_CONSTANT).getBoolean("DELETE");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCurrentPostion = (TextView) findViewById(R.id.tvNumber);
        mCurrentPostion.setText(getString(R.string.__picker_image_index,currentPosition,picUrls.size()));

        mVPPhoto = (ViewPager) findViewById(R.id.vp_photos);

        // Converts 15 dp to pixels. At density 3.0 the gap between pages is 45 px.
        int pageMargin = (int) (15 * getResources().getDisplayMetrics().density);
        mVPPhoto.setPageMargin(pageMargin);

        findViewById(R.id.ivBack).setOnClickListener(v -> finish());

        ImageView ivDelete = (ImageView) findViewById(R.id.ivDelete);
        if (!mEnableDelete){
            ivDelete.setVisibility(View.GONE);
        }
        ivDelete.setOnClickListener(new View.OnClickListener() {
            // Created on the first tap and reused on later taps. A new ViewHolder is built on each
            // tap, but only the one passed when the dialog was first built is used.
            public DialogPlus dialog;
            @Override
            public void onClick(View v) {
                if (picUrls != null && picUrls.size() != 0) {
                    ViewHolder holder = new ViewHolder(R.layout.bottom_delete_photo);
                    if (dialog == null) {
                        dialog = DialogPlus.newDialog(getContext())
                                .setContentHolder(holder)
                                .setGravity(Gravity.BOTTOM)
                                .setOnDismissListener(null)
                                .setOnCancelListener(null)
                                .setExpanded(false)
                                .setCancelable(true)
                                .create();
                    }
                    dialog.show();
                    // The cancel and delete handlers are attached again on every show, replacing
                    // the ones set on the same views before.
                    dialog.findViewById(R.id.tv_cacel).setOnClickListener(v1 -> dialog.dismiss());
                    dialog.findViewById(R.id.tv_delete).setOnClickListener(v1 -> {
                        if(picUrls!=null&&picUrls.size()>0){
                            // Both indices are copied first, because setCurrentItem further down
                            // can fire onPageSelected, which overwrites both fields.
                            int removedPostion = mSelectPostion;
                            int beforePostion = mBeforePostion;
                            MediaFile photo = picUrls.get(removedPostion);
                            picUrls.remove(removedPostion);
                            // Since getItemPosition returns POSITION_NONE, this rebuilds every
                            // page, so the removed file's page does not stay on screen.
                            photoCheckAdapter.notifyDataSetChanged();
                            // After a backward swipe the index steps back one; otherwise it stays,
                            // where the following photo now sits. It is then clamped to
                            // [0, size-1]. Example: 5 items, swiped from 1 to 2, delete gives 4
                            // items and index 2. When the list becomes empty, the second clamp
                            // yields -1.
                            mSelectPostion = removedPostion;
                            if (beforePostion>removedPostion){
                                mSelectPostion--;
                            }
                            if ( mSelectPostion < 0){
                                mSelectPostion = 0;
                            }else if (mSelectPostion >= picUrls.size()){
                                mSelectPostion = picUrls.size()-1;
                            }
                            mVPPhoto.setCurrentItem(mSelectPostion);
                             // The counter is 1-based. An empty list shows "0/0" instead of "0/0"
                             // being derived from the -1 index.
                             if (picUrls.size() > 0) {
                                 mCurrentPostion.setText((getString(R.string.__picker_image_index,  mSelectPostion+1, picUrls.size())));
                             }else {
                                 mCurrentPostion.setText((getString(R.string.__picker_image_index, 0, 0)));
                             }
                            // Listeners receive the removed file and the index the pager now
                            // shows.
                            PhotoPreviewDeleteEvent event = new PhotoPreviewDeleteEvent(photo);
                            event.position = mSelectPostion;
                            EventBus.getDefault().post(event);
                            dialog.dismiss();
                            // The activity closes when the last item is deleted, because there is
                            // nothing left to preview.
                            if (picUrls.size() <=0){
                                finish();
                            }
                        }else{
                            photoCheckAdapter.notifyDataSetChanged();
                            mCurrentPostion.setText((getString(R.string.__picker_image_index,  0, 0)));
                        }

                    });
                }
            }
        });
        mVPPhoto.setOnClickListener(this);
        mVPPhoto.addOnPageChangeListener(this);

        photoCheckAdapter = new PhotoCheckAdapter(picUrls);
        mVPPhoto.setAdapter(photoCheckAdapter);
        // The pager index is 0-based, so one is taken from the 1-based start position.
        mVPPhoto.setCurrentItem(currentPosition -1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.photo_pager_activity_layout;
    }

    /**
     * Creates one zoomable PhotoDraweeView per page from each MediaFile's local path. It reads the
     * caller's list directly, so getCount always matches the current list.
     */
    private static class PhotoCheckAdapter extends PagerAdapter {

        private ArrayList<MediaFile> photos = new ArrayList<>();
        private boolean isLocation = true; // 如果是本地

        public PhotoCheckAdapter(ArrayList<MediaFile> photos) {
            this.photos = photos;
        }

        /**
         * Holds only the most recently created page, because each instantiateItem call overwrites
         * it.
         */
        private PhotoDraweeView photoView;

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone, so notifyDataSetChanged destroys and recreates all
            // pages. Without this, pages would keep showing files after the list shifts.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            photoView = new PhotoDraweeView(context);
            MediaFile MediaFile = photos.get(position);
            Uri uri = Uri.fromFile(new File(MediaFile.path));
            // When the context cannot load images, the page is still added, but it stays blank.
            if (AndroidLifecycleUtils.canLoadImage(context)) {
                photoView.setPhotoUri(uri);
            }
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object returned by instantiateItem is the page view itself, so identity
            // comparison is enough.
            return view == object;
        }
    }

    @Override
    protected String getUmPageName() {
        return "图片预览";
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The old index is saved before it is replaced, so the delete handler can detect a
        // backward swipe.
        mBeforePostion = mSelectPostion;
        mSelectPostion = position;
        if (picUrls.size() > 0) {
            // The page index is 0-based and shown 1-based: page 0 of 5 items reads "1/5".
            mCurrentPostion.setText((getString(R.string.__picker_image_index,  position+1, picUrls.size())));
        }else {
            mCurrentPostion.setText((getString(R.string.__picker_image_index, 0, 0)));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vp_photos:
                break;
        }
    }
}
