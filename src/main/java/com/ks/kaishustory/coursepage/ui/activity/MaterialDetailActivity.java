/*
 * Shows one material item's name, download link and password, and copies the link to the clipboard
 * on request. startActivity passes the item as a Serializable extra, and setContentViewBefore
 * reads it back before any view exists. initView binds the views and calls initData to fill them,
 * then routes the copy button's click through onClick. When the extra is absent, the text views
 * keep whatever the layout defines.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.OfficeItemBean;
import com.ks.kaishustory.utils.ToastUtil;

public class MaterialDetailActivity extends KSAbstractActivity implements View.OnClickListener {
    /**
     * Key shared by startActivity and setContentViewBefore; the item travels as a Serializable
     * extra.
     */
    public static final String PARAM_MATERIAL_ITEM = "material_item_bean";
    private final String TITLE_NAME = "资料站";

    private OfficeItemBean mMaterialItemBean;

    private TextView mTvTitle;
    private ImageView mIvIcon;
    private TextView mTvMaterialTitle;
    private TextView mTvLinkAddress;
    private TextView mTvLinkPwd;

    public static void startActivity(Context context, OfficeItemBean materialItemBean){
        Intent intent = new Intent(context, MaterialDetailActivity.class);
        intent.putExtra(PARAM_MATERIAL_ITEM, materialItemBean);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_material;
    }

    @Override
    protected String getTitleName() {
        return TITLE_NAME;
    }

    @Override
    protected String getUmPageName() {
        return "资料站";
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // The item is read before the content view is set; a missing extra leaves it null, and
        // initData skips filling.
        mMaterialItemBean = (OfficeItemBean) getIntent().getSerializableExtra(PARAM_MATERIAL_ITEM);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((ImageView)findViewById(R.id.iv_back)).setImageResource(R.drawable.title_back);
        // The share control of the shared title bar is hidden here.
        findViewById(R.id.view_share_pro_detail).setVisibility(View.GONE);

        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvTitle = (TextView) findViewById(R.id.bar_title_detais_pro_detail);
        mTvTitle.setText(TITLE_NAME);
        mTvMaterialTitle = (TextView) findViewById(R.id.tv_title);
        mTvLinkAddress = (TextView) findViewById(R.id.tv_link_address);
        mTvLinkPwd = (TextView) findViewById(R.id.tv_link_pwd);
        findViewById(R.id.btn_click_copy).setOnClickListener(this);
        initData();
    }

    private void initData(){
        if(mMaterialItemBean != null){
            mTvMaterialTitle.setText(mMaterialItemBean.getName());
            mTvLinkAddress.setText(mMaterialItemBean.getDownloadUrl());
            mTvLinkPwd.setText(mMaterialItemBean.getPassword());
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for any ids the base class handles; only the copy button is
        // handled here.
        super.onClick(v);
        if(v.getId() == R.id.btn_click_copy){
            onClickCopy(v);
        }
    }

    public void onClickCopy(View view){

        ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        // The text copied is what the address view currently shows, so it is empty if no item was
        // passed.
        cmb.setText(mTvLinkAddress.getText());
        ToastUtil.showMessage("复制成功");

    }

}
