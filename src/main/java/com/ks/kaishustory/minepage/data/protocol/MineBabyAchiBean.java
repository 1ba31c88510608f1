package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

public class MineBabyAchiBean implements Serializable {

    public static class AchieveMineBean implements Serializable {
        private String totalLoginDay;
        private String day30ListenMinutes;
        private String day30StoryCount;

        public String getTotalLoginDay() {
            return totalLoginDay;
        }

        public String getDay30ListenMinutes() {
            return day30ListenMinutes;
        }

        public String getDay30StoryCount() {
            return day30StoryCount;
        }
    }
}
