/*
 * Lets the user tick stories for an album, caps how many can be picked, shows the running count
 * and total play time, and saves the picks through AblumRecommendPresenter. The intent extras are
 * read first, initContentView checks them and seeds the lists from the album bean, and onRefresh
 * asks the presenter for the album's stories. The presenter answers through the AblumRecommendView
 * callbacks. Each tick or untick from the adapter goes through onItemClick, which keeps
 * storyBeenSelectList and mRealDeleteList in step. The OK button creates or updates an album
 * depending on type, while leaving the screen returns the picks to the caller only if something
 * was toggled.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.minepage.presenter.AblumRecommendPresenter;
import com.ks.kaishustory.minepage.presenter.view.AblumRecommendView;
import com.ks.kaishustory.minepage.ui.adapter.AblumRecommandRecyclerAdapter;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the adapter's UpdateNotify target for item toggles and as the presenter's view for
 * load and save results.
 */
public class AblumRecommendActivity extends BaseCommonAudioColumnRecycleViewActivity implements UpdateNotify<StoryBean>, AblumRecommendView {

    /**
     * Built once in getAdapter with orginBeenSelectList as its data.
     */
    private AblumRecommandRecyclerAdapter adapter;
    //保存到服务器
    private AblumRecommendPresenter mPresenter;

    private TextView btnOK;
    private ImageView imageViewBack;

    /**
     * Set in initContentView: 50 by default, or 50 minus the album's existing stories for add and
     * robot_add; an album with 12 stories leaves 38.
     */
    private int canSelectMaxNumber;
    /**
     * Expected to be create, add or robot_add; a missing or empty value makes the screen finish at
     * once.
     */
    private String type;
    private AblumBean ablumBean;

    private TextView tvPlayCount;
    private TextView tvPlayTime;
    private LinearLayout linearLayout_bottom_tab;

    /**
     * Set by any toggle in onItemClick; backResult only writes a result while this is true, then
     * clears it.
     */
    private boolean clickItemFlag = false;

    public ArrayList<StoryBean> storyBeenSelectList = new ArrayList<>();//本次已选择的
    public List<StoryBean> orginBeenSelectList = new ArrayList<>(); //本身专辑中存在的
    /**
     * Story ids the user unticked, sent back to the caller; an id leaves this list again if its
     * story is re-ticked.
     */
    private ArrayList<Integer> mRealDeleteList = new ArrayList<>();

    @Override
    protected String getTitleName() {
        if (ablumBean == null) return "我的专辑";
        return ablumBean.getAblumname();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.new_album_show();
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        // The adapter and its touch listener are set up only on the first call, so repeat calls do
        // not add the listener twice.
        if (adapter == null) {
            adapter = new AblumRecommandRecyclerAdapter(orginBeenSelectList);
            adapter.setOnLoadMoreListener(this);
            adapter.setUpdateNotify(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);
        }
        return adapter;
    }

    @Override
    protected void setContentViewBefore() {
        // Read before the base class continues its setup, so later steps in this class see type
        // and ablumBean.
        type = getIntent().getStringExtra("type");
        ablumBean = getIntent().getParcelableExtra("data_bean");
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        if (type == null || type.equals("")) {
            finish();
            return;
        }

        // Only add requires a bean; create and robot_add may run without one, and onRefresh then
        // just stops the spinner.
        if (type.equals("add") && ablumBean == null) {
            finish();
            return;
        }

        mPresenter = new AblumRecommendPresenter(this, this);

        canSelectMaxNumber = 50;
        // Existing album stories shrink the cap, and stories already picked earlier (albumSelList)
        // are restored as the current selection.
        if (type.equals("add") || "robot_add".equals(type)) {
            if (ablumBean != null) {
                if (ablumBean.getList() != null && ablumBean.getList().size() > 0) {
                    orginBeenSelectList.addAll(ablumBean.getList());

                    canSelectMaxNumber = 50 - ablumBean.getList().size();
                }

                if (ablumBean.albumSelList != null && !ablumBean.albumSelList.isEmpty()) {
                    storyBeenSelectList.addAll(ablumBean.albumSelList); //添加已经选中的故事列表
                }
            }
        }
        imageViewBack = findViewById(R.id.iv_back);
        imageViewBack.setOnClickListener(this);

        linearLayout_bottom_tab = findViewById(R.id.linearLayout_bottom_tab);

        tvPlayCount = findViewById(R.id.tv_select_story_sum);
        tvPlayTime = findViewById(R.id.tv_select_story_time_text);

        btnOK = findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(this);
        // Shows the loading state, then starts the first load through the presenter.
        showFreshingView();
        onRefresh();
    }

    @Override
    protected String getUmPageName() {
        if (ablumBean == null) return "我的专辑";
        return ablumBean.getAblumname();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_album_recommend;
    }

    /**
     * @param activity context
     * @param type     创建（create），专辑添加(add)
     * @param bean     专辑数据，可为空
     */
    public static void startActivity(Activity activity, String type, AblumBean bean, int requestCode) {
        Intent intent = new Intent(activity, AblumRecommendActivity.class);
        intent.putExtra("type", type);
        if (bean != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data_bean", bean);        //传递实体
            intent.putExtras(bundle);
        }

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onRefresh() {
        // Without an album bean there is nothing to load, so the loading view is closed straight
        // away.
        if (ablumBean == null) {
            endFreshingView();
            return;
        }
        // Shows totals for any restored selection before the album data arrives.
        refreshSumText(storyBeenSelectList);

        if (mPresenter != null) {
            mPresenter.getSystemAblumBeanByAblumId(ablumBean);
        }
    }

    @Override
    public void onLoadMore() {
        // No paging here: a load-more request is completed at once.
        adapterLoadComplete();
    }

    @Override
    public void onItemClick(StoryBean bean) {
        // With no rows loaded, the footer is reset to zero stories and 00:00.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            refreshSumText(null);
            return;
        }

        // The cap is checked only when a tick turns a story on; at the limit the tick is undone on
        // the bean and nothing is recorded. With a cap of 38 and 38 picked, the 39th tick is
        // rejected.
        if (bean.isbSelect()) {
            if (storyBeenSelectList != null && storyBeenSelectList.size() >= canSelectMaxNumber) {
                ToastUtil.showMessage("小熊一次最多讲50个故事哦~");
                bean.setbSelect(false);
                return;
            }
        }

        if (bean.isbSelect()) {
            AnalysisBehaviorPointRecoder.new_album_check_story(bean.getStoryname());
            // Matching is by story id, so the same story is never added twice, and re-ticking
            // cancels a pending delete of that id.
            if (!isContainStory(bean)) {
                storyBeenSelectList.add(bean);
                //如果存在，移除从删除暂存中
                removeDelListIfHave(bean.getStoryid());
            }

        } else {
            AnalysisBehaviorPointRecoder.new_album_uncheck_story(bean.getStoryname());

            // An untick is recorded as a delete only if the story was in the selection.
            if (isContainStory(bean)) {
                storyBeenSelectList.remove(bean);
                mRealDeleteList.add(bean.getStoryid());
            }
        }

        //更新显示
        refreshSumText(storyBeenSelectList);
        clickItemFlag = true;
    }

    /**
     * Linear scan that compares story ids, not object identity.
     */
    private boolean isContainStory(StoryBean bean) {
        for (StoryBean storyBean : storyBeenSelectList) {
            if (storyBean.getStoryid() == bean.getStoryid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every copy of the id; the iterator's remove avoids ConcurrentModificationException
     * during the loop.
     */
    private void removeDelListIfHave(int storyId) {
        Iterator<Integer> iterator = mRealDeleteList.iterator();
        while (iterator.hasNext()) {
            Integer tempId = iterator.next();
            if (tempId.intValue() == storyId) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The back icon returns the result first, because setResult must run before finish to
        // reach the caller.
        if (vId == R.id.iv_back) {
            backResult();
            finish();

        } else if (vId == R.id.btn_ok) {
            AnalysisBehaviorPointRecoder.new_album_save();
            // The save click is logged before the fast-click check, so rapid repeat taps are
            // counted but ignored.
            if (CommonUtils.isFastClick()) {
                return;
            }
            // create builds a new album and add updates an existing one; robot_add does nothing on
            // save.
            if (type.equals("create")) {
                createAlbum();
            } else if (type.equals("add")) {
                addStoryBeanListToAlbum();
            } else if ("robot_add".equals(type)) {
                // robot_add 不做处理
            }
        }
    }

    /**
     * Returns the full current selection plus the unticked ids under fixed keys that the caller
     * reads.
     */
    private void backResult() {
        if (clickItemFlag) {
            clickItemFlag = false;
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("key_result_list", storyBeenSelectList);//将data放入result中
            intent.putIntegerArrayListExtra("key_result_delete_listid", mRealDeleteList);//将data放入result中
            setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onBackPressed() {
        backResult();
        super.onBackPressed();
    }

    /**
     * Sums getDuration over the list and treats the total as seconds. For example, 3725 gives 1 h,
     * 2 min, 5 s, shown as 1:02:05. 90061 gives 1天 1:01:01, and 45 gives 00:45. Hours are not
     * zero-padded, and a whole day with no hours still shows 00: for the hour part.
     */
    private void refreshSumText(List<StoryBean> list) {
        linearLayout_bottom_tab.setVisibility(View.VISIBLE);

        if (list == null || list.isEmpty()) {
            tvPlayCount.setText("0个故事");
            tvPlayTime.setText("累计时长：00:00");
            return;
        }

        Integer sum = list.size();

        Integer time = 0;

        for (StoryBean bean : list) {
            time = time + bean.getDuration();
        }

        int second = time % 60;
        int minute = time % 3600 / 60;
        int hour = time % (24 * 3600) / 3600;
        int day = time / (24 * 3600);

        StringBuffer sb = new StringBuffer("");

        if (day != 0) {
            sb.append(day + "天 ");
        }

        if (hour != 0) {
            sb.append(hour + ":");
        } else if (day != 0) {
            sb.append("00:");
        }

        if (minute != 0) {
            if (minute < 10) {
                sb.append("0" + minute + ":");
            } else {
                sb.append(minute + ":");
            }
        } else {
            sb.append("00:");
        }

        if (second != 0) {
            if (second < 10) {
                sb.append("0" + second);
            } else {
                sb.append(second);
            }
        } else {
            sb.append("00");
        }

        tvPlayCount.setText(String.format("%d个故事", sum));
        tvPlayTime.setText(String.format("累计时长：%s", sb.toString()));

    }

    /**
     * 创建新专辑
     */
    private void createAlbum() {
        // With nothing picked, only a toast shows. Otherwise OK stays disabled until
        // onCreateAblumFail or createAblumSuccess enables it again.
        if (storyBeenSelectList == null || storyBeenSelectList.size() == 0) {
            ToastUtil.showMessage("请选择故事");
            return;
        }
        btnOK.setEnabled(false);
        if (mPresenter != null) {
            // A new album is requested with an empty id and name together with the picked stories.
            mPresenter.ablumAction("", "", "create", storyBeenSelectList);
        }
    }

    /**
     * 收集所选故事的id
     */
    private void updateRobotSelList() {
        if (storyBeenSelectList == null || storyBeenSelectList.size() == 0) {
            ToastUtil.showMessage("请选择要添加的故事");
            return;
        }
        List<String> newAblumStoryList = new ArrayList<>();
        for (StoryBean story : storyBeenSelectList) {
            newAblumStoryList.add(String.valueOf(story.getStoryid()));
        }

    }

    /**
     * 更新已有专辑
     */
    private void addStoryBeanListToAlbum() {
        if (storyBeenSelectList == null || storyBeenSelectList.size() == 0) {
            ToastUtil.showMessage("请选择要添加的故事");
            return;
        }

        // The target album comes from the bean's useAddAlbumId and useAddAlbumName fields.
        String ablumid = String.valueOf(ablumBean.useAddAlbumId);
        String ablumname = ablumBean.useAddAlbumName;
        //此处需要将已存在的和选择的集合进行合并
        ArrayList<StoryBean> mergedList = new ArrayList<>(storyBeenSelectList);
        mergedList.addAll(orginBeenSelectList);

        if (mPresenter != null) {
            mPresenter.ablumUpdate(mergedList, ablumid, ablumname);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The selection is emptied whenever the screen finishes, whether by back, save or a failed
        // check.
        storyBeenSelectList.clear();
    }

    @Override
    protected void onPause() {
        // Logged on every pause, not only when the user leaves.
        AnalysisBehaviorPointRecoder.new_album_back();
        super.onPause();
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }

    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected int marginBottom(String text) {
        return -1;
    }

    @Override
    public void onNetworkError() {
        endFreshingView();
        // Shows a network-error state whose retry action runs onRefresh again.
        adapterNetworkError(v -> onRefresh());
    }

    @Override
    public void onEndFreshingView() {
        endFreshingView();
    }

    @Override
    public void onLoadAblumInfoSuccess(AblumBean bean) {
        // A null album or one with no stories shows the same empty state.
        if (bean == null) {
            adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "没有找到相关的故事~", false, null);
            return;
        }

        List<StoryBean> list = bean.getList();

        if (list != null && bean.getList().size() > 0) {
            //判断已经选中过的故事，赋值选中状态
            if (storyBeenSelectList.size() > 0) {
                for (StoryBean be : list) {
                    for (int i = 0; i < storyBeenSelectList.size(); i++) {
                        if (storyBeenSelectList.get(i).getStoryid() == be.getStoryid()) {
                            be.setbSelect(true);
                            break;
                        }
                    }
                }
            }

            adapterFresh(bean.getList());
            adapterLoadComplete();
        } else {
            adapterEmptyWithoutTabLayout(R.drawable.ic_my_album, "没有找到相关的故事~", false, null);
        }

    }

    @Override
    public void onCreateAblumFail() {
        btnOK.setEnabled(true);
    }

    @Override
    public void createAblumSuccess(AblumBean bean) {
        // The button is enabled again whether or not a bean came back; a null bean is reported as
        // a failed save.
        btnOK.setEnabled(true);
        if (bean != null) {
            // The copy only supplies the album name for the toast.
            AblumBean createbean = new AblumBean();
            createbean.setAblumid(bean.getAblumid());
            createbean.setAblumname(bean.getAblumname());

            ToastUtil.toast("自动为您创建专辑--" + createbean.getAblumname());

            //创建成功，发送事件通知
            BusProvider.getInstance().post(new FinishActivityEvent());

            finish();
        } else {
            ToastUtil.toast("保存失败");
        }
    }

    @Override
    public void onAblumUpdataSuccess() {
        ToastUtil.toast("添加成功");
        // Same close signal as after creating an album, followed by finishing this screen.
        BusProvider.getInstance().post(new FinishActivityEvent());
        finish();
    }

    @Override
    public void onAblumUpdataFail() {
        // The screen stays open with its selection, so the user can tap save again.
        ToastUtil.toast("保存失败，请稍后重试");
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "new-album";
    }

}
