/*
 * Shows a page of six gift tiles, of which a user may claim only one, plus a share button.
 * initContentView hides the tiles, makes this activity their click handler and asks the server
 * which gift is already held. The reply is stored in haveId, swaps that tile to its opened image
 * and slides every tile in. onClick then opens the claimed gift's content, refuses a second claim,
 * or pops a claim dialog whose confirm button posts the claim and updates haveId. pulsdialog holds
 * whichever dialog, claim or share, is on screen; back handling and onDestroy close it, and the
 * share dialog hands the chosen channel to gotoShare.
 */
package com.ks.kaishustory.pages.simple;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.LiBaoInfo;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.ui.activity.TagStoryListActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.homepage.ui.activity.CommonSimpleWebviewActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.shortvoice.ShortVoicePlayManager;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import okhttp3.Call;

import tyrantgit.explosionfield.ExplosionField;

public class YearGiftSecondActivity extends BaseCommonAudioColumnActivity {
    /**
     * Each of the six tiles stands for one gift id from 661 to 666; the server-reply switch and
     * onClick both rely on this same pairing.
     */
    private SimpleDraweeView icon_kaishu365;
    private SimpleDraweeView icon_chunjiekecheng;
    private SimpleDraweeView icon_xiyouji;
    private SimpleDraweeView heimajingzhang;
    private SimpleDraweeView dakayuer;
    private SimpleDraweeView icon_chongzhikb;
    private Button bt_sendtofrident;
    private TextView tv_huodongguize;

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getMidTitleName() {
        return "凯叔过年大礼包";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The explosion overlay must be attached here, before any claim can succeed, because the
        // claim success handler bursts the dialog view through it.
        mExplosionField = ExplosionField.attach2Window(this);
        findViewById(R.id.title_audio_state_iv).setVisibility(View.GONE);//去除顶部播放栏

        tv_huodongguize = (TextView) findViewById(R.id.tv_huodongguize);
        // Html.fromHtml turns the <u> tag into an underlined span, so the rules label looks like a
        // link.
        tv_huodongguize.setText(Html.fromHtml("<u>活动规则</u>"));
        tv_huodongguize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules page is the H5 share base URL with "?type=packsRules" appended, opened
                // in the in-app web view under the same title text.
                CommonSimpleWebviewActivity.startActivity(YearGiftSecondActivity.this,
                        "活动规则", HttpRequestHelper.getH5ShareRequestUrl() + "?type=packsRules");
            }
        });

        icon_kaishu365 = (SimpleDraweeView) findViewById(R.id.icon_kaishu365);
        icon_chunjiekecheng = (SimpleDraweeView) findViewById(R.id.icon_chunjiekecheng);
        icon_xiyouji = (SimpleDraweeView) findViewById(R.id.icon_xiyouji);
        heimajingzhang = (SimpleDraweeView) findViewById(R.id.heimajingzhang);
        dakayuer = (SimpleDraweeView) findViewById(R.id.dakayuer);
        icon_chongzhikb = (SimpleDraweeView) findViewById(R.id.icon_chongzhikb);
        bt_sendtofrident = (Button) findViewById(R.id.bt_sendtofrident);

        // Tiles start fully transparent and become visible only through doAnim, which runs only in
        // the gift-list response below.
        icon_kaishu365.setAlpha(0.f);
        icon_chunjiekecheng.setAlpha(0.f);
        icon_xiyouji.setAlpha(0.f);
        heimajingzhang.setAlpha(0.f);
        dakayuer.setAlpha(0.f);
        icon_chongzhikb.setAlpha(0.f);

        // The activity itself is the listener and routes by view id in onClick, so every view
        // registered here needs a matching case there.
        icon_kaishu365.setOnClickListener(this);
        icon_chunjiekecheng.setOnClickListener(this);
        icon_xiyouji.setOnClickListener(this);
        heimajingzhang.setOnClickListener(this);
        dakayuer.setOnClickListener(this);
        icon_chongzhikb.setOnClickListener(this);
        bt_sendtofrident.setOnClickListener(this);


        // Clearing first keeps the list at exactly these six ids even if this setup runs again.
        libaoids.clear();
        libaoids.add(661);
        libaoids.add(662);
        libaoids.add(663);
        libaoids.add(664);
        libaoids.add(665);
        libaoids.add(666);

        // Asks the server which gift this user already holds; the reply drives both the entrance
        // animation and the initial tile state.
        HttpRequestHelper.getLibaoList(new StringCallbackRequestCall<LiBaoInfo>() {
            @Override
            public LiBaoInfo onResponse(RequestCall requestcall, String response, int id) {
                // Delays are staggered (kaishu365 10 ms, dakayuer 100, xiyouji 200,
                // icon_chongzhikb 300, heimajingzhang 400, chunjiekecheng 500) so the tiles arrive
                // one after another rather than together.
                doAnim(icon_kaishu365, 10);
                doAnim(icon_chunjiekecheng, 500);
                doAnim(icon_xiyouji, 200);
                doAnim(heimajingzhang, 400);
                doAnim(dakayuer, 100);
                doAnim(icon_chongzhikb, 300);
                LiBaoInfo liBaoInfo = LiBaoInfo.parse(response);
                // Example: a haveid of 663 makes haveId 663, the switch shows the opened image on
                // heimajingzhang, and later taps on the other five tiles only show the
                // one-per-person toast.
                haveId = liBaoInfo.result.haveid;
                // Any value outside 661–666 matches no case, so every tile keeps its closed image
                // and remains claimable.
                switch (liBaoInfo.result.haveid) {
                    case 661://凯叔365
                        FrescoUtils.bindFrescoFromResource(icon_kaishu365, R.drawable.ny_kashu365_open);
                        break;
                    case 662://春节合集
                        FrescoUtils.bindFrescoFromResource(icon_chunjiekecheng, R.drawable.ny_chunjieheji_open);
                        break;
                    case 663://黑猫
                        FrescoUtils.bindFrescoFromResource(heimajingzhang, R.drawable.ny_heima_open);
                        break;
                    case 664://西游记
                        FrescoUtils.bindFrescoFromResource(icon_xiyouji, R.drawable.ny_xiyouji_open);
                        break;
                    case 665://大卡育儿课
                        FrescoUtils.bindFrescoFromResource(dakayuer, R.drawable.ny_daka_open);
                        break;
                    case 666://k币
                        FrescoUtils.bindFrescoFromResource(icon_chongzhikb, R.drawable.ny_kb_open);
                        break;
                }
                return liBaoInfo;
            }
        });

    }

    /**
     * Each tile rises 1500 px from below to its layout position while fading from half to full
     * opacity, both over 1000 ms after the given delay.
     */
    private void doAnim(View view, int delay) {
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "translationY", 1500, 0);  //y轴平移

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1f);    //透明度渐变

        animatorSet.setDuration(1000);   //执行时间
        // An overshoot tension of 2 carries the tile slightly past its final position before it
        // settles, giving the bounce.
        animatorSet.setInterpolator(new OvershootInterpolator(2.f));
        animatorSet.play(scaleX).with(scaleY);  //两个动画同时开始
        animatorSet.setStartDelay(delay);
        animatorSet.start();   //启动动画
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected String getUmPageRealName() {
        return "凯叔过年大礼包";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_happynewyearchoujinag;
    }

    /**
     * The ids that count as a claimed gift; contains(haveId) in onClick decides whether the user
     * has already taken one.
     */
    private ArrayList<Integer> libaoids = new ArrayList<>();
    /**
     * -1 means no claimed gift is known, and since it is not in libaoids every tile opens the
     * claim dialog.
     */
    private int haveId = -1;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Loaded on each click and captured by the claim callbacks, which play this shake on the
        // tile once its opened image is bound.
        final Animation anim = AnimationUtils.loadAnimation(this, R.anim.shakeanim);
        switch (v.getId()) {
            // Every tile case follows one pattern: log the tap, then, if a gift is held, open this
            // gift's content when it is the held one or toast otherwise; if none is held, offer
            // the claim dialog.
            case R.id.heimajingzhang:
                AnalysisBehaviorPointRecoder.new_year_package_click_red("黑猫警长系列");
                if (libaoids.contains(haveId)) {
                    if (haveId == 663) {
                        // Opens the story list for a fixed tag id and name; the final false is
                        // passed through unchanged to the list activity.
                        TagBean bean = new TagBean("40856", "黑猫警长系列");
                        TagStoryListActivity.startActivity(getContext(), bean, false);
                    } else {
                        ToastUtil.showMessage("每人仅能领取一份哦");
                    }
                } else {
                    // Passes the gift name for logging, the gift id to claim, the dialog artwork
                    // and a callback that swaps in the opened tile image after a successful claim.
                    popLibaoDialog("黑猫警长系列", 663, R.drawable.ny_heimao, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FrescoUtils.bindFrescoFromResource(heimajingzhang, R.drawable.ny_heima_open);
                            heimajingzhang.startAnimation(anim);
                        }
                    });
                }
                break;
            case R.id.icon_chongzhikb:
                AnalysisBehaviorPointRecoder.new_year_package_click_red("K币");
                if (libaoids.contains(haveId)) {
                    if (haveId == 666) {
                        // This gift has no content page, so a held claim only confirms by toast.
                        ToastUtil.showMessage("您的K币已经到账啦！快去选自己喜欢的内容吧~");
                    } else {
                        ToastUtil.showMessage("每人仅能领取一份哦");
                    }
                } else {
                    popLibaoDialog("K币", 666, R.drawable.ny_chongzhi, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FrescoUtils.bindFrescoFromResource(icon_chongzhikb, R.drawable.ny_kb_open);
                            icon_chongzhikb.startAnimation(anim);
                        }
                    });
                }
                break;
            case R.id.dakayuer:
                AnalysisBehaviorPointRecoder.new_year_package_click_red("大咖育儿课");
                if (libaoids.contains(haveId)) {
                    if (haveId == 665) {
                        // Builds a product reference with a fixed id, name and content type and
                        // opens its detail page with the source tag "new-year-package".
                        CommonProductsBean commonProductsBean = new CommonProductsBean();
                        commonProductsBean.setProductid(1059);
                        commonProductsBean.setProductname("大咖育儿课");
                        commonProductsBean.setContenttype(7);
                        VipProductDetailActivity.startActivity(context, commonProductsBean, null, "new-year-package");
                    } else {
                        ToastUtil.showMessage("每人仅能领取一份哦");
                    }
                } else {
                    popLibaoDialog("大咖育儿课", 665, R.drawable.ny_daka, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FrescoUtils.bindFrescoFromResource(dakayuer, R.drawable.ny_daka_open);
                            dakayuer.startAnimation(anim);
                        }
                    });
                }
                break;
            case R.id.icon_kaishu365:
                AnalysisBehaviorPointRecoder.new_year_package_click_red("凯叔365夜");
                if (libaoids.contains(haveId)) {
                    if (haveId == 661) {
                        CommonProductsBean commonProductsBean = new CommonProductsBean();
                        commonProductsBean.setProductid(1009);
                        commonProductsBean.setProductname("凯叔365夜");
                        commonProductsBean.setContenttype(3);
                        VipProductDetailActivity.startActivity(context, commonProductsBean, null, "new-year-package");
                    } else {
                        ToastUtil.showMessage("每人仅能领取一份哦");
                    }
                } else {
                    popLibaoDialog("凯叔365夜", 661, R.drawable.ny_kaishu365, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FrescoUtils.bindFrescoFromResource(icon_kaishu365, R.drawable.ny_kashu365_open);
                            icon_kaishu365.startAnimation(anim);
                        }
                    });
                }
                break;
            case R.id.icon_xiyouji:
                AnalysisBehaviorPointRecoder.new_year_package_click_red("西游记");
                if (libaoids.contains(haveId)) {
                    if (haveId == 664) {
                        TagBean bean = new TagBean("40853", "西游记");
                        TagStoryListActivity.startActivity(getContext(), bean, false);
                    } else {
                        ToastUtil.showMessage("每人仅能领取一份哦");
                    }
                } else {
                    popLibaoDialog("西游记", 664, R.drawable.ny_xiyouji, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FrescoUtils.bindFrescoFromResource(icon_xiyouji, R.drawable.ny_xiyouji_open);
                            icon_xiyouji.startAnimation(anim);
                        }
                    });
                }
                break;
            case R.id.icon_chunjiekecheng:
                AnalysisBehaviorPointRecoder.new_year_package_click_red("春节课程合集");
                if (libaoids.contains(haveId)) {
                    if (haveId == 662) {
                        CommonProductsBean commonProductsBean = new CommonProductsBean();
                        commonProductsBean.setProductid(1097);
                        commonProductsBean.setProductname("春节课程合集");
                        commonProductsBean.setContenttype(1);
                        VipProductDetailActivity.startActivity(context, commonProductsBean, null, "new-year-package");
                    } else {
                        ToastUtil.showMessage("每人仅能领取一份哦");
                    }
                } else {
                    popLibaoDialog("春节课程合集", 662, R.drawable.ny_chunjie, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FrescoUtils.bindFrescoFromResource(icon_chunjiekecheng, R.drawable.ny_chunjieheji_open);
                            icon_chunjiekecheng.startAnimation(anim);
                        }
                    });
                }
                break;
            // The share button logs its own event and opens the bottom share dialog with no extra
            // click callback.
            case R.id.bt_sendtofrident:
                AnalysisBehaviorPointRecoder.new_year_package_share_type("凯叔过年大礼包");
                popShareDialog(null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open claim or share dialog first and drops the reference; only with no
        // dialog showing does it leave the page.
        if (pulsdialog != null && pulsdialog.isShowing()) {
            pulsdialog.dismiss();
            pulsdialog = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The open dialog is dismissed before super.onDestroy so it does not outlive the activity
        // window, and any short-voice playback is stopped.
        if (pulsdialog != null && pulsdialog.isShowing()) {
            pulsdialog.dismiss();
            pulsdialog = null;
        }
        ShortVoicePlayManager.stopPlayVoice();
        super.onDestroy();
    }

    /**
     * Window overlay from initContentView, used only to burst the claim dialog view on success.
     */
    private ExplosionField mExplosionField;


    /**
     * Holds the most recently created dialog; popLibaoDialog and popShareDialog both assign it, so
     * only one is tracked at a time.
     */
    private DialogPlus pulsdialog;

    /**
     * ll runs after a successful claim to update the tile; redName labels analytics events and
     * libaoid is the gift id sent to the server.
     */
    private void popLibaoDialog(final String redName, final int libaoid, int resid, final View.OnClickListener ll) {
        // 40 dp side margins keep the centered dialog away from the screen edges; its transparent
        // background lets the artwork define the shape.
        int marginint = CommonUtils.dp2px(40);
        ViewHolder holder = new ViewHolder(R.layout.newyear_libao_dialog);
        pulsdialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setMargin(marginint, 0, marginint, 0)
                .setOnDismissListener(null)
                .setBackgroundColorResId(R.color.transparent)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        // Views are looked up on the newly created dialog, so the listeners below act on this
        // dialog's buttons.
        SimpleDraweeView sdv_libaobg = (SimpleDraweeView) pulsdialog.findViewById(R.id.sdv_libaobg);
        FrescoUtils.bindFrescoFromResource(sdv_libaobg, resid);
        View bt_think = pulsdialog.findViewById(R.id.bt_think);
        View bt_get = pulsdialog.findViewById(R.id.bt_get);
        // Declining only logs and dismisses; haveId is unchanged, so the same or another tile can
        // still be claimed.
        bt_think.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalysisBehaviorPointRecoder.new_year_package_think_again(redName);
                if (pulsdialog != null) {
                    pulsdialog.dismiss();
                }
            }
        });
        bt_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                AnalysisBehaviorPointRecoder.new_year_package_take_it(redName);
                // Posts the claim for this gift id; the reply's havestatus decides the outcome.
                HttpRequestHelper.getLibao(libaoid, new StringCallbackRequestCall<LiBaoInfo>() {
                    @Override
                    public LiBaoInfo onResponse(RequestCall requestcall, String response, int id) {
                        LiBaoInfo liBaoInfo = LiBaoInfo.parse(response);
                        // havestatus 0 means failure and 2 means a gift was already claimed; only
                        // 1 changes local state, and any other value just closes the dialog.
                        if (liBaoInfo.result.havestatus == 0) {//失败
                            ToastUtil.showMessage("领取失败");
                        } else if (liBaoInfo.result.havestatus == 1) {//成功
                            try {
                                // The try keeps an error in the explosion effect from skipping the
                                // toast, the haveId update and the tile callback below.
                                mExplosionField.explode(pulsdialog.getHolderView());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ToastUtil.showMessage("领取成功");
                            // Recording the id locally routes later taps through the
                            // already-claimed branch without reloading the gift list.
                            haveId = libaoid;
                            if (ll != null) {
                                // The callback receives the confirm button view; the tile
                                // callbacks passed in onClick ignore it.
                                ll.onClick(view);
                            }
                        } else if (liBaoInfo.result.havestatus == 2) {//重复领取
                            ToastUtil.showMessage("每人仅能领取一份哦");
                        }
                        // The dialog closes after every reply, whatever the status.
                        if (pulsdialog != null) {
                            pulsdialog.dismiss();
                        }
                        return liBaoInfo;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (pulsdialog != null) {
                            pulsdialog.dismiss();
                        }
                    }
                });
            }
        });
        // Shown only after both buttons are wired, so no tap can reach a button without a
        // listener.
        pulsdialog.show();
    }

    /**
     * Unlike the claim dialog it sits at the bottom with default margins and background; ll runs
     * before sharing on either channel.
     */
    private void popShareDialog(final View.OnClickListener ll) {
        int marginint = CommonUtils.dp2px(40);
        ViewHolder holder = new ViewHolder(R.layout.newyear_share_dialog);
        pulsdialog = DialogPlus.newDialog(getContext())
                .setContentHolder(holder)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
        View ll_wechat = pulsdialog.findViewById(R.id.ll_wechat);
        View ll_pyq = pulsdialog.findViewById(R.id.ll_pyq);
        View tv_cancle = pulsdialog.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pulsdialog != null) {
                    pulsdialog.dismiss();
                }
            }
        });
        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll != null) {
                    ll.onClick(v);
                }
                // The dialog is dismissed before the share starts, so it is already gone when the
                // share flow opens.
                if (pulsdialog != null) {
                    pulsdialog.dismiss();
                }
                gotoShare(SHARE_MEDIA.WEIXIN);
            }
        });
        ll_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ll != null) {
                    ll.onClick(view);
                }
                if (pulsdialog != null) {
                    pulsdialog.dismiss();
                }
                gotoShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        pulsdialog.show();
    }

    /**
     * A completed share is logged through shareSuccess and a cancelled one through shareFailed;
     * the start and error callbacks record nothing.
     */
    protected void gotoShare(SHARE_MEDIA shareMedia) {
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                shareSuccess(share_media);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                shareFailed(share_media);
            }
        };
        String title = "凯叔送你家宝贝新年礼物，拜托转交";
        String userid = KaishuApplication.getMasterUserId();
        // The link carries the current user id as referid, so the shared page can tell who sent
        // it, for example base URL + "?type=packs&referid=" + that id.
        String targetUrl = HttpRequestHelper.getH5ShareRequestUrl() + "?type=packs&referid=" + userid;
        String txt = "我家宝贝儿特别喜欢，转赠你一份！";
        UMImage image = new UMImage(this.context, R.drawable.ic_share_libao);

        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(txt);//描述

        // ShareAction needs an Activity, so the context is cast; the web card built above is
        // attached as the shared media.
        new ShareAction((Activity) this.context).setPlatform(shareMedia)
                .setCallback(umShareListener)
                .setShareContent(new ShareContent()).withMedia(web)
                .share();
    }


    /**
     * Logs a cancelled share labelled by channel; channels other than the two WeChat ones match no
     * case and log nothing.
     */
    private void shareFailed(SHARE_MEDIA share_media) {
        switch (share_media) {
            case WEIXIN_CIRCLE:
                AnalysisBehaviorPointRecoder.new_year_package_share_cancel("凯叔过年大礼包", "分享朋友圈");
                break;
            case WEIXIN:
                AnalysisBehaviorPointRecoder.new_year_package_share_cancel("凯叔过年大礼包", "分享好友");
                break;
        }
    }

    /**
     * Mirrors shareFailed for completed shares, with the same channel labels.
     */
    private void shareSuccess(SHARE_MEDIA share_media) {
        switch (share_media) {
            case WEIXIN:
                AnalysisBehaviorPointRecoder.new_year_package_share_success("凯叔过年大礼包", "分享好友");
                break;
            case WEIXIN_CIRCLE:
                AnalysisBehaviorPointRecoder.new_year_package_share_success("凯叔过年大礼包", "分享朋友圈");
                break;
        }
    }
}
