/*
 * Serializable bean returned by the home-page bind dialog request. It holds an int phone-binding
 * flag and a nested PhoneGuideBean that describes the dialog: frame URL and title, button title,
 * and reward type and id. Because Java serialization writes phoneGuide along with the outer
 * object, the nested type must also be Serializable.
 */
package com.ks.kaishustory.login.data.bean;

import java.io.Serializable;

public class BindPhoneInfo implements Serializable {
    private PhoneGuideBean phoneGuide;
    private int phoneBinded;

    public PhoneGuideBean getPhoneGuide() {
        return phoneGuide;
    }

    public void setPhoneGuide(PhoneGuideBean phoneGuide) {
        this.phoneGuide = phoneGuide;
    }

    public int getPhoneBinded() {
        return phoneBinded;
    }

    public void setPhoneBinded(int phoneBinded) {
        this.phoneBinded = phoneBinded;
    }

    /**
     * Static, so it carries no outer-instance reference. It implements Serializable because
     * writing a BindPhoneInfo with a non-serializable phoneGuide would throw
     * NotSerializableException.
     */
    public static class PhoneGuideBean implements Serializable {
        private String frameUrl;
        private String frameTitle;
        private String buttonTitle;
        /**
         * The reward is identified by two ints. Their meanings are not defined in this class.
         */
        private int rewardType;
        private int rewardId;

        public String getFrameUrl() {
            return frameUrl;
        }

        public void setFrameUrl(String frameUrl) {
            this.frameUrl = frameUrl;
        }

        public String getFrameTitle() {
            return frameTitle;
        }

        public void setFrameTitle(String frameTitle) {
            this.frameTitle = frameTitle;
        }

        public String getButtonTitle() {
            return buttonTitle;
        }

        public void setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
        }

        public int getRewardType() {
            return rewardType;
        }

        public void setRewardType(int rewardType) {
            this.rewardType = rewardType;
        }

        public int getRewardId() {
            return rewardId;
        }

        public void setRewardId(int rewardId) {
            this.rewardId = rewardId;
        }
    }
}
