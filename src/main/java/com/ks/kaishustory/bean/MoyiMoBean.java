/*
 * Reply envelope whose result is a list of OneTouchRandomData; parse passes the text and this
 * class to BeanParseUtil.
 */
package com.ks.kaishustory.bean;

import com.ks.kaishustory.homepage.data.protocol.OneTouchRandomData;

import java.util.List;

public class MoyiMoBean extends PublicUseBean<List<OneTouchRandomData>> {
    public static MoyiMoBean parse(String respond) {
        return BeanParseUtil.parse(respond, MoyiMoBean.class);
    }
}
