/*
 * Drives a single-choice list of top-level shopping categories for the fragment passed in.
 * setListData marks the first entry selected and remembers it in currentSelectItem, and convert
 * styles each row from its select flag. A tap on a different row logs an analytics event, moves
 * the flag from the remembered item to the tapped one, redraws every row and asks the fragment to
 * load the sub-content for the new category.
 */
package com.ks.kaishustory.pages.shopping.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.physical_ecommerce.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingCategoryBean;
import com.ks.kaishustory.pages.shopping.fragment.ShoppingClassTypeFragment;

import java.util.List;

public class ShoppingClassOneAdapter extends BaseQuickAdapter<ShoppingCategoryBean,BaseViewHolder> {

    private ShoppingClassTypeFragment mFragment;
    // 一级分类，同级之间，只允许一个条目选中
    private   ShoppingCategoryBean currentSelectItem;


    public  ShoppingClassOneAdapter( ShoppingClassTypeFragment fragment){
        super(R.layout.shopping_adapter_class_one_item, null);
        mFragment = fragment;
    }

    public ShoppingCategoryBean getCurrentSelectItem() {
        return currentSelectItem;
    }

    /**
     * Only the first entry's flag is set here; flags already true on other entries are not
     * cleared. A null or empty list leaves currentSelectItem as it was but still replaces the
     * data.
     */
    public  void  setListData( List<ShoppingCategoryBean> dataList){
        if(dataList != null &&  dataList.size() > 0) {
             dataList.get(0).setSelect(true); // 默认第一条选中
             currentSelectItem = dataList.get(0);

        }
        setNewData(dataList);
        notifyDataSetChanged();
    }


    @Override
    protected  void  convert(BaseViewHolder helper ,ShoppingCategoryBean item ,int position){
        if(item == null ) return;
        helper.setText(R.id.tv_classone ,item.getCategoryName());

        //===========处理选中，以及非选中时的状态
        if(item.isSelect()){
            // Both branches set the indicator, background, weight and size, so a recycled row
            // never keeps the look of the item it showed before: selected rows get the visible
            // line, white background and bold 15sp text, the others an invisible line, transparent
            // background and normal 14sp.
            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
            TextView tvName =  (TextView)helper.getView(R.id.tv_classone);
            helper.getConvertView().setBackgroundColor(Color.parseColor("#ffffff"));
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP ,15);
        }else{
            helper.getView(R.id.view_line).setVisibility(View.INVISIBLE);
            TextView tvName =  (TextView)helper.getView(R.id.tv_classone);
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP ,14);
            helper.getConvertView().setBackgroundColor(Color.parseColor("#00000000"));
        }

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //已经是选中状态 就不要处理了
                if( item == currentSelectItem ) {
                    return;
                }


                // The fragment's context is cast to KSAbstractActivity for its sourceName, so the
                // fragment must be hosted by that activity type.
                if(mFragment != null && mFragment.getContext() != null){
                    KSAbstractActivity context = (KSAbstractActivity) mFragment.getContext();
                    if(item != null){
                        AnalysisBehaviorPointRecoder.e_category_button_click( "category", item.getCategoryName(),"",context.sourceName());
                    }
                }

                //  先把之前选中的 还原为 非选中状态
                currentSelectItem.setSelect(false);
                //  再把当前点击的 设置为 选中状态
                currentSelectItem = item;
                currentSelectItem.setSelect(true);

                // A full refresh is needed because two rows change look at once: the one losing
                // the flag and the one gaining it.
                notifyDataSetChanged();

                //刷新主UI
                if( mFragment != null ){
                    // Runs after the flags are swapped, so getCurrentSelectItem already returns
                    // the tapped category while the fragment loads its content.
                    mFragment.requestCategorySubContent(item.getCategoryName(),item.getCategoryId());
                }
            }
        });
    }


}
