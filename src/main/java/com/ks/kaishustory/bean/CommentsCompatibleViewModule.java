/*
 * A serializable page of comments for one story, holding the comment list, the story they belong
 * to, paging numbers and a more flag. Everything sits in public fields with plain accessors and no
 * checks or logic between them.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;
import java.util.List;

public class CommentsCompatibleViewModule implements Serializable {
    public List<CommentsCompatible> commonList;
    /**
     * Nothing here ties more or totalCount to the list size; each value is kept exactly as set.
     */
    public boolean more;
    public int pageNo;
    public int pageSize;
    public StoryBean storyInfo;
    public int totalCount;

    public List<CommentsCompatible> getCommonList() {
        return commonList;
    }

    public boolean isMore() {
        return more;
    }

    public StoryBean getStoryInfo() {
        return storyInfo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCommonList(List<CommentsCompatible> commonList) {
        this.commonList = commonList;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStoryInfo(StoryBean storyInfo) {
        this.storyInfo = storyInfo;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
