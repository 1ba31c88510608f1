/*
 * A product-page card that shows a selector's name, quoted introduction and icon. Tapping the card
 * opens the selector detail screen for the id stored by setInfo, and an optional find-more link
 * opens a web page. Only the two-argument constructor inflates the layout and finds the child
 * views, so with the other constructors every view field stays null and reset, setInfo and
 * showFindMoreView return without doing anything. Both click handlers also report the tap to the
 * hosting ShoppingProductDetailActivity under the event name check_xpg.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.ShoppingSelectorDetailActivity;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

public class ShoppingSelectorView extends RelativeLayout {


    private SimpleDraweeView selector_icon;
    private TextView tv_selector_name;
    private TextView tv_introduce;
    private TextView tv_findmore;
    /**
     * Id passed to the detail screen when the card is tapped; it stays -1 until setInfo runs, so
     * an earlier tap opens the screen with -1.
     */
    private int mselectId = -1;

    public ShoppingSelectorView(Context context) {
        super(context);
    }

    public ShoppingSelectorView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as an attached parent makes the layout's views children of this
        // RelativeLayout, which is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.shopping_selector_view, this, true);
        tv_selector_name = findViewById(R.id.tv_selector_name);
        tv_introduce = findViewById(R.id.tv_introduce);
        selector_icon = findViewById(R.id.selector_icon);
        tv_findmore = findViewById(R.id.select_findmore);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingSelectorDetailActivity.startActivity(getContext(),mselectId);
                    ShoppingProductDetailActivity fragment = (ShoppingProductDetailActivity) getContext();
                    if(fragment != null){
                        fragment.button_click_PT("check_xpg");
                    }
            }
        });
    }

    public ShoppingSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void reset(){
        if(tv_selector_name == null){
            return;
        }
        // Only the two texts are cleared; the icon and the stored id keep their previous values.
        tv_selector_name.setText("");
        tv_introduce.setText("");
    }
    public void setInfo(int selectId, String name, String introduce,String iconUrl){
        if(tv_selector_name == null){
            return;
        }
        tv_selector_name.setText(name);
        // The introduction is shown wrapped in curly quotes, e.g. introduce Fun is shown as “Fun”.
        tv_introduce.setText("“" + introduce + "”");
        // An empty or null url leaves the icon that was loaded before in place.
        if(!TextUtils.isEmpty(iconUrl)){
            selector_icon.setImageURI(iconUrl);
        }
        mselectId = selectId;
    }

    public void showFindMoreView(final String jumpURL){
        if(tv_findmore == null){
            return;
        }
        // An empty or null url hides the link; a non-empty one shows it and replaces its click
        // listener with one bound to this url.
        if(TextUtils.isEmpty(jumpURL)){
            tv_findmore.setVisibility(GONE);
        }else{
            tv_findmore.setVisibility(VISIBLE);
            tv_findmore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    KsRouterHelper.commonWebView("", jumpURL);
                    ShoppingProductDetailActivity fragment = (ShoppingProductDetailActivity) getContext();
                    if(fragment != null){
                        fragment.button_click_PT("check_xpg");
                    }
                }
            });
        }
    }
}
