/*
 * Contract for a knowledge page, holding a list view, a presenter and a separate DocumentView for
 * an audio article and its comments. Each presenter method takes the calling KSAbstractActivity
 * per call instead of holding one. All presenter methods return void, so results reach the screen
 * only through view callbacks.
 */
package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.XZSBaseInfo;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.homepage.data.protocol.XZSStroyWhole;
import com.ks.kaishustory.presenter.view.BaseView;

public interface SmallKnowledgeConstract {
    interface View extends BaseView{

        void refreshHeaderInfo(XZSBaseInfo baseInfo);

        /**
         * sort is passed back unchanged so the view can tell which request the list belongs to.
         */
        void refreshKnowledgeListData(XZSStroyWhole storyWhole, int pageNo, int sort);

        /**
         * Gets only the page number and no list data.
         */
        void refreshEmptyList(int pageNo);

        void endRefreshView();

        void refreshAdapterError();

    }

    interface Presenter{

        void querySmallKnowledgeHeaderInfo(KSAbstractActivity activity, int id);

        void querySmallKnowledgeList(KSAbstractActivity activity, int id, int pageNo, int sort);

        void queryAudioDocument(KSAbstractActivity activity, int storys_id);

        /**
         * Comment paging passes both a last-comment id and a page number with page size.
         */
        void queryStoryCommentList(KSAbstractActivity activity, int storyId, String lastCommentId, int page_no, int pageSize, String groupType);
    }

    interface DocumentView extends BaseView{

        void refreshDocumentData(AudioArticledBean audioArticledBean);

        void endRefreshView();

        void refreshCommentList(CommentData commentData);

    }
}
