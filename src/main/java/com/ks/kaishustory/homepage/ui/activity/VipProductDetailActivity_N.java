/*
 * Product detail screen for audio or video products, plus static entry points that either open it
 * or skip it and play a story directly. When a story id is given and the product is viewable,
 * storyDeal loads the product's story list, flattens it and keeps only playable stories, then
 * starts playback at that story and opens the player screen. Otherwise an Intent carries the
 * product, a product type, a search story id and flags. initBundleData reads these before layout,
 * and initView adds either a video or an audio detail fragment with them as arguments. Back
 * presses stop short-voice playback and let the video fragment decide whether the screen may
 * close.
 */
package com.ks.kaishustory.homepage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivityBottomBar;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.service.HomeProductService;
import com.ks.kaishustory.homepage.service.impl.HomeProductServiceImpl;
import com.ks.kaishustory.homepage.ui.fragment.AudioProductDetailFragment;
import com.ks.kaishustory.homepage.ui.fragment.VideoProductDetailFragment;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ks_home_center/vip_product_detail_n")
public class VipProductDetailActivity_N extends KSAbstractActivityBottomBar {
    private final String TITLE_NAME = "商品详情";

    /**
     * 当前商品详情页面类型
     * 0、音频商品，1、视频商品
     */
    private int mProductType = 0;//商品类型

    private CommonProductsBean mProductsBean;
    private int mProductId;
    /**
     * Defaults to -1 when not passed and is forwarded only to the audio fragment.
     */
    private int mSearchStoryId;//带着进入，默认选中某个故事
    private boolean isFromBuyedOrder;  //是否来自已购买
    private boolean isNeedMiddle = false;
    private AudioProductDetailFragment mAudioFragment;
    private VideoProductDetailFragment mVideoFragment;

    /**
     * Static, and replaced by a new instance on every storyDeal call.
     */
    private static HomeProductService mHomeProductService;//数据提供者
    private String mSourceCode;

    /**
     * 跳转到当前Activity，默认从头开始播放
     */
    public static void startActivity(Context context, CommonProductsBean data, int productType) {
        // Passes no story, so this always opens the screen, with the source code "ranking_list".
        startActivity(context, data, null, "ranking_list", false, false, productType);
    }

    public static void startActivityToMiddle(Context context, CommonProductsBean data, StoryBean story, String sourcecode, int productType) {
        // Sets isNeedToMid to true, which reaches the fragment as the "isNeedToMid" argument.
        startActivity(context, data, story, sourcecode, true, false, productType);
    }

    /**
     * @param data 必须有，
     * @param story 非必须
     */
    public static void startActivity(Context context, CommonProductsBean data, StoryBean story, String fromCode, int productType) {
        startActivity(context, data, story, fromCode, false, false, productType);
    }

    public static void startActivity(Context context, CommonProductsBean data, StoryBean story, String fromCode, boolean isNeedToMid, boolean isClearTop) {
        // Product type 0, so the audio fragment is shown.
        startActivity(context, data, story, fromCode, isNeedToMid, isClearTop, 0);
    }

    /**
     * 跳转到当前Activity，并默认选中指定故事
     */
    public static void startActivity(Context context, CommonProductsBean data, int searchToStoryid,String fromCode, int productType) {
        if (data == null) {
            return;
        }

        // This variant puts no "source_code" extra, so mSourceCode and the fragment's
        // "source_code" argument are null; only the global source code is set.
        KaishuApplication.mSourceCode = fromCode;
        Intent intent = new Intent(context, VipProductDetailActivity_N.class);
        intent.putExtra("product_type",productType);
        intent.putExtra("detail_data", data);
        intent.putExtra("searchToStoryid", searchToStoryid);
        context.startActivity(intent);
    }

    /**
     * 跳转到当前Activity
     */
    public static void startActivityOrderBuyed(Context context, CommonProductsBean data, String iconUrl,String sourcecode, int productType) {
        if (data == null) {
            return;
        }

        KaishuApplication.mSourceCode = sourcecode;

        Intent intent = new Intent(context, VipProductDetailActivity_N.class);
        intent.putExtra("detail_data", data);
        intent.putExtra("key_is_from_buyed_order", true);
        intent.putExtra("key_buyed_iconurl", iconUrl);
        // A later putExtra with the same key replaces this one, so the screen reads the caller's
        // productType.
        intent.putExtra("product_type", 0);
        intent.putExtra("product_type",productType);
        context.startActivity(intent);
    }

    /**
     * 跳转到当前Activity, 没有商品信息
     */
    public static void startActivity(Context context, int productId, boolean isClearTop, int productType) {
        // Only the id is set on a fresh bean, so the fragments get a product whose other fields
        // keep their defaults.
        CommonProductsBean data = new CommonProductsBean();
        data.setProductid(productId);
        Intent intent = new Intent(context, VipProductDetailActivity_N.class);

        intent.putExtra("detail_data", data);
        intent.putExtra("isNeedToMid", false);
        intent.putExtra("product_type",productType);
        if (isClearTop)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 跳转到当前Activity；带有故事且商品可查看时直接播放该故事
     */
    private static void startActivity(Context context, CommonProductsBean data, StoryBean story, String sourcecode, boolean isNeedToMid, boolean isClearTop , int productType) {
        if (data == null) {
            return;
        }

        // All three conditions are needed to skip the screen. For example, a story with id 0, or a
        // product that is not viewable, opens the detail screen instead.
        if (story != null && story.getStoryid() > 0 && data.isAvailableViewProduct()) {
            // No activity is started here; playback and the player screen follow only after the
            // async list load succeeds.
            storyDeal(context, data, story);
        } else {
            KaishuApplication.mSourceCode = sourcecode;
            Intent intent = new Intent(context, VipProductDetailActivity_N.class);
            intent.putExtra("detail_data", data);
            intent.putExtra("isNeedToMid", isNeedToMid);
            intent.putExtra("product_type",productType);
            intent.putExtra("source_code",sourcecode);

            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context such as an application or service.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (isClearTop)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * 加载商品故事列表，找到指定故事后直接播放
     */
    @SuppressLint("CheckResult")
    private static void storyDeal(Context context, CommonProductsBean entity, StoryBean story) {
        // When offline, nothing happens at all: no playback and no detail screen.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }
        mHomeProductService = new HomeProductServiceImpl();
        // Runs asynchronously. The error handler is empty, so a failed request ends silently.
        mHomeProductService.getProductDetailList(entity.getProductid())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                .subscribe(productListBean -> {
                    if (productListBean != null) {
                        // The module-based listing is used when it has any module; otherwise the
                        // flat list under productlistvalue.info is used.
                        if (isHaveModel(productListBean)) {
                            List<ModuleProductListBean> modulelistvalue = productListBean.modulelistvalue;
                            if (!modulelistvalue.isEmpty()) {
                                operateModuleList(context, modulelistvalue, entity, story);
                            }
                        } else {
                            NormalProductListBean productlistvalue = productListBean.productlistvalue;
                            if (productlistvalue != null) {
                                NormalProductListBean.InfoBean info = productlistvalue.getInfo();
                                if (info != null) {
                                    toPlayAudio(context, info.getList(), entity, story);
                                }
                            }
                        }
                    }

                }, throwable -> {
                });
    }

    /**
     * True only when the module list is non-null and non-empty.
     */
    public static boolean isHaveModel(ProdocutListBean33 listBean) {
        return listBean != null && listBean != null && listBean.modulelistvalue != null && !listBean.modulelistvalue.isEmpty();
    }

    /**
     * 补白过滤
     */
    private static void operateModuleList(Context context, List<ModuleProductListBean> modulelistvalue, CommonProductsBean entity, StoryBean story) {
        // Flattens every module's stories in order. For example, modules [1, 2] and [3] with story
        // 2 marked as preparation (value 1) give [1, 3].
        List<StoryBean> list = new ArrayList<>();
        for (ModuleProductListBean moduleItem : modulelistvalue) {
            ArrayList<StoryBean> storyBeans = moduleItem.list;
            if (storyBeans != null && !storyBeans.isEmpty()) {
                for (StoryBean storyBean : storyBeans) {
                    if (storyBean.getIspreparation() != 1) {
                        list.add(storyBean);
                    }
                }
            }
        }

        if (list.isEmpty()) {
            return;
        }
        toPlayAudio(context, list, entity, story);
    }

    private static void toPlayAudio(Context context, List<StoryBean> list, CommonProductsBean entity, StoryBean story) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (story == null) {
            return;
        }

        // The index i is the position inside the playable list, so setPlayingList gets a list and
        // start index that match. If the requested story is not in that list, nothing plays.
        List<StoryBean> canList = OuterMemberStoryPlayUtils.getCanPlayData(list, entity);
        for (int i = 0; i < canList.size(); i++) {
            if (canList.get(i).getStoryid() == story.getStoryid()) {
                PlayingControlHelper.setTitle(story.getStoryname());
                PlayingControlHelper.setPlayingList(canList, i, entity, null);
                PlayingControlHelper.play(context);
                StoryPlayerActivity.showFromProduct(context, String.valueOf(entity.getProductid()));
                break;
            }
        }

    }

    /**
     * 控制底部播放器显示
     */
    public void displayBottomPlayBar(boolean isShow) {
        // Changes visibility at once; switchBottomBar does the same through a posted task.
        if (bottomPlayBar != null) {
            bottomPlayBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_vip_product_detail;
    }

    @Override
    protected void setContentViewBefore() {
        // Extras are read here so that initView can use them when it builds the fragment
        // arguments.
        initBundleData();
    }

    private void initBundleData() {
        mProductType = getIntent().getIntExtra("product_type",0);
        mProductsBean = getIntent().getParcelableExtra("detail_data");
        mSearchStoryId = getIntent().getIntExtra("searchToStoryid", -1);
        isFromBuyedOrder = getIntent().getBooleanExtra("key_is_from_buyed_order", false);
        isNeedMiddle = getIntent().getBooleanExtra("isNeedToMid", false);
        mSourceCode = getIntent().getStringExtra("source_code");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // With a null bean, mProductId stays 0, so the fragment receives "0" as the product id.
        if (mProductsBean != null)
            mProductId = mProductsBean.getProductid();

        //按商品类型添加详情Fragment
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle arguments = new Bundle();
        arguments.putString("good_p_id", String.valueOf(mProductId));
        arguments.putParcelable("detail_data", mProductsBean);
        arguments.putBoolean("isNeedToMid",isNeedMiddle);
        arguments.putString("source_code",mSourceCode);
        // Type 1 selects the video fragment; any other value, including the default 0, selects the
        // audio one. Only the audio fragment also gets the search story id and the bought-order
        // flag.
        if(mProductType == 1)
        {
            //视频商品详情界面
            mVideoFragment = new VideoProductDetailFragment();
            mVideoFragment.setArguments(arguments);
            ft.add(R.id.container, mVideoFragment);
            // commitAllowingStateLoss does not throw if the activity state was already saved, but
            // the addition may then be lost when state is restored.
            ft.commitAllowingStateLoss();
        }else{
            //商品详情界面
            mAudioFragment = new AudioProductDetailFragment();
            arguments.putInt("searchToStoryid", mSearchStoryId);
            arguments.putBoolean("key_is_from_buyed_order", isFromBuyedOrder);
            mAudioFragment.setArguments(arguments);
            ft.add(R.id.container, mAudioFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void customBack() {
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        canBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (ShortVoicePlayManager.isPlaying) {
            ShortVoicePlayManager.stopPlayVoice();
        }
        // Only the video fragment can block closing; with the audio fragment, the screen always
        // closes.
        if(canBackPressed())
            super.onBackPressed();
    }

    private boolean canBackPressed()
    {
        // Non-null only when the product type was 1.
        if(mVideoFragment != null)
        {
            return mVideoFragment.canBackPressed();
        }
        return true;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "vip-story";
    }

    @Override
    protected String getTitleName() {
        return TITLE_NAME;
    }

    @Override
    protected String getUmPageName() {
        return TITLE_NAME;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void freshAudioPlayingIcon() {
        freshPlayingIcon();
    }

    public void switchBottomBar(boolean enable) {
        if (bottomPlayBar == null) {
            return;
        }
        if (enable) {
            // Posting to the view queue applies the visibility change on a later pass of the UI
            // loop, not immediately.
            bottomPlayBar.post(new Runnable() {
                @Override
                public void run() {
                    bottomPlayBar.setVisibility(View.VISIBLE);
                }
            });
        } else {
            bottomPlayBar.post(new Runnable() {
                @Override
                public void run() {
                    bottomPlayBar.setVisibility(View.GONE);
                }
            });
        }
    }
}
