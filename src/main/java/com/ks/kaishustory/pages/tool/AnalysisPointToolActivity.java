/*
 * Debug screen that lists the analytics events held in
 * AnalysisBehaviorPointRecoder.recordPointEvent and lets the tester clear or filter them. initView
 * hands DataAdapter a copy of the shared list. Events recorded later therefore appear only when
 * the activity is created again. The clear button empties both the shared recorder and the
 * adapter. The filter dialog narrows whatever list the adapter currently shows, by page name, by
 * event name, or to player events.
 */
package com.ks.kaishustory.pages.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AnalysisEventItem;
import com.ks.kaishustory.utils.ToastUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AnalysisPointToolActivity extends KSAbstractActivity {
    /**
     * Used both as the analytics page name and as the screen title.
     */
    private final String TITLE_NAME = "打点数据验证";
    private RecyclerView mRecyclerView;
    private DataAdapter mDataAdapter;

    public static void startActivity(Context context){
        Intent intent = new Intent(context,AnalysisPointToolActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_analysis_point_tool;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mRecyclerView = findViewById(R.id.rl_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        // new ArrayList copies the recorder's list, so the adapter's rows are a snapshot and are
        // not affected by later changes to the shared list.
        mDataAdapter = new DataAdapter(new ArrayList<>(AnalysisBehaviorPointRecoder.recordPointEvent));
        mRecyclerView.setAdapter(mDataAdapter);

        findViewById(R.id.btn_clear).setOnClickListener(v->{
            // Empties the shared recorder and hands the adapter an empty list, so it shows zero
            // rows.
            AnalysisBehaviorPointRecoder.recordPointEvent.clear();
            mDataAdapter.setNewDatas(new ArrayList<>());
        });

        findViewById(R.id.btn_filter).setOnClickListener(v->{
            showFilterDialog();
        });

        // A refresh is requested only when the recorder held at least one event at creation time.
        if(AnalysisBehaviorPointRecoder.recordPointEvent.size()>0){
            mDataAdapter.notifyDataSetChanged();
        }

    }

    private void showFilterDialog() {
        ViewHolder holder= new ViewHolder(R.layout.dialog_anaylysis_upload_filter);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setOnCancelListener(null)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(@NonNull DialogPlus dialog) {
                        dialog.dismiss();
                    }
                })
                .setExpanded(false)     //是否占满屏幕
                .setCancelable(true)    //是否开启返回键
                .create();
        // The dialog's view holder is created before findViewById, so the edit texts and buttons
        // can be looked up right after create().
        EditText edt_input_page = (EditText) dialog.findViewById(R.id.edt_input_page);
        EditText edt_input_event = (EditText) dialog.findViewById(R.id.edt_input_event);

        View txt_data_filter = dialog.findViewById(R.id.txt_data_filter);
        txt_data_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed and lowercased, then compared with equals against the
                // item fields. For example, " Home " becomes "home" and matches only items whose
                // page is exactly "home".
                String pageName = edt_input_page.getText().toString().trim().toLowerCase();
                String eventName = edt_input_event.getText().toString().trim().toLowerCase();

                // The filter reads the adapter's current list, not the recorder. A second filter
                // therefore narrows the result of the first, and only reopening the screen
                // restores the full list.
                List<AnalysisEventItem> datas = mDataAdapter.getData();

                List<AnalysisEventItem> filterDatas = new ArrayList<>();

                // If both fields are empty, a toast is shown and the method returns with the
                // dialog still open. The other branches filter by page only, by event only, or by
                // both with AND.
                if (TextUtils.isEmpty(pageName) && TextUtils.isEmpty(eventName)) {
                    ToastUtil.showMessage("page evnet 不能为空");
                    return;
                } else if (!TextUtils.isEmpty(pageName) && TextUtils.isEmpty(eventName)) {
                    for (AnalysisEventItem item : datas) {
                        if (item.page.equals(pageName)) {
                            filterDatas.add(item);
                        }
                    }
                    mDataAdapter.setNewDatas(filterDatas);
                } else if (TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(eventName)) {

                    for (AnalysisEventItem item : datas) {
                        if (item.event.equals(eventName)) {
                            filterDatas.add(item);
                        }
                    }
                    mDataAdapter.setNewDatas(filterDatas);
                } else if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(eventName)) {
                    for (AnalysisEventItem item : datas) {
                        if (item.page.equals(pageName) && item.event.equals(eventName)) {
                            filterDatas.add(item);
                        }
                    }
                    mDataAdapter.setNewDatas(filterDatas);
                }
                // The dialog closes only after a filter has been applied.
                dialog.dismiss();
            }
        });

        View txt_player_filter = dialog.findViewById(R.id.txt_player_filter);
        txt_player_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<AnalysisEventItem> datas = mDataAdapter.getData();
                List<AnalysisEventItem> filterDatas = new ArrayList<>();

                for (AnalysisEventItem item : datas) {
                    // Player events are those whose page is "global" and whose event is
                    // "play-time".
                    boolean isPlayerEvent = item.page.equals("global") && item.event.equals("play-time");
                    if (isPlayerEvent) {
                        filterDatas.add(item);
                    }
                }
                mDataAdapter.setNewDatas(filterDatas);
                dialog.dismiss();
            }
        });

        // The close icon dismisses the dialog and leaves the current list unchanged.
        View img_data_filter_close = dialog.findViewById(R.id.img_data_filter_close);
        img_data_filter_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    protected String getUmPageName() {
        return TITLE_NAME;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected String getTitleName() {
        return TITLE_NAME;
    }

}
