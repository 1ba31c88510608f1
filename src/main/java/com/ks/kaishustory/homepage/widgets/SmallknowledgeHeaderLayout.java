/*
 * Builds the header of a column page: background cover, icon, title, subscriber count and a
 * subscribe toggle. The constructor flag picks one of two layouts. setHeaderInfo fills the views
 * and seeds the local state (bDingyue, mGlobalSubCount) that later clicks rely on. A tap on the
 * subscribe area first requires login and may record analytics. It then either subscribes at once
 * or asks to confirm unsubscribing. A successful request flips the state, posts a
 * SubscribeQinziCourse event, restyles the button and moves the count by one.
 */
package com.ks.kaishustory.homepage.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.XZSBaseInfo;
import com.ks.kaishustory.event.SubscribeQinziCourse;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import me.drakeet.materialdialog.MaterialDialog;

public class SmallknowledgeHeaderLayout extends ConstraintLayout implements View.OnClickListener {
    private XZSBaseInfo mXzsBaseInfo;
    private TranslateDraweeView mIvBg;
    private SimpleDraweeView mIvIcon;
    private TextView mTvSub, mTvTitle;
    private View mLlViewSubscribe;
    private TextView mTvSubscribe;
    /**
     * Local subscription state; starts false, is set by setHeaderInfo from usersubstatus, and is
     * flipped only after a successful request.
     */
    private boolean bDingyue = false;
    /**
     * Chooses the inflated layout and which texts and colours are used. setHeaderInfo may change
     * it later without inflating again, so views found only in the non-story layout can stay null,
     * hence the null checks further down.
     */
    private boolean isStoryXZS = false;
    /**
     * Displayed subscriber count, seeded by setHeaderInfo and moved by one after each successful
     * toggle.
     */
    private int mGlobalSubCount;
    private int mColumnid;
    private ImageView mIvSubscribe;
    private String lastTimeForPoint;
    private View view;

    /**
     * Analytics for the subscribe click are recorded only while this value is non-empty.
     */
    public void setlastTimeForPoint(String s) {
        lastTimeForPoint = s;
    }

    public SmallknowledgeHeaderLayout(Context context, boolean isStoryXZS) {
        super(context);
        this.isStoryXZS = isStoryXZS;
        initView(context);
    }

    /**
     * Both layouts must contain title_top_iv, seed_icon, seed_name_sub, ll_dingyue and tv_dingyue;
     * iv_dingyue and seed_name are looked up only in the non-story layout.
     */
    private void initView(Context context) {
        if (isStoryXZS){
            view = inflate(context, R.layout.layout_smallknowledge, this);
        }else {
            view = inflate(context, R.layout.layout_smallknowledge_frather, this);
            mIvSubscribe = view.findViewById(R.id.iv_dingyue);
            mTvTitle = view.findViewById(R.id.seed_name);
        }
        mIvBg = view.findViewById(R.id.title_top_iv);
        mIvIcon = view.findViewById(R.id.seed_icon);
        mTvSub = view.findViewById(R.id.seed_name_sub);
        mLlViewSubscribe = view.findViewById(R.id.ll_dingyue);
        mTvSubscribe = view.findViewById(R.id.tv_dingyue);

        this.setOnClickListener(this);
        mLlViewSubscribe.setOnClickListener(this);
    }

    public void setHeaderInfo(int columnid, XZSBaseInfo xzsInfo) {
        mColumnid = columnid;
        mXzsBaseInfo = xzsInfo;
        // A contenttype matching neither value keeps the flag given to the constructor.
        String contenttype = xzsInfo.contenttype;
        if ("mmwkColumn".equals(contenttype)){
            isStoryXZS = false;
        }else if ("storyColumn".equals(contenttype)){
            isStoryXZS = true;
        }
        mGlobalSubCount = xzsInfo.subscribecount;
        // A zero or negative count leaves the existing subtitle text untouched.
        if (mGlobalSubCount > 0) {
            setSeedNameSub(mGlobalSubCount);
        }
        if(!TextUtils.isEmpty(xzsInfo.iconurl)) {
            mIvIcon.setImageURI(xzsInfo.iconurl);
        }
        // Story columns always show this fixed drawable, replacing any icon loaded from iconurl
        // just above.
        if (isStoryXZS)
            mIvIcon.setActualImageResource(R.drawable.pic_title_smallknowledge);
        if(!TextUtils.isEmpty(xzsInfo.coverurl)) {
            mIvBg.setImageURI(xzsInfo.coverurl);
        }
        if (!TextUtils.isEmpty(xzsInfo.name)&&!isStoryXZS&&null != mTvTitle){
            mTvTitle.setText(xzsInfo.name);
        }
        if (xzsInfo.usersubstatus) {
            bDingyue = true;
            subscribed();
        } else {
            bDingyue = false;
            unSubscribed();
        }
    }

    /**
     * For example 12 produces the listener tip for story columns and the subscriber tip otherwise,
     * each starting with 12.
     */
    private void setSeedNameSub(int subCount) {
        String tip;
        if (isStoryXZS){
            tip = String.format("%d个小朋友正在收听", subCount);
        }else {
            tip = String.format("%d人订阅", subCount);
        }
        mTvSub.setText(tip);
    }

    private void subscribed() {
        if (isStoryXZS){
            mTvSubscribe.setText("已订阅");
            mTvSubscribe.setTextColor(Color.parseColor("#9b9b9b"));
        }else {
            mTvSubscribe.setText("已订阅");
            mTvSubscribe.setTextColor(Color.parseColor("#9b9b9b"));
            if (null != mIvSubscribe)
                mIvSubscribe.setImageResource(R.drawable.xzs_yidingyue);
        }
    }

    private void unSubscribed() {
        if (isStoryXZS){
            mTvSubscribe.setText("订阅");
            mTvSubscribe.setTextColor(Color.parseColor("#fd8b22"));
        }else {
            mTvSubscribe.setText("订阅");
            mTvSubscribe.setTextColor(Color.parseColor("#ff4100"));
            if (null != mIvSubscribe)
                mIvSubscribe.setImageResource(R.drawable.xzs_weidingyue);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the subscribe area acts; the listener set on the layout itself matches no id here,
        // so taps elsewhere do nothing.
        if (v.getId() == R.id.ll_dingyue) {
            // Logged-out users are sent to phone login, and neither analytics nor a request
            // happens.
            if (!LoginController.isLogined()) {
                KsRouterHelper.loginByPhone(5);
                return;
            }
            if(!TextUtils.isEmpty(lastTimeForPoint)){
                AnalysisBehaviorPointRecoder.v350_rss_click(mColumnid,bDingyue,lastTimeForPoint);
            }
            showDingyueDialog();
        }
    }

    /**
     * Subscribing goes straight to the request, while unsubscribing first asks for confirmation,
     * and only the negative button sends it.
     */
    private void showDingyueDialog() {
        if (!bDingyue) {
            subscribeXiaozhishi();
            return;
        }
        MaterialDialog dialog = new MaterialDialog(getContext());
        dialog.setMessage("取消订阅后，将无法收到内容更新提醒。真的要取消吗？");
        dialog.setNegativeButton("是的", view -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            subscribeXiaozhishi();
        });
        dialog.setPositiveButton("先不取消", view -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getPositiveButton().setTextColor(Color.parseColor("#ffac2d"));

    }

    @SuppressLint("CheckResult")
    private void subscribeXiaozhishi() {
        // The request carries only the column id, so the direction is implied. The local flag
        // picks the toast and is flipped only when the result is true. A false result or an error
        // leaves every view and flag as it was.
        new KaishuServiceImpl().subscribeSmallKnowledge(mColumnid).subscribe(knowledge -> {
                    if (knowledge.result) {
                        if (bDingyue) {
                            ToastUtil.showMessage("已取消订阅");
                        } else {
                            ToastUtil.showMessage("订阅成功，内容更新时将提醒你");
                        }
                        bDingyue = !bDingyue;

                        // Listeners receive the new state, posted before the views here are
                        // restyled.
                        BusProvider.getInstance().post(new SubscribeQinziCourse(mColumnid, bDingyue));
                        if (bDingyue) {
                            subscribed();
                            if (null != mXzsBaseInfo) {
                                mGlobalSubCount++;
                                setSeedNameSub(mGlobalSubCount);
                            }
                        } else {
                            // Counts change only once setHeaderInfo has run. For example 1
                            // subscriber after unsubscribing drops to 0: the non-story subtitle is
                            // cleared, while a story subtitle keeps its old text.
                            if (null != mXzsBaseInfo) {
                                mGlobalSubCount--;
                                if (mGlobalSubCount > 0) {
                                    setSeedNameSub(mGlobalSubCount);
                                } else {
                                    if (!isStoryXZS){
                                        if (null != mTvSub)
                                            mTvSub.setText("");
                                    }
                                }
                            }
                            unSubscribed();
                        }
                    }
                },
                throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * Ignored for story headers and when no title view was found.
     */
    public void setSubName(String name) {
        if (null != mTvTitle&&!isStoryXZS) {
            mTvTitle.setText(name);
        }
    }
}
