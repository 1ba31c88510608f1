/*
 * Lets a signed-in user browse recommended stories by tag and pick stories for an album, either
 * creating one, replacing an existing album's stories, or appending to one, depending on the
 * "type" extra. On start it loads tag groups for the user's birthday, takes the tag marked
 * checked, and pages that tag's stories into the recycler. Picked stories collect in
 * storyBeenSelectList. That list drives the bottom count and duration bar, is sent by the OK
 * button, and is used to re-mark freshly fetched pages as selected by story id. Tapping the title
 * opens a popup of up to five tag groups, and choosing a tag there reloads the list.
 */
package com.ks.kaishustory.pages.myablum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.adapter.AblumRecommandRecyclerAdapter;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.impl.BaseCommonAudioColumnRecycleViewActivity;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.AblumBeanDataStoryList;
import com.ks.kaishustory.bean.CreatAblumListItemBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.StoryBeanData;
import com.ks.kaishustory.bean.StoryListBeanData;
import com.ks.kaishustory.bean.TagBean;
import com.ks.kaishustory.bean.TagGroupBean;
import com.ks.kaishustory.bean.TagGroupBeanDAta;
import com.ks.kaishustory.listner.UpdateNotify;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

import okhttp3.Call;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Implements UpdateNotify so the adapter can hand selection changes to onItemClick, which keeps
 * the selection list and bottom bar in step with the checkboxes.
 */
public class AblumRecommendActivity extends BaseCommonAudioColumnRecycleViewActivity  implements UpdateNotify<StoryBean>{


    private ImageView imageViewBack;
    private TextView tvTitle;
    private View toolbar;
    private LinearLayout linearLayout_bottom_tab;
    private Button btnOK;
    private TextView tvPlayCount,tvPlayTime;
    /**
     * Set true after any accepted check or uncheck, so the back arrow asks for confirmation
     * instead of closing straight away; the dialog's confirm button resets it.
     */
    private boolean clickItemFlag=false;

    /**
     * One of "create", "edit" or "add", read from the launching intent; onClick uses it to choose
     * which save request the OK button sends. Any other non-empty value passes the start-up check,
     * but then OK does nothing.
     */
    private String type;
    /**
     * Album passed by the caller; edit and add close the screen when it is missing, create runs
     * without it.
     */
    private AblumBean ablumBean;
    private PopupWindow mPopupwinow = null;

    /**
     * Tag groups from the server; only the first five fit the popup's fixed slots.
     */
    private List<TagGroupBean> tagGroupBeanList;
    /**
     * Becomes true only when a non-empty group list arrives, so the title tap shows a "still
     * loading" toast until then.
     */
    private boolean getTagGroupBeanListFlag = false;

    /**
     * The currently chosen tag: its id drives every story request and its chip is shown red. While
     * it is null, onRefresh just stops the spinner and onLoadMore does nothing.
     */
    private TagBean redTextTagBean = null;

    /**
     * Remaining room in the album, starting from a total cap of 50; onItemClick refuses checks
     * beyond it.
     */
    private int canSelectMaxNumber;

    private AblumRecommandRecyclerAdapter adapter;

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
     * Parallel slot lists, where index i holds group i's title and chip layout; they are rebuilt
     * each time the popup opens.
     */
    private List<TextView> flaggroupnames;
    private List<FlowLayout> tagGroups;

    /**
     * Stories picked on this screen, kept across tag switches and cleared in finish.
     */
    public List<StoryBean> storyBeenSelectList = new ArrayList<StoryBean>();

    //原始数据是 提供给recycleview条目显示的
    public List<StoryBean> orginBeenSelectList = new ArrayList<StoryBean>();

    /**
     * Runs as a standalone activity, not hosted in a fragment.
     */
    @Override
    protected boolean isFragmentPage() {
        return false;
    }


    /**
     * Records a page-show analytics event on every resume, not only on first start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalysisBehaviorPointRecoder.new_album_show();
    }

    /**
     * Built lazily once, so the load-more listener, update callback and item-touch listener are
     * attached a single time however often the base class asks. The adapter starts on
     * orginBeenSelectList, which in add mode already holds the album's existing stories.
     */
    @Override
    protected BaseQuickAdapter getAdapter() {
        if (adapter==null){
            adapter = new AblumRecommandRecyclerAdapter(orginBeenSelectList);
            adapter.setOnLoadMoreListener(this);
            adapter.setUpdateNotify(this);
            getRecyclerView().addOnItemTouchListener(adapter.innerItemListner);

        }
        return adapter;

    }

    /**
     * Launch helper. The bundle is only attached when an album is given; setContentViewBefore
     * reads the same "type" and "bean" keys.
     */
    public static void startActivity(Context context, String type, AblumBean bean) {
        Intent intent=new Intent(context, AblumRecommendActivity.class);
        intent.putExtra("type", type);

        if (bean !=null){
            Bundle bundle=new Bundle();
            bundle.putParcelable("bean", bean);
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void setContentViewBefore() {
        // The extras are read before the base class sets up content, so initContentView can
        // validate them.
        type = getIntent().getStringExtra("type");
        ablumBean = getIntent().getParcelableExtra("bean");
        super.setContentViewBefore();
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {

        // An empty or missing type always closes the screen. Edit and add need an album; create
        // may start with none.
        if (type == null || type.equals("")) {
            finish();
            return;
        } else if (type.equals("create") && ablumBean == null) {

        } else if (type.equals("edit") && ablumBean == null) {
            finish();
            return;
        } else if (type.equals("add") && ablumBean == null) {
            finish();
            return;
        }else {

        }

         // Example: in add mode with an album already holding 12 stories, the limit becomes 50 -
         // 12 = 38 new picks. Every other mode keeps 50.
         canSelectMaxNumber = 50;




        // Only add mode seeds the list with the album's existing stories; those are not put in
        // storyBeenSelectList, so they are neither counted nor sent again.
        if (type.equals("add") && ablumBean!=null && ablumBean.getList() != null && ablumBean.getList().size() > 0) {

            canSelectMaxNumber =50-ablumBean.getList().size();
            orginBeenSelectList.addAll(ablumBean.getList());
        }


        imageViewBack = (ImageView) findViewById(R.id.iv_back);
        imageViewBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.bar_title);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
        tvTitle.setOnClickListener(this);


        toolbar = findViewById(R.id.toolbar);

        linearLayout_bottom_tab = (LinearLayout) findViewById(R.id.linearLayout_bottom_tab);

        tvPlayCount = (TextView) findViewById(R.id.tv_select_story_sum);
        tvPlayTime = (TextView) findViewById(R.id.tv_select_story_time_text);


        btnOK = (Button) findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(this);

        // The spinner stays up until the tag-group request or the first refresh ends it.
        showFreshingView();

        // Stories are not requested here; the tag-group response picks the checked tag and calls
        // onRefresh.
        requestGetTagGroupBeanList();
    }//end initContentView()


    /**
     * Swipe-back closes the screen directly, which bypasses the unsaved-changes dialog on the back
     * arrow.
     */
    @Override
    protected boolean isSwipteBackEnable() {
        return true;
    }

    @Override
    protected String getMidTitleName() {
        return "推荐故事";
    }

    @Override
    protected String getUmPageRealName() {
        return "推荐故事";
    }

    /**
     * The layout must contain every id looked up in initContentView, such as toolbar, bar_title
     * and btn_ok.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_new_album_recommend;
    }

    //当前状态下刷新
    @Override
    public void onRefresh() {

        // Without a chosen tag there is nothing to request, so only the spinner is stopped.
        if (redTextTagBean==null){
            endFreshingView();
            return;
        }

        //请求数据
        refreshSumText(storyBeenSelectList);
        // Resets to the first page: page + 1 asks for page 1. The server's page_no is then stored
        // so onLoadMore asks for the next one.
        page=0;
        // A false return means no request went out, so no callback will stop the spinner; it is
        // stopped here instead.
        boolean param = HttpRequestHelper.tagNewStoryBeanList(redTextTagBean.getTagid(), page+1, page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                StoryListBeanData commonUseBean= StoryListBeanData.parse(response);
                if(commonUseBean==null){

                }else{
                    // A non-zero errcode or a null result leaves the current list untouched.
                    if(commonUseBean.errcode!=0){

                    }else if(commonUseBean.result!=null){
                        StoryBeanData storyBeanData=commonUseBean.result.storylist;
                        if(storyBeanData==null){
                            adapterEmpty(-1,"没有找到相关的故事", true);
                            commonUseBean=null;
                        }else{
                            List<StoryBean> list=storyBeanData.list;
                            // A missing or empty story list shows the empty view and returns null
                            // instead of the parsed bean.
                            if (list!=null && !list.isEmpty()){
                                // Paging continues only while the server reports more and this
                                // page was non-empty.
                                bCanloadMore=storyBeanData.more  && list!=null && list.size()>0;
                                page=storyBeanData.page_no;
                                if(list!=null && list!=null){
                                    // Re-marks every story already picked, matched by id, so
                                    // checkboxes stay ticked after switching tags. Example: if
                                    // story 7 was picked under one tag and appears under another,
                                    // it arrives checked there.
                                    for (int k=0;k<list.size();k++){
                                        StoryBean innerSt = list.get(k);
                                        for (int w=0; w< storyBeenSelectList.size(); w++){
                                            if (storyBeenSelectList.get(w).getStoryid()==innerSt.getStoryid()){
                                                innerSt.setbSelect(true);
                                                break;
                                            }
                                        }
                                    }
                                    adapterFresh(list);
                                }else {
                                    adapterEmpty(-1,"没有找到相关的故事", true);
                                    commonUseBean=null;
                                }
                            }else {
                                adapterEmpty(-1,"没有找到相关的故事", true);
                                commonUseBean=null;
                            }
                        }
                    }
                }
                return commonUseBean;
            }
        });
        if(!param){
            endFreshingView();
        }
    }


    /**
     * Paging for the current tag, using the page number stored by the last refresh or load.
     */
    @Override
    public void onLoadMore() {
        // When the last page reported no more items, the footer is closed without a request.
        if(!bCanloadMore){
            adapterLoadComplete();
            return;
        }
        if (redTextTagBean==null){
            return;
        }
        //请求数据
         HttpRequestHelper.tagNewStoryBeanList(redTextTagBean.getTagid(), page+1, page_size, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                endFreshingView();
                adapterLoadError();
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                endFreshingView();
                StoryListBeanData commonUseBean= StoryListBeanData.parse(response);
                if(commonUseBean==null){

                }else{
                    if(commonUseBean.errcode!=0){

                    }else{
                        StoryBeanData storyBeanData=commonUseBean.result.storylist;
                        if(storyBeanData==null){
                            commonUseBean=null;
                        }else{
                            // An empty page returns null, and bCanloadMore keeps its previous
                            // value.
                            List<StoryBean> list=storyBeanData.list;
                            if (list!=null && !list.isEmpty()){
                                bCanloadMore=storyBeanData.more  && list!=null && list.size()>0;
                                page=storyBeanData.page_no;
                                // Same id re-marking as onRefresh, so picks stay ticked on
                                // appended pages too.
                                if(list!=null&& !list.isEmpty()){
                                    for (int k=0;k<list.size();k++){
                                        StoryBean innerSt = list.get(k);
                                        for (int w=0; w< storyBeenSelectList.size(); w++){
                                            if (storyBeenSelectList.get(w).getStoryid()==innerSt.getStoryid()){
                                                innerSt.setbSelect(true);
                                                break;
                                            }
                                        }
                                    }
                                    adapterLoadMore(list);
                                }
                            }else {
                                commonUseBean=null;
                            }
                        }
                    }
                }

                return commonUseBean;
            }
        });
    }

    /**
     * Called after the story's bSelect already holds the new checkbox state; this method accepts
     * or undoes that change.
     */
    @Override
    public void onItemClick(StoryBean storyBean) {

        // With no rows loaded, the bar is reset to zero and the selection is left as it is.
        if (adapter.getData()==null || adapter.getData().size()==0){
            refreshSumText(null);
        }else {

            if (storyBean.isbSelect() ==true){
                // Example: with a limit of 38 and 38 stories picked, the 39th check is undone and
                // the method returns before the bar or clickItemFlag change.
                if (storyBeenSelectList==null || (storyBeenSelectList.size())<canSelectMaxNumber){
                    AnalysisBehaviorPointRecoder.new_album_check_story(storyBean.getStoryname());
                    // The contains checks keep the list free of duplicates when the same row is
                    // toggled again.
                    if(!storyBeenSelectList.contains(storyBean)){
                        storyBeenSelectList.add(storyBean);
                    }
                }else {

                    ToastUtil.showMessage("凯叔一次最多讲50个故事哦~");
                    storyBean.setbSelect(false);
                    return;
                }
            }else {
                AnalysisBehaviorPointRecoder.new_album_uncheck_story(storyBean.getStoryname());
                if(storyBeenSelectList.contains(storyBean)){
                    storyBeenSelectList.remove(storyBean);
                }
            }
            refreshSumText(storyBeenSelectList);
            clickItemFlag=true;
        }

    }

    /**
     * Handles the back arrow, the title and the OK button; the listeners are registered in
     * initContentView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                // Unsaved picks trigger a confirmation dialog; otherwise the screen closes at
                // once.
                if (clickItemFlag==true){
                    showDialog(this);
                }else {
                    finish();
                }
                break;
            case R.id.bar_title:
                AnalysisBehaviorPointRecoder.new_album_click_catalogue();
                // The popup opens only after tag groups have loaded and the list is non-empty. The
                // arrow flips up here and flips back in the popup's dismiss listener.
                if (getTagGroupBeanListFlag){
                    if (tagGroupBeanList==null||tagGroupBeanList.size()==0){
                        ToastUtil.toast("正在获取...");
                    }else {
                        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
                        showGroupPopWindow(toolbar, tagGroupBeanList);
                    }
                }else {
                    ToastUtil.toast("正在获取, 请稍后...");
                }
                break;
            case R.id.btn_ok:
                AnalysisBehaviorPointRecoder.new_album_save();
                // isFastClick filters quick repeat taps so one press does not send the save twice.
                if (!CommonUtils.isFastClick()) {
                    if (type.equals("create")) {
                        createAlbum();
                    } else if (type.equals("edit")) {
                        updateAlbum();
                    } else if (type.equals("add")) {
                        addStoryBeanListToAlbum();

                    }
                }
                break;
            default:

                break;
        }

    }
    /**
     * Shows the pick count and total duration. Durations are summed and split as seconds into
     * days, hours, minutes and seconds. Minutes and seconds are always two digits; hours are not
     * padded and are shown only when non-zero or when days are present. Examples: 65 gives
     * "01:05", 3725 gives "1:02:05", 90061 gives "1天 1:01:01", and an empty list gives "00:00".
     */
    private void refreshSumText(List<StoryBean> storyBeanList){

        if (storyBeanList==null || storyBeanList.size()==0){
            linearLayout_bottom_tab.setVisibility(View.VISIBLE);
            tvPlayCount.setText("0个故事");
            tvPlayTime.setText("累计时长：" + "00:00");
            return;
        }


        Integer totalTime = 0;
        linearLayout_bottom_tab.setVisibility(View.VISIBLE);


        for (StoryBean story : storyBeanList) {
            int duration = story.getDuration();
            totalTime += duration;
        }

        Integer totleCount=storyBeanList.size();

        int s = totalTime % 60;
        int m = totalTime % 3600 / 60;//不满1小时的余出来的分钟数
        int h = totalTime % 86400 / 3600;//不满1天的余出来的小时数
        int d = totalTime / 86400;//满天的天数,不满1天的忽略

        StringBuffer str = new StringBuffer("");//设计成依次 天、时、分、秒
        if (d != 0) {
            str.append(d + "天 ");
        }

        if (h != 0) {
            str.append(h + ":");
        } else if (d != 0) {//小时为0但天数不为0时补00
            str.append("00" + ":");
        }

        if (m != 0) {
            if(m<10){
                str.append("0"+m + ":");
            }else {
                str.append(m + ":");
            }
        } else {
            str.append("00"  + ":");
        }

        if (s != 0) {
            if(s<10){
                String s1 = "0" + s;
                str.append(s1);
            }else {
                str.append(s);
            }

        } else {
            str.append("00");
        }

        tvPlayCount.setText(totleCount + "个故事");
        tvPlayTime.setText("累计时长：" +str.toString());

    }

    /**
     * Creates a new album from the picks, sending empty id and name. OK stays disabled until a
     * response or error arrives. On success it opens the sort screen for the returned album id and
     * name, then closes this one; a non-zero errcode gives no message.
     */
    private void createAlbum() {
        if (storyBeenSelectList == null || storyBeenSelectList.size() == 0) {
            ToastUtil.showMessage("请选择故事");
            return;
        }
        btnOK.setEnabled(false);
        String ablumid = "";
        String ablumname = "";
        String action = "create";
        HttpRequestHelper.ablumAction(ablumid, ablumname, action, storyBeenSelectList, new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                btnOK.setEnabled(true);
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                btnOK.setEnabled(true);
                AblumBeanDataStoryList commonUseBean= AblumBeanDataStoryList.parse(response);
                if (commonUseBean != null && commonUseBean.errcode == 0) {
                    if (commonUseBean.result != null) {
                        AblumBean ablum = new AblumBean();
                        ablum.setAblumid(commonUseBean.result.getAblumid());
                        ablum.setAblumname(commonUseBean.result.getAblumname());
                        AblumEditSortActivity.startActivity(context, "create", ablum);
                        finish();
                    } else {
                        ToastUtil.toast("保存失败");
                    }
                }

                return commonUseBean;
            }
        });
    }

    /**
     * 更新专辑内容
     */
    private void updateAlbum() {
        if (storyBeenSelectList == null || storyBeenSelectList.size() == 0) {
            ToastUtil.showMessage("请选择要添加的故事");
            return;
        }
        // Sends the whole selection under "update" for the given album id and name. There is no
        // button lock here, so isFastClick is the only repeat guard. On success the user goes to
        // the album list.
        String ablumid = String.valueOf(ablumBean.getAblumid());
        String ablumname = ablumBean.getAblumname();
        String action = "update";

        HttpRequestHelper.ablumAction(ablumid, ablumname, action, storyBeenSelectList, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                PublicUseBean commonUseBean= PublicUseBean.parse(response);
                if(commonUseBean!=null){
                    if(commonUseBean.errcode==0){
                        MyAblumListActivity.startActivity(getContext());
                        finish();
                    }
                }
                return commonUseBean;
            }
        });

    }

    /**
     * 添加故事到专辑
     */
    private void addStoryBeanListToAlbum() {
        if (storyBeenSelectList == null || storyBeenSelectList.size() == 0) {
            ToastUtil.showMessage("请选择要添加的故事");
            return;
        }

        // The album id comes from the album passed at launch, which initContentView requires in
        // add mode.
        String ablumid = String.valueOf(ablumBean.getAblumid());
        // On success it reopens the sort screen in add mode with the launch album, so that screen
        // can show the new stories in order.
        final StringCallbackRequestCall stringCallback = new StringCallbackRequestCall() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.toast("保存失败，请稍后重试");
            }

            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                PublicUseBean commonUseBean= PublicUseBean.parse(response);
                if (commonUseBean != null && commonUseBean.errcode == 0) {
                    ToastUtil.toast("添加成功");
                    AblumEditSortActivity.startActivity(context, "add", ablumBean);
                    finish();
                }
                return commonUseBean;
            }
        };


        String userid = KaishuApplication.getMasterUserId();


        // Each pick becomes one request item with its story id and a repeat count of 1, in
        // selection order.
        ArrayList<CreatAblumListItemBean> creatAblumList = new ArrayList<CreatAblumListItemBean>();
        StoryBean storyBean;
        for (int i = 0; i < storyBeenSelectList.size(); i++) {
            storyBean = storyBeenSelectList.get(i);
            CreatAblumListItemBean item = new CreatAblumListItemBean();
            item.setStoryid(String.valueOf(storyBean.getStoryid()));
            item.setRepeatcount(String.valueOf(1));
            creatAblumList.add(item);
        }
        HttpRequestHelper.addStoryToAblumAction(userid, ablumid, creatAblumList, stringCallback);
    }//end addStoryBeanListToAlbum()

    /**
     * Loads tag groups for the user's birthday, and is the step that starts the first story load.
     * Logged-out users get a toast and the spinner is stopped.
     */
    private void requestGetTagGroupBeanList() {

        if (KaishuApplication.isLogined()==false){
            ToastUtil.toast("请登录");
            endFreshingView();
            return;
        }
        String birthday = KaishuApplication.getMasterUser().getBirthday();
        HttpRequestHelper.tagGroupRecommandList(birthday, new StringCallbackRequestCall() {
            @Override
            public PublicUseBean onResponse(RequestCall requestcall, String response, int id) {
                TagGroupBeanDAta commonUseBean= TagGroupBeanDAta.parse(response);
                if(commonUseBean==null){

                }else{
                    if(commonUseBean.errcode!=0){

                    }else{
                        if( commonUseBean.result!=null){
                            tagGroupBeanList=commonUseBean.result.list;
                            if (tagGroupBeanList != null && tagGroupBeanList.size() > 0) {
                                Log.e("devlog", "size=" + tagGroupBeanList.size());
                                getTagGroupBeanListFlag = true;

                                // Every tag marked checked sets the title and starts a refresh, in
                                // group and tag order. If several are checked, the last one stays
                                // as the chosen tag. Groups that are null or have no tags are
                                // skipped.
                                for (int i = 0; i<tagGroupBeanList.size(); i++){
                                    TagGroupBean innerTagGroupBean = tagGroupBeanList.get(i);
                                    if (innerTagGroupBean==null || innerTagGroupBean.getTaglist()==null || innerTagGroupBean.getTaglist().size()<=0){
                                        continue;
                                    }
                                    for (int t=0; t<innerTagGroupBean.getTaglist().size(); t++){
                                        TagBean tagBean = innerTagGroupBean.getTaglist().get(t);
                                        if (tagBean!=null && tagBean.getIschecked()==true){
                                            redTextTagBean=tagBean;
                                            tvTitle.setText(redTextTagBean.getTagname());
                                            onRefresh();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return commonUseBean;
            }

            @Override
            public void netError() {
                endFreshingView();
            }
        });
    }

    /**
     * The selection is cleared on every finish, including after a successful save and through the
     * dialog.
     */
    @Override
    public void finish() {
        super.finish();
        storyBeenSelectList.clear();
    }

    /**
     * Confirm resets clickItemFlag and closes the screen; cancel only dismisses, keeping the
     * screen and its picks.
     */
    private void showDialog(Activity activity) {
        final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
        mMaterialDialog.setTitle("提示");
        mMaterialDialog.setMessage("故事未保存，确定要离开?");
        mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
                clickItemFlag=false;
                finish();
            }
        });

        mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();

            }
        });
        mMaterialDialog.show();
    }









    /**
     * Root of the tag popup, inflated again on every open, so the chips always reflect the current
     * chosen tag.
     */
    private View mViewPop;

    /**
     * 动画显示选择标签
     *
     * @param v
     * @param tagGroupBeanList
     */
    private void showGroupPopWindow(View v, final List<TagGroupBean> tagGroupBeanList) {
        AnalysisBehaviorPointRecoder.new_album_catalogue_show();
        mViewPop = LayoutInflater.from(getContext()).inflate(R.layout.pop_tag_group_menu, null, false);
        mPopupwinow = new PopupWindow(mViewPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupwinow.setFocusable(true);
        mPopupwinow.setAnimationStyle(R.style.PopupAnimation);
        mPopupwinow.setBackgroundDrawable(new BitmapDrawable());
        mPopupwinow.setOutsideTouchable(false);
        mPopupwinow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AnalysisBehaviorPointRecoder.new_album_catalogue_back();
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
            }
        });

        flaggroupname1 = (TextView) mViewPop.findViewById(R.id.flaggroupname1);
        flaggroupname2 = (TextView) mViewPop.findViewById(R.id.flaggroupname2);
        flaggroupname3 = (TextView) mViewPop.findViewById(R.id.flaggroupname3);
        flaggroupname4 = (TextView) mViewPop.findViewById(R.id.flaggroupname4);
        flaggroupname5 = (TextView) mViewPop.findViewById(R.id.flaggroupname5);


        tagGroup1 = (FlowLayout) mViewPop.findViewById(R.id.flowLayout1);
        tagGroup2 = (FlowLayout) mViewPop.findViewById(R.id.flowLayout2);
        tagGroup3 = (FlowLayout) mViewPop.findViewById(R.id.flowLayout3);
        tagGroup4 = (FlowLayout) mViewPop.findViewById(R.id.flowLayout4);
        tagGroup5 = (FlowLayout) mViewPop.findViewById(R.id.flowLayout5);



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


        // The bottom strip of the popup works as a close button.
        mViewPop.findViewById(R.id.linearLayout_tag_group_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mPopupwinow.dismiss();
            }
        });

        // Walks the five fixed slots; groups past the fifth are not shown, and slots past the
        // list's end stay hidden.
        if (tagGroupBeanList != null && tagGroupBeanList.size() > 0) {
            for (int i = 0; i < tagGroups.size(); i++) {
                if (i < tagGroupBeanList.size()) {
                    Log.e("devlog", "bean=" + tagGroupBeanList.get(i).getName());
                    addFlagGroup(i, tagGroupBeanList.get(i));
                } else {
                    tagGroups.get(i).setVisibility(View.INVISIBLE);
                    flaggroupnames.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
        // Drops down right under the toolbar, full width.
        mPopupwinow.showAsDropDown(v, 0, 0);


    }

    /**
     * Fills slot index with one group. An empty or null group returns early, so its slot stays
     * hidden. Old chips are removed before one TextView chip is inflated per tag, in list order.
     */
    private void addFlagGroup(int index, TagGroupBean tagGroupBean) {
        if (tagGroupBean == null || tagGroupBean.getTaglist() == null || tagGroupBean.getTaglist().size() == 0) {
            return;
        }
        TextView flaggroupname = flaggroupnames.get(index);
        flaggroupname.setVisibility(View.VISIBLE);
        FlowLayout flowLayout = tagGroups.get(index);
        flowLayout.setVisibility(View.VISIBLE);
        flowLayout.removeAllViews();
        flaggroupname.setText(tagGroupBean.getName());
        final List<TagBean> tagBeanList = tagGroupBean.getTaglist();
        for (int i = 0; i < tagBeanList.size(); i++) {

            //设置红色字体标签

            if (redTextTagBean==null){
                if (tagBeanList.get(i).getIschecked()){
                    redTextTagBean=tagBeanList.get(i);
                }
            }

            TextView flagview = (TextView) LayoutInflater.from(context).inflate(R.layout.new_ablum_tag_item, flowLayout, false);

            flagview.setText(tagBeanList.get(i).getTagname());


            // A chip is drawn red only when both its id and its name match the chosen tag.
            if (redTextTagBean!=null && redTextTagBean.getTagid()==tagBeanList.get(i).getTagid() && redTextTagBean.getTagname().equals(tagBeanList.get(i).getTagname())){
                flagview.setTextColor(getResources().getColor(R.color.red));
            }


            // The chip carries its TagBean so the shared click handler knows which tag was tapped.
            flagview.setTag(tagBeanList.get(i));
            flagview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TagBean tagBean = (TagBean) view.getTag();
                    if (tagBean != null) {
                        redTextTagBean=tagBean;
                        tvTitle.setText(redTextTagBean.getTagname());
                        AnalysisBehaviorPointRecoder.new_album_catalogue_tag(tagBean.getTagname());
                    }
                    mPopupwinow.dismiss();
                    onRefresh();
                }
            });

            flowLayout.addView(flagview);


        }
    }

    /**
     * The leave event is recorded on every pause, not only when the screen closes.
     */
    @Override
    protected void onPause() {
        AnalysisBehaviorPointRecoder.new_album_back();
        super.onPause();
    }
}
