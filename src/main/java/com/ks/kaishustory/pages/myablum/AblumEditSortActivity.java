/*
 * Shows one album's stories in a draggable list so the user can reorder them, rename the album and
 * save. A launch passes a "type" and a parcelled AblumBean; initContentView wires the title, the
 * bottom bar and a RecyclerView driven by a DragManager, then fetches the album's stories by id
 * and fills the adapter. An item touch listener records the touch point so onStartDrag can anchor
 * the drag shadow under the finger. Drags, item clicks and renames set changeFlag, which makes
 * finish() ask before leaving, and the OK button saves through updateAblum before leaving
 * according to type.
 */
package com.ks.kaishustory.pages.myablum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.AblumAutoCreateRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanDataStoryList;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.view.WrapContentLinearLayoutManager;
import com.ks.kaishustory.view.drag.DragManager;
import com.ks.kaishustory.view.drag.DragShadowBuilder;
import com.ks.kaishustory.view.drag.DragState;
import com.ks.kaishustory.minepage.ui.activity.EditAblumNameActivity;
import com.ks.kaishustory.minepage.ui.activity.PrivateAblumListActivity;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

/**
 * 新建专辑
 */
public class AblumEditSortActivity extends BaseCommonAudioColumnActivity implements AblumAutoCreateRecyclerAdapter.MadapterListener, UpdateNotify<StoryBean> {
    /**
     * Request code passed to EditAblumNameActivity; onActivityResult matches it to apply the
     * returned name.
     */
    public final static int EDIT_NAME = 100;//修改专辑名字
    public final static int REFRESH_GAMEN = 101;
    /**
     * Created in initContentView with the same adapter instance the RecyclerView shows, and
     * installed as the RecyclerView's drag listener.
     */
    DragManager dragManager;
    protected RecyclerView recyclerView;
    private TextView tvTitle;
    private LinearLayout linearLayout_bottom_tab;
    private TextView tvPlayCount, tvPlayTime;
    private Button btnOK;
    private AblumBean ablumBean;
    private AblumAutoCreateRecyclerAdapter madapter;
    /**
     * True while the list or name differs from what was last saved; set by onItemClick,
     * onStartDrag, onNewIntent and onActivityResult, cleared after a successful save or a
     * confirmed leave, and read by finish() and the OK button.
     */
    private boolean changeFlag = false;
    /**
     * Expected to be "create", "add" or "edit"; only "create" behaves differently, opening the
     * album list after leaving.
     */
    private String type;
    /**
     * Last touch position in RecyclerView coordinates, overwritten on each intercepted event and
     * read by onStartDrag.
     */
    private final PointF dragTouchPoint = new PointF();

    /**
     * Main entry; the album goes under "ablum", which both getMidTitleName and initContentView
     * read.
     */
    public static void startActivity(Context context, String strType, AblumBean ablumBean) {
        Intent intent = new Intent(context, AblumEditSortActivity.class);
        intent.putExtra("type", strType);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ablum", ablumBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Carries only a new name under "name"; onNewIntent applies it when it reaches a running
     * instance, while a fresh launch has no album and closes at once.
     */
    public static void startActivity(Context context, String newname) {
        Intent intent = new Intent(context, AblumEditSortActivity.class);
        intent.putExtra("name", newname);
        context.startActivity(intent);
    }

    @Override
    protected String getMidTitleName() {
        // Reads the album independently of initContentView, so the bar title is set before the
        // server data arrives; names are cut to 8 via StringUtils.toCurtail.
        ablumBean = getIntent().getParcelableExtra("ablum");
        if (ablumBean != null) {
            return StringUtils.toCurtail(ablumBean.getAblumname(), 8);
        }
        return "显示错误";
    }

    @Override
    protected boolean isFragmentPage() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.new_album_preview_show();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        ablumBean = getIntent().getParcelableExtra("ablum");
        // Without an album the screen closes at once; changeFlag is still false here, so finish()
        // closes without a dialog.
        if (ablumBean == null) {
            finish();
        } else {
            // Reached only with an album present, so type must be non-null on this path.
            if (type.equals("create")) {
                ToastUtil.toast("自动为您创建专辑--" + ablumBean.getAblumname());
            }
            tvTitle = (TextView) findViewById(R.id.bar_title);
            // Puts an edit icon on the right of the title; clicking the title opens the rename
            // screen through onClick.
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_edit, 0);
            tvTitle.setOnClickListener(this);
            linearLayout_bottom_tab = (LinearLayout) findViewById(R.id.linearLayout_bottom_tab);
            linearLayout_bottom_tab.setVisibility(View.VISIBLE);
            tvPlayCount = (TextView) findViewById(R.id.tv_select_story_sum);
            tvPlayTime = (TextView) findViewById(R.id.tv_select_story_time_text);
            btnOK = (Button) findViewById(R.id.btn_ok);
            btnOK.setOnClickListener(this);
            btnOK.setText("完成");

            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

            RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // getAdater creates the adapter once, so the RecyclerView and DragManager share one
            // data list.
            recyclerView.setAdapter(getAdater());

            dragManager = new DragManager(recyclerView, (AblumAutoCreateRecyclerAdapter) getAdater());
            dragManager.setCanDrag(true);
            recyclerView.setOnDragListener(dragManager);
            // Only observes touches: returning false from onInterceptTouchEvent never takes events
            // away, so scrolling and item clicks keep working while the point is recorded.
            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    dragTouchPoint.set(e.getX(), e.getY());
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });
            // The shown list comes from the server, and its response replaces ablumBean.
            getUserCreateAblumBeanByAblumId("" + ablumBean.getAblumid());
        }
    }

    @Override
    protected String getUmPageRealName() {
        return "新建故事单";
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_new_album_auto_create;
    }

    protected RecyclerArrayAdapter getAdater() {
        if (madapter == null) {
            // This activity is passed as both listener arguments, so the adapter reports clicks
            // and drag starts back here.
            madapter = new AblumAutoCreateRecyclerAdapter(AblumEditSortActivity.this.context, this, this);
        }
        return madapter;
    }

    @Override
    public void onItemClick(StoryBean mStoryBean) {
        // Any item click counts as a change and recomputes the totals in the bottom bar.
        changeFlag = true;
        refreshSumText();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bar_title:
                AnalysisBehaviorPointRecoder.new_album_preview_update_name();
                String currentShowAblumName = ablumBean.getAblumname();
                // The result returns to onActivityResult under EDIT_NAME.
                EditAblumNameActivity.startActivty(AblumEditSortActivity.this, "edit", currentShowAblumName, EDIT_NAME);
                break;
            case R.id.btn_ok:
                AnalysisBehaviorPointRecoder.new_album_preview_finish();
                // With unsaved changes the leave happens in the save callback, after success;
                // otherwise the screen closes now, and for "create" the album list opens first.
                if (changeFlag) {
                    updateAblum();
                } else {
                    if (type.equals("create")) {
                        if (ablumBean != null) {
                            PrivateAblumListActivity.startActivity(context, ablumBean);
                            finish();
                        }
                    } else if (type.equals("add")) {
                        finish();
                    } else if (type.equals("edit")) {
                        finish();
                    }
                }
                break;
        }
    }

    private void updateAblum() {
        String paramAction = "update";
        // The adapter's current order is sent, so the order left by dragging is what gets saved.
        List<StoryBean> list = madapter.getDataSource();
        HttpRequestHelper.ablumAction("" + ablumBean.getAblumid(), ablumBean.getAblumname(), paramAction, list, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int i) {
                final PublicUseBean httpResponseBean = PublicUseBean.parse(response);
                if (httpResponseBean != null) {
                    // errcode 0 is success; changeFlag is cleared before finish() so the
                    // overridden finish closes instead of showing the dialog. Any other errcode
                    // leaves the screen open with no message.
                    if (httpResponseBean.errcode == 0) {
                        changeFlag = false;
                        if (type.equals("create")) {
                            if (ablumBean != null) {
                                PrivateAblumListActivity.startActivity(AblumEditSortActivity.this.context, ablumBean);
                                finish();
                            }
                        } else if (type.equals("add")) {
                            finish();
                        } else if (type.equals("edit")) {
                            finish();
                        }
                    }
                }
                return httpResponseBean;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // A network error keeps changeFlag true, so the user can retry or must confirm
                // leaving.
                ToastUtil.toast("保存失败，请稍后重试");
            }
        });
    }

    // 校验
    private boolean checkData() {
        // Sums the repeat counts of all stories and fails with a toast when the sum is 0, for
        // example when every story has repeat count 0 or the list is empty.
        boolean flag = true;
        List<StoryBean> list = madapter.getDataSource();
        int sumcount = 0;
        for (int i = 0; i < list.size(); i++) {
            StoryBean bean = list.get(i);
            sumcount += bean.getRepeatcount();
        }
        if (sumcount == 0) {
            ToastUtil.toast("请至少选择一个故事");
            flag = false;
        }
        return flag;
    }

    private void refreshSumText() {
        // The story count shown is list.size(), not the sum of repeat counts; these sums only feed
        // the total time.
        Integer sumPlayCount = Integer.valueOf(0);//播放次数累计
        Integer sumDuration = Integer.valueOf(0);//播放总时间累计
        List<StoryBean> list = madapter.getDataSource();
        for (int i = 0; i < list.size(); i++) {
            StoryBean bean = list.get(i);
            if (bean.getRepeatcount() != 0) {
                sumPlayCount += bean.getRepeatcount();
                // Each story adds duration times its repeat count, e.g. 2 plays of a 300 s story
                // add 600 s.
                sumDuration += bean.getRepeatcount() * bean.getDuration();
            }
        }


        // Splits total seconds; e.g. 93784 gives day 1, hour 7384/3600 = 2, min 184/60 = 3, sec 4,
        // rendered "1天 2:03:04".
        int sec = sumDuration % 60;//秒
        int min = sumDuration % 3600 / 60;//分
        int hour = (sumDuration % (3600 * 24) / 3600);//时
        int day = sumDuration / (3600 * 24);//天

        StringBuffer str = new StringBuffer("");
        if (day != 0) {
            str.append(day + "天 ");
        }

        // Hours are not zero-padded and are dropped when both day and hour are 0, so 125 s shows
        // as "02:05".
        if (hour != 0) {
            str.append(hour + ":");
        } else {
            if (day != 0) {
                str.append("00:");
            }
        }

        if (min != 0) {
            if (min < 10) {
                str.append("0" + min + ":");
            } else {
                str.append(min + ":");
            }
        } else {
            str.append("00:");
        }
        if (sec != 0) {
            if (sec < 10) {
                str.append("0" + sec);
            } else {
                str.append(sec);
            }
        } else {
            str.append("00");
        }

        // An empty list shows "0个故事" with time "00:00".
        if (list != null && list.size() > 0) {
            tvPlayCount.setText(list.size() + "个故事");
        } else {
            tvPlayCount.setText("0" + "个故事");
        }
        tvPlayTime.setText("累计时长：" + str.toString());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String name = intent.getStringExtra("name");
        // Title and changeFlag change only for a non-empty name.
        if (!TextUtils.isEmpty(name)) {
            tvTitle.setText(StringUtils.toCurtail(name, 8));
            changeFlag = true;
        }
        if (ablumBean != null) {
            ablumBean.setAblumname(name);
        }
    }

    @Override
    public void finish() {
        // Every close, including back and the OK button paths, passes here; with unsaved changes
        // the dialog decides instead.
        if (changeFlag) {
            showDialog(AblumEditSortActivity.this);
        } else {
            super.finish();
        }
    }

    @Override
    public void onStartDrag(View view, StoryBean item) {
        this.changeFlag = true;
        // The item and its story id ride along as the drag's local state, which DragManager
        // receives in the drag events.
        DragState drag = new DragState(item, item.getStoryid());
        // The shadow's touch point is the finger's offset inside the dragged row: with the touch
        // at (50, 420) and the row at (0, 400), the shadow is held at (50, 20).
        DragShadowBuilder dragShadowBuilder = new DragShadowBuilder(view, new Point(Math.abs((int) (dragTouchPoint.x - view.getX())), (int) Math.abs(dragTouchPoint.y - view.getY())));
        Point size = new Point();
        Point touch = new Point();
        dragShadowBuilder.onProvideShadowMetrics(size, touch);
        // No ClipData is passed, so the drag carries only the local state set above.
        view.startDrag(null, dragShadowBuilder, drag, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result applies the returned name, which also marks the album as
        // changed.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case EDIT_NAME:
                    String name = data.getStringExtra("name");
                    tvTitle.setText(StringUtils.toCurtail(name, 8));
                    changeFlag = true;
                    if (ablumBean != null) {
                        ablumBean.setAblumname(name);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showDialog(Activity activity) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("操作未保存，确定要离开?");
        mMaterialDialog.setPositiveButton("确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        // changeFlag is cleared first so the nested finish() reaches
                        // super.finish() instead of reopening this dialog.
                        changeFlag = false;
                        finish();
                    }
                });

        mMaterialDialog.setNegativeButton("取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel keeps the screen and the unsaved changes.
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }

    /**
     * 根据故事单ID获取单内的故事对象
     */
    private void getUserCreateAblumBeanByAblumId(String ablumid) {

        // Loads the stories of the given album id; there is no error handler here, so a failed
        // load leaves the list empty.
        HttpRequestHelper.getUserCreateAblumBeanByAblumId(getContext(), ablumid, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestCall, String response, int i) {
                final AblumBeanDataStoryList httpResponseBean = AblumBeanDataStoryList.parse(response);

                if (httpResponseBean != null) {
                    if (httpResponseBean.errcode == 0) {
                        // Clearing first keeps repeated loads from duplicating rows.
                        madapter.clear();
                        ablumBean = httpResponseBean.result;
                        // An empty or missing story list leaves the adapter cleared and the totals
                        // text unchanged.
                        if (ablumBean != null && ablumBean.getList() != null && ablumBean.getList().size() > 0) {
                            madapter.addAll(ablumBean.getList());
                            refreshSumText();
                        }
                    }
                }
                return httpResponseBean;
            }
        });
    }

    @Override
    protected void onPause() {
        // Recorded before super.onPause(), on every pause including leaving for the rename screen.
        AnalysisBehaviorPointRecoder.new_album_preview_back();
        super.onPause();
    }
}
