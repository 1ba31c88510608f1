/*
 * Describes one row of the order-detail list for a multi-type adapter. Each static factory creates
 * an instance, sets its row type and attaches the order detail bean. The product factory also
 * attaches one SKU, and the periodic-product factory attaches one cycle entry together with the
 * cycle count and that entry's index. Fields a factory does not set keep their defaults: null
 * beans, -1 for the two cycle counters and false for the corner flag.
 */
package com.ks.kaishustory.bean.shopping;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * No constructor is declared, so the implicit public one exists; an instance made with it directly
 * reports item type 0, which none of the ITEM_TYPE constants uses.
 */
public class ShoppingOrderDetailShowItem  implements MultiItemEntity {

    public static final int ITEM_TYPE_TOP_TRADE_STATUS = 1;//订单物流信息

    public static final int ITEM_TYPE_TITLE = 2;//刚买下的商品TITLE  例如:刚买下的商品

    public static final int ITEM_TYPE_TITLE_CYCLE=6;//标题中周期购商品  例如:"周期购商品(1)"

    public static final int ITEM_TYPE_PRODUCT = 3;//SKU

    public static final int ITEM_TYPE_PRODUCT_CYCLE = 7;//周期购SKU

    public static final int ITEM_TYPE_PRICE_LAYOUT = 4;//价格相关

    public static final int ITEM_TYPE_ORDEREXT_LAYOUT = 5;//订单信息

    public static final int ITEM_TYPE_ORDEREXT_LAYOUT_CYCLE=8;  //周期购订单信息

    /**
     * False by default; only setHaveRoundCorner changes it, and it can be set on any row type.
     */
    private boolean isHaveRoundCorner;

    public ShoppingOrderDetailBean shoppingOrderDetailBean;

    /**
     * Set only by createGoodsItem; it is null on every other row.
     */
    public ShoppingOrderDetailBean.OrderDetailSku skuListBean;

    /**
     * Set only by createGoodsItemCycle; it is null on every other row.
     */
    public ShoppingOrderDetailBean.CycleInfoListBean cycleOne;

    /**
     * A value of -1 means not supplied. createGoodsItemCycle stores whatever count it is given,
     * and the setter can overwrite it on any row, including non-cycle rows.
     */
    private int howManyCycles=-1;
    /**标识剩余几期的index*/
    private int cycleOneIndex=-1;

    /**
     * Private with no setter, so once a factory assigns it the row type is fixed.
     */
    private int itemType;

    public static ShoppingOrderDetailShowItem createTradeStatusItem(ShoppingOrderDetailBean shoppingOrderDetailBean){
        ShoppingOrderDetailShowItem item = new ShoppingOrderDetailShowItem();
        item.itemType = ITEM_TYPE_TOP_TRADE_STATUS;
        item.shoppingOrderDetailBean = shoppingOrderDetailBean;
        return item;
    }

    public static ShoppingOrderDetailShowItem createTitleItem(ShoppingOrderDetailBean shoppingOrderDetailBean){
        ShoppingOrderDetailShowItem item = new ShoppingOrderDetailShowItem();
        item.itemType = ITEM_TYPE_TITLE;
        item.shoppingOrderDetailBean = shoppingOrderDetailBean;
        return item;
    }

    public static ShoppingOrderDetailShowItem createTitleItemCycle(ShoppingOrderDetailBean shoppingOrderDetailBean){
        ShoppingOrderDetailShowItem item = new ShoppingOrderDetailShowItem();
        item.itemType = ITEM_TYPE_TITLE_CYCLE;
        item.shoppingOrderDetailBean = shoppingOrderDetailBean;
        return item;
    }

    public boolean isHaveRoundCorner() {
        return isHaveRoundCorner;
    }

    public void setHaveRoundCorner(boolean haveRoundCorner) {
        isHaveRoundCorner = haveRoundCorner;
    }

    public static ShoppingOrderDetailShowItem createGoodsItem(ShoppingOrderDetailBean shoppingOrderDetailBean, ShoppingOrderDetailBean.OrderDetailSku skuListBean){
        ShoppingOrderDetailShowItem item = new ShoppingOrderDetailShowItem();
        item.itemType = ITEM_TYPE_PRODUCT;
        item.shoppingOrderDetailBean = shoppingOrderDetailBean;
        item.skuListBean = skuListBean;
        return item;
    }

    /**
     * Takes no SKU, so skuListBean stays null here; these rows carry their data in cycleOne,
     * howManyCycles and cycleOneIndex instead.
     */
    public static ShoppingOrderDetailShowItem createGoodsItemCycle(ShoppingOrderDetailBean shoppingOrderDetailBean, ShoppingOrderDetailBean.CycleInfoListBean cycleOne, int howManyCycles, int cycleOneIndex){
        ShoppingOrderDetailShowItem item = new ShoppingOrderDetailShowItem();
        item.itemType = ITEM_TYPE_PRODUCT_CYCLE;
        item.shoppingOrderDetailBean = shoppingOrderDetailBean;
        item.cycleOne = cycleOne;
        item.howManyCycles = howManyCycles;
        item.cycleOneIndex= cycleOneIndex;
        return item;
    }

    public static ShoppingOrderDetailShowItem createOrderPriceLayout(ShoppingOrderDetailBean shoppingOrderDetailBean){
        ShoppingOrderDetailShowItem item = new ShoppingOrderDetailShowItem();
        item.itemType = ITEM_TYPE_PRICE_LAYOUT;
        item.shoppingOrderDetailBean = shoppingOrderDetailBean;
        return item;
    }

    public static ShoppingOrderDetailShowItem createOrderExtLayout(ShoppingOrderDetailBean shoppingOrderDetailBean){
        ShoppingOrderDetailShowItem item = new ShoppingOrderDetailShowItem();
        item.itemType = ITEM_TYPE_ORDEREXT_LAYOUT;
        item.shoppingOrderDetailBean = shoppingOrderDetailBean;
        return item;
    }


    @Override
    public int getItemType() {
        return itemType;
    }

    public int getHowManyCycles() {
        return howManyCycles;
    }

    public void setHowManyCycles(int howManyCycles) {
        this.howManyCycles = howManyCycles;
    }

    public int getCycleOneIndex() {
        return cycleOneIndex;
    }

    public void setCycleOneIndex(int cycleOneIndex) {
        this.cycleOneIndex = cycleOneIndex;
    }
}
