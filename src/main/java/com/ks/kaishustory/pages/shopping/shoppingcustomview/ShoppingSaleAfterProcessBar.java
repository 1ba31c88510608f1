/*
 * Draws after-sale progress as a row of steps, using one of two layouts picked by a type given at
 * construction. Type 1 has three steps, and any other type has five. initView maps each status
 * constant to the rows of image, progress bar and text ids for every step reached so far.
 * setRefundStatus sets the title for the status, then marks those rows: each image gets the
 * progress icon, each bar is set to 100, and each text turns white. Tapping the bar opens the
 * progress page for the refund number from the last setRefundStatus call.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.shopping.ShoppingOrderConstant;
import com.ks.kaishustory.pages.shopping.ShoppingSaleAfterProgressActivity;

//售后进度条 - 两种模式
public class ShoppingSaleAfterProcessBar extends LinearLayout{
    /**
     * Fixed at construction. It chooses both the layout and which status keys initView puts in the
     * map.
     */
    private final int mType;
    /**
     * Keys are status constants. Values are int[][] rows of {image id, bar id, text id}, listed in
     * step order.
     */
    private SparseArray sparseArray = new SparseArray();
    private  TextView tv_progress_schedule;//进度 标题
    private String mRefunNo;
    public ShoppingSaleAfterProcessBar(Context context, @Nullable AttributeSet attrs, int type) {
        super(context, attrs);
        mType=type;
        if(mType==1){
            LayoutInflater.from(context).inflate(R.layout.shopping_saleafter_progress_bar_onlymoney, this, true);
        }else{
            LayoutInflater.from(context).inflate(R.layout.shopping_saleafter_progress_bar_moneygoods, this, true);
        }

        setGravity(Gravity.CENTER);


        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first setRefundStatus call, mRefunNo is still null when it is passed
                // on.
                ShoppingSaleAfterProgressActivity.startActivity(getContext(),mRefunNo);

                // The cast sits inside the try, so a context of another type only prints a stack
                // trace. The page has already been started by then.
                try {
                    KSAbstractActivity ksAbstractActivity = (KSAbstractActivity) getContext();
                    AnalysisBehaviorPointRecoder.e_after_sale_progress_button_click(mRefunNo,"to_detail", ksAbstractActivity.sourceName());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });


        initView();
    }

    public ShoppingSaleAfterProcessBar(Context context,int type) {
        this(context, null,type);

    }

    private void initView(){
        tv_progress_schedule=findViewById(R.id.tv_progress_schedule);

        if(mType==1){

            int[][] ids = {
                    {R.id.ivCommit, R.id.pbOne, R.id.tv_from1}
            };
            // Each status lists every step up to and including its own. A 0 in the bar slot means
            // that step has no bar, and the null check in setRefundStatus skips it.
            sparseArray.put(ShoppingOrderConstant.REFUND_ONLYMONEY_COMMIT, ids);

            ids = new int[][]{
                    {R.id.ivCommit, R.id.pbOne, R.id.tv_from1},
                    {R.id.ivKeFu, R.id.pbTwo, R.id.tv_from2}
            };
            sparseArray.put(ShoppingOrderConstant.REFUND_ONLYMONEY_CUSTOMER_CKECKING, ids);

            ids = new int[][]{
                    {R.id.ivCommit, R.id.pbOne, R.id.tv_from1},
                    {R.id.ivKeFu, R.id.pbTwo, R.id.tv_from2},
                    {R.id.ivFinish, 0, R.id.tv_from3}
            };
            // The failed and successful end states share the same three rows, so both fill every
            // step. Only the title text tells them apart.
            sparseArray.put(ShoppingOrderConstant.REFUND_ONLYMONEY_OVER_ERROR, ids);

            ids = new int[][]{
                    {R.id.ivCommit, R.id.pbOne, R.id.tv_from1},
                    {R.id.ivKeFu, R.id.pbTwo, R.id.tv_from2},
                    {R.id.ivFinish, 0, R.id.tv_from3}
            };
            sparseArray.put(ShoppingOrderConstant.REFUND_ONLYMONEY_OVER, ids);
        }else{
            int[][] ids = {
                    {R.id.ivCommit, R.id.pbOne, R.id.tvCommit}
            };
            sparseArray.put(ShoppingOrderConstant.REFUND_COMMIT,ids);
            ids = new int[][]{
                    {R.id.ivCommit, R.id.pbOne, R.id.tvCommit},
                    {R.id.ivKeFu, R.id.pbTwo, R.id.tvKeFu}
            };
            sparseArray.put(ShoppingOrderConstant.REFUND_CUSTOMER_SERVICE, ids);
            ids = new int[][]{
                    {R.id.ivCommit, R.id.pbOne, R.id.tvCommit},
                    {R.id.ivKeFu, R.id.pbTwo, R.id.tvKeFu},
                    {R.id.ivBack, R.id.pbThree, R.id.tvBack}
            };
            sparseArray.put(ShoppingOrderConstant.REFUND_MERCHANDISE_RETURNED, ids);
            ids = new int[][]{
                    {R.id.ivCommit, R.id.pbOne, R.id.tvCommit},
                    {R.id.ivKeFu, R.id.pbTwo, R.id.tvKeFu},
                    {R.id.ivBack, R.id.pbThree, R.id.tvBack},
                    {R.id.ivReceive, R.id.pbFour, R.id.tvReceive}
            };
            sparseArray.put(ShoppingOrderConstant.REFUND_WAREHOUSE_RECEIPT, ids);
            ids = new int[][]{
                    {R.id.ivCommit, R.id.pbOne, R.id.tvCommit},
                    {R.id.ivKeFu, R.id.pbTwo, R.id.tvKeFu},
                    {R.id.ivBack, R.id.pbThree, R.id.tvBack},
                    {R.id.ivReceive, R.id.pbFour, R.id.tvReceive},
                    {R.id.ivFinish, 0, R.id.tvFinish}
            };
            // Closed and complete both mark all five steps. They differ only in the title set in
            // setRefundStatus.
            sparseArray.put(ShoppingOrderConstant.REFUND_CLOSED, ids);
            ids = new int[][]{
                    {R.id.ivCommit, R.id.pbOne, R.id.tvCommit},
                    {R.id.ivKeFu, R.id.pbTwo, R.id.tvKeFu},
                    {R.id.ivBack, R.id.pbThree, R.id.tvBack},
                    {R.id.ivReceive, R.id.pbFour, R.id.tvReceive},
                    {R.id.ivFinish, 0, R.id.tvFinish}
            };
            sparseArray.put(ShoppingOrderConstant.REFUND_COMPLETE, ids);
        }


    }

    /**
     * Call this after construction. Any status missing from this type's switch leaves the title
     * unchanged, and because it is also missing from the map, the method returns before marking
     * any step.
     */
    public void setRefundStatus(int refundStatus,String refundNo){//传入售后单状态
        mRefunNo=refundNo;

        if(mType==1){
            switch (refundStatus){
                case ShoppingOrderConstant.REFUND_ONLYMONEY_COMMIT:
                case ShoppingOrderConstant.REFUND_ONLYMONEY_CUSTOMER_CKECKING:
                    tv_progress_schedule.setText("审核进度");
                    break;
                case ShoppingOrderConstant.REFUND_ONLYMONEY_OVER_ERROR:
                    tv_progress_schedule.setText("审核失败");
                    break;
                case ShoppingOrderConstant.REFUND_ONLYMONEY_OVER:
                    tv_progress_schedule.setText("审核成功");
                    break;
                default:
                    break;
            }

        }else{
            switch (refundStatus){
                case ShoppingOrderConstant.REFUND_COMMIT:
                case ShoppingOrderConstant.REFUND_CUSTOMER_SERVICE:
                case ShoppingOrderConstant.REFUND_MERCHANDISE_RETURNED:
                case ShoppingOrderConstant.REFUND_WAREHOUSE_RECEIPT:
                    tv_progress_schedule.setText("审核进度");
                    break;
                case ShoppingOrderConstant.REFUND_CLOSED:
                    tv_progress_schedule.setText("审核失败");
                    break;
                case ShoppingOrderConstant.REFUND_COMPLETE:
                    tv_progress_schedule.setText("审核成功");
                    break;
                default:
                    break;
            }
        }




        // Nothing resets views marked by an earlier call, so a second call with an earlier status
        // leaves the later steps marked.
        int[][] ids = (int[][]) sparseArray.get(refundStatus);
        if (ids == null) {
            return;
        }
        ProgressBar pb = null;
        ImageView iv = null;
        for (int i = 0; i < ids.length; i++) {
            for (int j = 0; j < ids[i].length; j++) {
                View v = findViewById(ids[i][j]);
                if (v != null) {
                    if (v instanceof ImageView) {
                        iv = (ImageView) v;
                        iv.setImageResource(R.drawable.shopping_icon_progress);
                    } else if (v instanceof ProgressBar) {
                        pb = (ProgressBar) v;
                        pb.setProgress(100);
                    } else if (v instanceof TextView) {
                        ((TextView) v).setTextColor(Color.parseColor("#FFFFFFFF"));
                    }
                }
            }
        }
        // pb and iv hold the last bar and the last image found in the loop. For
        // REFUND_CUSTOMER_SERVICE that is pbTwo and ivKeFu, so pbTwo drops back to 80 and appears
        // partly filled. For REFUND_COMPLETE, iv is ivFinish and pbFour stays at 100.
        if (pb != null && iv != null) {
            if (iv.getId() == R.id.ivFinish) {
                pb.setProgress(100);
            } else {
                pb.setProgress(80);
            }
        }

    }

}
