/*
 * Lets the user pick stories for an album, either from a story list or from other albums, filtered
 * by a tag chosen in a popup, and then sends the choice to the presenter. The launch type and
 * optional album are read from the intent before initView. initView builds the two fragment pages
 * and asks for tag groups. The story fragment reports toggles through onItemClick, and screens
 * opened for REQUEST_CODE_ALBUM_SELECT return removals and additions through onActivityResult;
 * both paths edit storyBeenSelectList under a 50-story cap. The OK button then creates a new album
 * or updates the existing one, and presenter callbacks close the page on success.
 */
package com.ks.kaishustory.minepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.MyPagerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.TagGroupBean;
import com.ks.kaishustory.bean.TagGroupBeanData;
import com.ks.kaishustory.event.FinishActivityEvent;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.minepage.presenter.AlbumSelectPresenter;
import com.ks.kaishustory.minepage.presenter.view.AlbumSelectView;
import com.ks.kaishustory.minepage.ui.fragment.AlbumSelcetAlbumFragment;
import com.ks.kaishustory.minepage.ui.fragment.AlbumSelcetStoryFragment;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaishustory.utils.ViewFindUtils;
import com.ks.kaishustory.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.Subscribe;

/**
 * 新的专辑选择页面：
 * 带有上部分的tab切换
 * type = create                      创建专辑                        ablumBean = null;
 * type = add                         添加故事或专辑到另一个现有专辑    ablumBean = 另一个专辑对象;
 * type = robot_add                   机器人点击循环播放进入
 */
@Route(path = "/ks_mine_center/abluim_select_with_tag")
public class AlbumSelectWithTabActivity extends KSAbstractActivity implements UpdateNotify<StoryBean>, AlbumSelectView {

    /**
     * Results for this request code carry two extras, keyed by the constants below: a list of
     * story ids to drop from the selection and a list of stories to add to it.
     */
    public static final int REQUEST_CODE_ALBUM_SELECT = 10022;
    public static final String KEY_RESULT_DELETE_LISTID = "key_result_delete_listid";
    public static final String KEY_RESULT_LIST = "key_result_list";
    /**
     * Intent extra keys written by startActivity and read in setContentViewBefore; the type value
     * chooses what the OK button does.
     */
    private static final String KEY_TYPE_ENTRANCE = "type";
    private static final String KEY_DATA_ENTRANCE = "data_bean";
    private String type;
    /**
     * Marks unsaved selection changes. onItemClick and updateFromAlbumlistSel set it;
     * refreshSumText clears it when the list becomes empty, and so does confirming the leave
     * dialog. Back handling reads it to decide whether to ask before closing.
     */
    private boolean clickItemFlag = false;
    private AblumBean ablumBean;
    //顶部标题
    private ImageView imageViewBack;
    private TextView tvTitle;
    private View toolbar;

    //底部tab
    private LinearLayout linearLayout_bottom_tab;
    private TextView tvPlayCount;//故事数量
    private TextView tvPlayTime;//故事时长
    private TextView btnOK;//保存按钮

    // tab+viewpager
    private NoScrollViewPager vp;
    private XTabLayout tabLayout;

    /**
     * Tag-group popup, inflated again on every title tap; outside touches don't close it, so the
     * transparent overlay view takes that job.
     */
    private PopupWindow mPopupwinow = null;
    private View mViewPop;
    private View mTransBgView; //透明背景
    ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyPagerAdapter myPagerAdapter;
    private AlbumSelectPresenter mPresenter;
    private AlbumSelcetStoryFragment mStoryFragment;
    private AlbumSelcetAlbumFragment mAlbumFragment;
    /**
     * Set to true only when onLoadTagGroupRecommentListSuccess gets a non-empty group list; until
     * then a title tap shows a waiting toast instead of the popup.
     */
    private boolean getTagGroupBeanListFlag = false;
    private List<TagGroupBean> tagGroupBeanList;
    /**
     * Room left for new picks: 50 for a new album, or 50 minus the stories already in the album
     * for add and robot_add, e.g. an album holding 12 stories leaves 38.
     */
    private int canSelectMaxNumber; // 可选的最大数量
    private TextView flaggroupname1;
    private TextView flaggroupname2;
    private TextView flaggroupname3;
    private TextView flaggroupname4;
    private TextView flaggroupname5;
    private FlowLayout tagGroup1;
    private FlowLayout tagGroup2;
    private FlowLayout tagGroup3;
    private FlowLayout tagGroup4;
    private FlowLayout tagGroup5;
    /**
     * Parallel lists built in showGroupPopWindow, so index i pairs the i-th group header with the
     * i-th tag container; with five slots, at most five groups are shown.
     */
    private List<TextView> flaggroupnames;
    private List<FlowLayout> tagGroups;
    /**
     * Currently chosen tag. The server's checked tag seeds it and a tap in the popup replaces it;
     * its tagid is what both fragments are refreshed with.
     */
    private TagBean redTextTagBean = null;//标记某个分组下 更改标签后的标签

    /**
     * 总的已选故事
     */
    public ArrayList<StoryBean> storyBeenSelectList = new ArrayList<>();

    /**
     * 进入后，专辑中原有的列表，选择后的列表不包含此部分
     */
    public ArrayList<StoryBean> orginBeenSelectList = new ArrayList<>();


    /**
     * The album is attached only when non-null, so a create launch carries just the type. An add
     * launch needs the album, because initView closes the page without it.
     */
    public static void startActivity(Context context, String type, AblumBean ablumBean) {
        Intent intent = new Intent(context, AlbumSelectWithTabActivity.class);
        intent.putExtra(KEY_TYPE_ENTRANCE, type);
        if (ablumBean != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_DATA_ENTRANCE, ablumBean);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void setContentViewBefore() {
        // Runs before the layout is set, so type and ablumBean are ready when initView checks
        // them.
        type = getIntent().getStringExtra(KEY_TYPE_ENTRANCE);
        ablumBean = getIntent().getParcelableExtra(KEY_DATA_ENTRANCE);
        super.setContentViewBefore();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing type or an add launch without an album closes the page; the return keeps the
        // rest of the setup from running.
        if(null == type ||"".equals(type)){
            finish();
            return;
        }
        if("add".equals(type) && ablumBean==null){
            finish();
            return;
        }
        // The presenter must exist before requestGetTagGroupBeanList runs further down, or no tag
        // request is sent. Bus registration is undone in onDestroy.
        mPresenter = new AlbumSelectPresenter(AlbumSelectWithTabActivity.this,this);
        BusProvider.getInstance().register(this);
        canSelectMaxNumber = 50;

        // 添加到已有专辑或机器人点击循环播放进入时，扣除专辑中已有的故事数量
        if ("add".equals(type) || "robot_add".equals(type)) {
            // The album's existing stories go into orginBeenSelectList, kept apart from the new
            // selection; the story fragment receives them, and addStoryBeanListToAlbum merges them
            // back when saving.
            if (ablumBean != null && ablumBean.getList() != null && ablumBean.getList().size() > 0) {
                canSelectMaxNumber = 50 - ablumBean.getList().size();
                orginBeenSelectList.addAll(ablumBean.getList());
            }
        }

        imageViewBack = (ImageView) findViewById(R.id.iv_back);
        // Back arrow, title and OK all route to onClick, which branches on the view id.
        imageViewBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.bar_title);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_myalbum_arrow_down, 0);
        tvTitle.setOnClickListener(this);
        mTransBgView = findViewById(R.id.album_select_trans_v);
        // The overlay is made visible when the popup opens and hidden by the popup's dismiss
        // listener, so tapping it is how the user closes the popup.
        mTransBgView.setOnClickListener(v -> {
            if (mPopupwinow != null) {
                mPopupwinow.dismiss();
            }
        });
        //获取分组标签
        requestGetTagGroupBeanList();

        //工具栏
        toolbar = findViewById(R.id.toolbar);
        //底部tab
        linearLayout_bottom_tab = (LinearLayout) findViewById(R.id.linearLayout_bottom_tab);
        tvPlayCount = (TextView) findViewById(R.id.tv_select_story_sum);
        tvPlayTime = (TextView) findViewById(R.id.tv_select_story_time_text);
        btnOK = (TextView) findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(this);

        // 下部分tab 切换  viewpager 滑动
        View decorView = getWindow().getDecorView();
        vp = (NoScrollViewPager) ViewFindUtils.find(decorView, R.id.viewpager);
        // Swiping is turned off, so pages change only through the tab listener below.
        vp.setOffscreenPageLimit(1);
        vp.setNoScroll(true);

        tabLayout = (XTabLayout) ViewFindUtils.find(decorView, R.id.tablayout);
        mFragments.clear();
        titles.clear();
        titles.add("故事");
        titles.add("专辑");
        // Fragments are added in the same order as titles (story, then album), because the adapter
        // pairs page and title by index.
        if (mStoryFragment == null) {
            mStoryFragment = AlbumSelcetStoryFragment.newInstance(orginBeenSelectList);
            mStoryFragment.setUpdateNotify(this);
            mFragments.add(mStoryFragment);
        }
        if (mAlbumFragment == null) {
            // The album fragment gets the type, the album id (-1 when no album was passed) and a
            // name, with a fixed placeholder name used when there is no album.
            mAlbumFragment = AlbumSelcetAlbumFragment.newInstance(type, ablumBean == null ? -1 : ablumBean.getAblumid(), ablumBean == null ? "新建专辑" : ablumBean.getAblumname());
            mFragments.add(mAlbumFragment);
        }
        if (myPagerAdapter == null) {
            myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, titles);
        }
        // viewpager关联adapter
        vp.setAdapter(myPagerAdapter);
        // tab 关联viewpager
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.kaishugreen));
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(vp);

        // Tab taps set the pager page explicitly, because the pager itself no longer reacts to
        // swipes.
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
        vp.setCurrentItem(0);
    }

    /**
     * Requests tag groups using the logged-in user's birthday. Without a login only a toast
     * appears, and the title popup stays unavailable. The answer comes through
     * onLoadTagGroupRecommentListSuccess, or through onNetworkError, whose retry calls this method
     * again.
     */
    private void requestGetTagGroupBeanList() {
        if (LoginController.isLogined()) {
            String birthday = LoginController.getMasterUser().getBirthday();
            removeNetworkErrorPage();
            if (mPresenter != null) {
                mPresenter.tagGroupRecommandList(birthday);
            }
        } else {
            ToastUtil.toast("请登录");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A returned result first removes stories by id, then merges in the added ones.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ALBUM_SELECT) {
            //删除专辑的故事ID
            ArrayList<Integer> selIds = data.getIntegerArrayListExtra(KEY_RESULT_DELETE_LISTID);
            if (selIds != null && !selIds.isEmpty()) {
                List<StoryBean> oldSels = new ArrayList<>();
                // Loops over a copy, so removing from the live list doesn't disturb the list being
                // walked; each entry whose story id matches a returned id is removed.
                oldSels.addAll(storyBeenSelectList);
                for (Integer id : selIds) {
                    for (int i = 0; i < oldSels.size(); i++) {
                        StoryBean storyBean = oldSels.get(i);
                        if (storyBean.getStoryid() == id.intValue()) {
                            storyBeenSelectList.remove(storyBean);
                        }
                    }
                }
                oldSels.clear();
            }
            //新增的专辑的故事
            ArrayList<StoryBean> addList = data.getParcelableArrayListExtra(KEY_RESULT_LIST);
            if (addList == null || addList.isEmpty()) {
                return;
            }
            // updateFromAlbumlistSel skips stories already present, stops at the cap and refreshes
            // the totals.
            updateFromAlbumlistSel(addList);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // The back arrow and the system back key follow the same rule: ask first when there
            // are unsaved changes.
            if (clickItemFlag) {
                showDialog();
            } else {
                finish();
            }
        } else if (id == R.id.bar_title) {
            //[AndroidMacro]new_album_click_catalogue
            AnalysisBehaviorPointRecoder.new_album_click_catalogue();
            if (!getTagGroupBeanListFlag) {
                ToastUtil.toast("正在获取, 请稍后...");
                return;
            }
            if (tagGroupBeanList == null || tagGroupBeanList.size() == 0) {
                ToastUtil.toast("正在获取...");
                return;
            }
            // The arrow points up while the popup is open; the dismiss listener turns it back
            // down.
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_myalbum_arrow_up, 0);
            showGroupPopWindow(toolbar, tagGroupBeanList);
            mTransBgView.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_ok) {
            //[AndroidMacro]new_album_save
            AnalysisBehaviorPointRecoder.new_album_save();
            // The save action depends on the launch type. It is skipped when
            // CommonUtils.isFastClick returns true.
            if (!CommonUtils.isFastClick()) {
                if (type.equals("create")) {
                    createAlbum();
                } else if (type.equals("add")) {
                    addStoryBeanListToAlbum();
                } else if ("robot_add".equals(type)) {
                    // 机器人点击循环播放进入，此处不做处理
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        if (clickItemFlag) {
            showDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The story fragment calls this through UpdateNotify after it has already toggled the bean's
     * bSelect flag, and this method makes storyBeenSelectList match that flag. If a new pick would
     * go past canSelectMaxNumber, the flag is reset to false and nothing is added, e.g. with a
     * limit of 38 and 38 already chosen, the 39th tap is undone.
     */
    @Override
    public void onItemClick(StoryBean storyBean) {
        //确定选中之前，判断当前选中是否已达可选上限，达到则提示，不让选了
        if (storyBean.isbSelect()) {
            if (storyBeenSelectList != null && storyBeenSelectList.size() >= canSelectMaxNumber) {
                ToastUtil.showMessage("凯叔一次最多讲50个故事哦~");
                storyBean.setbSelect(false);
                return;
            }
        }
        if (storyBean.isbSelect()) {
//          [AndroidMacro]　new_album_check_story
            AnalysisBehaviorPointRecoder.new_album_check_story(storyBean.getStoryname());

            // The contains checks keep a bean reported twice from being added twice or removed
            // when absent.
            if (!storyBeenSelectList.contains(storyBean)) {
                storyBeenSelectList.add(storyBean);
            }
        } else {

//          [AndroidMacro]　new_album_uncheck_story
            AnalysisBehaviorPointRecoder.new_album_uncheck_story(storyBean.getStoryname());

            if (storyBeenSelectList.contains(storyBean)) {
                storyBeenSelectList.remove(storyBean);
            }
        }
        // Any toggle counts as an unsaved change; refreshSumText clears it again if the list ends
        // up empty.
        clickItemFlag = true;

        refreshSumText(storyBeenSelectList);//刷新submit
    }

    /**
     * Merges stories picked on another screen. Entries whose story id is already selected are
     * skipped, and adding stops at the cap, e.g. a limit of 50 with 48 selected and 5 new stories
     * adds two and then shows the toast.
     */
    private void updateFromAlbumlistSel(ArrayList<StoryBean> addList) {
        for (StoryBean selStory : addList) {
            if (!isContainStory(selStory)) {
                if (storyBeenSelectList.size() >= canSelectMaxNumber) {
                    ToastUtil.showMessage("凯叔一次最多讲50个故事哦~");
                    break;
                }
                storyBeenSelectList.add(selStory);
            }
        }
        clickItemFlag = true;

        refreshSumText(storyBeenSelectList);//刷新submit
    }

    /**
     * Matches by story id rather than by object, because the returned stories are new objects
     * created from the result intent's parcel data.
     */
    private boolean isContainStory(StoryBean selStory) {
        for (StoryBean existStory : storyBeenSelectList) {
            if (existStory.getStoryid() == selStory.getStoryid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list itself, which finish empties.
     */
    public List<StoryBean> getStoryBeenSelectList() {
        return storyBeenSelectList;
    }

    /**
     * Builds the album data for callers. For create, a new AblumBean replaces the field on every
     * call; otherwise the launch album is reused. albumSelList then points at the live selection
     * and the list at the original stories. Returns null only when no album was passed outside
     * create mode.
     */
    public AblumBean getHavaSelData() {
        if (this.type.equals("create")) {
            ablumBean = new AblumBean();
        }
        if(ablumBean == null){
            return null;
        }
        ablumBean.albumSelList = storyBeenSelectList;
        // 保存原始的一份
        ablumBean.setList(orginBeenSelectList);
        return ablumBean;
    }

    /**
     * Shows the count and total length of the selection, treating durations as seconds split into
     * days, hours, minutes and seconds. Minutes and seconds always have two digits; hours appear
     * only when non-zero or when there are days. Examples: 65 gives "01:05", 3725 gives "1:02:05",
     * and 90000 gives one day followed by "1:00:00".
     */
    private void refreshSumText(List<StoryBean> selectlist) {
        if (selectlist == null || selectlist.size() == 0) {
            // An empty selection also clears clickItemFlag, so deselecting everything lets the
            // user leave without the dialog.
            clickItemFlag = false;
            linearLayout_bottom_tab.setVisibility(View.VISIBLE);
            tvPlayCount.setText("0个故事");
            tvPlayTime.setText("累计时长：00:00");
            return;
        }
        linearLayout_bottom_tab.setVisibility(View.VISIBLE);
        Integer allTime = 0;
        for (StoryBean storyBean : selectlist) {
            allTime += storyBean.getDuration();
        }
        Integer count = selectlist.size();
        int secTime = allTime % 60;
        int minitTime = allTime % 3600 / 60;

        int hourTime = allTime % 86400 / 3600;
        int dayTime = allTime / 86400;

        StringBuffer timeStr = new StringBuffer("");
        if (dayTime != 0) {
            timeStr.append(dayTime + "天" + " ");
        }
        if (hourTime != 0) {
            timeStr.append(hourTime + ":");
        } else {
            if (dayTime != 0) {
                timeStr.append("00" + ":");
            }
        }
        if (minitTime != 0) {
            if (minitTime < 10) {
                timeStr.append("0" + minitTime + ":");
            } else {
                timeStr.append(minitTime + ":");
            }
        } else {
            timeStr.append("00" + ":");
        }

        if (secTime != 0) {
            if (secTime < 10) {
                timeStr.append("0" + secTime);
            } else {
                timeStr.append(secTime);
            }
        } else {
            timeStr.append("00");
        }

        tvPlayCount.setText(String.format("%d个故事", count));
        tvPlayTime.setText(String.format("累计时长：%s", timeStr.toString()));
    }


    /**
     * 创建专辑，type = create
     */
    private void createAlbum() {
        if (storyBeenSelectList == null || storyBeenSelectList.size() == 0) {
            ToastUtil.showMessage("请选择故事");
            return;
        }
        // Stays disabled until onCreateAblumFail or createAblumSuccess enables it again, which
        // blocks a second create request.
        btnOK.setEnabled(false);
        if (mPresenter != null) {
            mPresenter.ablumAction("", "", "create", storyBeenSelectList);
        }
    }

    /**
     * 添加故事到现有专辑，type = add
     */
    private void addStoryBeanListToAlbum() {
        if (storyBeenSelectList == null || storyBeenSelectList.size() == 0) {
            ToastUtil.showMessage("请选择要添加的故事");
            return;
        }
        // 合并专辑中原有的故事
        ArrayList<StoryBean> updateList = new ArrayList<>(storyBeenSelectList);
        updateList.addAll(orginBeenSelectList);
        String uidStr = String.valueOf(ablumBean.getAblumid());
        if (mPresenter != null) {
            mPresenter.ablumUpdate(uidStr, ablumBean.getAblumname(), updateList);
        }
    }

    /**
     * type = robot_add  机器人点击循环播放进入时收集所选故事ID
     */
    private void updateRobotSelList() {
        if (storyBeenSelectList == null || storyBeenSelectList.size() == 0) {
            ToastUtil.showMessage("请选择要添加的故事");
            return;
        }
        List<String> storyIds = new ArrayList<>();
        for (StoryBean storyBean : storyBeenSelectList) {
            storyIds.add(String.valueOf(storyBean.getStoryid()));
        }
    }

    @Override
    public void finish() {
        // The selection is cleared after closing, so anyone holding the list from
        // getStoryBeenSelectList or getHavaSelData sees it empty.
        super.finish();
        storyBeenSelectList.clear();
    }

    /**
     * Confirming clears the unsaved flag and closes the page; cancelling only closes the dialog
     * and keeps the selection.
     */
    private void showDialog() {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("故事未保存，确定要离开?");
        mMaterialDialog.setPositiveButton("确定", v -> {
            mMaterialDialog.dismiss();
            clickItemFlag = false;
            finish();
        });
        mMaterialDialog.setNegativeButton("取消", v -> mMaterialDialog.dismiss());
        mMaterialDialog.show();
    }

    /**
     * popwindow--弹窗 分组标签
     */
    private void showGroupPopWindow(View view, List<TagGroupBean> tagGroupBeanList) {
        //[AndroidMacro]　new_album_catalogue_show
        AnalysisBehaviorPointRecoder.new_album_catalogue_show();
        // A fresh view is inflated on each opening, with five header and container slots that
        // start hidden; groups past the fifth are never shown.
        mViewPop = LayoutInflater.from(getContext()).inflate(R.layout.pop_tag_group_menu, null, false);
        mPopupwinow = new PopupWindow(mViewPop, FlowLayout.LayoutParams.MATCH_PARENT, FlowLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupwinow.setFocusable(true);
        mPopupwinow.setAnimationStyle(R.style.PopupAnimation);
        mPopupwinow.setBackgroundDrawable(new BitmapDrawable());// 设置背景,这个是为了点击“返回Back”也能使其消失,并且并不会影响你的背景
        mPopupwinow.setOutsideTouchable(false); //  设置点击外不可消失
        mPopupwinow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //[AndroidMacro]　new_album_catalogue_back
                AnalysisBehaviorPointRecoder.new_album_catalogue_back();
                mTransBgView.setVisibility(View.GONE);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_myalbum_arrow_down, 0);
            }
        });
        //菜单
        flaggroupname1 = (TextView) mViewPop.findViewById(R.id.flaggroupname1);
        flaggroupname2 = (TextView) mViewPop.findViewById(R.id.flaggroupname2);
        flaggroupname3 = (TextView) mViewPop.findViewById(R.id.flaggroupname3);
        flaggroupname4 = (TextView) mViewPop.findViewById(R.id.flaggroupname4);
        flaggroupname5 = (TextView) mViewPop.findViewById(R.id.flaggroupname5);
        //集合
        tagGroup1 = (FlowLayout) mViewPop.findViewById(R.id.flowLayout1);
        tagGroup2 = (FlowLayout) mViewPop.findViewById(R.id.flowLayout2);
        tagGroup3 = (FlowLayout) mViewPop.findViewById(R.id.flowLayout3);
        tagGroup4 = (FlowLayout) mViewPop.findViewById(R.id.flowLayout4);
        tagGroup5 = (FlowLayout) mViewPop.findViewById(R.id.flowLayout5);
        //默认全部不可见
        flaggroupname1.setVisibility(View.INVISIBLE);
        flaggroupname2.setVisibility(View.INVISIBLE);
        flaggroupname3.setVisibility(View.INVISIBLE);
        flaggroupname4.setVisibility(View.INVISIBLE);
        flaggroupname5.setVisibility(View.INVISIBLE);

        tagGroup1.setVisibility(View.INVISIBLE);
        tagGroup2.setVisibility(View.INVISIBLE);
        tagGroup3.setVisibility(View.INVISIBLE);
        tagGroup4.setVisibility(View.INVISIBLE);
        tagGroup5.setVisibility(View.INVISIBLE);
        //把分类放到集合中
        flaggroupnames = new ArrayList<>();
        tagGroups = new ArrayList<>();

        flaggroupnames.add(flaggroupname1);
        flaggroupnames.add(flaggroupname2);
        flaggroupnames.add(flaggroupname3);
        flaggroupnames.add(flaggroupname4);
        flaggroupnames.add(flaggroupname5);

        tagGroups = new ArrayList<>();
        tagGroups.add(tagGroup1);
        tagGroups.add(tagGroup2);
        tagGroups.add(tagGroup3);
        tagGroups.add(tagGroup4);
        tagGroups.add(tagGroup5);

        // Slot i shows group i and slots without a group stay hidden; addFlagGroup also leaves a
        // slot hidden when its group has no tags.
        if (tagGroupBeanList != null && tagGroupBeanList.size() > 0) {
            for (int i = 0; i < tagGroups.size(); i++) {
                if (i < tagGroupBeanList.size()) {
                    Log.e("lzm", "bean=" + tagGroupBeanList.get(i).getName());
                    this.addFlagGroup(i,tagGroupBeanList.get(i));
                } else {
                    tagGroups.get(i).setVisibility(View.INVISIBLE);
                    flaggroupnames.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
        // Drops down under the toolbar passed in as the anchor.
        mPopupwinow.showAsDropDown(view, 0, 0);
    }

    /**
     * Fills one slot with the group name and one chip per tag. If no tag is chosen yet, the first
     * checked tag found becomes the chosen one. A chip is highlighted when both its tagid and
     * tagname match the chosen tag. Tapping a chip makes it the chosen tag, puts its name in the
     * title, closes the popup, switches to the story page and refreshes both fragments with its
     * tagid.
     */
    private void addFlagGroup(int count, TagGroupBean bean) {
        if (bean == null || bean.getTaglist() == null || bean.getTaglist().size() == 0) {
            return;
        }
        TextView eachgroupname = flaggroupnames.get(count);
        eachgroupname.setVisibility(View.VISIBLE);
        FlowLayout eachGroup = tagGroups.get(count);
        eachGroup.setVisibility(View.VISIBLE);
        eachGroup.removeAllViews();
        eachgroupname.setText(bean.getName());

        List<TagBean> taglist = bean.getTaglist();
        for (int i = 0; i < taglist.size(); i++) {
            if (redTextTagBean == null && taglist.get(i).getIschecked()) {
                redTextTagBean = taglist.get(i);
            }
            TextView iv = (TextView) LayoutInflater.from(context).inflate(R.layout.new_ablum_tag_item, eachGroup, false);
            iv.setText(taglist.get(i).getTagname());
            //处理之前选中的标签
            if (redTextTagBean != null && redTextTagBean.getTagid() == taglist.get(i).getTagid() && redTextTagBean.getTagname().equals(taglist.get(i).getTagname())) {
                iv.setTextColor(getResources().getColor(R.color.colorYellow));
                iv.setBackgroundResource(R.drawable.new_ablum_tag_select_bg);
            }
            iv.setTag(taglist.get(i));
            iv.setOnClickListener(v -> {
                TagBean bean1 = (TagBean) v.getTag();
                if (bean1 != null) {
                    redTextTagBean = bean1;
                    tvTitle.setText(bean1.getTagname());
                    //[AndroidMacro]new_album_catalogue_tag
                    AnalysisBehaviorPointRecoder.new_album_catalogue_tag(bean1.getTagname());
                }
                // Dismissing runs the dismiss listener, which hides the overlay and turns the
                // arrow back down.
                mPopupwinow.dismiss();
                //设置item切换到第一页面，处理完成后刷新每个页面
                if (vp.getCurrentItem() != 0) {
                    vp.setCurrentItem(0);
                }
                //刷新flaggroup
                mStoryFragment.refreshTagList(redTextTagBean.tagid);
                mAlbumFragment.refreshTagList(redTextTagBean.tagid);
            });
            //把iv放到flaggroup中去
            eachGroup.addView(iv);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_selcetpage_album_with_tab;
    }

    /**
     * Any posted FinishActivityEvent closes this page while it is registered on the bus, from
     * initView until onDestroy.
     */
    @Subscribe
    public void onEventFinish(FinishActivityEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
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
    protected String getTitleName() {
        return "";
    }

    @Override
    protected String getUmPageName() {
            return "专辑选择页";
    }

    @Override
    public void onNetworkError() {
        // The error page's retry asks for the groups again; requestGetTagGroupBeanList removes the
        // error page before sending the new request.
        showNetworkErrorPage(v -> requestGetTagGroupBeanList());
    }

    /**
     * Stores the groups and marks them ready only when the list is non-empty. Each checked tag is
     * applied in turn, so when several are checked, the last one sets the title and the fragments'
     * tag; null groups, empty tag lists and null tags are skipped.
     */
    @Override
    public void onLoadTagGroupRecommentListSuccess(TagGroupBeanData tagGroupBeanData) {
        if (tagGroupBeanData == null) {
            return;
        }
        tagGroupBeanList = tagGroupBeanData.list;
        if (tagGroupBeanList != null && tagGroupBeanList.size() > 0) {
            getTagGroupBeanListFlag = true;
            for (int n = 0; n < tagGroupBeanList.size(); n++) {
                TagGroupBean groupBean = tagGroupBeanList.get(n);
                if (groupBean == null || groupBean.getTaglist() == null || groupBean.getTaglist().size() <= 0) {
                    continue;
                }
                for (int k = 0; k < groupBean.getTaglist().size(); k++) {
                    TagBean tagBean = groupBean.getTaglist().get(k);
                    if (tagBean == null) {
                        continue;
                    }
                    //获取默认选中的标签
                    if (tagBean.getIschecked()) {
                        redTextTagBean = tagBean;
                        tvTitle.setText(redTextTagBean.getTagname());
                        mStoryFragment.refreshTagList(redTextTagBean.tagid);
                        mAlbumFragment.refreshTagList(redTextTagBean.tagid);
                    }
                }
            }
        }
    }

    @Override
    public void onCreateAblumFail() {
        btnOK.setEnabled(true);
    }

    /**
     * Enables save again. With album data it shows the created album's name and closes the page;
     * without data it shows a failure toast and stays open.
     */
    @Override
    public void createAblumSuccess(AblumBean albumData) {
        btnOK.setEnabled(true);
        if (albumData != null) {
            AblumBean mAblumBean = new AblumBean();
            mAblumBean.setAblumid(albumData.getAblumid());
            mAblumBean.setAblumname(albumData.getAblumname());
            ToastUtil.toast("自动为您创建专辑--" + mAblumBean.getAblumname());
            finish();
        } else {
            ToastUtil.toast("保存失败");
        }
    }

    @Override
    public void onAblumUpdataSuccess() {
        ToastUtil.toast("添加成功");
        finish();
    }

    @Override
    public void onAblumUpdataFail() {
        ToastUtil.toast("保存失败，请稍后重试");
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "new-album-catalogue";
    }
}
