/*
 * Lets the user name a new album or rename an existing one, with the mode set by the "type" extra
 * ("create" or "edit"). initView wires the views and, in create mode, asks EditAblumNamePresenter
 * for a suggested name. The confirm click runs a duplicate-name check, and the presenter reports
 * back through the EditAblumNameView callbacks. Edit mode ends after the check and returns the new
 * name, while create mode sends a second create request and returns the new album id. The confirm
 * button stays disabled while the duplicate check is pending.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.payment.PublicStatusBean;
import com.ks.kaishustory.minepage.presenter.EditAblumNamePresenter;
import com.ks.kaishustory.minepage.presenter.view.EditAblumNameView;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;

public class EditAblumNameActivity extends KSAbstractActivity implements EditAblumNameView {

    private ImageView imageViewBack;
    private ImageView imgSearchClear;
    private TextView tvNext;
    private EditAblumNamePresenter mPresenter;
    private EditText etAblumName;
    private String type;
    private String name;

    /**
     * A type_to of -1 starts the screen without expecting a result; any other value becomes the
     * request code, so the caller receives the "name" or "id" extra in onActivityResult.
     */
    public static void startActivty(Activity mcontext, String type, String name, int type_to) {
        Intent it = new Intent(mcontext, EditAblumNameActivity.class);
        it.putExtra("name", name);
        it.putExtra("type", type);
        if (type_to == -1)
            mcontext.startActivity(it);
        else
            mcontext.startActivityForResult(it, type_to);
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "update-album-name";
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getUmPageName() {
        if ("edit".equals(type)) {
            return "编辑专辑标题";
        } else {
            return "新建专辑";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.update_album_name_show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_and_edit_album;
    }

    @Override
    protected String getTitleName() {
        if ("edit".equals(type)) {
            return "编辑专辑标题";
        } else {
            return "新建专辑";
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.type = getIntent().getStringExtra("type");
        this.name = getIntent().getStringExtra("name");
        // Returning here skips creating the presenter and binding views, so no listeners are
        // attached and no request is made.
        if (TextUtils.isEmpty(type)) {
            finish();
            return;
        }

        mPresenter = new EditAblumNamePresenter(this,this);

        imageViewBack = (ImageView) findViewById(R.id.iv_back);
        imageViewBack.setOnClickListener(this);

        tvNext = (TextView) findViewById(R.id.bar_right);
        tvNext.setText("确定");
        tvNext.setVisibility(View.VISIBLE);
        tvNext.setOnClickListener(this);

        etAblumName = (EditText) findViewById(R.id.et_album_name);
        imgSearchClear = (ImageView) findViewById(R.id.img_content_clear);
        imgSearchClear.setOnClickListener(this);

        // The clear icon shows only while the field holds text, including text set by code in edit
        // mode and by the suggested-name callback.
        etAblumName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    imgSearchClear.setVisibility(View.VISIBLE);
                } else {
                    imgSearchClear.setVisibility(View.GONE);
                }
            }
        });

        // Edit mode shows the passed name with the cursor at its end; create mode leaves the field
        // empty until the presenter returns a suggested name. Any other non-empty type does
        // neither.
        if (type.equals("edit")) {
            etAblumName.setText(name);
            etAblumName.setSelection(etAblumName.getText().length());
        } else if (type.equals("create")) {
            if (mPresenter != null) {
                mPresenter.getNextAblumName();
            }
        }
    }

    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.update_album_name_back();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.bar_right) {
            AnalysisBehaviorPointRecoder.update_album_name_finish();
            // Example: in edit mode with name "Bedtime", the input " Bedtime " trims to "Bedtime",
            // equals the original, and closes the screen without any request.
            String albumname = etAblumName.getText().toString().trim();
            if (type.equals("edit") && albumname.equals(name)) {
                finish();
                return;
            }
            // With no network the click does nothing further, and the button stays enabled.
            if (!CommonBaseUtils.isNetworkAvailable()) {
                return;
            }
            if (checkData()) {
                // Disabled so repeat taps cannot send a second check; both validate callbacks
                // enable it again.
                tvNext.setEnabled(false);
                LoginController.getMasterUserId();
                if (mPresenter != null) {
                    mPresenter.validateAblumNameSame(albumname);
                }
            }
        } else if (i == R.id.img_content_clear) {
            etAblumName.setText("");
        }
    }

    private boolean checkData() {
        // Whitespace-only input trims to empty and is refused with a toast before any request.
        if (StringUtils.isEmpty(etAblumName.getText().toString().trim())) {
            ToastUtil.toast("专辑名称不允许为空");
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onGetNextAblumNameSuccess(PublicStatusBean publicStatusBean) {
        // A null bean or an empty suggested name leaves the field as it is.
        if (publicStatusBean != null) {
            String ablumname = publicStatusBean.ablumname;
            if (!TextUtils.isEmpty(ablumname)) {
                etAblumName.setText(ablumname);
                etAblumName.setSelection(etAblumName.getText().length());
            }
        }
    }

    @Override
    public void onValidateAblumNameSameSuccess(PublicStatusBean publicStatusBean) {
        // Re-enabled first, so the button is usable again for every outcome, including a null
        // bean, which otherwise does nothing.
        tvNext.setEnabled(true);
        if (publicStatusBean != null) {
            if (publicStatusBean.nameexists) {
                ToastUtil.toast("专辑名称已存在");
            } else {
                // Edit mode returns the trimmed field text under "name", the text that the
                // duplicate check tested. Create mode needs a second request and finishes in
                // onAblumCreateSuccess.
                if (type.equals("edit")) {
                    ToastUtil.showMessage("修改成功");
                    Intent intent = new Intent();
                    intent.putExtra("name", etAblumName.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (type.equals("create")) {
                    createAblumByName(etAblumName.getText().toString().trim());
                }
            }
        }
    }

    private void createAblumByName(String name) {
        if (mPresenter != null) {
            // Sends a create action with the trimmed name; the presenter answers through
            // onAblumCreateSuccess or onAblumCreateFail.
            mPresenter.ablumAction("", name, "create", null);
        }
    }

    @Override
    public void onAblumCreateSuccess(AblumBean mAblumBean) {
        // A null album bean leaves the screen open with no result set. In create mode the result
        // intent carries the new album id under "id".
        if (mAblumBean != null) {
            if (type.equals("create")) {
                Intent intent = new Intent();
                if (mAblumBean != null) {
                    intent.putExtra("id", mAblumBean.getAblumid());
                }
                setResult(RESULT_OK, intent);
            } else if (type.equals("edit")) {
            }
            finish();
        }
    }

    @Override
    public void onAblumCreateFail() {
        // The screen stays open so the user can confirm again; the validate callback has already
        // re-enabled the button.
        ToastUtil.toast("获取失败，请稍后重试");
    }

    @Override
    public void onValidateAblumNameSameFail() {
        tvNext.setEnabled(true);
    }
}
