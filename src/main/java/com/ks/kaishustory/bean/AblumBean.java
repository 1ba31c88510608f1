/*
 * Carries one album's fields as filled from parsed JSON, and turns them into ContentValues rows
 * for a local table and into a Parcel for passing between Android components.
 * toContentValuesForCourse builds the base row from the album's own fields. toContentValues starts
 * from that row and overwrites liststory, havedownloadcount and downloadtimestamp from a supplied
 * story list. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order. Lists, nested beans and Column go through Java serialization inside the Parcel.
 */
package com.ks.kaishustory.bean;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class AblumBean extends PublicUseBean<AblumBean> implements Serializable, Parcelable {
    public int ablumid;
    public String ablumname;
    public int ablumtype;
    public String albumBackColor;
    public List<StoryBean> albumSelList;
    public List<StoryBean> albumStoryList;
    /**
     * isNotbuyed returns true for every value but 1, so the default 0 also counts as not bought.
     */
    public int alreadybuy;
    public String auditidesc;
    public boolean choosed;
    public AblumBean.Column column;
    public String coverurl;
    public String feetype;
    /**
     * toContentValuesForCourse writes this field as it stands, but toContentValues replaces it
     * with the size of the story list it is given.
     */
    public int havedownloadcount;
    public StoryBean hitStory;
    public List<StoryBean> hotStoryList;
    public String iconurl;
    public boolean isNewUserAlbum;
    public boolean isShowUpdateNumber;
    public String isfinish;
    public List<String> labelNames;
    public int lastupdateaudition;
    public String lastupdatedesc;
    public String lastupdatetime;
    public List<StoryBean> list;
    /**
     * Goes into the liststory column, the same column toContentValues fills with the JSON text
     * from listStoryString.
     */
    public String liststory;
    public String playcount;
    public int prestorycount;
    public CommonProductsBean product;
    public List<AblumBean> recommendAlbumList;
    public int searchstoryid;
    public String sourcename;
    public StoryBean story;
    public int storyUpdateNumber;
    public int storycount;
    public String subhead;
    public String summary;
    public List<String> tagnames;
    public int updateCount;
    public int useAddAlbumId;
    public String useAddAlbumName;

    public int getAblumid() {
        return ablumid;
    }

    public String getAblumname() {
        return ablumname;
    }

    public int getAblumtype() {
        return ablumtype;
    }

    public int getAlreadybuy() {
        return alreadybuy;
    }

    public String getAuditidesc() {
        return auditidesc;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public String getFeetype() {
        return feetype;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getIsfinish() {
        return isfinish;
    }

    public List<String> getLabelNames() {
        return labelNames;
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

    public List<StoryBean> getList() {
        return list;
    }

    /**
     * Any alreadybuy other than 1 gives true: 0 gives true, 2 gives true, and 1 gives false.
     */
    public boolean isNotbuyed() {
        return alreadybuy != 1;
    }

    public String getPlaycount() {
        return playcount;
    }

    public int getPrestorycount() {
        return prestorycount;
    }

    public CommonProductsBean getProduct() {
        return product;
    }

    public int getSearchstoryid() {
        return searchstoryid;
    }

    public int getStorycount() {
        return storycount;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getSummary() {
        return summary;
    }

    public List<String> getTagnames() {
        return tagnames;
    }

    public void setAblumid(int ablumid) {
        this.ablumid = ablumid;
    }

    public void setAblumname(String ablumname) {
        this.ablumname = ablumname;
    }

    public void setAblumtype(int ablumtype) {
        this.ablumtype = ablumtype;
    }

    public void setAlreadybuy(int alreadybuy) {
        this.alreadybuy = alreadybuy;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public void setFeetype(String feetype) {
        this.feetype = feetype;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setList(List<StoryBean> list) {
        this.list = list;
    }

    public void setPlaycount(String playcount) {
        this.playcount = playcount;
    }

    public void setPrestorycount(int prestorycount) {
        this.prestorycount = prestorycount;
    }

    public void setProduct(CommonProductsBean product) {
        this.product = product;
    }

    public void setStorycount(int storycount) {
        this.storycount = storycount;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    /**
     * The download table's row of this album holding showStorys; index orders albums saved together.
     */
    public ContentValues toContentValues(List<StoryBean> showStorys, int index) {
        // Starting from the full base row keeps every album column present, and the next three
        // puts then replace the list-dependent ones.
        ContentValues values = toContentValuesForCourse();
        // A null list stores the text listStoryString returns for null rather than JSON.
        values.put("liststory", listStoryString(showStorys));
        // Counts the stories passed in rather than using the havedownloadcount field, and a null
        // list counts as 0.
        values.put("havedownloadcount", showStorys == null ? 0 : showStorys.size());
        // Adding index keeps timestamps distinct when several albums are saved in one pass: at
        // time T, indexes 0, 1 and 2 give T, T+1 and T+2, stored as text.
        values.put("downloadtimestamp", String.valueOf(System.currentTimeMillis() + index));
        return values;
    }

    /**
     * Builds the album row from the fields alone. liststory and havedownloadcount are written as
     * they stand, and downloadtimestamp is set to the current time.
     */
    public ContentValues toContentValuesForCourse() {
        ContentValues values = new ContentValues();
        values.put("ablumid", ablumid);
        values.put("ablumname", ablumname);
        values.put("subhead", subhead);
        values.put("playcount", playcount);
        values.put("coverurl", coverurl);
        values.put("iconurl", iconurl);
        values.put("storycount", storycount);
        values.put("feetype", feetype);
        values.put("liststory", liststory);
        values.put("alreadybuy", alreadybuy);
        // Without a product, the three product columns are left out of the row rather than set to
        // null, and the getters are called only on a non-null product.
        if (product != null) {
            values.put("productid", product.getProductid());
            values.put("productcontenttype", product.getContenttype());
            values.put("viplabeltype", product.getVipLabelType());
        }
        values.put("havedownloadcount", havedownloadcount);
        values.put("ablumtype", ablumtype);
        // Each call reads the clock afresh, so two rows built in the same millisecond share a
        // value. toContentValues then overwrites this with the time plus its index.
        values.put("downloadtimestamp", String.valueOf(System.currentTimeMillis()));
        return values;
    }

    /**
     * The stories as the JSON text kept in the album's liststory column.
     */
    public String listStoryString(List<StoryBean> showStorys) {
        // Serializes the list with fastjson, so an empty list yields "[]", which differs from the
        // result for null.
        return showStorys == null ? "" : JSON.toJSONString(showStorys);
    }

    /**
     * Declaring the Parcel constructor removes the implicit default constructor, so this
     * no-argument one is kept for JSON parsing and plain new.
     */
    public AblumBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later read and corrupts the object.
     */
    protected AblumBean(Parcel in) {
        ablumid = in.readInt();
        ablumname = in.readString();
        ablumtype = in.readInt();
        albumBackColor = in.readString();
        // The unchecked casts rely on writeToParcel having written the same type in this slot.
        // Serialization also requires StoryBean and CommonProductsBean to stay Serializable.
        albumSelList = (List<StoryBean>) in.readSerializable();
        albumStoryList = (List<StoryBean>) in.readSerializable();
        alreadybuy = in.readInt();
        auditidesc = in.readString();
        // Booleans travel as one byte, and any non-zero byte reads back as true.
        choosed = in.readByte() != 0;
        column = (AblumBean.Column) in.readSerializable();
        coverurl = in.readString();
        feetype = in.readString();
        havedownloadcount = in.readInt();
        hitStory = (StoryBean) in.readSerializable();
        hotStoryList = (List<StoryBean>) in.readSerializable();
        iconurl = in.readString();
        isNewUserAlbum = in.readByte() != 0;
        isShowUpdateNumber = in.readByte() != 0;
        isfinish = in.readString();
        labelNames = (List<String>) in.readSerializable();
        lastupdateaudition = in.readInt();
        lastupdatedesc = in.readString();
        lastupdatetime = in.readString();
        list = (List<StoryBean>) in.readSerializable();
        liststory = in.readString();
        playcount = in.readString();
        prestorycount = in.readInt();
        product = (CommonProductsBean) in.readSerializable();
        recommendAlbumList = (List<AblumBean>) in.readSerializable();
        searchstoryid = in.readInt();
        sourcename = in.readString();
        story = (StoryBean) in.readSerializable();
        storyUpdateNumber = in.readInt();
        storycount = in.readInt();
        subhead = in.readString();
        summary = in.readString();
        tagnames = (List<String>) in.readSerializable();
        updateCount = in.readInt();
        useAddAlbumId = in.readInt();
        useAddAlbumName = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the Parcel constructor: the write order here defines the read order there.
        dest.writeInt(ablumid);
        dest.writeString(ablumname);
        dest.writeInt(ablumtype);
        dest.writeString(albumBackColor);
        // The cast lets a List go through writeSerializable. At run time the list object must
        // itself be Serializable, as ArrayList is, or the cast throws ClassCastException.
        dest.writeSerializable((Serializable) albumSelList);
        dest.writeSerializable((Serializable) albumStoryList);
        dest.writeInt(alreadybuy);
        dest.writeString(auditidesc);
        // Writes true as 1 and false as 0, matching the non-zero check in the Parcel constructor.
        dest.writeByte((byte) (choosed ? 1 : 0));
        dest.writeSerializable((Serializable) column);
        dest.writeString(coverurl);
        dest.writeString(feetype);
        dest.writeInt(havedownloadcount);
        dest.writeSerializable((Serializable) hitStory);
        dest.writeSerializable((Serializable) hotStoryList);
        dest.writeString(iconurl);
        dest.writeByte((byte) (isNewUserAlbum ? 1 : 0));
        dest.writeByte((byte) (isShowUpdateNumber ? 1 : 0));
        dest.writeString(isfinish);
        dest.writeSerializable((Serializable) labelNames);
        dest.writeInt(lastupdateaudition);
        dest.writeString(lastupdatedesc);
        dest.writeString(lastupdatetime);
        dest.writeSerializable((Serializable) list);
        dest.writeString(liststory);
        dest.writeString(playcount);
        dest.writeInt(prestorycount);
        dest.writeSerializable((Serializable) product);
        dest.writeSerializable((Serializable) recommendAlbumList);
        dest.writeInt(searchstoryid);
        dest.writeString(sourcename);
        dest.writeSerializable((Serializable) story);
        dest.writeInt(storyUpdateNumber);
        dest.writeInt(storycount);
        dest.writeString(subhead);
        dest.writeString(summary);
        dest.writeSerializable((Serializable) tagnames);
        dest.writeInt(updateCount);
        dest.writeInt(useAddAlbumId);
        dest.writeString(useAddAlbumName);
    }

    /**
     * Android looks up this static CREATOR to rebuild an AblumBean from a Parcel, and it delegates
     * to the Parcel constructor.
     */
    public static final Creator<AblumBean> CREATOR = new Creator<AblumBean>() {
        @Override
        public AblumBean createFromParcel(Parcel in) {
            return new AblumBean(in);
        }

        @Override
        public AblumBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the Parcel machinery to fill.
            return new AblumBean[size];
        }
    };

    /**
     * Holds only a columnId. It is Serializable because AblumBean passes it through
     * writeSerializable.
     */
    public static class Column implements Serializable {
        public int columnId;
    }
}
