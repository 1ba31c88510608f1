package com.ks.kaishustory.homepage.presenter.view;

import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.bean.CommentData;
import com.ks.kaishustory.bean.XZSBaseInfo;
import com.ks.kaishustory.bean.bandu.AudioArticledBean;
import com.ks.kaishustory.homepage.data.protocol.XZSStroyWhole;
import com.ks.kaishustory.presenter.view.BaseView;

/**
 * Contract for the small knowledge pages. View covers the header and list, and DocumentView covers
 * the audio document and its comments.
 */
public interface SmallKnowledgeConstract {
    interface View extends BaseView{

        void refreshHeaderInfo(XZSBaseInfo baseInfo);

        /**
         * type is passed back unchanged so the view can tell which request the list or empty
         * result belongs to.
         */
        void refreshKnowledgeListData(XZSStroyWhole storyWhole, int pageNo, int type);

        void refreshEmptyList(int type);

        void endRefreshView();

        void refreshAdapterError();

    }

    /**
     * Every query takes the calling activity along with its paging or id arguments.
     */
    interface Presenter{

        void querySmallKnowledgeHeaderInfo(KSAbstractActivity activity, int id);

        void querySmallKnowledgeList(KSAbstractActivity activity, int pageNo, int pageSize, int sort);

        void queryAudioDocument(KSAbstractActivity activity, int storys_id);

        void queryStoryCommentList(KSAbstractActivity activity, int storyId, String type, int page_no, int pageSize, String see);
    }

    interface DocumentView extends BaseView{

        void refreshDocumentData(AudioArticledBean audioArticledBean);

        void endRefreshView();

        void refreshCommentList(CommentData commentData);

    }
}
