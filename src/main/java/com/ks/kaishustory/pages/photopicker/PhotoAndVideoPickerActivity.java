/*
 * Hosts a picker screen that shows either a photo grid or a video grid, chosen by the integer
 * "mode" extra, and hands the chosen media to other screens over EventBus. initView reads the
 * launch extras, wires the header views, installs the one matching fragment and then attaches a
 * check listener to that fragment's grid adapter. The listener validates each pick and keeps the
 * count label and the complete button in step. Tapping complete posts a SelectedPhotoEvent or
 * SelectedVideoEvent with the adapter's selected list and closes the screen. The activity
 * registers with EventBus before calling super.onCreate and unregisters in onDestroy.
 */
package com.ks.kaishustory.pages.photopicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.event.PhotoPreviewDeleteEvent;
import com.ks.kaishustory.event.SelectedPhotoEvent;
import com.ks.kaishustory.event.SelectedVideoEvent;
import com.ks.kaishustory.pages.photopicker.event.OnItemCheckListener;
import com.ks.kaishustory.pages.photopicker.fragment.ImagePagerFragment;
import com.ks.kaishustory.pages.photopicker.fragment.PhotoPickerFragment;
import com.ks.kaishustory.pages.photopicker.fragment.VideoPickerFragment;
import com.ksjgs.app.libmedia.entity.MediaFile;
import com.ksjgs.app.libmedia.utils.FastClickChecker;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoAndVideoPickerActivity extends KSAbstractActivity {
    /**
     * Selects which grid is shown: 0 installs the photo fragment, 1 the video fragment, and any
     * other value installs neither. Read from the "mode" extra, default 0.
     */
    private int mExtraMode;
    // 最大图片选择次数，int类型，默认9
    private int maxCount = 9;

    /**
     * The check listeners update both views on every accepted pick, and the complete button is
     * enabled only while the count is non-zero.
     */
    private TextView tvSelectNumber, tvComplete;
    private MenuItem menuDoneItem;
    private boolean menuIsInflated = false;

    // 是否显示gif图片，boolean类型，默认false
    private boolean showGif = false;
    private int columnNumber = 3;
    // 已经选择图片，ArrayList<String>类型，默认null
    private ArrayList<String> originalPhotos = null;
    /**
     * After initView at most one of pickerFragment and videoPickerFragment is non-null, depending
     * on mExtraMode; the directory toggle and listener setup test for null to find the live one.
     */
    private PhotoPickerFragment pickerFragment;
    private ImagePagerFragment imagePagerFragment;
    private VideoPickerFragment videoPickerFragment;

    /**
     * Anchor handed to the active fragment for its pop-up window; ivArrow is switched between up
     * and down icons by switchArrow.
     */
    private RelativeLayout anchorView;
    private ImageView ivArrow;

    //是否启动裁剪
    private boolean isCrop = false;
    //裁剪框的比例值
    private int cropX;
    /**
     * Both ratio values default to 1 from the CROP_X and CROP_Y extras, which gives a square crop
     * box.
     */
    private int cropY;
    //toolbar 颜色
    private int toolbarColor;
    //statusbar 颜色
    private int statusbarColor;
    //删除
    private boolean mDeleteEnable;
    private LinearLayout mLinearLayout;
    /**
     * Guards tvComplete against repeated taps and is cleared in onDestroy.
     */
    private FastClickChecker fastClickChecker;
    private LinearLayout rlChangeDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; EventBus requires a registered object to have
        // at least one @Subscribe method, which onEventPhotoPreviewDeleteEvent provides.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    public TextView getTvSelectNumber() {
        return tvSelectNumber;
    }

    /**
     * Starts the UCrop screen for the image at path and writes the result to a new JPEG in the app
     * cache directory, named JPEG_ plus a yyyyMMdd_HHmmss timestamp. The box is locked to the
     * cropX:cropY ratio with free-style cropping off and bottom controls hidden, and output is
     * JPEG at quality 90. toolbarColor and statusbarColor hold color resource ids, resolved here
     * through ContextCompat. UCrop reports back through this activity's onActivityResult.
     */
    public void openCropActivity(String path) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setCompressionQuality(90);
        //设置toolbar颜色
        options.setToolbarColor(ContextCompat.getColor(this, toolbarColor));
        //设置状态栏颜色
        options.setStatusBarColor(ContextCompat.getColor(this, statusbarColor));
        //设置裁剪窗口是否为长方形 调整裁剪后的图片的宽和高 不调整话 就显示原图宽高
        UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(new File(getActivity().getCacheDir(), imageFileName)))
                .withAspectRatio(cropX, cropY)
                .withOptions(options)
                .start(this);
    }

    /**
     * isUp true shows the up icon; false shows the down icon.
     */
    public void switchArrow(boolean isUp) {
        if (!isUp) {
            ivArrow.setImageResource(R.drawable.icon_photo_picker_down);
        } else {
            ivArrow.setImageResource(R.drawable.icon_photo_picker_up);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPhotoPreviewDeleteEvent(PhotoPreviewDeleteEvent event) {

    }

    public boolean isShowGif() {
        return showGif;
    }

    public void setShowGif(boolean showGif) {
        this.showGif = showGif;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check covers teardown when initView never created the checker.
        if (fastClickChecker != null) {
            fastClickChecker.ksClearCheckView();
        }
    }

    /**
     * Order matters: extras are read first, then views and click listeners are bound, then the
     * fragment is committed, and only after that are the adapter listeners attached, since the
     * adapters are reached through the fragments.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        getIntent().getBooleanExtra("SHOW_CAMERA", true);
        boolean openCamera = getIntent().getBooleanExtra("OPEN_CAMERA", false);

        isCrop = getIntent().getBooleanExtra("OPEN_CROP", false);
        cropX = getIntent().getIntExtra("CROP_X", 1);
        cropY = getIntent().getIntExtra("CROP_Y", 1);
        mDeleteEnable = getIntent().getBooleanExtra("DELETE", false);
        // These two extras carry color resource ids, not color values; openCropActivity resolves
        // them.
        toolbarColor = getIntent().getIntExtra("TOOLBAR_COLORS", R.color.__picker_crop_toolbar_bg);
        statusbarColor = getIntent().getIntExtra("STATUSBAR_COLORS", R.color.__picker_crop_status_bg);
        boolean showGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        getIntent().getBooleanExtra("PREVIEW_ENABLED", true);
        setShowGif(false);
        // MAX_COUNT caps photo picks (default 9); in video mode the cap is one, though the video
        // toast is still formatted with this value.
        maxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        columnNumber = getIntent().getIntExtra("column", 3);
        originalPhotos = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");
        mExtraMode = getIntent().getIntExtra("mode", 0);

        mLinearLayout = (LinearLayout) findViewById(R.id.linear_view);
        tvSelectNumber = (TextView) findViewById(R.id.tv_select_number);
        rlChangeDir = (LinearLayout) findViewById(R.id.ll_changedir);
        anchorView = (RelativeLayout) findViewById(R.id.rllayout);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        tvComplete = (TextView) findViewById(R.id.tv_complete);
        fastClickChecker = new FastClickChecker();
        fastClickChecker.setView(tvComplete);
        // The selected list comes from the active fragment's adapter; with an empty selection
        // nothing is posted and the screen stays open.
        tvComplete.setOnClickListener(v -> {
            // A tap that FastClickChecker reports as too soon after the previous one is dropped.
            if (fastClickChecker.isFastClick(v)) {
                return;
            }
            if (mExtraMode == 0) {
                List<MediaFile> photos = pickerFragment.getPhotoGridAdapter().getSelectMediaFileList();
                if (photos.size() > 0) {
                    EventBus.getDefault().post(new SelectedPhotoEvent(photos));
                    finish();
                }
            } else if (mExtraMode == 1) {
                List<MediaFile> photos = videoPickerFragment.getPhotoGridAdapter().getSelectMediaFileList();
                if (photos.size() > 0) {
                    EventBus.getDefault().post(new SelectedVideoEvent(photos));
                    finish();
                }
            }
        });
        // Toggles the directory list of whichever fragment was installed; the photo fragment is
        // checked first.
        rlChangeDir.setOnClickListener(v -> {
            if (pickerFragment != null) {
                pickerFragment.switchDirectsList();
            } else if (videoPickerFragment != null) {
                videoPickerFragment.switchDirectsList();
            }
        });

        findViewById(R.id.ivClose).setOnClickListener(view -> {
            finish();
        });

        // Both modes build their fragment from the same argument set, including maxCount and the
        // ORIGINAL_PHOTOS list, and place it in the container under the same "tag".
        if (mExtraMode == 0) {
            pickerFragment =
                    PhotoPickerFragment.newInstance(true, showGif, true, 4, maxCount,
                            originalPhotos, false, false);
            pickerFragment.setPopWindowAnchorView(anchorView);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, pickerFragment, "tag")
                    .commit();

        } else if (mExtraMode == 1) {
            videoPickerFragment = VideoPickerFragment.newInstance(true, showGif, true, 4, maxCount,
                    originalPhotos, false, false);
            videoPickerFragment.setPopWindowAnchorView(anchorView);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, videoPickerFragment, "tag")
                    .commit();
        }
        // Forces the pending commit to run now, so the fragment is attached before the calls below
        // reach into it.
        getSupportFragmentManager().executePendingTransactions();

        // The camera opens straight away only on a fresh start in photo mode; after recreation
        // savedInstanceState is non-null, so it is not launched again. The bottom bar is hidden in
        // that case.
        if (savedInstanceState == null && openCamera && pickerFragment != null) {
            mLinearLayout.setVisibility(View.GONE);
            pickerFragment.activityCamera();
        }



        if (pickerFragment != null) {
            pickerFragment.getPhotoGridAdapter().setOnItemCheckListener(new OnItemCheckListener() {
                @Override
                public boolean onItemCheck(int position, MediaFile File, final int selectedItemCount) {
                    int total = selectedItemCount;
                    if (total > maxCount) {
                        Toast.makeText(getActivity(),
                                getString(R.string.__picker_over_max_count_tips, maxCount),
                                Toast.LENGTH_LONG).show();
                        return false;
                    }
                    tvSelectNumber.setText(String.valueOf(selectedItemCount));
                    tvComplete.setEnabled(selectedItemCount != 0);

                    return true;
                }
            });
        }
        if (videoPickerFragment != null) {
            videoPickerFragment.getPhotoGridAdapter().setOnItemCheckListener(new OnItemCheckListener() {
                @Override
                public boolean onItemCheck(int position, MediaFile mediaFile, final int selectedItemCount) {
                    // The grid is refreshed on every check, including checks that are refused
                    // below.
                    videoPickerFragment.getPhotoGridAdapter().notifyDataSetChanged();
                    int total = selectedItemCount;
                    // Only one video may be selected: a count of 2 or more is refused.
                    if (total > 1) {
                        Toast.makeText(getActivity(),
                                getString(R.string.__picker_over_max_count_video_tips, maxCount),
                                Toast.LENGTH_LONG).show();
                        return false;
                    }
                    // size divided by 1000 twice, with integer division, must not exceed 100:
                    // 100,999,999 gives 100 and passes, while 101,000,000 gives 101 and is
                    // refused.
                    if (mediaFile.size / 1000L / 1000L > 100) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.string_upload_video_limit_hint), Toast.LENGTH_LONG).show();
                        return false;
                    }
                    // duration divided by 1000 must not exceed 300: 300,999 gives 300 and passes,
                    // while 301,000 gives 301 and is refused.
                    if (mediaFile.duration / 1000L > 300L) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.string_video_over_hint), Toast.LENGTH_LONG).show();
                        return false;
                    }
                    tvSelectNumber.setText(String.valueOf(selectedItemCount));
                    tvComplete.setEnabled(selectedItemCount != 0);

                    return true;
                }
            });

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.picker_activity_photo_picker;
    }

    /**
     * Lets the anonymous listeners pass this activity as a Context without a qualified this.
     */
    public PhotoAndVideoPickerActivity getActivity() {
        return this;
    }

    @Override
    protected String getTitleName() {
        return "图片视频选择";
    }

    @Override
    protected String getUmPageName() {
        return "图片视频选择";
    }

    @Override
    protected boolean isFragmentContainer() {
        return true;
    }

}
