package com.ks.kaishustory.login.data.bean;

import java.io.Serializable;

public class BindPhoneInfo implements Serializable {
    private PhoneGuideBean phoneGuide;
    private int phoneBinded;

    public PhoneGuideBean getPhoneGuide() {
        return phoneGuide;
    }

    public int getPhoneBinded() {
        return phoneBinded;
    }

    public static class PhoneGuideBean implements Serializable {
        private String frameUrl;
        private String frameTitle;
        private String buttonTitle;
        private int rewardType;
        private int rewardId;

        public String getFrameUrl() {
            return frameUrl;
        }

        public String getFrameTitle() {
            return frameTitle;
        }

        public String getButtonTitle() {
            return buttonTitle;
        }

        public int getRewardType() {
            return rewardType;
        }

        public int getRewardId() {
            return rewardId;
        }
    }
}
