/*
 * Bind and unbind response that extends PublicUseBean of itself and adds a logout flag and
 * message.
 */
package com.ks.kaishustory.login.data.bean;

import com.ks.kaishustory.bean.PublicUseBean;
import java.io.Serializable;

public class BindOrUnBindResult extends PublicUseBean<BindOrUnBindResult> implements Serializable {
    /**
     * When this is set on a successful bind, the account presenter logs the user out and shows
     * loginOutText.
     */
    public boolean loginOutFlag;
    public String loginOutText;
}
