/*
 * Wraps one achieve record holding three DayBean summaries: yesterday, last7Day and last30Day.
 * Each DayBean carries listenMinutes, listenStoryCount, loginDays, ratio, a notEmpty flag, a
 * favoriteStory and a tags list. TagsBean is Comparable, so a tag list sorts with the highest
 * count first.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class BabyAchiDetailBean implements Serializable {
    public BabyAchiDetailBean.AchieveBean achieve;

    public BabyAchiDetailBean.AchieveBean getAchieve() {
        return achieve;
    }

    /**
     * The three slots share one DayBean shape. Any of them stays null when the parsed data lacks
     * it.
     */
    public static class AchieveBean implements Serializable {
        public BabyAchiDetailBean.AchieveBean.DayBean last30Day;
        public BabyAchiDetailBean.AchieveBean.DayBean last7Day;
        public BabyAchiDetailBean.AchieveBean.DayBean yesterday;

        /**
         * loginDays and ratio are kept as the text received, unlike the int counts beside them.
         */
        public static class DayBean implements Serializable {
            public BabyAchiDetailBean.AchieveBean.DayBean.FavoriteStoryBean favoriteStory;
            public int listenMinutes;
            public int listenStoryCount;
            public String loginDays;
            /**
             * Read through isNotEmpty, and false when the data does not set it.
             */
            public boolean notEmpty;
            public String ratio;
            public List<BabyAchiDetailBean.AchieveBean.DayBean.TagsBean> tags;

            public BabyAchiDetailBean.AchieveBean.DayBean.FavoriteStoryBean getFavoriteStory() {
                return favoriteStory;
            }

            public int getListenMinutes() {
                return listenMinutes;
            }

            public int getListenStoryCount() {
                return listenStoryCount;
            }

            public String getLoginDays() {
                return loginDays;
            }

            public boolean isNotEmpty() {
                return notEmpty;
            }

            public String getRatio() {
                return ratio;
            }

            public List<BabyAchiDetailBean.AchieveBean.DayBean.TagsBean> getTags() {
                return tags;
            }

            /**
             * One story's ids, name, subhead, cover and fee type. listenCount is a long, so counts
             * beyond the int range still fit.
             */
            public static class FavoriteStoryBean implements Serializable {
                public int contentId;
                public String coverUrl;
                public String feeType;
                public long listenCount;
                public int productId;
                public int storyId;
                public String storyName;
                public String subHead;

                public int getContentId() {
                    return contentId;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public String getFeeType() {
                    return feeType;
                }

                public long getListenCount() {
                    return listenCount;
                }

                public int getProductId() {
                    return productId;
                }

                public int getStoryId() {
                    return storyId;
                }

                public String getStoryName() {
                    return storyName;
                }

                public String getSubHead() {
                    return subHead;
                }
            }

            /**
             * Collections.sort on a list of these uses compareTo, which orders counts from high to
             * low.
             */
            public static class TagsBean implements Serializable, Comparable<TagsBean> {
                public String tagName;
                /**
                 * The only sort key, so tags with equal counts keep their relative order under a
                 * stable sort such as Collections.sort.
                 */
                public int count;

                public String getTagName() {
                    return tagName;
                }

                /**
                 * Tags with the higher count come first.
                 */
                @Override
                public int compareTo(TagsBean other) {
                    // With this count 5 and the other 3, it returns -1, so this tag comes first.
                    // Counts of 5 and 5 return 0, and 3 against 5 returns 1. Comparing the values
                    // directly avoids the overflow that subtracting counts could give. A null
                    // other throws NullPointerException.
                    return other.count < count ? -1 : (other.count == count ? 0 : 1);
                }
            }
        }
    }
}
