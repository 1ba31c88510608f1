/*
 * Binds second-level shopping categories, each with a name and an optional icon, into a list. The
 * caller sets the owning top-level title with setTopMostTitile and the rows with setListData. A
 * row tap logs an analytics event and opens the product list screen with that title, the whole row
 * list and the tapped position.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingCategorySonData;
import com.ks.kaishustory.pages.shopping.ShoppingProductListActivity;

import java.util.ArrayList;
import java.util.List;

public class ShoppingClassTypeSubAdapter extends BaseQuickAdapter<ShoppingCategorySonData.ShoppingCategorySonItem,BaseViewHolder>{

    private Context mContext;
    // 传递进来的 最顶级分类，用于埋点
    private  String mBelongCategoryTitle = "" ;

    public  ShoppingClassTypeSubAdapter(Context  context){
        super(R.layout.shopping_adapter_classtype_sub_item, null);
        mContext = context;
    }

    public  void  setTopMostTitile( String title){
        mBelongCategoryTitle = title;
    }


    // 给每个条目里塞数据
    @Override
    protected  void  convert(BaseViewHolder helper ,ShoppingCategorySonData.ShoppingCategorySonItem catItem ,int position){

            if( catItem == null ) return;

            // 绑定布局控件
            TextView tvPname =  helper.getView(R.id.tv_pname);
            SimpleDraweeView sdvIcon  =  helper.getView(R.id.sdv_icon);

           //绑定 底层数据的容器
            helper.getConvertView().setTag(catItem);

            tvPname.setText(catItem.getCategoryName());

            // An empty URL clears the icon rather than skipping the call, so a recycled row does
            // not show the previous item's picture.
            if(!TextUtils.isEmpty(catItem.getImgUrl())){
                sdvIcon.setImageURI(catItem.getImgUrl());
            } else {
                sdvIcon.setImageURI((String) null);
            }
            // 列表项 点击 处理
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if( mContext != null ) {
                        KSAbstractActivity acti = (KSAbstractActivity) mContext;

                        // position is the one captured at bind time; the size check keeps the
                        // lookup inside the current data if the list has shrunk since then.
                        if(getData() != null && getData().size() > position){
                            AnalysisBehaviorPointRecoder.e_category_button_click("category_detail", mBelongCategoryTitle, getData().get(position).getCategoryName(),acti.sourceName());
                        }
                    }

                    // The data list is cast to ArrayList before it is passed on, so the list given
                    // to setListData needs to be an ArrayList.
                    ShoppingProductListActivity.startActivity(mContext, mBelongCategoryTitle ,(ArrayList) getData(), position);

                }
            });

    }

    public  void  setListData( List<ShoppingCategorySonData.ShoppingCategorySonItem>  catSonDatas){
        setNewData(catSonDatas);
    }


}
