/*
 * Wraps one achievement summary holding three statistics: total login days, plus listening minutes
 * and story count over 30 days. Both levels are serializable beans with plain accessors.
 */
package com.ks.kaishustory.minepage.data.protocol;

import java.io.Serializable;

public class MineBabyAchiBean implements Serializable {
    /**
     * Null until set or deserialized; callers must check it before reading the nested values.
     */
    private AchieveMineBean achieveMine;

    public AchieveMineBean getAchieveMine() {
        return achieveMine;
    }

    public void setAchieveMine(AchieveMineBean achieveMine) {
        this.achieveMine = achieveMine;
    }

    /**
     * Static nested, so it needs no outer instance to exist or be serialized.
     */
    public static class AchieveMineBean implements Serializable {
        /**
         * All three statistics are Strings, so numbers arrive as text and must be parsed before
         * any arithmetic.
         */
        private String totalLoginDay;
        private String day30ListenMinutes;
        private String day30StoryCount;

        public String getTotalLoginDay() {
            return totalLoginDay;
        }

        public void setTotalLoginDay(String totalLoginDay) {
            this.totalLoginDay = totalLoginDay;
        }

        public String getDay30ListenMinutes() {
            return day30ListenMinutes;
        }

        public void setDay30ListenMinutes(String day30ListenMinutes) {
            this.day30ListenMinutes = day30ListenMinutes;
        }

        public String getDay30StoryCount() {
            return day30StoryCount;
        }

        public void setDay30StoryCount(String day30StoryCount) {
            this.day30StoryCount = day30StoryCount;
        }
    }
}
