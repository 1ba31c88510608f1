/*
 * Routes a tap on an album (product) either straight into playback of a chosen story or to the
 * album detail page through KsRouterHelper. The public startActivity overloads fill in defaults
 * and pass everything to one private method. When a story with a positive id is given and the
 * product is viewable, storyDeal fetches the album detail asynchronously and flattens it into a
 * story list. It then filters that list with OuterMemberStoryPlayUtils and plays from the matching
 * story before opening the player page. Most detail-page routes first store the source code in the
 * static KaishuApplication.mSourceCode.
 */
package com.ks.kaishustory.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.ModuleProductListBean;
import com.ks.kaishustory.bean.NormalProductListBean;
import com.ks.kaishustory.bean.ProdocutListBean33;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.network.schedulers.CustomSchedulers;
import com.ks.kaishustory.service.impl.KaishuServiceImpl;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.vip.OuterMemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑点击跳转的统一封装
 */
public class StarterUtils{


    /*
    进入故事播放页，并设置内含专辑列表
     */
    public static void startStoryPlayer(String mSudokuPicUrl,
                                        String productid, boolean addMylist, ArrayList<CommonProductsBean> innerAlbumList){
        // A null list and an empty list both store null, which also clears any list kept from an
        // earlier album; the list is stored before routing.
        if (innerAlbumList != null && !innerAlbumList.isEmpty()){
            StoryPlayerInnerAlbumListDialogUtil.setInnerAlbumList(innerAlbumList);
        }else {
            StoryPlayerInnerAlbumListDialogUtil.setInnerAlbumList(null);
        }

        KsRouterHelper.storyPlayer(mSudokuPicUrl, productid, addMylist);
    }



    /*
    进入专辑详情页面正常点击
     */

    public static void startActivity(Context context,
                                     CommonProductsBean mProductsBean,  int type){
        // With no story this overload always leads to the detail page, with isMiddleAudio and
        // isHistory both false.
        startActivity(context,mProductsBean,null,null,false,false,type);
    }


    /*
    根据storyBean 判断进入播放页面
     */

    public static void startActivityToMiddle(Context context,
                                             CommonProductsBean mProductsBean, StoryBean storyBean, String sourceCode, int type ){
        // isMiddleAudio is true here, but it only matters when the call falls through to the
        // detail page.
        startActivity(context, mProductsBean,storyBean,sourceCode,true,false, type);
    }

    public static void startActivity(Context context,
                                     CommonProductsBean mProductsBean, StoryBean storyBean, String sourceCode, int type){
        startActivity(context,mProductsBean,storyBean,sourceCode,false,false, type);
    }

    public static void startActivity(Context context, CommonProductsBean productBean, StoryBean storyBean, String sourceCode,
                                     boolean isMiddleAudio, boolean isHistory){
        // The type defaults to 0.
        startActivity(context, productBean, storyBean, sourceCode, isMiddleAudio, isHistory, 0);
    }


    /**
     * 有可播放的故事时直接播放，否则进入专辑详情
     */
    private static void startActivity(Context context, CommonProductsBean productBean, StoryBean storyBean, String sourceCode,
                                     boolean isMiddleAudio, boolean isHistory, int type){
        // A null product does nothing.
        if (productBean == null) {
            return;
        }

        // Playback needs all three conditions: a story, a story id above 0 and a viewable product.
        // For example, a story id of 0 goes to the detail page instead.
        if (storyBean != null && storyBean.getStoryid() > 0 && productBean.isAvailableViewProduct()){
            storyDeal(context, productBean, storyBean);
        }else {
            // The static source code is set before routing; anything that reads it later sees this
            // call's value until another route overwrites it.
            KaishuApplication.mSourceCode = sourceCode;
            KsRouterHelper.vipProductDetail(productBean, isMiddleAudio, isHistory, type, sourceCode);
        }


    }






    public static void startActivity(Context context,
                                     CommonProductsBean productBean, int produceFrom, String sourceCode,
                                     int position){
        if (productBean == null) {
            return;
        }
        KaishuApplication.mSourceCode = sourceCode ;
        KsRouterHelper.vipProductDetail(productBean, produceFrom, position, sourceCode);
    }

    public static void startActivityOrderBuyed(Context context,
                                               CommonProductsBean productBean, String visitCode, String sourceCode,
                                               int lastPlayStoryIndex){
        if (productBean == null) {
            return;
        }
        KaishuApplication.mSourceCode = sourceCode ;
        KsRouterHelper.vipProductDetailOrderBuyed(productBean, visitCode, lastPlayStoryIndex, sourceCode);
    }


    /**
     * Builds a bean that carries only the id. Unlike the other detail routes, this one leaves
     * KaishuApplication.mSourceCode untouched and passes the source code straight to the router.
     */
    public static void startActivity(Context context, int productId, boolean location, int lastPlayTime,
                                     String mSourceCode) {
        CommonProductsBean product = new CommonProductsBean();
        product.setProductid(productId);
        KsRouterHelper.vipProductDetail(product, false, location, lastPlayTime, mSourceCode);
    }



    /*
    获取专辑详情后播放指定故事
     */
    @SuppressLint("CheckResult")
    private static void storyDeal(Context mContext, CommonProductsBean productBean, StoryBean storyBean){

        // When offline, the method returns silently with no message, unlike the toast shown on a
        // fetch error.
        if (!CommonBaseUtils.isNetworkAvailable()) {
            return;
        }

        KaishuServiceImpl kaishuService = new KaishuServiceImpl();
        // Asynchronous. On error a short message is shown; nothing plays and no page is opened.
        kaishuService.getProductDetailList(productBean.getProductid())
                .compose(CustomSchedulers.getInstance().applyDefaultSchedulers()).subscribe(productDetail -> {
                    // Because a null module list returns here, the non-module branch below only
                    // runs when the module list is present but empty.
                    if(productDetail == null || productDetail.modulelistvalue == null){
                        return ;
                    }

                if(isHaveModel(productDetail)){
                    List<ModuleProductListBean> modulelistvalue = productDetail.modulelistvalue;
                    if(modulelistvalue.isEmpty()){
                        return ;
                    }
                    operateModuleList(mContext, modulelistvalue, productBean, storyBean);
                }else {
                    NormalProductListBean productlistvalue = productDetail.productlistvalue;
                    if(productlistvalue == null){
                        return ;
                    }
                    NormalProductListBean.InfoBean info = productlistvalue.getInfo();
                    if(info == null){
                        return ;
                    }
                    List<StoryBean> list = info.getList();
                    // The story list may be null; toPlayAudio returns without playing in that
                    // case.
                    toPlayAudio(mContext,list,productBean,storyBean);
                }
            }, throwable -> {
                    ToastUtil.showMessage("获取失败，请稍后重试");
                });
    }





    /**
     * True only for a non-null bean whose modulelistvalue is non-null and non-empty.
     */
    public static boolean isHaveModel(ProdocutListBean33 prodocutListBean33) {
        if (prodocutListBean33 == null) { return false; }
        return prodocutListBean33 != null && prodocutListBean33.modulelistvalue != null&&!prodocutListBean33.modulelistvalue.isEmpty();
    }


    private static void operateModuleList(Context mContext,
                                          List<ModuleProductListBean> moduleProductListBeans,CommonProductsBean productBean, StoryBean storyBean){
        // Stories are flattened in module order, then story order. For example, modules [s1,
        // s2(preparation=1)], [null], [s3] give [s1, s3].
        List<StoryBean> storyBeans = new ArrayList<>();
        for (ModuleProductListBean moduleProductListBean : moduleProductListBeans) {
            ArrayList<StoryBean> stories = moduleProductListBean.list;
            if (stories == null) {
                continue;
            }
            if (stories.isEmpty()) {
                continue;
            }
            for (StoryBean tempStory : stories) {
                if (tempStory.getIspreparation() != 1) {
                    // 非预告的章节加入播放列表
                   storyBeans.add(tempStory);
                }
            }
        }

        // If every story is a preparation entry, or every module is empty, nothing plays.
        if(storyBeans.isEmpty()){
            return ;
        }

        toPlayAudio(mContext,storyBeans,productBean,storyBean);
    }

    private static void toPlayAudio(Context mContext,List<StoryBean> storyBeanList,CommonProductsBean productBean, StoryBean storyBean){
        if(storyBeanList == null || storyBeanList.size() == 0){
            return ;
        }

        if (storyBean == null){
            return;
        }


        // Matching uses the filtered list, so a target story that the filter removes is not played
        // and no page opens.
        List<StoryBean> canPlayList =
                OuterMemberStoryPlayUtils.getCanPlayData(storyBeanList,productBean);

        for (int i = 0; i <canPlayList.size() ; i++) {
            StoryBean mtoryBean = canPlayList.get(i);
            // Stories are matched by id, and the break keeps the first match. For example,
            // filtered ids [11, 12, 13] with a target of 12 start playback at index 1.
            if (mtoryBean.getStoryid() == storyBean.getStoryid()){
                PlayingControlHelper.setTitle(storyBean.getStoryname());
                // The playing list and start index are set before play(); the title comes from the
                // caller's story, not from the list entry.
                PlayingControlHelper.setPlayingList(canPlayList, i, productBean, null);
                PlayingControlHelper.play(mContext);
                // Passing a null inner album list clears the stored inner album list before the
                // player page opens.
                startStoryPlayer(null, String.valueOf(productBean.getProductid()), false, null);
                break;
            }
        }



    }




}
