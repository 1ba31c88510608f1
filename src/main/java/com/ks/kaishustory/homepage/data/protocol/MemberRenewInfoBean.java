/*
 * Holds a renew-reminder flag, an image, a link type and url, and a name, all as public fields.
 */
package com.ks.kaishustory.homepage.data.protocol;

import java.io.Serializable;

public class MemberRenewInfoBean implements Serializable {
    public boolean isRenewRemind;
    public String img;
    public int linkType;
    public String linkUrl;
    public String renewName;
}
