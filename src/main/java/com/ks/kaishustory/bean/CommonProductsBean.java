/*
 * Describes one sellable product or content item: ids, prices, cover and icon urls, purchase and
 * member flags, and nested story, album, coupon and child-product objects. Purchase state is an
 * int flag where 1 means bought, and several boolean helpers read it. Prices are doubles turned
 * into text by formatPrice, which strips trailing zeros; the member price arrives as a string.
 * vipLabelType picks a corner tag constant, and tagIcon maps that constant to a drawable. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, with nested
 * objects carried as Serializable.
 */
package com.ks.kaishustory.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ks.kaishustory.app.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CommonProductsBean extends PublicUseBean<CommonProductsBean> implements Parcelable {
    /**
     * Tag kinds returned by getLeftTopTagType and mapped to drawables by tagIcon; TAG_PAID is also
     * the fallback for a null product and for unknown label types.
     */
    public static final int TAG_PAID = 0;
    public static final int TAG_VIP_FREE = 1;
    public static final int TAG_VIP_PRICE = 2;

    public String addrid;
    public String adimgurl;
    public String adlink;
    public String aidsName;
    /**
     * Purchase flag where exactly 1 means bought: isAlreadybuyed, isBuyed and
     * isAvailableViewProduct test for 1, and isNotbuyed tests for anything else, so 0, 2 or -1 all
     * count as not bought.
     */
    public int alreadybuy;
    public int auditicount;
    public String auditidesc;
    public String author;
    public String authordescribe;
    public int campId;
    public WrapProduct childproductinfo;
    public String content;
    public String contentStr;
    public String contentdesc;
    public int contentid;
    public String contentstorycount;
    public int contenttype;
    public MyCouponItem coupon;
    public String coverurl;
    public String coverurlnew;
    public String covervideourl;
    public String differencesPrice;
    public String duration;
    public String homeiconurl;
    public String iconurl;
    public int isShare;
    public int isfinish;
    public int isgive;
    public int issort;
    public String label;
    public List<String> labelNames;
    public int lasterstoryid;
    public int lastupdateaudition;
    public String lastupdatedesc;
    public String lastupdatetime;
    public int packPer;
    /**
     * Carries an album value and a story value; it goes into the parcel through writeSerializable,
     * which is why Param implements Serializable.
     */
    public CommonProductsBean.Param param;
    public int parentId;
    public String playcounttxt;
    public int productid;
    public String productname;
    public int producttype;
    /**
     * Turned into text by getStringRealityprice and getStringRealpriceWithoutYuan, both through
     * formatPrice.
     */
    public double realityprice;
    public int salenumber;
    public int sellway;
    public double showprice;
    public String sourceCode;
    public StoryBean story_info;
    public int storycount;
    public String subhead;
    public String titlestorycount;
    public String unit;
    public int vipLabel;
    /**
     * Drives the member tag: 1 and 4 mean members listen free, while 2, 3, 5 and 6 mean a member
     * price. Any other value, 0 included, falls back to TAG_PAID.
     */
    public int vipLabelType;
    /**
     * Member price kept as text; getVipPrice parses it and getVipPriceByFormatWithYuan formats it,
     * and both treat null or empty as no price.
     */
    public String vipPrice;

    /**
     * No-argument constructor; every field keeps its default of 0, false or null.
     */
    public CommonProductsBean() {
    }

    /**
     * Builds a bare product with only id, content type and member label type, which is all
     * getLeftTopTagType and getRightTopTagIcon read.
     */
    public CommonProductsBean(int productid, int contenttype, int vipLabelType) {
        this.productid = productid;
        this.contenttype = contenttype;
        this.vipLabelType = vipLabelType;
    }

    /**
     * Only the id is set; alreadybuy stays 0, so isNotbuyed is true.
     */
    public CommonProductsBean(int productid) {
        this.productid = productid;
    }

    public String getAdimgurl() {
        return adimgurl;
    }

    public String getAdlink() {
        return adlink;
    }

    public int getAlreadybuy() {
        return alreadybuy;
    }

    public boolean isAlreadybuyed() {
        return alreadybuy == 1;
    }

    public int getAuditicount() {
        return auditicount;
    }

    public String getAuditidesc() {
        return auditidesc;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthordescribe() {
        return authordescribe;
    }

    /**
     * True only when bought; member-free status is not considered here.
     */
    public boolean isAvailableViewProduct() {
        return alreadybuy == 1;
    }

    public boolean isBuyed() {
        return alreadybuy == 1;
    }

    public WrapProduct getChildproductinfo() {
        return childproductinfo;
    }

    public String getContent() {
        return content;
    }

    public String getContentStr() {
        return contentStr;
    }

    public String getContentdesc() {
        return contentdesc;
    }

    public int getContentid() {
        return contentid;
    }

    public String getContentstorycount() {
        return contentstorycount;
    }

    public int getContenttype() {
        return contenttype;
    }

    public MyCouponItem getCoupon() {
        return coupon;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public String getCoverurlnew() {
        return coverurlnew;
    }

    public String getCovervideourl() {
        return covervideourl;
    }

    public String getDuration() {
        return duration;
    }

    public String getHomeiconurl() {
        return homeiconurl;
    }

    public String getIconurl() {
        return iconurl;
    }

    public int getIsfinish() {
        return isfinish;
    }

    public int getIsgive() {
        return isgive;
    }

    public int getIssort() {
        return issort;
    }

    public String getLabel() {
        return label;
    }

    public int getLasterstoryid() {
        return lasterstoryid;
    }

    public int getLastupdateaudition() {
        return lastupdateaudition;
    }

    public String getLastupdatedesc() {
        return lastupdatedesc;
    }

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    /**
     * Matches the values that getLeftTopTagType maps to TAG_VIP_FREE, so the two must change
     * together.
     */
    public boolean isMemberFree() {
        return vipLabelType == 1 || vipLabelType == 4;
    }

    public boolean isNotbuyed() {
        return alreadybuy != 1;
    }

    public CommonProductsBean.Param getParam() {
        return param;
    }

    public int getParentId() {
        return parentId;
    }

    public String getPlaycounttxt() {
        return playcounttxt;
    }

    public int getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public int getProducttype() {
        return producttype;
    }

    public double getRealityprice() {
        return realityprice;
    }

    public int getSalenumber() {
        return salenumber;
    }

    public int getSellway() {
        return sellway;
    }

    public double getShowprice() {
        return showprice;
    }

    /**
     * Example: a showprice of 9.90 gives "9.9" and 10.0 gives "10".
     */
    public String getShowpriceString() {
        return formatPrice(showprice);
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public StoryBean getStory_info() {
        return story_info;
    }

    public int getStorycount() {
        return storycount;
    }

    /**
     * Appends the yuan sign to the formatted price, so a realityprice of 19.0 gives "19元".
     */
    public String getStringRealityprice() {
        return formatPrice(realityprice) + "元";
    }

    public String getStringRealpriceWithoutYuan() {
        return formatPrice(realityprice);
    }

    public String getStringShowprice() {
        return formatPrice(showprice) + "元";
    }

    public String getStringShowpriceWithoutYuan() {
        return formatPrice(showprice);
    }

    public String getSubhead() {
        return subhead;
    }

    public String getTitlestorycount() {
        return titlestorycount;
    }

    public String getUnit() {
        return unit;
    }

    public int getVipLabel() {
        return vipLabel;
    }

    public int getVipLabelType() {
        return vipLabelType;
    }

    public double getVipPrice() {
        // Null or empty text gives 0; any other non-numeric text makes Double.parseDouble throw
        // NumberFormatException, and it is not caught here.
        return TextUtils.isEmpty(vipPrice) ? 0 : Double.parseDouble(vipPrice);
    }

    public String getVipPriceByFormatWithYuan() {
        // Gives an empty string when there is no member price; "12.50" gives "12.5元", and text
        // that does not parse comes back unchanged before 元 is appended.
        return TextUtils.isEmpty(vipPrice) ? "" : formatPrice(vipPrice) + "元";
    }

    public void setAlreadybuy(int alreadybuy) {
        this.alreadybuy = alreadybuy;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public void setContentid(int contentid) {
        this.contentid = contentid;
    }

    public void setContentstorycount(String contentstorycount) {
        this.contentstorycount = contentstorycount;
    }

    public void setContenttype(int contenttype) {
        this.contenttype = contenttype;
    }

    public void setDifferencesPrice(String differencesPrice) {
        this.differencesPrice = differencesPrice;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setIssort(int issort) {
        this.issort = issort;
    }

    public void setLastupdatedesc(String lastupdatedesc) {
        this.lastupdatedesc = lastupdatedesc;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setRealityprice(double realityprice) {
        this.realityprice = realityprice;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public void setVipLabelType(int vipLabelType) {
        this.vipLabelType = vipLabelType;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    /**
     * String overload for loosely typed input; text that is null or not an integer stores 0
     * through parseInt.
     */
    public void setContenttype(String contenttype) {
        this.contenttype = parseInt(contenttype);
    }

    /**
     * Non-numeric text stores 0, which reads as not bought.
     */
    public void setAlreadybuy(String alreadybuy) {
        this.alreadybuy = parseInt(alreadybuy);
    }

    /**
     * The corner tag of a paid product: TAG_VIP_FREE when members listen free, TAG_VIP_PRICE when
     * members get a lower price, TAG_PAID otherwise.
     */
    public static int getLeftTopTagType(CommonProductsBean product) {
        // A null product gets the plain paid tag instead of throwing.
        if (product == null) {
            return TAG_PAID;
        }
        // Example: a vipLabelType of 4 gives TAG_VIP_FREE, 5 gives TAG_VIP_PRICE, and 0 or 7 gives
        // TAG_PAID.
        switch (product.vipLabelType) {
            case 1:
            case 4:
                return TAG_VIP_FREE;
            case 2:
            case 3:
            case 5:
            case 6:
                return TAG_VIP_PRICE;
            default:
                return TAG_PAID;
        }
    }

    public static Uri gettagUriByType(int type) {
        return Uri.parse("res:///" + tagIcon(type));
    }

    /**
     * The right-top tag icon of this product, 0 when it has none.
     */
    public int getRightTopTagIcon(String contenttype) {
        // The icon depends only on this product's vipLabelType; paid products get 0 in place of a
        // resource id.
        int type = getLeftTopTagType(this);
        return type == TAG_PAID ? 0 : tagIcon(type);
    }

    /**
     * Any value other than the two member tags, TAG_PAID included, maps to the paid drawable.
     */
    private static int tagIcon(int type) {
        switch (type) {
            case TAG_VIP_FREE:
                return R.drawable.beans_tag_vip_free;
            case TAG_VIP_PRICE:
                return R.drawable.beans_tag_vip_price;
            default:
                return R.drawable.beans_tag_paid;
        }
    }

    /**
     * Null, empty or non-integer text such as "1.0" or " 1" gives 0 instead of throwing, because
     * Integer.parseInt neither trims nor accepts decimals.
     */
    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Goes through String.valueOf so that the short decimal text of the double is used, not its
     * exact binary value. stripTrailingZeros then drops zeros, and toPlainString avoids exponent
     * form: 9.90 gives "9.9" and 100.0 gives "100", not "1E+2". NaN or infinite values make the
     * BigDecimal constructor throw NumberFormatException.
     */
    private static String formatPrice(double price) {
        return new BigDecimal(String.valueOf(price)).stripTrailingZeros().toPlainString();
    }

    /**
     * Falls back to the raw text when it fails to parse, including the NumberFormatException from
     * the double overload, so "NaN" comes back as "NaN". A null argument would make
     * Double.parseDouble throw NullPointerException, but the only caller,
     * getVipPriceByFormatWithYuan, screens out null and empty first.
     */
    private static String formatPrice(String price) {
        try {
            return formatPrice(Double.parseDouble(price));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later value into the wrong field.
     */
    protected CommonProductsBean(Parcel in) {
        addrid = in.readString();
        adimgurl = in.readString();
        adlink = in.readString();
        aidsName = in.readString();
        alreadybuy = in.readInt();
        auditicount = in.readInt();
        auditidesc = in.readString();
        author = in.readString();
        authordescribe = in.readString();
        campId = in.readInt();
        // Nested objects come back through readSerializable and a cast, matching the
        // writeSerializable calls on the write side.
        childproductinfo = (WrapProduct) in.readSerializable();
        content = in.readString();
        contentStr = in.readString();
        contentdesc = in.readString();
        contentid = in.readInt();
        contentstorycount = in.readString();
        contenttype = in.readInt();
        coupon = (MyCouponItem) in.readSerializable();
        coverurl = in.readString();
        coverurlnew = in.readString();
        covervideourl = in.readString();
        differencesPrice = in.readString();
        duration = in.readString();
        homeiconurl = in.readString();
        iconurl = in.readString();
        isShare = in.readInt();
        isfinish = in.readInt();
        isgive = in.readInt();
        issort = in.readInt();
        label = in.readString();
        // An unchecked cast: the element type of the list is not verified when it is read.
        labelNames = (List<String>) in.readSerializable();
        lasterstoryid = in.readInt();
        lastupdateaudition = in.readInt();
        lastupdatedesc = in.readString();
        lastupdatetime = in.readString();
        packPer = in.readInt();
        param = (CommonProductsBean.Param) in.readSerializable();
        parentId = in.readInt();
        playcounttxt = in.readString();
        productid = in.readInt();
        productname = in.readString();
        producttype = in.readInt();
        realityprice = in.readDouble();
        salenumber = in.readInt();
        sellway = in.readInt();
        showprice = in.readDouble();
        sourceCode = in.readString();
        story_info = (StoryBean) in.readSerializable();
        storycount = in.readInt();
        subhead = in.readString();
        titlestorycount = in.readString();
        unit = in.readString();
        vipLabel = in.readInt();
        vipLabelType = in.readInt();
        vipPrice = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field.
        dest.writeString(addrid);
        dest.writeString(adimgurl);
        dest.writeString(adlink);
        dest.writeString(aidsName);
        dest.writeInt(alreadybuy);
        dest.writeInt(auditicount);
        dest.writeString(auditidesc);
        dest.writeString(author);
        dest.writeString(authordescribe);
        dest.writeInt(campId);
        // Cast to Serializable for writeSerializable; a value that is not Serializable at runtime
        // throws ClassCastException at this point.
        dest.writeSerializable((Serializable) childproductinfo);
        dest.writeString(content);
        dest.writeString(contentStr);
        dest.writeString(contentdesc);
        dest.writeInt(contentid);
        dest.writeString(contentstorycount);
        dest.writeInt(contenttype);
        dest.writeSerializable((Serializable) coupon);
        dest.writeString(coverurl);
        dest.writeString(coverurlnew);
        dest.writeString(covervideourl);
        dest.writeString(differencesPrice);
        dest.writeString(duration);
        dest.writeString(homeiconurl);
        dest.writeString(iconurl);
        dest.writeInt(isShare);
        dest.writeInt(isfinish);
        dest.writeInt(isgive);
        dest.writeInt(issort);
        dest.writeString(label);
        dest.writeSerializable((Serializable) labelNames);
        dest.writeInt(lasterstoryid);
        dest.writeInt(lastupdateaudition);
        dest.writeString(lastupdatedesc);
        dest.writeString(lastupdatetime);
        dest.writeInt(packPer);
        dest.writeSerializable((Serializable) param);
        dest.writeInt(parentId);
        dest.writeString(playcounttxt);
        dest.writeInt(productid);
        dest.writeString(productname);
        dest.writeInt(producttype);
        dest.writeDouble(realityprice);
        dest.writeInt(salenumber);
        dest.writeInt(sellway);
        dest.writeDouble(showprice);
        dest.writeString(sourceCode);
        dest.writeSerializable((Serializable) story_info);
        dest.writeInt(storycount);
        dest.writeString(subhead);
        dest.writeString(titlestorycount);
        dest.writeString(unit);
        dest.writeInt(vipLabel);
        dest.writeInt(vipLabelType);
        dest.writeString(vipPrice);
    }

    /**
     * The Creator that Parcelable requires: createFromParcel rebuilds a product through the Parcel
     * constructor, and newArray allocates an array of the requested size.
     */
    public static final Creator<CommonProductsBean> CREATOR = new Creator<CommonProductsBean>() {
        @Override
        public CommonProductsBean createFromParcel(Parcel in) {
            return new CommonProductsBean(in);
        }

        @Override
        public CommonProductsBean[] newArray(int size) {
            return new CommonProductsBean[size];
        }
    };

    /**
     * Serializable so that it can travel inside the parcel through writeSerializable; either of
     * its two values may be null.
     */
    public static class Param implements Serializable {
        public AblumBean ablumvalue;
        public StoryBean storyvalue;

        public Param() {
        }
    }
}
