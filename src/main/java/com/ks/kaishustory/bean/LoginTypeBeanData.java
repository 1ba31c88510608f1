/*
 * Holds the login page's tip content: one nested TipsBean with a logo URL and two text lines, read
 * through getters only.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class LoginTypeBeanData implements Serializable {
    public LoginTypeBeanData.TipsBean tips;

    public LoginTypeBeanData.TipsBean getTips() {
        return tips;
    }

    /**
     * Nested record for the tips; nothing here sets its fields, so they are filled by
     * deserialization or direct field access and stay null when absent.
     */
    public static class TipsBean implements Serializable {
        public String logoUrl;
        public String tips1;
        public String tips2;

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getTips1() {
            return tips1;
        }

        public String getTips2() {
            return tips2;
        }
    }
}
