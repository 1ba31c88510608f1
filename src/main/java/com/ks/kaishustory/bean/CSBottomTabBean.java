/*
 * Holds backImgUrl, contentImgUrl, displayName, isCheck, vipFlag, type, tagId and a product, and
 * moves them through a Parcel. The Parcel constructor reads the fields in the order writeToParcel
 * writes them, and the product travels as its own nested Parcelable.
 */
package com.ks.kaishustory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CSBottomTabBean implements Serializable, Parcelable {
    public String backImgUrl;
    public String contentImgUrl;
    public String displayName;
    public boolean isCheck;
    public CommonProductsBean product;
    public String type;
    public boolean vipFlag;
    public int tagId;

    public CSBottomTabBean() {
    }

    /**
     * The read order must match writeToParcel field for field, or every later value is read from
     * the wrong slot.
     */
    protected CSBottomTabBean(Parcel in) {
        backImgUrl = in.readString();
        contentImgUrl = in.readString();
        displayName = in.readString();
        isCheck = in.readByte() != 0;
        // Requires CommonProductsBean to be Parcelable. Its class loader is passed so the nested
        // object's class can be found while unparcelling.
        product = in.readParcelable(CommonProductsBean.class.getClassLoader());
        type = in.readString();
        vipFlag = in.readByte() != 0;
        tagId = in.readInt();
    }

    public boolean isVipFlag() {
        return vipFlag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(backImgUrl);
        dest.writeString(contentImgUrl);
        dest.writeString(displayName);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        // Writes product as a nested Parcelable, matching readParcelable in the constructor. A
        // null product is written as null and reads back as null.
        dest.writeParcelable(product, flags);
        dest.writeString(type);
        dest.writeByte((byte) (vipFlag ? 1 : 0));
        dest.writeInt(tagId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CSBottomTabBean> CREATOR = new Creator<CSBottomTabBean>() {
        @Override
        public CSBottomTabBean createFromParcel(Parcel in) {
            return new CSBottomTabBean(in);
        }

        @Override
        public CSBottomTabBean[] newArray(int size) {
            return new CSBottomTabBean[size];
        }
    };
}
