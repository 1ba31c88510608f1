/*
 * Hosts one message list in a single fragment container. The message_type extra is read before the
 * layout is built. Type 3 shows MsgNoticeFragment and type 4 shows MsgDynamicFragment, and the
 * same value chooses the title. Other screens open it through startActivity with the type.
 */
package com.ks.kaishustory.messagepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.messagepage.ui.fragment.MsgDynamicFragment;
import com.ks.kaishustory.messagepage.ui.fragment.MsgNoticeFragment;

@Route(path = "/ks_message_center/my_message_list")
public class MyMessageListActivity extends BaseCommonAudioColumnActivity{

    @Override
    protected String getTitleName() {
        // Any type other than 3, including unknown values, gets the second title.
        return mMessageType == 3 ? "系统通知" :"评论和赞";
    }

    /**
     * Set from the intent in setContentViewBefore, so it is ready before initContentView and
     * getTitleName use it.
     */
    private int mMessageType;
    private MsgNoticeFragment mSystemMessageFragment;
    private MsgDynamicFragment mMeMessageFragment;

    @Override
    protected String getUmPageName() {
        return "我的消息";
    }

    @Override
    protected boolean isFragmentContainer() {
        // Returning true makes the base activity treat this screen as a fragment host, which
        // matches the R.id.container used below.
        return true;
    }

    @Override
    protected void setContentViewBefore() {
        // Has to run before initContentView, because that method picks the fragment from
        // mMessageType.
        initBundleData();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        TextView title_bar = findViewById(R.id.bar_title);
        title_bar.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // The arguments bundle is empty; it only gives each fragment a non-null argument set.
        Bundle bundle = new Bundle();
        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores the existing fragment, so adding it again would stack a second copy. In that
        // case both fragment fields stay null. Types other than 3 or 4 add no fragment.
        if (savedInstanceState == null && mMessageType == 3){
            mSystemMessageFragment = new MsgNoticeFragment();
            mSystemMessageFragment.setArguments(bundle);
            transaction.add(R.id.container, mSystemMessageFragment);
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved.
            transaction.commitAllowingStateLoss();
        }else if (savedInstanceState == null && mMessageType == 4){
            mMeMessageFragment = new MsgDynamicFragment();
            mMeMessageFragment.setArguments(bundle);
            transaction.add(R.id.container, mMeMessageFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 初始化参数
     * */
    private void initBundleData() {
        // When the extra is missing, the type defaults to 3, the notice list.
        mMessageType = getIntent().getIntExtra("message_type", 3);
    }

    public static void startActivity(Context context, int MessageType){
        Intent intent = new Intent(context, MyMessageListActivity.class);
        // The extra key must match the one read in initBundleData.
        intent.putExtra("message_type", MessageType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mymessage_list;
    }

    @Override
    public String getCurBigDataPageCodeName(){
        return "message-list";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }
}
