// Stand-in for Huawei HMS's SignInHuaweiId: a signed-in Huawei account.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {

    private final String mOpenId;
    private final String mDisplayName;
    private final String mPhotoUrl;

    public SignInHuaweiId(String openId, String displayName, String photoUrl) {
        mOpenId = openId;
        mDisplayName = displayName;
        mPhotoUrl = photoUrl;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }
}
