/*
 * Shows a child's listening report for one period and turns it into a picture that can be shared
 * or saved. getInstance puts the period key and a DayBean into the arguments. initView reads them,
 * binds the views and calls setupViews, which shows either an empty state or the filled report.
 * Once the favourite story's cover has loaded, a QR code is made and the main layout, with a
 * hidden QR footer shown for one layout pass, is drawn into shareBitmap. The WeChat, moments and
 * download buttons reuse that cached bitmap. isDetach stops the asynchronous steps after detach,
 * and onDestroy recycles the bitmap.
 */
package com.ks.kaishustory.minepage.ui.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.JsonObject;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.fragment.impl.AbstractPhotoCaptureFragment;
import com.ks.kaishustory.bean.BabyAchiDetailBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.BabyAchievementUtils;
import com.ks.kaishustory.utils.BitmapCreateCallback;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.GameDataHelper;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.share.CommonShareCleanUtils;
import com.ks.kaishustory.utils.vip.MemberUtils;
import com.ks.kaishustory.view.KsAvatarView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ksjgs.app.libmedia.utils.FileUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yanzhenjie.permission.Action;

import java.util.Collections;
import java.util.List;

/**
 * 孩子成长轨迹分享
 */
public class BabyAchievementFragment extends AbstractPhotoCaptureFragment implements View.OnClickListener, UMShareListener {
    /**
     * Created in setupViews only when there is report data, and given the favourite story name as
     * its text.
     */
    ShareAction shareAction;

    private LinearLayout mainView;
    private TextView tvBookName;
    private ImageView ivQrCode;
    private KsAvatarView ivBabyAvatar;
    private View loadingProgress;
    private TextView tvBabyName;
    private SimpleDraweeView ivVipStatus;
    private TextView tvAchieveDesc;
    private TextView tvLoggedDays;
    private TextView tvListenedStoryDuration;
    private TextView tvListenedStoryCount;
    private TextView tvBabyFavStoryName;
    private TextView tvBabyFavStorySubTitle;
    private TextView tvFavListenedCount;
    private SimpleDraweeView ivFavStoryIcon;
    private TextView tvBabyAbility1;
    private TextView tvBabyAbility2;
    private TextView tvBabyAbility3;
    private TextView tvBabyAbility4;
    private TextView tvBabyAbility5;
    private TextView tvBabyAbility6;
    private StoryBean storyBean;
    private TextView tvBeyondBaby;
    /**
     * Cached rendering of the report. createShareImage fills it once and hands it back on later
     * calls; onDestroy recycles it and clears it to null.
     */
    private Bitmap shareBitmap;
    private BabyAchiDetailBean.AchieveBean.DayBean dayBean;
    private View emptyView;
    private TextView tvEmptyTips;
    private View gotoListenStation;
    /**
     * One of the three period keys matched in setupViews. Any other value leaves the empty tip and
     * the report title unset.
     */
    private String dateType;
    /**
     * Footer that holds the QR code and book name. It is appended to mainView but stays GONE
     * except while the share picture is captured.
     */
    private View qrCodeLayout;
    private String mPageCode = "baby_achieve";
    private View contentView;
    /**
     * Set in onDetach. The cover-load callback and createShareImage check it so that no capture
     * starts once the fragment has left its activity.
     */
    private boolean isDetach;
    private View llLoginCount;
    private TextView tvBabyAbility7;
    private TextView tvBabyAbility8;

    /**
     * Label of the WeChat channel chosen last in onClick. onResult and onCancel report it to
     * analytics.
     */
    private String channelName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baby_achievement_layout;
    }

    @Override
    protected void initView(View rootView) {
        // The keys read here are the ones written by getInstance, so both must change together.
        Bundle arguments = getArguments();
        if (arguments != null) {
            dateType = arguments.getString("key_date_type");
            dayBean = (BabyAchiDetailBean.AchieveBean.DayBean) arguments.getSerializable("key_day_bean");
        }

        rootView.findViewById(R.id.iv_fragment_baby_achieve_share_wechat).setOnClickListener(this);
        rootView.findViewById(R.id.iv_fragment_baby_achieve_share_wechat_circle).setOnClickListener(this);
        rootView.findViewById(R.id.iv_fragment_baby_achieve_share_download).setOnClickListener(this);
        rootView.findViewById(R.id.tv_havealook_my_little_rome).setOnClickListener(this);
        mainView = rootView.findViewById(R.id.ll_baby_achieve_main);
        // Inflated with attachToRoot false so that it gets mainView's layout params. It is only
        // added below, after it has been hidden.
        qrCodeLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_baby_achi_bottom_qrcode,mainView,false);
        tvBookName = qrCodeLayout.findViewById(R.id.tv_baby_qrcode_book_name);
        ivQrCode = qrCodeLayout.findViewById(R.id.iv_baby_achi_qrcode);
        ivBabyAvatar = rootView.findViewById(R.id.iv_baby_achieve_avatar);
        // Tapping the avatar opens the base class's icon dialog, which leads into the crop flow
        // handled in handleCropResult.
        ivBabyAvatar.setOnKsAvatarClickLisenter(new KsAvatarView.KSAvatarClickLisenter() {
            @Override
            public void onAvatarClick() {
                showIconDialog();
            }
        });
        LogUtil.d(getClass().getSimpleName(),"initView ivBabyAvatar=========="+ivBabyAvatar);
        loadingProgress = rootView.findViewById(R.id.progress_baby_achi);
        tvBabyName = rootView.findViewById(R.id.tv_baby_achieve_babyname);
        ivVipStatus = rootView.findViewById(R.id.iv_baby_achi_vip_status);
        tvAchieveDesc = rootView.findViewById(R.id.tv_baby_achieve_desc);
        tvLoggedDays = rootView.findViewById(R.id.tv_baby_logged_days);
        tvListenedStoryDuration = rootView.findViewById(R.id.tv_baby_listened_story_duration);
        tvListenedStoryCount = rootView.findViewById(R.id.tv_baby_listened_story_count);
        tvBabyFavStoryName = rootView.findViewById(R.id.tv_baby_favorites_story_name);
        tvBabyFavStorySubTitle = rootView.findViewById(R.id.tv_baby_favorites_story_sub_title);
        tvFavListenedCount = rootView.findViewById(R.id.tv_baby_favorites_story_listened_count);
        ivFavStoryIcon = rootView.findViewById(R.id.iv_fragment_baby_achieve_story_icon);
        tvBabyAbility1 = rootView.findViewById(R.id.tv_baby_ability_1);
        tvBabyAbility2 = rootView.findViewById(R.id.tv_baby_ability_2);
        tvBabyAbility3 = rootView.findViewById(R.id.tv_baby_ability_3);
        tvBabyAbility4 = rootView.findViewById(R.id.tv_baby_ability_4);
        tvBabyAbility5 = rootView.findViewById(R.id.tv_baby_ability_5);
        tvBabyAbility6 = rootView.findViewById(R.id.tv_baby_ability_6);
        tvBabyAbility7 = rootView.findViewById(R.id.tv_baby_ability_7);
        tvBabyAbility8 = rootView.findViewById(R.id.tv_baby_ability_8);

        tvBeyondBaby = rootView.findViewById(R.id.tv_baby_beyond_many_baby_count);

        emptyView = rootView.findViewById(R.id.ll_activity_baby_achieve_empty_view);
        tvEmptyTips = rootView.findViewById(R.id.tv_baby_empty_tips);
        gotoListenStation = rootView.findViewById(R.id.tv_baby_achieve_listen_station);

        contentView = rootView.findViewById(R.id.rl_baby_achi_main_content);
        llLoginCount = rootView.findViewById(R.id.ll_login_count);

        // Hiding the footer before it is added keeps it off screen, so it appears only in the
        // captured share picture.
        qrCodeLayout.setVisibility(View.GONE);
        mainView.addView(qrCodeLayout);
        setupViews();
    }

    @Override
    protected void handleCropResult(@NonNull Uri resultUri) {
        super.handleCropResult(resultUri);
        if (null != ivBabyAvatar) {
            ivBabyAvatar.setLoginBigIcon(false, resultUri.toString());
            loadingProgress.setVisibility(View.VISIBLE);
            updatCustomIcon(resultUri, loadingProgress);
        } else {
            ToastUtil.showMessage("头像裁剪失败");
        }
    }

    @Override
    protected void updataIconFail() {
        // Calls setLoginBigIcon without a URI, which drops the cropped preview that
        // handleCropResult put in place.
        ivBabyAvatar.setLoginBigIcon(false);
    }

    @Override
    protected void updataIconSuccess(Uri resultUri) {
        ivBabyAvatar.setLoginBigIcon(false, resultUri.toString());
    }

    /**
     * Fills every report view from dayBean and the logged-in user, or switches to the empty state
     * and returns early. The storyBean and shareAction built here are used later by the QR code
     * and sharing steps.
     */
    private void setupViews() {
        MasterUser masterUser = LoginController.getMasterUser();
        // The empty state is used when there is no logged-in user, no day data, or day data that
        // reports itself empty.
        if (null == masterUser || null == dayBean || !dayBean.isNotEmpty()) {
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            // Chooses the empty tip that names the period (yesterday, 7 days or 30 days). An
            // unmatched key leaves the layout's default text.
            switch (dateType) {
                case "date_type_yesterday":
                    tvEmptyTips.setText("昨天没有听过的内容哦~");
                    break;
                case "date_type_recently_seven_days":
                    tvEmptyTips.setText("最近7天没有听过的内容哦~");
                    break;
                case "date_last_month":
                    tvEmptyTips.setText("最近30天没有听过的内容哦~");
                    break;
                default:
                    break;
            }
            // In the empty state, the only action is a jump to the broadcast station.
            gotoListenStation.setOnClickListener(v -> KsRouterHelper.broadcastStationFromTime());
            return;
        }
        BabyAchievementUtils abilityUtil = new BabyAchievementUtils();
        BabyAchiDetailBean.AchieveBean.DayBean.FavoriteStoryBean favoriteStory = dayBean.getFavoriteStory();
        // Copies the favourite story's name, ids, fee type and product id into a StoryBean. Its
        // only use is as input to createQrCode.
        storyBean = new StoryBean();
        storyBean.setStoryname(favoriteStory.getStoryName());
        storyBean.setStoryid(favoriteStory.getStoryId());
        storyBean.setAblumId(favoriteStory.getContentId());
        storyBean.setFeetype(favoriteStory.getFeeType());
        CommonProductsBean product = new CommonProductsBean();
        product.setProductid(favoriteStory.getProductId());
        storyBean.setProduct(product);
        shareAction = new ShareAction(getActivity());
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        ivBabyAvatar.setLoginBigIcon(false);
        String babyName = masterUser.getNickname();
        tvBabyName.setText(babyName);
        // The crown shows only for users who have bought membership: coloured while the membership
        // is available, grey otherwise.
        if (MemberUtils.isMemberBuyed()) {
            ivVipStatus.setVisibility(View.VISIBLE);
            if(MemberUtils.isMemberAvailable()){
                ivVipStatus.setImageResource(R.drawable.tag_vip);
            }else{
                ivVipStatus.setImageResource(R.drawable.member_open_tag_vip_gray);
            }
        } else {
            ivVipStatus.setVisibility(View.GONE);
        }
        // Name and crown respond to clicks only while the crown is visible. In onClick, both open
        // the member center.
        if(ivVipStatus.getVisibility() == View.VISIBLE){
            tvBabyName.setOnClickListener(this);
            ivVipStatus.setOnClickListener(this);
        }

        String desc = null;
        switch (dateType) {
            case "date_type_yesterday":
                desc = "昨日听故事报告";
                // The login-day row is hidden for the one-day report and shown for the 7 and 30
                // day reports.
                llLoginCount.setVisibility(View.GONE);
                break;
            case "date_type_recently_seven_days":
                desc = "最近7日听故事报告";
                llLoginCount.setVisibility(View.VISIBLE);
                break;
            case "date_last_month":
                desc = "最近30日听故事报告";
                llLoginCount.setVisibility(View.VISIBLE);
                break;
        }
        tvAchieveDesc.setText(desc);

        // Login days and story count are shown as raw numbers, while minutes go through
        // countFormatInEn.
        tvLoggedDays.setText(String.valueOf(dayBean.getLoginDays()));

        tvListenedStoryDuration.setText(CommonUtils.countFormatInEn(dayBean.getListenMinutes()));

        tvListenedStoryCount.setText(String.valueOf(dayBean.getListenStoryCount()));

        if (dayBean.getFavoriteStory() != null) {
            shareAction.withText(dayBean.getFavoriteStory().getStoryName());
            tvBabyFavStoryName.setText(dayBean.getFavoriteStory().getStoryName());
            tvBabyFavStorySubTitle.setText(dayBean.getFavoriteStory().getSubHead());
            loadFavStoryIcon(dayBean.getFavoriteStory().getCoverUrl());
            String count = "这个故事累计收听 ";
            // With a formatted count of "12", the text is the 9-character prefix, then "12", then
            // " 次". Indices 0 to 8 are 13sp (the trailing space is left unstyled), 9 to 11 are
            // 20sp bold dark grey, and the rest is 13sp light grey.
            SpannableString spannableString = new SpannableString(count + CommonUtils.countFormatInEn(dayBean.getFavoriteStory().getListenCount()) + " 次");
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, count.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // end marks where the formatted count stops. The count is formatted a second time
            // here, so this must match the call above.
            int end = count.length() + CommonUtils.countFormatInEn(dayBean.getFavoriteStory().getListenCount()).length();
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), count.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), count.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_4a4a4a)), count.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), end, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9b9b9b)), end, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvFavListenedCount.setText(spannableString);
        }

        if (dayBean.getTags() != null && !dayBean.getTags().isEmpty()) {
            List<BabyAchiDetailBean.AchieveBean.DayBean.TagsBean> tagsBeans = dayBean.getTags();
            // Sorts the bean's own list in place by the TagsBean natural order, so the first tags
            // fill the first labels.
            Collections.sort(tagsBeans);
            try {
                // Fills at most eight labels in order. Extra tags are ignored, and labels with no
                // tag keep their layout text.
                if (tagsBeans.size() > 0) {
                    tvBabyAbility1.setText(CommonUtils.handleAbilityTagName(tagsBeans.get(0).getTagName()));
                }
                if (tagsBeans.size() > 1) {
                    tvBabyAbility2.setText(CommonUtils.handleAbilityTagName(tagsBeans.get(1).getTagName()));
                }
                if (tagsBeans.size() > 2) {
                    tvBabyAbility3.setText(CommonUtils.handleAbilityTagName(tagsBeans.get(2).getTagName()));
                }
                if (tagsBeans.size() > 3) {
                    tvBabyAbility4.setText(CommonUtils.handleAbilityTagName(tagsBeans.get(3).getTagName()));
                }
                if (tagsBeans.size() > 4) {
                    tvBabyAbility5.setText(CommonUtils.handleAbilityTagName(tagsBeans.get(4).getTagName()));
                }
                if (tagsBeans.size() > 5) {
                    tvBabyAbility6.setText(CommonUtils.handleAbilityTagName(tagsBeans.get(5).getTagName()));
                }
                if (tagsBeans.size() > 6) {
                    tvBabyAbility7.setText(CommonUtils.handleAbilityTagName(tagsBeans.get(6).getTagName()));
                }
                if (tagsBeans.size() > 7) {
                    tvBabyAbility8.setText(CommonUtils.handleAbilityTagName(tagsBeans.get(7).getTagName()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The part before "%" decides the line. For "75%", the split gives "75", which is at least
        // 60, so the styled ranking line is shown. For "45%", the plain slogan is shown. A value
        // that does not parse is caught and leaves the view as it is.
        String ratio = dayBean.getRatio();
        try {
            //获取百分比数字的正则表达式
            String[] ratioParts = ratio.split("%");
            if (ratioParts.length > 0) {
                if (Integer.parseInt(ratioParts[0]) < 60) {
                    tvBeyondBaby.setText("听阿福故事，享幸福童年");
                } else {
                    String beyondBabyCountStart = "比 ";
                    SpannableString ss = new SpannableString(beyondBabyCountStart + dayBean.getRatio() + " 的小朋友获得了更多快乐成长");
                    // This span covers only the first character. The space after it is not styled.
                    ss.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The span starting at index 2 covers the whole ratio right after "比 ", so the
                    // value is shown at 16sp bold whatever its length.
                    int ratioEnd = beyondBabyCountStart.length() + dayBean.getRatio().length();
                    ss.setSpan(new AbsoluteSizeSpan(16, true), beyondBabyCountStart.length(), ratioEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), beyondBabyCountStart.length(), ratioEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Everything after the ratio, to the end of the sentence, returns to 13sp.
                    ss.setSpan(new AbsoluteSizeSpan(13, true), ratioEnd, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvBeyondBaby.setText(ss);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the favourite story cover into ivFavStoryIcon. When the final image is set, it
     * generates the QR code, puts it in the footer and pre-renders the share picture, so the cover
     * is already in the cached bitmap. Intermediate images and failures do nothing, so a failed
     * cover never triggers the pre-render.
     */
    private void loadFavStoryIcon(String coverUrl) {
        BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (isDetach) {
                    return;
                }
                new BabyAchievementUtils().createQrCode(storyBean, new BabyAchievementUtils.OnQrCodeCreateFinishCallback() {
                    @Override
                    public void onCreated(Bitmap qrCodeBitmap) {
                        ivQrCode.setImageBitmap(qrCodeBitmap);
                        createShareImage(new BitmapCreateCallback() {
                            @Override
                            public void onCreated(Bitmap createBitmap) {
                                shareBitmap = createBitmap;
                            }
                        });
                    }
                });
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
            }
        };
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setControllerListener(listener)
                .setUri(coverUrl).build();
        ivFavStoryIcon.setController(draweeController);
    }

    /**
     * Returns the cached bitmap through the callback when there is one. Otherwise it shows the QR
     * footer, sets its book name and waits for the next layout pass to draw mainView into a new
     * bitmap. The callback runs later, not during this call, and is skipped entirely after detach.
     */
    private void createShareImage(BitmapCreateCallback bitmapCreateCallback) {
        if (isDetach) {
            return;
        }
        if(shareBitmap != null){
            LogUtil.e("createShareImage shareBitmap != null 直接返回");
            bitmapCreateCallback.onCreated(shareBitmap);
            return;
        }
        qrCodeLayout.setVisibility(View.VISIBLE);
        if (dayBean != null && dayBean.getFavoriteStory() != null) {
            tvBookName.setText( KaishuApplication.getContext().getResources().getString(R.string.baby_achi_qrcode_name, dayBean.getFavoriteStory().getStoryName()));
        }
        // The footer was just made visible, so the capture must wait until layout has measured
        // mainView with the footer included.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.e("mainView.getViewTreeObserver().addOnGlobalLayoutListener onGlobalLayout");
                // Removed first so that the capture runs once, not on every later layout pass.
                mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // ARGB_4444 uses 2 bytes per pixel. A 1080 by 3000 layout therefore takes about
                // 6.5 MB, half the cost of ARGB_8888.
                shareBitmap = Bitmap.createBitmap(mainView.getMeasuredWidth(), mainView.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(shareBitmap);
                // Offsetting by the scroll position draws the content as laid out, instead of the
                // part that is scrolled into view.
                canvas.translate(-mainView.getScrollX(), -mainView.getScrollY());
                mainView.draw(canvas);
                // The footer is hidden again as soon as it has been drawn, so the screen never
                // keeps it.
                qrCodeLayout.setVisibility(View.GONE);
                if(bitmapCreateCallback!=null){
                    bitmapCreateCallback.onCreated(shareBitmap);
                }
            }
        });
    }

    @Override
    public void onRefresh() { }

    /**
     * Sends the picture directly to the given platform. The story name is the title, and the JSON
     * built by layer_baby_achi_share, with no channel, is the share info.
     */
    private void shareImage(SHARE_MEDIA platform, Bitmap bitmap) {
        String title = null;
        if(dayBean.getFavoriteStory() != null){
            title = dayBean.getFavoriteStory().getStoryName();
        }
        String shareInfo = layer_baby_achi_share("achieve","");
        UMImage imageShare = new UMImage(getActivity(), bitmap);
        CommonShareCleanUtils.shareDirectImageWithoutDialog(getActivity(),mPageCode,imageShare,title,shareInfo,platform);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Builds the analytics JSON. ("achieve", "") gives {"layer_name":"achieve"}, and ("achieve",
     * "微信朋友") adds "share_to" with that label.
     */
    private String layer_baby_achi_share(String shareType, String channelname) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("layer_name", shareType);
        if (!TextUtils.isEmpty(channelname)) {
            jsonObject.addProperty("share_to", channelname);
        }
        return jsonObject.toString();
    }

    /**
     * Pairs with initView: the period key and the Serializable DayBean go into the arguments under
     * the keys that initView reads.
     */
    public static BabyAchievementFragment getInstance(String dateType, BabyAchiDetailBean.AchieveBean.DayBean dayBean) {
        Bundle bundle = new Bundle();
        bundle.putString("key_date_type", dateType);
        bundle.putSerializable("key_day_bean", dayBean);
        BabyAchievementFragment fragment = new BabyAchievementFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_fragment_baby_achieve_share_download) {
            // The picture is built or reused, and then saved to the gallery, only from the
            // permission-granted action for WRITE_EXTERNAL_STORAGE.
            requestPermission(new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    createShareImage(new BitmapCreateCallback() {
                        @Override
                        public void onCreated(Bitmap createBitmap) {
                            AnalysisBehaviorPointRecoder.layer_home_baby_achi_dialog("layer_click", "achieve", "download");
                            String imageFileName = FileUtils.generateBabyAchiImageFileName(getActivity());
                            CommonUtils.saveImageToGallery(getActivity(), createBitmap, imageFileName);
                        }
                    });
                }
            }, null, null, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (id == R.id.iv_fragment_baby_achieve_share_wechat) {
            // When WeChat is missing, only a toast is shown and no picture is rendered.
            if (DeviceUtils.isWeixinAvilible()) {
                createShareImage(new BitmapCreateCallback() {
                    @Override
                    public void onCreated(Bitmap createBitmap) {
                        // channelName is set before sharing so that onResult or onCancel can
                        // report which channel was used.
                        channelName = "微信朋友";
                        shareImage(SHARE_MEDIA.WEIXIN,createBitmap);
                        String shareInfo = layer_baby_achi_share("achieve", "微信朋友");
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, shareInfo);
                    }
                });
            } else {
                ToastUtil.showMessage("请安装微信客户端");
            }
        } else if (id == R.id.iv_fragment_baby_achieve_share_wechat_circle) {
            if (DeviceUtils.isWeixinAvilible()) {
                createShareImage(new BitmapCreateCallback() {
                    @Override
                    public void onCreated(Bitmap createBitmap) {
                        channelName = "微信朋友圈";
                        shareImage(SHARE_MEDIA.WEIXIN_CIRCLE,createBitmap);
                        String shareInfo = layer_baby_achi_share("achieve", "微信朋友圈");
                        AnalysisBehaviorPointRecoder.share_shareChannel(mPageCode, shareInfo);
                    }
                });
            } else {
                ToastUtil.showMessage("请安装微信客户端");
            }
        } else if(id == R.id.iv_baby_achi_vip_status){
            // Both the crown and the name log their own button label, then open the member center.
            AnalysisBehaviorPointRecoder.layer_baby_achi_button_click("crown");
            KsRouterHelper.memberCenter();
        }else if(id == R.id.tv_baby_achieve_babyname){
            AnalysisBehaviorPointRecoder.layer_baby_achi_button_click("nickname");
            KsRouterHelper.memberCenter();
        }else if(id == R.id.tv_havealook_my_little_rome){
            AnalysisBehaviorPointRecoder.layer_baby_achi_button_click("go_to_house");
            GameDataHelper.getInstance().startPoetryGame(getActivity(), 4);
        }
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        // Reports a successful share together with the channel stored in channelName.
        AnalysisBehaviorPointRecoder.layer_baby_achi_share("baby_achieve", "share_success", "achieve", channelName);

    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        AnalysisBehaviorPointRecoder.layer_baby_achi_share("baby_achieve", "share_cancel", "achieve", channelName);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the cached picture is gone. Any capture still running would create a new
        // bitmap, but the isDetach checks stop new ones once the fragment is detached.
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Read by the cover-load callback and by createShareImage to skip work after detach.
        isDetach = true;
    }
}
