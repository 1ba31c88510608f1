/*
 * Keeps display counters and flags in SPUtils for two prompts, labelled plan A and plan B, and for
 * individual stories. Most keys start with today's yyyy-MM-dd date, so a new day reads fresh keys
 * and old values are simply ignored. Plan A's count is stored under a key looked up through
 * getPlanACurrentTime. Plan B uses keys without a date: a last-shown time and a show count, and
 * the count is reset once more than three days have passed. Nothing here increments a count;
 * callers check isShowPlanA or isShowPlanB and then store the values they choose through the
 * setters.
 */
package com.ks.kaishustory.homepage.utils;

import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.SPUtils;

public class TreatToListenManager {

    /**
     * Created lazily on first getInstance call. The public constructor also lets callers create
     * separate instances, but all of them share the same SPUtils keys.
     */
    private static TreatToListenManager SINSTANCE;

    private static final int THREE_DAY = 3;
    private static final int TWO_COUNT = 2;

    private final String PLAN_A_CURRENT_TIME = "plan_a_current_time";
    private final String PLAN_B_CURRENT_TIME = "plan_b_current_time";
    /**
     * The stored key string is "plan_b_show_time" even though it holds a count.
     */
    private final String PLAN_B_SHOW_COUNT = "plan_b_show_time";

    public TreatToListenManager() {
    }

    public static TreatToListenManager getInstance() {
        if (SINSTANCE == null) {
            SINSTANCE = new TreatToListenManager();
        }
        return SINSTANCE;
    }

    private String today() {
        // Taken from the device clock. Every date-prefixed key changes as soon as this formatted
        // date changes.
        String toDayTime = DateTimeUtil.formatTimeStameToYMDHS(System.currentTimeMillis(), "yyyy-MM-dd");
        return toDayTime;
    }

    /**
     * 设置今天为显示A方案的开始日期
     */
    public void setPlanACurrentDay() {
        // For a day D this writes key D+"plan_a_current_time" with value D.
        SPUtils.put(today()+PLAN_A_CURRENT_TIME, today());
    }

    /**
     * 设置a方案 显示次数
     * @param count
     */
    public void setPlanAShowCount(int count) {
        // The count is stored under the string getPlanACurrentTime returns, which defaults to
        // today's date, so each day keeps its own count.
        SPUtils.put(getPlanACurrentTime(), count);
    }

    /**
     * 设置b方案 最后一次显示的时间
     */
    public void setPlanBCurrentTime() {
        SPUtils.put(PLAN_B_CURRENT_TIME, System.currentTimeMillis());

    }

    public String  getPlanACurrentTime() {
        // Defaults to today, so the count key is already today's date even before
        // setPlanACurrentDay has run.
        return (String) SPUtils.get(today()+PLAN_A_CURRENT_TIME,today());
    }


    /**
     * 获取b方案最后一次显示的时间
     * @return
     */
    public long getPlanBLastShowTime() {
        // Defaults to now, so with no stored time the day difference is 0 and the decision falls
        // back to the show count.
        return (long) SPUtils.get(PLAN_B_CURRENT_TIME, System.currentTimeMillis());
    }

    /**
     * 是否应该显示A方案
     * @return
     */
    public boolean isShowPlanA(){
        // True only for counts 0 and 1.
        return getPlanACount() < TWO_COUNT;
    }

    /**
     * 获取当前a方案 显示次数
     * @return
     */
    public int getPlanACount() {
        return (int) SPUtils.get(getPlanACurrentTime(),0);
    }


    /**
     * 是否应该显示b方案
     * @return
     */
    public boolean isShowPlanB() {
        // Querying has a side effect: a gap of more than three days, so four or more, resets the
        // stored count to 0 and allows B. Otherwise B is allowed while fewer than 2 shows have
        // been recorded.
        int differenceDay = DateTimeUtil.calculationDayDiff(System.currentTimeMillis(),getPlanBLastShowTime());
        if(differenceDay > THREE_DAY){
            setPlanBShowCount(0);
            return true;
        }else{
            return getPlanBShowCount() < TWO_COUNT;
        }
    }

    /**
     * 设置b方案显示次数
     * @param showCount
     */
    public void setPlanBShowCount(int showCount) {
        SPUtils.put(PLAN_B_SHOW_COUNT, showCount);
    }

    /**
     * 获取b方案显示次数
     * @return
     */
    public int getPlanBShowCount() {
        return (int) SPUtils.get(PLAN_B_SHOW_COUNT, 0);
    }

    public boolean isShouldShowB(StoryBean storyBean) {
        // True until setTodayShowB marks this story for today.
        return !(boolean) SPUtils.get(getKey(storyBean,false), false);
    }

    public boolean isShouldShowA(StoryBean storyBean) {
        return !(boolean) SPUtils.get(getKey(storyBean,true), false);
    }

    public void setTodayShowA(StoryBean storyBean) {
        SPUtils.put(getKey(storyBean,true), true);
    }

    /**
     * Builds the key as date+"====="+"A" or "B"+storyid. storyBean must not be null.
     */
    public  String getKey(StoryBean storyBean,boolean isA){
        if(isA){
            return  today()+"====="+"A"+(storyBean.getStoryid() );
        }else{
            return today()+"====="+"B"+(storyBean.getStoryid());
        }

    }

    public void setTodayShowB(StoryBean storyBean) {
        SPUtils.put(getKey(storyBean,false), true);
    }


    /**
     * 设置一个故事是否已经show过奖项
     * @param storyId
     * @param hasShow
     */
    public void setOneStroyAwardHasShow(int storyId, boolean hasShow) {
        SPUtils.put(today()+"OneStroyAward="+storyId, hasShow);
    }

    /**
     * 一个故事是否已经show过了奖项
     * @param storyId
     * @return
     */
    public boolean getOneStroyAwardHasShow(int storyId) {
        return (boolean) SPUtils.get(today()+"OneStroyAward="+storyId, false);
    }

    /**
     * 设置一个故事 是否显示过a方案
     * @param storyId
     * @param hasShow
     */
    public void setOneStroyTreatToListenHasShow(int storyId, boolean hasShow) {
        SPUtils.put(today()+"OneStroyTreatToListen="+storyId, hasShow);
    }

    public boolean getOneStroyTreatToListenHasShow(int storyId) {
        return (boolean) SPUtils.get(today()+"OneStroyTreatToListen="+storyId, false);
    }

    /**
     * Clears both of today's flags for the story, so the award and plan A can be shown for it
     * again.
     */
    public void cleanOneStroyHasShow(int storyId){
        setOneStroyAwardHasShow(storyId,false);
        setOneStroyTreatToListenHasShow(storyId,false);
    }

}
