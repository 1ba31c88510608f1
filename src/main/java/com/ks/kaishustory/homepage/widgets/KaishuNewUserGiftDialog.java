/*
 * Builds a non-cancelable popup that lets a new user pick gift albums from a three-column grid,
 * claims them through the home service, and then shows a second popup that lists what was granted.
 * A logged-out user only sees the offer, and tapping the button or any item sends them to phone
 * login. A logged-in user checks up to three items. The nested picker adapter keeps the selection
 * and rewrites the shared confirm button as the count changes. Confirm sends the chosen ids with
 * packType and limitTime, and a non-null result opens the success popup, which can open the
 * purchased list or start playback of the first granted album. The constructor builds everything
 * through init, and show() must then be called to display the picker.
 */
package com.ks.kaishustory.homepage.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.KaishuFirstGiftBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.HomeStoryShowGameGuideEvent;
import com.ks.kaishustory.event.RefreshHomeLayout;
import com.ks.kaishustory.fresco.FrescoUtils;
import com.ks.kaishustory.homepage.service.HomeCommonService;
import com.ks.kaishustory.homepage.service.impl.HomeCommonServiceImpl;
import com.ks.kaishustory.homepage.ui.activity.StoryPlayerActivity;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.KaishuService;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.DeviceUtils;
import com.ks.kaishustory.utils.ListUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaistory.providercenter.base.KsRouterHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The inner adapters are non-static, so they read productsList, firstGiftBean, tvConfirm, dialog
 * and mContext straight from this instance.
 */
public class KaishuNewUserGiftDialog {

    /**
     * Stays an empty list when the bean is null or its list is empty, so the picker adapter's
     * getItemCount returns 0 instead of reading a null list.
     */
    private List<KaishuFirstGiftBean.GiftProductBean> productsList = new ArrayList<>();
    private String TAG_KEY_CACHE = "TAG_KEY_CACHE";
    /**
     * packType and limitTime are copied from the bean only when its list is non-empty, otherwise
     * they stay null, and they are passed unchanged to obtainNewUserGift on confirm.
     */
    private String packType;
    private String limitTime;
    /**
     * The picker popup. Confirm dismisses it before the claim request, and the request's error
     * handler shows this same instance again.
     */
    private DialogPlus dialog;
    /**
     * Shared with the picker adapter's checkbox listener, which rewrites its text, text color and
     * background each time the selection count changes.
     */
    private TextView tvConfirm;
    /**
     * Created lazily by checkeHomeService just before the first claim request.
     */
    private HomeCommonService mHomeService;
    private KSAbstractActivity mContext;
    private KaishuFirstGiftBean firstGiftBean;
    /**
     * Half-transparent pill background for the confirm button while it is not actionable: fewer
     * than three picks, or a gift that was already received.
     */
    private GradientDrawable cantConfirmButtonBgDrawable;

    /**
     * init reads firstGiftBean (isFreeListen, isAlreadyReceived) without a null check, so callers
     * must pass a non-null bean even when its list is empty.
     */
    public KaishuNewUserGiftDialog(KSAbstractActivity context, KaishuFirstGiftBean kaishuFirstGiftBean, MasterUser loginInfo) {
        if(kaishuFirstGiftBean!=null && !ListUtils.isEmpty(kaishuFirstGiftBean.list)){
            productsList = kaishuFirstGiftBean.list;
            packType = kaishuFirstGiftBean.packType;
            limitTime = kaishuFirstGiftBean.limitTime;
        }
        firstGiftBean  = kaishuFirstGiftBean;
        this.mContext = context;
        // Builds the whole view tree and its listeners now. Nothing appears until show() is
        // called.
        init(context, loginInfo);
    }

    /**
     * Suppresses the lint warning about discarding the result of subscribe. The claim request's
     * lifetime is tied to the activity through bindToLifecycle instead.
     */
    @SuppressLint("CheckResult")
    private void init(KSAbstractActivity context, MasterUser loginInfo) {
        // Must run before the confirm button setup below, which assigns
        // cantConfirmButtonBgDrawable as a background.
        initConfirmButtonDisableDrawable(context);
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_new_user_login_gift_layout);
        int dialogTopMargin = 0;
        int dialogBottomMargin = 0;
        //区分productList是大于3个，还是不超过3个
        if (productsList != null && productsList.size() <= 3) {
            // With three or fewer products the popup gets 70 dp top and bottom margins and the
            // grid keeps its layout height. With more, both margins are 0 and the grid and root
            // heights are set explicitly further down.
            dialogBottomMargin = DeviceUtils.dp2px(70);
            dialogTopMargin = DeviceUtils.dp2px(70);
        }
        // Not cancelable and has no dismiss or cancel listeners. It closes only through the close
        // icon, the confirm paths, or an item tap while logged out.
        dialog = DialogPlus.newDialog(context)
                .setMargin(DeviceUtils.dp2px(16), dialogTopMargin, DeviceUtils.dp2px(16), dialogBottomMargin)
                .setContentHolder(viewHolder)
                .setContentBackgroundResource(0)
                .setGravity(Gravity.CENTER)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(false)
                .create();
        //计算布局高度
        int giftNumHeight = CommonUtils.dp2px(224);
        //图片在除去所有布局外的高
        int otherHeight = giftNumHeight;
        //一个item的边距+间距
        int itemWithMargin = (CommonUtils.getScreenW()-CommonUtils.dp2px(92))/3;
        //两排专辑数，所以有两倍的item高度
        int doubleItemHeight = itemWithMargin*2;
        //显示一个标签时
        int showOneTagHeight = otherHeight + doubleItemHeight;
        //再加上两行文字的高度
        int showTwoTagHeight = showOneTagHeight+getHeight(mContext,"汉字",12,CommonUtil.getScreenWidth(mContext))*2;
        // Example: on a 1080 px wide screen where dp2px(92) is 276 and dp2px(224) is 672, one cell
        // is (1080-276)/3 = 268 px, so two rows are 536 and the total is 1208. Twice the measured
        // height of one 12 px line of text is then added. The header-image sizing below reuses
        // this value.
        int itemHeight = showTwoTagHeight;

        //标题。根据是否登录及礼包类型显示不同提示
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_new_user_title);
        LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.ll_new_user_dialog_title);
        ll.setGravity(Gravity.LEFT);
        SpannableString spannableString = null;
        // Each branch locates the numbers with indexOf, which finds the first occurrence of those
        // digits in the string, then enlarges them to 18 dp and bolds them.
        if(LoginController.isLogined()){
            if(firstGiftBean.isFreeListen()){
                // Example: drawNum 3 gives "免费领取 3 个  立即收听". indexOf("3") is 5, the size span
                // covers [5,6), and the bold span runs one character further, [5,7), taking in the
                // space that follows.
                String imageAmountString = "免费领取 "+firstGiftBean.drawNum+" 个  立即收听";
                spannableString = new SpannableString(imageAmountString);
                int startIndexAmount = imageAmountString.indexOf(String.valueOf(firstGiftBean.drawNum));
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), startIndexAmount, startIndexAmount + String.valueOf(firstGiftBean.drawNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),startIndexAmount,startIndexAmount+String.valueOf(firstGiftBean.drawNum).length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                // Example: drawNum 3 and limitTime 7 give "免费领取 3 个 全集畅听 7 天". The amount starts
                // at index 5 and the time at index 14, and each gets size and bold spans exactly
                // as wide as its digits.
                String timeString = "免费领取 "+firstGiftBean.drawNum+" 个 全集畅听 "+firstGiftBean.limitTime+" 天";
                int startIndexAmount = timeString.indexOf(String.valueOf(firstGiftBean.drawNum));
                int startIndexTime = timeString.indexOf(String.valueOf(firstGiftBean.limitTime));
                spannableString = new SpannableString(timeString);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), startIndexAmount, startIndexAmount + String.valueOf(firstGiftBean.drawNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),startIndexAmount,startIndexAmount+String.valueOf(firstGiftBean.drawNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), startIndexTime, startIndexTime + String.valueOf(firstGiftBean.limitTime).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),startIndexTime,startIndexTime+String.valueOf(firstGiftBean.limitTime).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }else{
            if(firstGiftBean.isFreeListen()){
                // Both spans here extend one character past the digits. With drawNum 3 the digit
                // sits at index 10, so the spans cover [10,12), including the trailing space.
                String string = "新用户登录即可领取 "+firstGiftBean.drawNum+" 个";
                int startIndexAmount = string.indexOf(String.valueOf(firstGiftBean.drawNum));
                spannableString = new SpannableString(string);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), startIndexAmount, startIndexAmount + String.valueOf(firstGiftBean.drawNum).length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),startIndexAmount,startIndexAmount+String.valueOf(firstGiftBean.drawNum).length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else if(firstGiftBean.isLimitedTime()){
                // The embedded newline puts the listening period on a second line of the tip.
                String string = "新用户登录即可任选 "+firstGiftBean.drawNum+" 个 \n全集畅听 "+firstGiftBean.limitTime+" 天";
                int startIndexAmount = string.indexOf(String.valueOf(firstGiftBean.drawNum));
                int startIndexTime = string.indexOf(String.valueOf(firstGiftBean.limitTime));
                spannableString = new SpannableString(string);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), startIndexAmount, startIndexAmount + String.valueOf(firstGiftBean.drawNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),startIndexAmount,startIndexAmount+String.valueOf(firstGiftBean.drawNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), startIndexTime, startIndexTime + String.valueOf(firstGiftBean.limitTime).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),startIndexTime,startIndexTime+String.valueOf(firstGiftBean.limitTime).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                // The text has a literal 3 at index 9, while the span widths come from the digit
                // count of drawNum.
                String string = "新用户登录即可领取3个";
                int startIndexAmount = string.indexOf("3");
                spannableString = new SpannableString(string);
                spannableString.setSpan(new AbsoluteSizeSpan(18, true), startIndexAmount, startIndexAmount + String.valueOf(firstGiftBean.drawNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),startIndexAmount,startIndexAmount+String.valueOf(firstGiftBean.drawNum).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The title is fixed text in every case. The login-dependent text built above goes to the
        // tip view.
        if (tvTitle != null) {
            tvTitle.setText("精选必听故事");
        }
        TextView tvTip = (TextView) dialog.findViewById(R.id.tv_new_user_tip);
        if (tvTip != null) {
            tvTip.setText(spannableString);
        }
        //确认按钮
        tvConfirm = (TextView) dialog.findViewById(R.id.tv_item_new_user_confirm_obtain);
        // Logged out, the button is styled as active right away, because its click only routes to
        // login and needs no selection.
        if(!LoginController.isLogined()){
            tvConfirm.setText("立即领取");
            tvConfirm.setBackgroundResource(R.drawable.new_user_button_bg);
            tvConfirm.setTextColor(Color.BLACK);
        }else{
            if (tvConfirm != null) {
                tvConfirm.setBackground(cantConfirmButtonBgDrawable);
                tvConfirm.setTextColor(Color.parseColor("#442904"));
            }
            // An already-received gift shows markedWord, or a default message when that is empty,
            // and the click handler below returns early for this case.
            if(firstGiftBean.isAlreadyReceived()){
                tvConfirm.setText(TextUtils.isEmpty(firstGiftBean.markedWord) ? "你已领取过礼包" : firstGiftBean.markedWord);
                tvConfirm.setBackground(cantConfirmButtonBgDrawable);
            }
        }
        //内容
        NewUserLoginGiftAdapter adapter = new NewUserLoginGiftAdapter();
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_item_new_user_gift_list);
        if (recyclerView != null) {
            // Only with more than three products is the grid height pinned to showTwoTagHeight,
            // which is two cell rows plus the fixed allowance computed above.
            if (productsList != null && productsList.size() > 3) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                params.height = showTwoTagHeight;
                recyclerView.setLayoutParams(params);
            }
            // Six spans with every item taking two gives three columns, so positions 0–2 form the
            // first row and position 3 starts the second.
            GridLayoutManager manager = new GridLayoutManager(context, 6);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 2;
                }
            });
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
        }
        //确认
        if (tvConfirm != null) {
            // The checks run in order: logged out → log the event, open phone login and close.
            // Already received → nothing. Fewer than three picks → nothing. Otherwise the claim
            // proceeds.
            tvConfirm.setOnClickListener(v -> {
                //判断是否登录
                if(!LoginController.isLogined()){
                    AnalysisBehaviorPointRecoder.new_user_get_gift("popup_click",null,"click_get_by_login","new_user_login_gift");
                    KsRouterHelper.loginByPhone(0);
                    dialog.dismiss();
                    return;
                }
                if(firstGiftBean.isAlreadyReceived()){
                    return;
                }
                // The checkbox listener never lets selectedCount go past 3, so the claim only
                // proceeds with exactly three ids.
                if(adapter.getSelectedProductList().size()<3){
                    return;
                }
                // Example: ids 12, 34 and 56 build "12,34,56,". deleteCharAt then drops the
                // trailing comma before logging. The list is non-empty here, so a comma is always
                // there to remove.
                StringBuilder pids = new StringBuilder();
                for(Integer pid : adapter.getSelectedProductList()){
                    pids.append(pid).append(",");
                }
                AnalysisBehaviorPointRecoder.new_user_get_gift("popup_click",pids.deleteCharAt(pids.length() - 1).toString(),"get_confirm","new_user_login_gift");
                // The loading dialog opens and the picker closes before the network check. With no
                // network the loading dialog is closed again and the picker stays closed.
                context.showLoadingDialog();
                if(dialog!=null){
                    dialog.dismiss();
                }
                if(!CommonBaseUtils.isNetworkAvailableNoTip()){
                    context.dismissLoadingDialog();
                    return;
                }
                // The service must exist before obtainNewUserGift is called on the next line.
                checkeHomeService();
                // bindToLifecycle ties the request to the activity's lifecycle. On success the
                // loading dialog closes first, and the success dialog opens 500 ms later on the
                // decor view. A null result shows nothing. On error the loading dialog is closed,
                // a message is shown and the picker opens again.
                mHomeService.obtainNewUserGift(adapter.getSelectedProductList(),packType,limitTime).compose(context.bindToLifecycle()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).
                        subscribe(kaishuFirstGiftBean -> {
                            context.dismissLoadingDialog();
                            context.getWindow().getDecorView().postDelayed(() -> {
                                if(kaishuFirstGiftBean!=null){
                                    showObtainSuccessDialog(kaishuFirstGiftBean);
                                }
                            }, 500);
                        }, throwable -> {
                            context.dismissLoadingDialog();
                            ToastUtil.showMessage("领取失败，请重试");
                            // Reshows the same picker instance. Its adapter still holds
                            // selectedStateArray and selectedCount, so the earlier picks remain
                            // checked.
                            dialog.show();
                        });
            });
        }
        //关闭
        View view = dialog.findViewById(R.id.iv_close);
        if (view != null) {
            // Closing logs the event, dismisses the picker, and posts HomeStoryShowGameGuideEvent
            // on the bus.
            view.setOnClickListener(v -> {
                AnalysisBehaviorPointRecoder.new_user_get_gift("popup_click",null,"close","new_user_login_gift");
                dialog.dismiss();
                BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent());
            });
        }
        SimpleDraweeView topImg = (SimpleDraweeView) dialog.findViewById(R.id.top_img);
        if(topImg!=null){
            // Example: on a 1080 px screen where dp2px(32) is 96, the header image height is
            // 984/3.2 = 307.5. The root view's height becomes itemHeight + 307 after the int cast,
            // and dp2px(0) adds nothing.
            if (productsList != null && productsList.size() > 3) {
                int screenWidth = CommonUtils.getScreenW()-CommonUtils.dp2px(32);
                double height = itemHeight + CommonUtils.dp2px(0);
                double ivHeight = screenWidth / 3.2;
                ViewGroup.LayoutParams params = viewHolder.getInflatedView().getLayoutParams();
                params.height = (int) (height + ivHeight);
                viewHolder.getInflatedView().setLayoutParams(params);
            }
            // The header image comes from a drawable in every login state.
            FrescoUtils.bindFrescoFromResource(topImg,R.drawable.kaishu_first_gift_top_unlogin_bg);
        }

    }

    /**
     * A 38 dp corner radius with alpha 128 of 255 gives a half-transparent yellow pill, shared by
     * every place that marks the button as not actionable.
     */
    private void initConfirmButtonDisableDrawable(KSAbstractActivity context) {
        cantConfirmButtonBgDrawable  = new GradientDrawable();
        cantConfirmButtonBgDrawable.setShape(GradientDrawable.RECTANGLE);
        cantConfirmButtonBgDrawable.setCornerRadius(DeviceUtils.dp2px(38));
        cantConfirmButtonBgDrawable.setColor(Color.parseColor("#ffd402"));
        cantConfirmButtonBgDrawable.setAlpha(128);
    }

    private void checkeHomeService() {
        if(mHomeService == null){
            mHomeService = new HomeCommonServiceImpl();
        }
    }

    /**
     * Keeps the selection as product id strings in selectedStateArray, keyed by id rather than by
     * position, so a recycled row can restore its checkbox when it is rebound.
     */
    class NewUserLoginGiftAdapter extends RecyclerView.Adapter<NewUserLoginGiftAdapter.MyHolder> {
        /**
         * Changed only in the checkbox listener. It drives the "(n/3)" button text and the
         * button's active styling.
         */
        private int selectedCount;
        private List<String> selectedStateArray = new ArrayList<>();

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_user_login_gift, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            // Positions 0–2, the first row, get an 11 dp top margin, and every later row gets 16
            // dp.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            if (holder.getAdapterPosition() < 3) {
                layoutParams.topMargin = DeviceUtils.dp2px(11);
            } else {
                layoutParams.topMargin = DeviceUtils.dp2px(16);
            }
            //行数向上取整，最后一行的item加底部间距
            int rowCount = productsList.size() % 3 > 0 ? productsList.size() / 3 + 1 : productsList.size() / 3;
            int lastItemPosition = productsList.size() - 1;
            if (holder.getAdapterPosition() >= (rowCount - 1) * 3 && holder.getAdapterPosition() <= lastItemPosition) {
                layoutParams.bottomMargin = DeviceUtils.dp2px(86);
            } else {
                layoutParams.bottomMargin = DeviceUtils.dp2px(0);
            }
            //登录了
            if(LoginController.isLogined()){
                if(holder.getAdapterPosition()%3==0){
                    layoutParams.leftMargin = DeviceUtils.dp2px(15);
                    layoutParams.rightMargin = DeviceUtils.dp2px(0);
                }else if(holder.getAdapterPosition()%3==1){
                    layoutParams.leftMargin = DeviceUtils.dp2px(10);
                    layoutParams.rightMargin = DeviceUtils.dp2px(5);
                }else if(holder.getAdapterPosition()%3==2){
                    layoutParams.leftMargin = DeviceUtils.dp2px(5);
                    layoutParams.rightMargin = DeviceUtils.dp2px(10);
                }
            }else{
                if(holder.getAdapterPosition()%3==0){
                    layoutParams.leftMargin = DeviceUtils.dp2px(15);
                    layoutParams.rightMargin = DeviceUtils.dp2px(5);
                }else if(holder.getAdapterPosition()%3==1){
                    layoutParams.leftMargin = DeviceUtils.dp2px(10);
                    layoutParams.rightMargin = DeviceUtils.dp2px(10);
                }else if(holder.getAdapterPosition()%3==2){
                    layoutParams.leftMargin = DeviceUtils.dp2px(5);
                    layoutParams.rightMargin = DeviceUtils.dp2px(15);
                }
            }
            holder.itemView.setLayoutParams(layoutParams);
            final KaishuFirstGiftBean.GiftProductBean productBean = productsList.get(position);
            holder.tvStoryName.setText(productBean.getProductname());
            holder.sdvStoryIcon.setImageURI(productBean.getCoverurl());
            holder.tvStoryCount.setText(productBean.storyNum +"个故事");
            // Limited-time gifts show each product's own limitTime followed by "天畅听". Every other
            // gift shows a fixed label.
            if(firstGiftBean.isLimitedTime()){
                holder.tvStoryLabel.setText(productBean.limitTime+"天畅听");
            }else{
                holder.tvStoryLabel.setText("精选");
            }
            SimpleDraweeView sdvLabel = (SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_label);
            sdvLabel.setActualImageResource(R.drawable.pic_new_user_icon_bg);
            //测量文字宽度
            holder.tvStoryLabel.measure(0,0);
            //调整labelSdv的width与height
            ViewGroup.LayoutParams labelParams = sdvLabel.getLayoutParams();
            labelParams.width = holder.tvStoryLabel.getMeasuredWidth();
            labelParams.height = holder.tvStoryLabel.getMeasuredHeight();
            sdvLabel.setLayoutParams(labelParams);
            SimpleDraweeView sdvMask = (SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_mask);

            sdvMask.setActualImageResource(R.drawable.new_user_mask);
            // Only the first comma-separated label is shown. Example: "a,b" shows "a". A label of
            // just "," splits to an empty array, so tag1 stays hidden.
            if(!TextUtils.isEmpty(productBean.getLabel())){
                String[] split = productBean.getLabel().split(",");
                holder.tag1.setVisibility(View.GONE);
                if(split.length>0){
                    holder.tag1.setVisibility(View.VISIBLE);
                    holder.tag1.setText(split[0]);
                }
            }else{
                holder.tag1.setVisibility(View.GONE);
            }
            // The old listener is cleared before setChecked, so restoring state on a recycled
            // holder does not fire the previous item's listener and shift selectedCount.
            holder.cbStory.setOnCheckedChangeListener(null);
            // A row shows as checked when its product was already received or its id is in
            // selectedStateArray.
            holder.cbStory.setChecked(productBean.isAlreadyReceived() || selectedStateArray.contains(String.valueOf(productBean.getProductid())));
            holder.cbStory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // For a received gift, any toggle is reverted at once. CompoundButton does not
                    // call the listener again for a setChecked made during its own callback, so
                    // the revert does not re-enter here.
                    if(firstGiftBean.isAlreadyReceived()){
                        buttonView.setChecked(!isChecked);
                        return;
                    }
                    if (isChecked) {
                        // Example: with three already chosen, checking a fourth unchecks it at
                        // once. selectedCount stays 3, and the id is not stored because
                        // isChecked() is false by the time the code below runs.
                        if (selectedCount >= 3) {
                            buttonView.setChecked(false);
                        } else {
                            selectedCount++;
                        }
                    } else {
                        selectedCount--;
                    }
                    if (selectedCount >= 3) {
                        tvConfirm.setBackgroundResource(R.drawable.new_user_button_bg);
                    } else {
                        tvConfirm.setBackground(cantConfirmButtonBgDrawable);
                    }
                    tvConfirm.setText("立即领取 ("+selectedCount+"/3)");
                    tvConfirm.setTextColor(selectedCount>=3?Color.BLACK:Color.parseColor("#442904"));
                    // Reads buttonView.isChecked() rather than the isChecked argument, so a check
                    // that was rejected above is not recorded.
                    if(buttonView.isChecked()){
                        selectedStateArray.add(String.valueOf(productBean.getProductid()));
                    } else {
                        selectedStateArray.remove(String.valueOf(productBean.getProductid()));
                    }
                }
            });

            // When logged in, a tap anywhere on the row toggles the checkbox and so runs the
            // listener above. When logged out, it opens phone login and closes the picker.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if( LoginController.isLogined()){
                        holder.cbStory.setChecked(!holder.cbStory.isChecked());
                    }else{
                        KsRouterHelper.loginByPhone(0);
                        dialog.dismiss();
                    }
                }
            });
        }

        /**
         * Turns the stored id strings back into Integers in the order they were picked. Empty
         * entries are skipped, and entries that fail to parse are skipped after printing the stack
         * trace.
         */
        public List<Integer> getSelectedProductList(){
            List<Integer> productIdList = new ArrayList<>();
            for(String productId : selectedStateArray){
                try {
                    if(!TextUtils.isEmpty(productId)){
                        int id = Integer.parseInt(productId);
                        productIdList.add(id);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return productIdList;
        }

        @Override
        public int getItemCount() {
            // productsList is never null after the constructor, so this count is 0 at worst.
            return productsList.size();
        }

        /**
         * The checkbox visibility and the icon's right margin (5 dp when logged in, otherwise 0)
         * are decided once, when the holder is created.
         */
        class MyHolder extends RecyclerView.ViewHolder {

            private final SimpleDraweeView sdvStoryIcon;
            private final TextView tvStoryLabel;
            private final TextView tvStoryName;
            private TextView tag1;
            private final TextView tvStoryCount;
            private final CheckBox cbStory;

            public MyHolder(View itemView) {
                super(itemView);
                sdvStoryIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_item_new_user_story_icon);
                tvStoryLabel = (TextView) itemView.findViewById(R.id.iv_item_new_user_story_label);
                tvStoryName = (TextView) itemView.findViewById(R.id.tv_item_new_user_story_name);
                tag1 = (TextView) itemView.findViewById(R.id.tv_item_new_user_story_tag_NO1);
                tvStoryCount = (TextView) itemView.findViewById(R.id.tv_story_count);
                cbStory = (CheckBox) itemView.findViewById(R.id.cb_item_new_user_story);
                cbStory.setVisibility(LoginController.isLogined()?View.VISIBLE:View.GONE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sdvStoryIcon.getLayoutParams();
                if(LoginController.isLogined()){
                    layoutParams.rightMargin = DeviceUtils.dp2px(5);
                }else{
                    layoutParams.rightMargin = 0;
                }
                sdvStoryIcon.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Lists the granted products in a horizontal row of fixed-size square icons, labelled by gift
     * type.
     */
    class ObtaineGiftSuccessAdapter extends RecyclerView.Adapter<ObtaineGiftSuccessAdapter.MyHolder>{
        private List<KaishuFirstGiftBean.GiftProductBean> obtainProductList = new ArrayList<>();

        ObtaineGiftSuccessAdapter(List<KaishuFirstGiftBean.GiftProductBean> list){
            obtainProductList = list;
        }
        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_obtain_gift_success_layout,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            ViewGroup.MarginLayoutParams itemParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            int screenWidth = DeviceUtils.getScreenWith();
            int padding = DeviceUtils.dp2px(40);
            // Example: on a 1080 px screen where dp2px(40) is 120 and dp2px(60) is 180, realWidth
            // = (1080-240-180)/3 = 220. Each item and its icon become 220 px wide, and every item
            // after the first gets a 15 dp left margin.
            int realWidth = (screenWidth-padding*2- DeviceUtils.dp2px(60))/3;
            itemParams.width = realWidth;
            ViewGroup.LayoutParams params = holder.sdvStoryIcon.getLayoutParams();
            params.height = realWidth;
            params.width = realWidth;

            holder.sdvStoryIcon.setLayoutParams(params);
            if(position!=0){
                itemParams.leftMargin = DeviceUtils.dp2px(15);
            }else{
                itemParams.leftMargin = 0 ;
            }


            KaishuFirstGiftBean.GiftProductBean giftProductBean = obtainProductList.get(position);
            holder.sdvStoryIcon.setImageURI(giftProductBean.getCoverurl());
            holder.tvStoryName.setText(giftProductBean.getProductname());
            String label = "精选";
            // The label depends on the gift type, not on the product. Limited-time gifts show "畅听"
            // and all others "精选".
            if(firstGiftBean.isLimitedTime()){
                label = "畅听";
            }
            holder.tvStoryLabel.setText(label);
            SimpleDraweeView sdvLabel = (SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_label);
            sdvLabel.setActualImageResource(R.drawable.pic_new_user_icon_bg);
            //测量文字宽度
            holder.tvStoryLabel.measure(0,0);
            //调整labelSdv的width与height
            ViewGroup.LayoutParams labelParams = sdvLabel.getLayoutParams();
            labelParams.width = holder.tvStoryLabel.getMeasuredWidth();
            labelParams.height = holder.tvStoryLabel.getMeasuredHeight();
            sdvLabel.setLayoutParams(labelParams);
        }

        @Override
        public int getItemCount() {
            // A null list yields no rows, where the picker adapter relies on productsList being
            // non-null.
            return obtainProductList ==null?0: obtainProductList.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {

            private final SimpleDraweeView sdvStoryIcon;
            private final TextView tvStoryName;
            private final TextView tvStoryLabel;
            public MyHolder(View itemView) {
                super(itemView);
                sdvStoryIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_item_obtain_success_story_icon);
                tvStoryName = (TextView) itemView.findViewById(R.id.tv_obtain_success_story_name);
                tvStoryLabel = (TextView) itemView.findViewById(R.id.iv_item_new_user_story_label);
            }
        }
    }

    /**
     * Shows the picker built in init. The error path of the claim request calls dialog.show() on
     * it again.
     */
    public void show() {
        dialog.show();
    }

    /**
     * Measures a throwaway TextView with testSize in pixels (COMPLEX_UNIT_PX), its width capped at
     * width and its height unconstrained. The caller passes 12 and "汉字", so the result is the
     * pixel height of one such line.
     */
    private int getHeight(Context context, String testStr, int testSize, int width) {
        TextView textView = new TextView(context);
        textView.setText(testStr);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, testSize);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        return textView.getMeasuredHeight();
    }


    /**
     * Returns with no side effect when the granted list is empty. Otherwise it posts
     * RefreshHomeLayout, stores a shown flag, and builds and shows the success popup.
     */
    private void showObtainSuccessDialog(KaishuFirstGiftBean kaishuFirstGiftBean) {
        if(ListUtils.isEmpty(kaishuFirstGiftBean.list)){
            return;
        }
        BusProvider.getInstance().post(new RefreshHomeLayout());
        // The key ends with the master user id, so the flag is stored separately for each user.
        SPUtils.put("key_has_show_kaishu_first_gitf"+LoginController.getMasterUserId(), true);

        LogUtil.e(getClass().getSimpleName() + " showObtainSuccessDialog " + Thread.currentThread().getName());

        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_new_user_obtain_gift_success_layout);
        // This local dialog shadows the field, so every handler below closes the success popup,
        // not the picker.
        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(viewHolder)
                .setContentBackgroundResource(0)
                .setGravity(Gravity.CENTER)
                .setMargin(DeviceUtils.dp2px(40), 0, DeviceUtils.dp2px(40), 0)
                .setOnDismissListener(null)
                .setOnCancelListener(null)
                .setExpanded(false)
                .setCancelable(false)
                .create();
        TextView tvListenDateLabel = (TextView) dialog.findViewById(R.id.tv_listen_limit_date);
        // The validity line is made visible only when validityTime is non-empty. Otherwise it
        // keeps its visibility from the layout.
        if(!TextUtils.isEmpty(kaishuFirstGiftBean.validityTime)){
            tvListenDateLabel.setVisibility(View.VISIBLE);
            String endTimDate = kaishuFirstGiftBean.validityTime;
            tvListenDateLabel.setText("畅听有效期至："+endTimDate);
        }

        //领取成功的专辑列表
        ObtaineGiftSuccessAdapter adapter = new ObtaineGiftSuccessAdapter(kaishuFirstGiftBean.list);
        RecyclerView rvNewUserObtainSuccess = (RecyclerView) dialog.findViewById(R.id.rv_new_user_obtain_success);
        if(rvNewUserObtainSuccess!=null){
            rvNewUserObtainSuccess.setLayoutManager(new WrapContentLinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
            rvNewUserObtainSuccess.setAdapter(adapter);
        }

        View viewNowButton = dialog.findViewById(R.id.tv_obtain_success_view_now);
        if(viewNowButton!=null){
            viewNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Opens the purchased list with the "gift_pack" argument, logs the event, and
                    // posts the guide event after closing.
                    KsRouterHelper.myBuyed("gift_pack");
                    AnalysisBehaviorPointRecoder.new_user_get_gift("popup_click",null,"check_now","get_success");
                    BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent());

                }
            });
        }

        View listenRightNowButton = dialog.findViewById(R.id.tv_listen_right_now);
        if(listenRightNowButton!=null){
            listenRightNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fetches the detail of the first granted product and plays from it. A null
                    // first entry is logged and ignored.
                    if(kaishuFirstGiftBean.list ==null || kaishuFirstGiftBean.list.isEmpty()){
                        return;
                    }
                    AnalysisBehaviorPointRecoder.new_user_get_gift("popup_click",null,"listen_now","get_success");
                    KaishuFirstGiftBean.GiftProductBean giftProductBean = kaishuFirstGiftBean.list.get(0);
                    KaishuService kaishuService = new KaishuServiceImpl();
                    if(giftProductBean == null){
                        LogUtil.e("product == null why?");
                        return;
                    }
                    kaishuService.getProductDetailList(giftProductBean.getProductid()).compose(CustomSchedulers.getInstance().applyDefaultSchedulers())
                            .compose(mContext.bindToLifecycle()).subscribe(prodocutListBean33 -> {
                        // A null or empty module list falls through to productlistvalue.
                        if(prodocutListBean33!=null){
                            // When the response has a non-empty module list, the modules are
                            // flattened and played. Otherwise the plain product list is used.
                            if(isHaveModel(prodocutListBean33)){//按模块列表播放
                                List<ModuleProductListBean> modulelistvalue = prodocutListBean33.modulelistvalue;
                                if(!modulelistvalue.isEmpty()){
                                    //优先需要找到第一个不为空的story
                                    StoryBean startStory = findTheFirstNotNullStory(modulelistvalue);
                                    operateModuleList(mContext, modulelistvalue, giftProductBean, startStory);
                                }
                            }else{//普通专辑列表
                                NormalProductListBean productListBean = prodocutListBean33.productlistvalue;
                                if (productListBean != null) {
                                    NormalProductListBean.InfoBean info = productListBean.getInfo();
                                    if (info != null) {
                                        StoryBean startStory = null;
                                        if(info.getList()!=null && !info.getList().isEmpty()){
                                            // The first entry of the plain list, cast to
                                            // StoryBean, becomes the start story.
                                            startStory = (StoryBean) info.getList().get(0);
                                        }
                                        toPlayAudio(mContext, info.getList(), giftProductBean, startStory);
                                    }
                                }
                            }
                        }
                        // The success popup closes after any successful response, even when
                        // nothing ended up playing. On error it stays open and shows a message.
                        dialog.dismiss();
                    },throwable -> {
                        ToastUtil.showMessage("加载失败，请重试");
                    });
                }
            });
        }

        View view = dialog.findViewById(R.id.iv_close);
        if(view!=null){
            view.setOnClickListener(v -> {
                dialog.dismiss();
                BusProvider.getInstance().post(new HomeStoryShowGameGuideEvent());
            });
        }
        AnalysisBehaviorPointRecoder.new_user_get_gift("popup_show",null,null,"get_success");
        dialog.show();
    }

    /**
     * The loop never breaks, so the last non-empty module wins. Example: modules [A empty, B
     * (s1,s2), C (s3)] return s3. With no non-empty module, a fresh StoryBean is returned.
     */
    private StoryBean findTheFirstNotNullStory(List<ModuleProductListBean> modulelistvalue) {
        StoryBean startStory = new StoryBean();
        for(ModuleProductListBean moduleList : modulelistvalue) {
            if(moduleList.list!=null && !moduleList.list.isEmpty()){
                startStory = moduleList.list.get(0);
            }
        }
        return startStory;
    }

    /**
     * 处理按模块划分的专辑
     */
    private void operateModuleList(Context fragmentContext, List<ModuleProductListBean> modulelistvalue, CommonProductsBean product, StoryBean startStory) {
        // Flattens the stories in module order, dropping those whose ispreparation is 1. If
        // nothing is left, playback is skipped.
        List<StoryBean> storyList = new ArrayList<>();
        for (ModuleProductListBean listBean : modulelistvalue) {
            ArrayList<StoryBean> list = listBean.list;
            if (list != null && !list.isEmpty()) {
                for (int i = 0, size = list.size(); i < size; i++) {
                    StoryBean storyBean = list.get(i);
                    // 播放的时候需要过滤掉占位数据
                    if(storyBean.getIspreparation() != 1){
                        storyList.add(storyBean);
                    }
                }
            }
        }
        if(storyList.isEmpty()){
            return;
        }
        toPlayAudio(fragmentContext, storyList, product, startStory);
    }

    /**
     * True only for a non-null, non-empty module list. Otherwise the caller takes the plain
     * product list path.
     */
    private boolean isHaveModel(ProdocutListBean33 prodocutListBean33) {
        return prodocutListBean33.modulelistvalue != null && !prodocutListBean33.modulelistvalue.isEmpty();
    }

    /**
     * 开始播放音频
     */
    private void toPlayAudio(Context fragmentContext, List<StoryBean> storyBeanList, CommonProductsBean product, StoryBean startStory){
        // A null or empty list starts nothing and does not open the player.
        if(storyBeanList == null || storyBeanList.size() == 0){
            return;
        }
        //根据外放与vip，过滤playlist
        List<StoryBean> canPlayData = OuterMemberStoryPlayUtils.getCanPlayData(storyBeanList, product);
        // Playback starts from the first playable story. The loop compares ids against that same
        // element, so it matches at index 0, sets the playing list and title, starts playback, and
        // opens the player screen for the product.
        StoryBean startIndexStory = canPlayData.get(0);
        for (int i = 0; i < canPlayData.size(); i++) {
            if(canPlayData.get(i).getStoryid() == startIndexStory.getStoryid()){
                PlayingControlHelper.setTitle(startIndexStory.getStoryname());
                PlayingControlHelper.setPlayingList(canPlayData,i, product,null);
                PlayingControlHelper.play(fragmentContext);
                StoryPlayerActivity.showFromProduct(fragmentContext,String.valueOf(product.getProductid()));
                break;
            }
        }

    }
}
