/*
 * Binds a TeacherInfo item to one banner page: avatar image, name and a description that can
 * scroll inside its own box. An empty image URL or a null item falls back to the bundled default
 * drawable. A null item also blanks both texts.
 */
package com.ks.kaishustory.coursepage.widgets;

import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TeacherInfo;

public class TeacherDescHolderView extends Holder<TeacherInfo> {

    private SimpleDraweeView mIvIcon;
    private TextView mTvTeacher;
    private TextView mTvDesc;


    public TeacherDescHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        mIvIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_icon);
        mTvTeacher = (TextView) itemView.findViewById(R.id.tv_teacher);
        mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        // Lets a long description scroll within the TextView's fixed height instead of being cut
        // off.
        mTvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void updateUI(TeacherInfo teacherInfo) {
        if (teacherInfo != null) {
            // An empty image URL falls back to the bundled default drawable.
            if (!TextUtils.isEmpty(teacherInfo.getImg())) {
                mIvIcon.setImageURI(Uri.parse(teacherInfo.getImg()));
            } else {
                mIvIcon.setImageURI(Uri.parse("res://com.ks.kaishustory/" + R.drawable.default_can_scale_bg));
            }
            mTvTeacher.setText(teacherInfo.getName());
            mTvDesc.setText(teacherInfo.getDesc());
        } else {
            // Resetting every field keeps a reused page from showing the previous teacher's data.
            mIvIcon.setImageURI(Uri.parse("res://com.ks.kaishustory/" + R.drawable.default_can_scale_bg));
            mTvTeacher.setText("");
            mTvDesc.setText("");
        }
    }
}
