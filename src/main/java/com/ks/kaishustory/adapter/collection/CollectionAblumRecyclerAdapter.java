/*
 * Binds collected albums into swipeable list rows and cancels a collection from three places: the
 * delete button's own listener, a long-press confirmation dialog, and the child-click handler in
 * innerItemListner. Each of these paths records an analytics event and sends the album id to
 * favoriteAblumCancel. When the parsed response has errcode 0, it shows a toast and posts
 * NotifyChangeEvent on the bus. In netOk it removes the album from getData(). Rows carry their
 * AblumBean as the tag of the content view and the delete button, and the click handlers read it
 * back from there.
 */
package com.ks.kaishustory.adapter.collection;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.PublicUseBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.request.StringCallbackRequestCall;
import com.ks.kaishustory.utils.BusProvider;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.ToastUtil;
import com.tubb.smrv.SwipeMenuLayout;
import com.zhy.http.okhttp.request.RequestCall;

import me.drakeet.materialdialog.MaterialDialog;

public class CollectionAblumRecyclerAdapter extends BaseQuickAdapter<AblumBean,BaseViewHolder> {


    /**
     * Used by innerItemListner to build the confirmation dialog and to start the album list
     * screen.
     */
    public Context getContext(){
        return mContext;
    }

    public CollectionAblumRecyclerAdapter(){
        // Passing null as data makes the base adapter start with its own empty list.
        super(R.layout.new_item_download_ablum,null);
    }

    /**
     * Row view references shared by every row; each convert call reassigns them, so outside
     * convert they point at the row bound last.
     */
    private SwipeMenuLayout swipeMenuLayout;
    private View btDelete;
    private TextView blogName;
    private TextView tvcount;

    private SimpleDraweeView seed_icon;
    private SimpleDraweeView tv_ablum_flag;
    private View smContentView;
    private TextView sub_title_tv;
    private ImageView rightIv;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AblumBean blog) {
        tv_ablum_flag = baseViewHolder.getView(R.id.tv_ablum_flag);
        blogName = baseViewHolder.getView(R.id.seed_name);
        sub_title_tv = baseViewHolder.getView(R.id.seed_name_sub);
        tvcount = baseViewHolder.getView(R.id.tv_show_time);
        seed_icon = baseViewHolder.getView(R.id.seed_icon);
        swipeMenuLayout = baseViewHolder.getView(R.id.sml);
        // Enabled on every bind, so a recycled row always allows swiping to reveal the delete
        // button.
        swipeMenuLayout.setSwipeEnable(true);
        btDelete = baseViewHolder.getView(R.id.tv_delete);
        smContentView = baseViewHolder.getView(R.id.smContentView);
        rightIv = baseViewHolder.getView(R.id.iv_state);
        rightIv.setImageResource(R.drawable.icon_arrow_right);
        // Registering these ids routes their clicks to the adapter's child-click listener, which
        // innerItemListner.onItemChildClick tells apart by view id.
        baseViewHolder.addOnClickListener(R.id.smContentView);
        baseViewHolder.addOnClickListener(R.id.tv_delete);
        // The shared layout's bt_buy and tv_shoulu views are hidden for collected albums.
        baseViewHolder.getView(R.id.bt_buy).setVisibility(View.GONE);
        baseViewHolder.getView(R.id.tv_shoulu).setVisibility(View.GONE);
        String feetype = blog.getFeetype();
        // Only a feetype of exactly "01" shows the flag; any other value, null included, hides it.
        // The flag image comes from the stored list tag URL, and it is left as it was when that
        // URL is empty.
        if("01".equals(feetype)){
            tv_ablum_flag.setVisibility(View.VISIBLE);
            if(!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())){
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
        }else{
            tv_ablum_flag.setVisibility(View.GONE);
        }
        String subHeadText = blog.getSubhead();

        // INVISIBLE rather than GONE keeps the subtitle's space in the layout when an album has no
        // subhead.
        if (TextUtils.isEmpty(subHeadText)){
            sub_title_tv.setVisibility(View.INVISIBLE);
        }else{
            sub_title_tv.setVisibility(View.VISIBLE);
            sub_title_tv.setText(subHeadText);
        }

        // The album is read from the button's tag, set further down in convert, so a click deletes
        // whichever album the row shows at that moment.
        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AblumBean ablumBean = (AblumBean) view.getTag();
                if (ablumBean==null)return;
                AnalysisBehaviorPointRecoder.my_collect_deleteablum(ablumBean.getAblumname());
                HttpRequestHelper.favoriteAblumCancel(""+ablumBean.getAblumid(), new StringCallbackRequestCall(){
                    @Override
                    public PublicUseBean onResponse(RequestCall request, String response, int id) {
                        PublicUseBean commonUseBean = PublicUseBean.parse(response);
                        // Success needs both a parsed response and errcode 0; otherwise no toast
                        // or event is sent, but the parsed object is still returned.
                        if (commonUseBean != null && commonUseBean.errcode == 0) {
                            ToastUtil.showMessage("删除成功");
                            BusProvider.getInstance().post(new NotifyChangeEvent());
                        }
                        return commonUseBean;
                    }

                    @Override
                    public void netOk() {
                        // The album is looked up again by equals, because rows may have shifted or
                        // been removed since the click; an index of -1 stops here. Headers are
                        // added because adapter positions count header views, e.g. one header puts
                        // data index 2 at adapter position 3.
                        int index = getData().indexOf(ablumBean);
                        if (index<0)return;
                        notifyItemRemoved(index+getHeaderLayoutCount());
                        getData().remove(ablumBean);
                    }
                });
            }
        });
        if (blog != null) {
            baseViewHolder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);
            // A story count of 12 shows as "12个故事".
            tvcount.setText(blog.getStorycount() + "个故事");
            // These tags let the click handlers recover the album without relying on positions.
            smContentView.setTag(blog);
            blogName.setText(blog.getAblumname());
            btDelete.setTag(blog);
            if(!TextUtils.isEmpty(blog.getCoverurl())){
                seed_icon.setImageURI(Uri.parse(blog.getCoverurl()));
            }else{
                // A null Uri clears any cover left over from a recycled row.
                seed_icon.setImageURI((Uri) null);
            }
        }
    }

    /**
     * Plain item clicks do nothing. Long presses ask for confirmation before cancelling. Child
     * clicks either cancel the collection (delete button) or open the album (content view).
     */
    public BaseAdapterOnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
            super.onItemLongClick(adapter,view,position);
            StoryBean tag = (StoryBean) view.getTag();
            // Adapter position minus header count gives the data index, e.g. position 3 with one
            // header is index 2. An index outside the data, such as a press on a header, yields a
            // null album.
            final int pressedPos = position-getHeaderLayoutCount();
            final AblumBean pressed = pressedPos>=0&&pressedPos<getData().size() ? getData().get(pressedPos) : null;
            final MaterialDialog mMaterialDialog = new MaterialDialog(getContext());
            mMaterialDialog.setTitle("我喜欢的");
            mMaterialDialog.setMessage("取消收藏该项？");
            mMaterialDialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMaterialDialog.dismiss();
                    // The pressed album is looked up again in the current data.
                    int realPos = getData().indexOf(pressed);
                    // A null pressed album, or one removed while the dialog was open, gives index
                    // -1 and ends here without a request.
                    if (realPos<0||realPos>=getData().size())return;
                    final AblumBean model = getData().get(realPos);
                    AnalysisBehaviorPointRecoder.my_collect_deleteablum(model.getAblumname());
                    HttpRequestHelper.favoriteAblumCancel(""+model.getAblumid(), new StringCallbackRequestCall(){
                        @Override
                        public PublicUseBean onResponse(RequestCall request, String response, int id) {
                            PublicUseBean commonUseBean = PublicUseBean.parse(response);
                            if(commonUseBean!=null&&commonUseBean.errcode == 0){
                                ToastUtil.showMessage("删除成功");
                                BusProvider.getInstance().post(new NotifyChangeEvent());
                            }
                            return commonUseBean;
                        }

                        @Override
                        public void netOk() {
                            // Finding the album again when the response arrives handles rows that
                            // moved after the dialog was confirmed.
                            int index = getData().indexOf(model);
                            if (index<0)return;
                            getData().remove(index);
                            // Notifies with the album's current adapter position, header included.
                            notifyItemRemoved(index+getHeaderLayoutCount());
                        }
                    });
                }
            });
            mMaterialDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMaterialDialog.dismiss();
                }
            });
            mMaterialDialog.show();

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
            if(view.getId()==R.id.tv_delete){
                // Subtracting the header views gives the data index; a position outside the data
                // ends without sending a request.
                int realPos = position-getHeaderLayoutCount();
                if (realPos<0||realPos>=getData().size())return;
                final AblumBean model = getData().get(realPos);
                AnalysisBehaviorPointRecoder.my_collect_deleteablum(model.getAblumname());
                HttpRequestHelper.favoriteAblumCancel(""+model.getAblumid(), new StringCallbackRequestCall(){
                    @Override
                    public PublicUseBean onResponse(RequestCall request, String response, int id) {
                        PublicUseBean commonUseBean = PublicUseBean.parse(response);
                        if(commonUseBean!=null&&commonUseBean.errcode == 0){
                            ToastUtil.showMessage("删除成功");
                            BusProvider.getInstance().post(new NotifyChangeEvent());
                        }
                        return commonUseBean;
                    }

                    @Override
                    public void netOk() {
                        // Removes by object, then notifies with the adapter position captured at
                        // click time, which counts the headers.
                        getData().remove(model);
                        notifyItemRemoved(position);
                    }
                });
            }else if(view.getId()==R.id.smContentView){
                // The content view's tag, set in convert, supplies the album to open; the click is
                // also recorded for analytics first.
                AblumBean model = (AblumBean) view.getTag();
                AnalysisBehaviorPointRecoder.my_collect_click_ablum(model.getAblumname());
                SystemAblumListActivity.startActivity(getContext(), model);
            }
        }
    };

}
