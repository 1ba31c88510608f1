/*
 * Serializable card text: a title, a subtitle, button words and an icon url.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class GroupUpCenterData implements Serializable {
    public String buttonWords;
    public String iconUrl;
    public String subTitle;
    public String title;
}
