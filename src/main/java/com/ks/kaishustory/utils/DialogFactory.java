/*
 * Builds and shows the app's modal dialogs from static methods: a check-in guide, notification and
 * screen-casting prompts, tip and confirm dialogs with optional confirm and cancel buttons, reward
 * and payment-retention popups, and shopping cart confirmations. Most methods build a DialogPlus
 * around a layout-backed ViewHolder, fill its texts, and wire one click listener that dismisses
 * first and then forwards to the caller's callback chosen by view id; a few use AppCompatDialog
 * instead. The only shared state is the static disposable that ends a cast-device scan, shared by
 * showCastScreenDialog and castScreenScan. Two dialogs are gated by flags read through SPUtils,
 * and several methods return silently when required text or the Activity is missing.
 */
package com.ks.kaishustory.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.ks.kaishustory.adapter.CastScreenListAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.member.MemberOpenPageBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaishustory.view.selectorbuttom.StateButton;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.ksjgs.app.libmedia.castscreen.KSCastScreenManager;
import com.ksjgs.app.libmedia.castscreen.inter.ICastScreenBrowseListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 弹窗店内工厂
 **/
public class DialogFactory {

    /**
     * Pending timer that ends the current cast-device scan; null until the first scan. Because it
     * is static, every cast dialog in the process shares it, and castScreenScan disposes the old
     * timer before storing a new one, so at most one stop is scheduled at a time.
     */
    private static Disposable sCastScanStopDisposable;

    /**
     * Builds, but does not show, a centered wrap-content dialog with a rounded background around
     * the caller's ViewHolder, with no dismiss or cancel callbacks attached. setCancelable(true)
     * lets the user close it without tapping a view. The caller must call show() on the result.
     */
    private static DialogPlus createPermissionDialog(Context context,final ViewHolder viewHolder){
        return DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setContentWidth(WRAP_CONTENT)
                .setContentHeight(WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .create();
    }

    /**
     * 指引成功弹窗
     */
    public static DialogPlus showGuideDialog(Context context, CampCommentItemData data, final int type, final boolean pickImgType, final MyCouseDeatailData.SignInfoBean signInfo){

        // With no data there is nothing to show, so the method returns null without building a
        // dialog; callers must null-check the return value.
        if(data == null)
            return null;
        ViewHolder holder = new ViewHolder(R.layout.activity_punch_clock_sucess);
         // Full-screen dialog with zero margins; setCancelable(true) lets the user close it
         // without tapping either action.
         final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setContentWidth(MATCH_PARENT)
                .setContentHeight(MATCH_PARENT)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(true)
                .setMargin(0,0,0,0)
                .create();
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvView1);
        TextView tvTitle1 = (TextView) dialog.findViewById(R.id.tvView2);
        TextView tvHint = (TextView) dialog.findViewById(R.id.tvHint);
        ImageView ivIcon = (ImageView) dialog.findViewById(R.id.ivIcon);
        StateButton btnFinish = (StateButton) dialog.findViewById(R.id.tvComplete);

        // Finishing logs the "punch_over" event and, when sign-in info was given, marks it for
        // delayed posting before routing to the camp clock-in flow, so the router receives the
        // object with the flag already set. The dialog closes whether or not signInfo is null.
        btnFinish.setOnClickListener(v -> {
            AnalysisBehaviorPointRecoder.punch_clock_guide_data(data.productId,type,data.campId,"punch_over");
            if(signInfo != null){
                signInfo.setDelayToPostData(true);
                KsRouterHelper.campClockIn(signInfo);
            }

            dialog.dismiss();
        });
        // Tapping the hint opens the publish flow for this camp item with the same type and
        // image-picking mode, and logs "edit_punch"; the dialog stays open behind it.
        tvHint.setOnClickListener(v -> {
            KsRouterHelper.publish("punch_the_clock",data,type,pickImgType);
            AnalysisBehaviorPointRecoder.punch_clock_guide_data(data.productId,type,data.campId,"edit_punch");
        });
        // A null campTitle becomes an empty string; the second line formats signTime into the
        // clock-in string resource.
        tvTitle.setText(data.campTitle != null ? data.campTitle : "");
        tvTitle1.setText(context.getString(R.string.trainingcamp_clockin_index,data.signTime));

        // type picks the hint and icon: 0 and 4 both get the text hint and text icon, 1 photo, 2
        // audio, 3 video. Any other value leaves the hint and icon from the layout untouched, so
        // type 5 shows the layout's defaults.
        if(type == 0){
            tvHint.setText(context.getResources().getString(R.string.string_guide_text_hint));
            ivIcon.setImageResource(R.drawable.iocn_upload_text);
        }else if(type == 1){
            tvHint.setText(context.getResources().getString(R.string.string_guide_photo_hint));
            ivIcon.setImageResource(R.drawable.iocn_upload_image);
        }else if(type == 2){
            tvHint.setText(context.getResources().getString(R.string.string_guide_audio_hint));
            ivIcon.setImageResource(R.drawable.iocn_upload_voice);
        }else if(type == 3){
            tvHint.setText(context.getResources().getString(R.string.string_guide_video_hint));
            ivIcon.setImageResource(R.drawable.iocn_upload_video);
        }else if(type == 4){
            tvHint.setText(context.getResources().getString(R.string.string_guide_text_hint));
            ivIcon.setImageResource(R.drawable.iocn_upload_text);
        }
        // The "show" event is logged only after show(), once per displayed dialog; the dialog is
        // returned so the caller can dismiss it later.
        dialog.show();
        AnalysisBehaviorPointRecoder.punch_clock_guide_data(data.productId,type,data.campId,"show");
        return dialog;
    }

    /**
     * 请求通知权限
     * @param context
     */
    public static void showNotificationPermissionDialog(Context context){

        //只会弹一次
        int value = (int)SPUtils.get("notification_premissionhint",0);
        // The flag defaults to 0, so the first call shows the dialog and the put below stores 1,
        // making every later call a no-op. The flag is written as soon as the dialog is shown,
        // before the user taps anything.
        if(value == 0){
            // A plain AppCompatDialog themed with hint_dialog, with its layout set directly rather
            // than through a ViewHolder.
            final AppCompatDialog dialog = new AppCompatDialog(context,R.style.hint_dialog);
            dialog.setContentView(R.layout.dialog_notification_permission_layout);
            // Not cancelable, so only the settings button closes it; that button only dismisses
            // and opens nothing by itself.
            dialog.setCancelable(false);
            View view = dialog.findViewById(R.id.btnPermissionSetting);
            view.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
            SPUtils.put("notification_premissionhint",1);
        }
    }

    /**
     * Hint dialog with two actions: "know" just closes it, while the helper action closes it first
     * and then opens the screen-casting assistant page in the in-app web view. It is cancelable,
     * so the user can also close it without tapping either.
     */
    public static void showCastScreenHintDialog(Context context){
        final AppCompatDialog dialog = new AppCompatDialog(context,R.style.hint_dialog);
        dialog.setContentView(R.layout.layout_cast_screen_dialog);
        dialog.setCancelable(true);
        dialog.findViewById(R.id.tvKnow).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tvHelper).setOnClickListener(v -> {
            dialog.dismiss();
            String url = "https://weixin.example/fmxly/pages/screenAssistant.html";
            KsRouterHelper.simpleWebView("投屏助手", url);
        });
        dialog.show();

    }

    /**
     * 投屏弹窗
     * @param context
     */
    public static void showCastScreenDialog(Context context, BaseQuickAdapter.OnItemClickListener onItemClickListener){

            // The content is a bottom-aligned sheet, full width and wrapping its height, holding
            // the list of discovered devices.
            ViewHolder holder = new ViewHolder(R.layout.layout_castscreem_dialog);
            final DialogPlus finalCastScreenDialog = DialogPlus.newDialog(context)
                    .setContentHolder(holder)
                    .setContentWidth(MATCH_PARENT)
                    .setContentHeight(WRAP_CONTENT)
                    .setGravity(Gravity.BOTTOM)
                    .setOnDismissListener(new OnDismissListener() {

                        // Runs on every close path (cancel button, device pick, helper link,
                        // back): it stops any ongoing scan, detaches the browse listener so later
                        // results no longer reach this dialog's adapter, and resumes the manager
                        // that was paused before show().
                        @Override
                        public void onDismiss(DialogPlus dialogPlus) {
                            KSCastScreenManager.getInstance().stopBrowse();
                            KSCastScreenManager.getInstance().setBrowseListener(null);
                            KSCastScreenManager.getInstance().resume();
                        }
                    })
                    .setOnCancelListener(null)
                    .setExpanded(false)
                    .setCancelable(true)
                    .create();

            // The scan icon starts another scan, which also replaces the pending stop timer.
            finalCastScreenDialog.findViewById(R.id.ivScan).setOnClickListener(v -> castScreenScan());
            finalCastScreenDialog.findViewById(R.id.tvCancelCastScreen).setOnClickListener(v -> finalCastScreenDialog.dismiss());
            // Dismissing first runs the close listener above, ending the scan, before the
            // assistant web page opens and the assistant event is logged.
            finalCastScreenDialog.findViewById(R.id.tvHelper).setOnClickListener(v -> {
                if(finalCastScreenDialog != null){
                    finalCastScreenDialog.dismiss();
                }
                String url = "https://weixin.example/fmxly/pages/screenAssistant.html";
                KsRouterHelper.simpleWebView("投屏助手", url);
                AnalysisBehaviorPointRecoder.projection_assistant();
            });
            // Load-more is off; each scan result replaces the whole list through setNewData.
            final CastScreenListAdapter castScreenListAdapter = new CastScreenListAdapter();
            castScreenListAdapter.setEnableLoadMore(false);
            final WrapContentLinearLayoutManager mRecyclerManeger = new WrapContentLinearLayoutManager(context,RecyclerView.VERTICAL,false);
            RecyclerView recyclerView = (RecyclerView) finalCastScreenDialog.findViewById(R.id.recyclerViewCastScreen);
            recyclerView.setHasFixedSize(true);
            castScreenListAdapter.bindToRecyclerView(recyclerView);
            recyclerView.setLayoutManager(mRecyclerManeger);
            recyclerView.setAdapter(castScreenListAdapter);
            // One list instance, captured by the listener below, holds the latest scan result; it
            // is refilled on each non-empty result and the same instance is handed to the adapter
            // every time.
            final List<LelinkServiceInfo> lelinkServiceInfoArrayList = new ArrayList<>();
            KSCastScreenManager.getInstance().setBrowseListener(new ICastScreenBrowseListener() {
                @Override
                public void onBrowse(int ret, List<LelinkServiceInfo> list) {
                    // Only ret == 1 with a non-empty list updates the UI; any other ret, a null
                    // list or an empty list keeps the devices already shown.
                    if(ret == 1){
                        LogUtil.d("result", "搜索投屏设备count:" + (list == null ? 0 : list.size()));
                        if(list != null && list.size() > 0){
                            // Clearing before addAll replaces rather than appends, so devices from
                            // earlier scans that are no longer found drop out of the list.
                            lelinkServiceInfoArrayList.clear();
                            lelinkServiceInfoArrayList.addAll(list);
                            // If the currently linked device appears among the results, found by
                            // equals() through contains and indexOf, that entry is flagged
                            // connected before the list reaches the adapter. For example, with
                            // results [A, B, C] and current link B, index 1 gets setConnect(true).
                            LelinkServiceInfo lelinkServiceInfo = KSCastScreenManager.getInstance().getCurrentLinkInfo();
                            if(lelinkServiceInfo != null){
                                if(lelinkServiceInfoArrayList.contains(lelinkServiceInfo)){
                                    int index = lelinkServiceInfoArrayList.indexOf(lelinkServiceInfo);
                                    lelinkServiceInfoArrayList.get(index).setConnect(true);
                                }
                            }

                            // The browse callback is not assumed to run on the main thread, so the
                            // adapter update is delivered through AndroidSchedulers.mainThread(),
                            // where view changes must happen.
                            Observable.just(lelinkServiceInfoArrayList)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<List<LelinkServiceInfo>>() {
                                        @Override
                                        public void accept(List<LelinkServiceInfo> lelinkServiceInfos) throws Exception {
                                            castScreenListAdapter.setNewData(lelinkServiceInfos);
                                        }
                                    });
                        }
                    }
                }
            });

            // A device tap first forwards the adapter, view and position to the caller's listener,
            // so the caller can read the chosen item, then dismisses, which stops scanning and
            // resumes the manager through the close listener.
            castScreenListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                     if(onItemClickListener != null){
                         onItemClickListener.onItemClick(adapter,view,position);
                     }
                    finalCastScreenDialog.dismiss();
                }
            });

            // The manager is paused before the dialog shows and resumed only in the close
            // listener, so each show is matched by that dismiss. The scan starts last, after the
            // browse listener is registered, so its first results reach this dialog.
            KSCastScreenManager.getInstance().pause();
            finalCastScreenDialog.show();
            castScreenScan();

    }

    /**
     * Starts a device scan and schedules its stop; called once when the cast dialog opens and
     * again on each tap of the scan icon.
     */
    private static void castScreenScan(){
        LogUtil.d("cast screen start scan...!");
        KSCastScreenManager.getInstance().startBrowse(0);
        // The stop fires 8000 ms after the latest call, on the main thread, even if the dialog
        // was dismissed meanwhile. Each new scan cancels the stop scheduled by the previous one.
        if (sCastScanStopDisposable != null) {
            sCastScanStopDisposable.dispose();
        }
        // The Disposable returned by subscribe is stored so the next call can cancel this stop;
        // the value 0 only carries the delay and is ignored in accept.
        sCastScanStopDisposable = Observable.just(0).delay(8000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        KSCastScreenManager.getInstance().stopBrowse();
                        LogUtil.d("cast screen stop scan...!");
                    }
                });
    }

    /**
     * Shorthand for a tip with horizontally centered body text, no confirm label and no callbacks:
     * the confirm button keeps its layout text and only closes the dialog.
     */
    public static void showCommonDialog(@NonNull String title, @NonNull String content, @NonNull Activity activity) {
        showCommonDialog(title, content, null, activity, null, null);
    }

    /**
     * Same as the shorthand above but runs confirmListener after the dialog closes; closing with
     * the close icon calls nothing.
     */
    public static void showCommonDialog(@NonNull String title, @NonNull String content, @NonNull Activity activity, final View.OnClickListener confirmListener) {
        showCommonDialog(title, content, null, activity, confirmListener, null);
    }

    /**
     * Lets the caller pick the body TextView's gravity, for example Gravity.START for left-aligned
     * text, with no confirm label or callbacks.
     */
    public static void showCommonDialog(@NonNull String title, @NonNull String content, int gravity, @NonNull Activity activity) {
        showCommonDialog(title, content, gravity, null, activity, null, null);
    }

    /**
     * Fills in Gravity.CENTER_HORIZONTAL for the body text, the default for every overload that
     * takes no gravity.
     */
    public static void showCommonDialog(@NonNull String title, @NonNull String content, String sureTxt, @NonNull Activity activity, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        showCommonDialog(title, content, Gravity.CENTER_HORIZONTAL, sureTxt, activity, confirmListener, cancelListener);
    }

    /**
     * The full form that every showCommonDialog overload ends in. title may be empty but not null,
     * content must be non-empty, and a null Activity also returns silently with nothing shown.
     */
    public static void showCommonDialog(@NonNull String title, @NonNull String content, int gravity, String sureTxt, @NonNull Activity activity, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        if (title == null || TextUtils.isEmpty(content) || activity == null) {
            return;
        }

        ViewHolder holder = new ViewHolder(R.layout.dialog_common_tip);

        // 40dp side margins and a rounded background; setCancelable(false) keeps it open until the
        // confirm or close view is tapped.
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(WRAP_CONTENT)
                .setContentHeight(WRAP_CONTENT)
                .setMargin(DeviceUtils.dp2px(40),0,DeviceUtils.dp2px(40),0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();


        // One listener serves both views: it always dismisses first, then branches on the view id,
        // tv_make_sure to confirmListener and iv_close to cancelListener. Either callback may be
        // null, in which case the tap only closes the dialog.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (view.getId() == R.id.tv_make_sure) {
                    if (confirmListener != null) {
                        confirmListener.onClick(view);
                    }
                } else if(view.getId() == R.id.iv_close){
                    if (cancelListener != null) {
                        cancelListener.onClick(view);
                    }
                }
            }
        };
        holder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(listener);
        TextView befTitle = (TextView) holder.getInflatedView().findViewById(R.id.tv_title);
        TextView befContent = (TextView) holder.getInflatedView().findViewById(R.id.tv_content);
        TextView befSure = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);
        befSure.setOnClickListener(listener);

        befTitle.setText(title);
        befContent.setText(content);
        // Gravity applies to the body text only; the title keeps the layout's alignment.
        befContent.setGravity(gravity);
        // An empty or null sureTxt keeps the label from the layout, so overloads passing null
        // still show a labelled confirm button.
        if (!TextUtils.isEmpty(sureTxt)) {
            befSure.setText(sureTxt);
        }

        dialog.show();
    }

    /**
     * Body-only variant with no title and no close icon; since it is not cancelable, the single
     * confirm button is the only way out. Empty content or a null Activity returns without showing
     * anything.
     */
    public static void showOnlyContentDialog(@NonNull String content, String sureTxt, @NonNull Activity activity, final View.OnClickListener confirmListener){
        if (TextUtils.isEmpty(content) || activity == null) {
            return;
        }

        ViewHolder holder = new ViewHolder(R.layout.dialog_contentonly_tip);

        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(WRAP_CONTENT)
                .setContentHeight(WRAP_CONTENT)
                .setMargin(DeviceUtils.dp2px(25),0,DeviceUtils.dp2px(25),0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        // Dismisses, then runs confirmListener if one was given.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (view.getId() == R.id.tv_make_sure) {
                    if (confirmListener != null) {
                        confirmListener.onClick(view);
                    }
                }
            }
        };
        TextView onlyContent = (TextView) holder.getInflatedView().findViewById(R.id.tv_content);
        TextView onlySure = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);
        onlySure.setOnClickListener(listener);

        onlyContent.setText(content);
        if (!TextUtils.isEmpty(sureTxt)) {
            onlySure.setText(sureTxt);
        }

        dialog.show();
    }

    /**
     * Two-button prompt whose title text goes into the layout's tv_content view; an empty title or
     * null Activity returns early. A blank sureTxt or cancelTxt keeps the layout's own label, and
     * each button closes the dialog before calling its listener.
     */
    public static void showAlbumSelectCommonDialog(@NonNull String title, String sureTxt, String cancelTxt, @NonNull Activity activity, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        if (TextUtils.isEmpty(title) ||  activity == null) {
            return;
        }

        ViewHolder holder = new ViewHolder(R.layout.dialog_album_needbuy_tip);

        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(WRAP_CONTENT)
                .setContentHeight(WRAP_CONTENT)
                .setMargin(DeviceUtils.dp2px(0),0,DeviceUtils.dp2px(0),0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (view.getId() == R.id.tv_make_sure) {
                    if (confirmListener != null) {
                        confirmListener.onClick(view);
                    }
                } else if(view.getId() == R.id.tv_cancel){
                    if (cancelListener != null) {
                        cancelListener.onClick(view);
                    }
                }
            }
        };
        TextView cancelText = (TextView) holder.getInflatedView().findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(listener);

        TextView befContent = (TextView) holder.getInflatedView().findViewById(R.id.tv_content);
        TextView befSure = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);
        befSure.setOnClickListener(listener);

        befContent.setText(title);
        if (!TextUtils.isEmpty(sureTxt)) {
            befSure.setText(sureTxt);
        }
        if (!TextUtils.isEmpty(cancelTxt)) {
            cancelText.setText(cancelTxt);
        }


        dialog.show();
    }


    /**
     * Confirm-only form: cancelTxt is null, so the full overload takes its confirm-only branch and
     * hides the cancel button. Because a sibling overload ends in a String, passing a bare null as
     * the last argument does not compile; cast it to View.OnClickListener or String.
     */
    public static void showCommonDialog2(@NonNull String title, @NonNull String content, @NonNull String sureTxt, @NonNull Activity activity, final View.OnClickListener confirmListener) {
        showCommonDialog2(title, content, sureTxt, null, activity, confirmListener, null);
    }

    /**
     * Shows a title, body and up to two buttons whose visibility and padding depend on which
     * labels are non-empty. A null title, empty content or null Activity returns silently.
     */
    public static void showCommonDialog2(@NonNull String title, @NonNull String content, String sureTxt, String cancelTxt,
                                         @NonNull Activity activity, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener)
    {

        if (title == null || TextUtils.isEmpty(content) || activity == null) {
            return;
        }

        ViewHolder holder = new ViewHolder(R.layout.dialog_common_tip2);
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(WRAP_CONTENT)
                .setContentHeight(WRAP_CONTENT)
                .setMargin(DeviceUtils.dp2px(0), 0, DeviceUtils.dp2px(0), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();


        // Dismisses before any callback; tv_cancel and iv_close share the cancel path, so the
        // caller can only tell them apart by view.getId().
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (view.getId() == R.id.tv_make_sure) {
                    if (confirmListener != null) {
                        confirmListener.onClick(view);
                    }
                } else if (view.getId() == R.id.tv_cancel || view.getId() == R.id.iv_close) {
                    if (cancelListener != null) {
                        cancelListener.onClick(view);
                    }
                }
            }
        };
        holder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(listener);

        TextView befTitle = (TextView) holder.getInflatedView().findViewById(R.id.tv_title);
        TextView befContent = (TextView) holder.getInflatedView().findViewById(R.id.tv_content);

        TextView befSure = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);
        TextView cancelText = (TextView) holder.getInflatedView().findViewById(R.id.tv_cancel);
        View cancelMarginRight = holder.getInflatedView().findViewById(R.id.tv_cancel_margin_right);


        befSure.setOnClickListener(listener);
        cancelText.setOnClickListener(listener);

        befTitle.setText(title);
        befContent.setText(content);
        // The confirm button's existing top padding is reused as both top and bottom padding
        // below, so only the horizontal padding changes between cases.
        int topBottom = befSure.getPaddingTop();

        // Both labels: both buttons and the spacer between them show, each button with 22dp side
        // padding. Example: sureTxt "OK" with cancelTxt "Later" lands here.
        if (!TextUtils.isEmpty(sureTxt) && !TextUtils.isEmpty(cancelTxt)) {
            befSure.setText(sureTxt);
            befSure.setVisibility(View.VISIBLE);
            cancelText.setText(cancelTxt);
            cancelText.setVisibility(View.VISIBLE);
            cancelMarginRight.setVisibility(View.VISIBLE);

            int paddingLeft = DeviceUtils.dp2px(22);
            befSure.setPadding(paddingLeft, topBottom, paddingLeft, topBottom);
            cancelText.setPadding(paddingLeft, topBottom, paddingLeft, topBottom);
        }
        else if (!TextUtils.isEmpty(sureTxt)) {
            // Confirm only, e.g. cancelTxt null: the cancel button and spacer are removed with
            // GONE and the lone confirm button gets wider 33dp side padding.
            befSure.setText(sureTxt);
            befSure.setVisibility(View.VISIBLE);
            cancelText.setText(cancelTxt);
            cancelText.setVisibility(View.GONE);
            cancelMarginRight.setVisibility(View.GONE);

            int paddingLeft = DeviceUtils.dp2px(33);
            befSure.setPadding(paddingLeft, topBottom, paddingLeft, topBottom);
        }
        else if (!TextUtils.isEmpty(cancelTxt)) {
            // Cancel only: the confirm button is hidden and the cancel button gets 33dp side
            // padding; the spacer keeps the visibility the layout gives it. With both labels empty
            // no branch runs and the layout's defaults show unchanged.
            befSure.setText(sureTxt);
            befSure.setVisibility(View.GONE);
            cancelText.setText(cancelTxt);
            cancelText.setVisibility(View.VISIBLE);
            int paddingLeft = DeviceUtils.dp2px(33);
            cancelText.setPadding(paddingLeft, topBottom, paddingLeft, topBottom);
        }

        dialog.show();
    }

    /**
     * Member upsell variant chosen by its final String argument: the confirm button routes to the
     * member page with memberParam and then closes, while the close icon only dismisses. sureTxt
     * is set even when null, which leaves the button with empty text.
     */
    public static void showCommonDialog2(@NonNull String title, @NonNull String content, String sureTxt, @NonNull Activity activity, final String memberParam) {

        if (title == null || TextUtils.isEmpty(content) || activity == null) {
            return;
        }

        ViewHolder holder = new ViewHolder(R.layout.dialog_common_tip2_new);
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(WRAP_CONTENT)
                .setContentHeight(WRAP_CONTENT)
                .setMargin(CommonUtils.dp2px(40),0,CommonUtils.dp2px(40),0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();


        View.OnClickListener dismissListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        };

        // Routing happens before dismiss, so the member page is requested while this dialog is
        // still attached.
        View.OnClickListener openListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KsRouterHelper.openMember(memberParam);
                dialog.dismiss();
            }
        };
        holder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(dismissListener);

        TextView befTitle = (TextView) holder.getInflatedView().findViewById(R.id.tv_title);
        TextView befContent = (TextView) holder.getInflatedView().findViewById(R.id.tv_content);

        TextView befSure = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);

        befSure.setOnClickListener(openListener);

        befTitle.setText(title);
        befContent.setText(content);

        befSure.setText(sureTxt);

        dialog.show();
    }


    /**
     * The second argument is passed on as the confirm label and no cancel label is given, so the
     * dialog shows the title plus a single confirm button reading that text, wired to
     * confirmListener.
     */
    public static void showCommonDialog3(@NonNull String title, @NonNull String content, @NonNull Activity activity, final View.OnClickListener confirmListener) {
        showCommonDialog3(title, content, null, activity, confirmListener, null);
    }



    /**
     * Title-only version of the showCommonDialog2 button logic: there is no body text, and only a
     * null title or Activity stops it, so an empty title still shows. Both labels give two buttons
     * at 22dp each, one label gives a single button at 33dp, and neither leaves the layout as it
     * is.
     */
    public static void showCommonDialog3(@NonNull String title, String sureTxt, String cancelTxt,
                                         @NonNull Activity activity, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener)
    {

        if (title == null || activity == null) {
            return;
        }

        ViewHolder holder = new ViewHolder(R.layout.dialog_common_tip3);
        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(WRAP_CONTENT)
                .setContentHeight(WRAP_CONTENT)
                .setMargin(DeviceUtils.dp2px(0), 0, DeviceUtils.dp2px(0), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (view.getId() == R.id.tv_make_sure) {
                    if (confirmListener != null) {
                        confirmListener.onClick(view);
                    }
                } else if (view.getId() == R.id.tv_cancel || view.getId() == R.id.iv_close) {
                    if (cancelListener != null) {
                        cancelListener.onClick(view);
                    }
                }
            }
        };
        holder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(listener);

        TextView befTitle = (TextView) holder.getInflatedView().findViewById(R.id.tv_title);

        TextView befSure = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);
        TextView cancelText = (TextView) holder.getInflatedView().findViewById(R.id.tv_cancel);
        View cancelMarginRight = holder.getInflatedView().findViewById(R.id.tv_cancel_margin_right);


        befSure.setOnClickListener(listener);
        cancelText.setOnClickListener(listener);

        befTitle.setText(title);

        // Top padding is read once from the confirm button and reused as the vertical padding of
        // whichever buttons get resized.
        int topBottom = befSure.getPaddingTop();

        if (!TextUtils.isEmpty(sureTxt) && !TextUtils.isEmpty(cancelTxt)) {
            befSure.setText(sureTxt);
            befSure.setVisibility(View.VISIBLE);
            cancelText.setText(cancelTxt);
            cancelText.setVisibility(View.VISIBLE);
            cancelMarginRight.setVisibility(View.VISIBLE);

            int paddingLeft = DeviceUtils.dp2px(22);
            befSure.setPadding(paddingLeft, topBottom, paddingLeft, topBottom);
            cancelText.setPadding(paddingLeft, topBottom, paddingLeft, topBottom);
        }
        else if (!TextUtils.isEmpty(sureTxt)) {
            befSure.setText(sureTxt);
            befSure.setVisibility(View.VISIBLE);
            cancelText.setText(cancelTxt);
            cancelText.setVisibility(View.GONE);
            cancelMarginRight.setVisibility(View.GONE);

            int paddingLeft = DeviceUtils.dp2px(33);
            befSure.setPadding(paddingLeft, topBottom, paddingLeft, topBottom);
        }
        else if (!TextUtils.isEmpty(cancelTxt)) {
            befSure.setText(sureTxt);
            befSure.setVisibility(View.GONE);
            cancelText.setText(cancelTxt);
            cancelText.setVisibility(View.VISIBLE);
            int paddingLeft = DeviceUtils.dp2px(33);
            cancelText.setPadding(paddingLeft, topBottom, paddingLeft, topBottom);
        }

        dialog.show();
    }

    /**
     * Same checks and callback order as showCommonDialog, with a member-opening layout, 40dp
     * margins and body text left at the layout's gravity; the close icon reaches cancelListener.
     */
    public static void showCommonDialogForOpenMember(@NonNull String title, @NonNull String content,
                                                     String sureTxt, @NonNull Activity activity, final @NonNull View.OnClickListener confirmListener,
                                                     final View.OnClickListener cancelListener) {

        if (title == null || TextUtils.isEmpty(content) || activity == null) {
            return;
        }

        ViewHolder holder = new ViewHolder(R.layout.dialog_common_tip_for_open_member);

        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(WRAP_CONTENT)
                .setContentHeight(WRAP_CONTENT)
                .setMargin(DeviceUtils.dp2px(40), 0, DeviceUtils.dp2px(40), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (view.getId() == R.id.tv_make_sure) {
                    if (confirmListener != null) {
                        confirmListener.onClick(view);
                    }
                } else if (view.getId() == R.id.iv_close){
                    if (cancelListener != null) {
                        cancelListener.onClick(view);
                    }
                }
            }
        };
        holder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(listener);
        TextView befTitle = (TextView) holder.getInflatedView().findViewById(R.id.tv_title);
        TextView befContent = (TextView) holder.getInflatedView().findViewById(R.id.tv_content);
        TextView befSure = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);
        befSure.setOnClickListener(listener);

        befTitle.setText(title);
        befContent.setText(content);

        if (!TextUtils.isEmpty(sureTxt)) {
            befSure.setText(sureTxt);
        }

        dialog.show();
    }


    //延迟弹出
    public static void showCommonDialogForPerPackOpenMember(@NonNull String title, @NonNull String content,
                                                     String sureTxt, @NonNull Activity activity, final @NonNull View.OnClickListener confirmListener,
                                                     final View.OnClickListener cancelListener) {

        // Identical to showCommonDialogForOpenMember except that show() runs 500 ms later; the
        // dialog is built and wired at once, and invalid input still returns before anything is
        // built.
        if (title == null || TextUtils.isEmpty(content) || activity == null) {
            return;
        }

        ViewHolder holder = new ViewHolder(R.layout.dialog_common_tip_for_open_member);

        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(WRAP_CONTENT)
                .setContentHeight(WRAP_CONTENT)
                .setMargin(DeviceUtils.dp2px(40), 0, DeviceUtils.dp2px(40), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (view.getId() == R.id.tv_make_sure) {
                    if (confirmListener != null) {
                        confirmListener.onClick(view);
                    }
                } else if (view.getId() == R.id.iv_close){
                    if (cancelListener != null) {
                        cancelListener.onClick(view);
                    }
                }
            }
        };
        holder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(listener);
        TextView befTitle = (TextView) holder.getInflatedView().findViewById(R.id.tv_title);
        TextView befContent = (TextView) holder.getInflatedView().findViewById(R.id.tv_content);
        TextView befSure = (TextView) holder.getInflatedView().findViewById(R.id.tv_make_sure);
        befSure.setOnClickListener(listener);

        befTitle.setText(title);
        befContent.setText(content);

        if (!TextUtils.isEmpty(sureTxt)) {
            befSure.setText(sureTxt);
        }

        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The isShowing check keeps a dialog that is already showing when the delay ends
                // from being shown again.
                if(dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        },500);
    }


    public static void showStarRuleDialog(@NonNull Activity activity,  @NonNull View.OnClickListener confirmListener,
                                                     final View.OnClickListener cancelListener) {


        // Rules dialog with fixed layout text: the confirm button logs the auto_charge popup click
        // with "cancel" and then calls confirmListener, the close icon calls cancelListener, and
        // both close the dialog first.
        ViewHolder holder = new ViewHolder(R.layout.dialog_star_rule_layout);

        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(WRAP_CONTENT)
                .setContentHeight(WRAP_CONTENT)
                .setMargin(DeviceUtils.dp2px(20), 0, DeviceUtils.dp2px(20), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (view.getId() == R.id.tv_make_sure) {
                    AnalysisBehaviorPointRecoder.auto_charge_manage_popup_click("cancel");
                    if (confirmListener != null) {
                        confirmListener.onClick(view);
                    }
                } else if (view.getId() == R.id.tv_cancel) {

                } else if (view.getId() == R.id.iv_close){
                    if (cancelListener != null) {
                        cancelListener.onClick(view);
                    }
                }
            }
        };
        holder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(listener);
        holder.getInflatedView().findViewById(R.id.tv_make_sure).setOnClickListener(listener);

        dialog.show();
    }

    /**
     * 打闯关卡星星的弹窗
     * @param activity
     * @param starNum  5、3 对应星星图片，其余显示一颗星
     * @param tipMsg
     * @param leftMsg  为空     不显示进度
     * @param confirmListener
     * @param cancelListener
     */
    public static void showRewardStarDialog(@NonNull Activity activity,int starNum,String tipMsg,String leftMsg,View.OnClickListener confirmListener,
                                                     final View.OnClickListener cancelListener) {


        // Layout margins and click handling match showStarRuleDialog, including the "cancel" event
        // logged on confirm; what differs is the star image, message and optional progress text
        // filled in below.
        ViewHolder holder = new ViewHolder(R.layout.dialog_reward_star_layout);

        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(WRAP_CONTENT)
                .setContentHeight(WRAP_CONTENT)
                .setMargin(DeviceUtils.dp2px(20), 0, DeviceUtils.dp2px(20), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (view.getId() == R.id.tv_make_sure) {
                    AnalysisBehaviorPointRecoder.auto_charge_manage_popup_click("cancel");
                    if (confirmListener != null) {
                        confirmListener.onClick(view);
                    }
                } else if (view.getId() == R.id.tv_cancel) {

                } else if (view.getId() == R.id.iv_close){
                    if (cancelListener != null) {
                        cancelListener.onClick(view);
                    }
                }
            }
        };
        holder.getInflatedView().findViewById(R.id.iv_close).setOnClickListener(listener);
        holder.getInflatedView().findViewById(R.id.tv_make_sure).setOnClickListener(listener);

        TranslateDraweeView ivStarImg = (TranslateDraweeView) holder.getInflatedView().findViewById(R.id.iv_star_img);
        TextView tv_star_progress    = (TextView) holder.getInflatedView().findViewById(R.id.tv_star_progress);
        TextView tv_reward_msg       = (TextView) holder.getInflatedView().findViewById(R.id.tv_reward_msg);

        // A non-empty leftMsg is shown in parentheses, so "2/5" becomes "(2/5)"; an empty or null
        // one leaves the progress view with its layout visibility.
        if(!TextUtils.isEmpty(leftMsg)){
            tv_star_progress.setVisibility(View.VISIBLE);
            tv_star_progress.setText("(" + leftMsg + ")");
        }


        // tipMsg is set as given; a null value displays as empty text.
        tv_reward_msg.setText(tipMsg);
        // The image is loaded through an android.resource URI built from the app package and the
        // drawable's integer id, the form a URI-based image view takes for a local drawable.
        // starNum 5 and 3 have their own images; every other value, 0, 4 or 10 included, gets the
        // one-star image.
        switch (starNum){
            case 5:
                ivStarImg.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.pic_reward_5_star));
                break;
            case 3:
                ivStarImg.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.pic_reward_3_star));
                break;
            default:
                ivStarImg.setImageURI(Uri.parse("android.resource://com.ks.kaishustory/" + R.drawable.pic_reward_1_star));
                break;
        }

          dialog.show();
    }


    /**
     * 看视频跳过答题
     * @param activity
     * @param confirmListener
     * @param cancelListener
     */
    public static void showSkipVideoToAnswer(@NonNull Activity activity,String msg,View.OnClickListener confirmListener,
                                          final View.OnClickListener cancelListener) {


        // Two-button prompt: confirm and cancel each dismiss and then call their own listener if
        // one was given. An empty or null msg keeps the message from the layout.
        ViewHolder holder = new ViewHolder(R.layout.dialog_skipvideo_answer_layout);

        final DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(holder)
                .setContentWidth(WRAP_CONTENT)
                .setContentHeight(WRAP_CONTENT)
                .setMargin(DeviceUtils.dp2px(20), 0, DeviceUtils.dp2px(20), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (view.getId() == R.id.tv_make_sure) {
                    if (confirmListener != null) {
                        confirmListener.onClick(view);
                    }
                } else if (view.getId() == R.id.tv_cancel) {
                    if (cancelListener != null) {
                        cancelListener.onClick(view);
                    }
                }
            }
        };
        holder.getInflatedView().findViewById(R.id.tv_cancel).setOnClickListener(listener);
        holder.getInflatedView().findViewById(R.id.tv_make_sure).setOnClickListener(listener);

        TextView tvMsg    = (TextView) holder.getInflatedView().findViewById(R.id.tv_dialog_msg);

        if(!TextUtils.isEmpty(msg)){
            tvMsg.setText(msg);
        }

        dialog.show();
    }

    /**
     * 会员支付挽留弹窗
     *  @param context
     * @param packageBean
     * @param paymentClickListener
     * @param inviteFriendsToPayListener
     */
    public static void showPaymentDetainDialog(Context context, MemberOpenPageBean.VipPackageBean packageBean, View.OnClickListener paymentClickListener, View.OnClickListener inviteFriendsToPayListener) {
        // The whole body runs inside try/catch, so an exception while reading preferences or
        // building views is printed, the remaining steps are skipped, and nothing reaches the
        // caller.
        try {
            // Shown only when this preference flag is true; it defaults to false, so nothing
            // appears until the flag has been stored as true.
            boolean permission = (boolean) SPUtils.get("KEY_ISShowDETAINPOPUP", false);
            if(!permission){
                return;
            }
            // The invite layout is used only when the invite flag is on and the package's
            // isMonthly value is non-zero; otherwise the v2 layout is used. packageBean is read
            // only when the flag is on, since && stops early.
            boolean isShowInviteFriends = (boolean) SPUtils.get("kEY_isShowINVITEFriendsTOPAY", false);

            // A plain AppCompatDialog themed with hint_dialog; its layout is chosen below before
            // any view is looked up.
            final AppCompatDialog dialog = new AppCompatDialog(context, R.style.hint_dialog);
            if(isShowInviteFriends && packageBean.getIsMonthly() != 0) {
                dialog.setContentView(R.layout.layout_pay_detain_dialog);
            }else{
                dialog.setContentView(R.layout.layout_pay_detain_dialog_v2);
            }

            TextView inviteFriends = dialog.findViewById(R.id.giveup);
            dialog.setCancelable(true);
            // The dismiss listener fires for every way the dialog closes, including after each
            // button's own dismiss, so the close event is logged in addition to the button's
            // event.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AnalysisBehaviorPointRecoder.memberBuyDetainDialogClose();
                }
            });
            // Giving up dismisses and logs the cancel-pay event, with no caller callback.
            dialog.findViewById(R.id.giveup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AnalysisBehaviorPointRecoder.memberBuyDetainDialogCancelPay();

                }
            });
            // Continue-pay dismisses, logs its event, then hands the click to paymentClickListener
            // if present.
            dialog.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AnalysisBehaviorPointRecoder.memberBuyDetainDialogContinuePay();

                    if(paymentClickListener != null){
                        paymentClickListener.onClick(v);
                    }
                }
            });

            // The invite action dismisses, logs its event, then calls inviteFriendsToPayListener
            // if present.
            dialog.findViewById(R.id.inviteFriends).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    AnalysisBehaviorPointRecoder.memberBuyDetainInvite();
                    if(inviteFriendsToPayListener != null){
                        inviteFriendsToPayListener.onClick(v);
                    }
                }
            });
            dialog.show();

            // The show event is logged after show() returns, so it is skipped when the flag check
            // returns early or an exception is caught.
            AnalysisBehaviorPointRecoder.memberBuyDetainDialogShow();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 购物车移除商品
     * @param context
     */
    public static void showShoppingCartProudctRemoveDialog(Context context,View.OnClickListener listener){
        // Confirmation for removing a cart product: cancel only closes, confirm closes and then
        // calls listener. It is not cancelable, so one of the two buttons must be tapped.
        final ViewHolder viewHolder = new ViewHolder(R.layout.shopping_cart_delete_product_item_layout);
        final DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setContentWidth(WRAP_CONTENT)
                .setContentHeight(WRAP_CONTENT)
                .setMargin(DeviceUtils.dp2px(20), 0, DeviceUtils.dp2px(20), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();

        dialogPlus.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });

        dialogPlus.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                if(listener != null){
                    listener.onClick(v);
                }
            }
        });
        // The dialog was just created, so isShowing is false here and show() runs on each call.
        if(!dialogPlus.isShowing()){
            dialogPlus.show();
        }
    }

    /**
     * 购物车清空失效商品
     * @param context
     */
    public static void showShoppingCartProudctClearInvalidDialog(Context context,View.OnClickListener listener){
        // Reuses the cart removal layout and replaces its title with the clear-invalid-items
        // question; the buttons behave as in showShoppingCartProudctRemoveDialog.
        final ViewHolder viewHolder = new ViewHolder(R.layout.shopping_cart_delete_product_item_layout);
        final DialogPlus dialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(viewHolder)
                .setContentWidth(WRAP_CONTENT)
                .setContentHeight(WRAP_CONTENT)
                .setMargin(DeviceUtils.dp2px(20), 0, DeviceUtils.dp2px(20), 0)
                .setContentBackgroundResource(R.drawable.radius_shape)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(false)
                .create();
        TextView tvTitle =  (TextView) dialogPlus.findViewById(R.id.tvTitle);
        tvTitle.setText("确认清空失效宝贝吗?");
        dialogPlus.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });

        dialogPlus.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                if(listener != null){
                    listener.onClick(v);
                }
            }
        });
        if(!dialogPlus.isShowing()){
            dialogPlus.show();
        }
    }
}
