/*
 * Holds the route path strings used with the router, grouped into nested classes by feature area.
 * Each nested class declares a prefix of the form "/segment/" and builds every path by appending a
 * suffix to it, so each value has two segments and the first is shared within its class. All
 * fields are compile-time constants read directly by callers, e.g. RouterPath.Home.Search, which
 * is "/ks_home_center/search".
 */
package com.ks.kaistory.providercenter.router;

/**
 * This is only a namespace with no instance state, and the nested classes are static so they can
 * be reached without an instance.
 */
public class RouterPath {

    /**
     * Paths for the main tab screens; MainTab, for example, becomes "/ks_main_center/main_tab".
     */
    public static class Main{
        /**
         * The prefix starts and ends with a slash, so suffixes are appended without a separator.
         * ARouter takes the first segment of a path as its group, so every route in this class
         * falls in the ks_main_center group.
         */
        public static final String KS_MAIN_CENTER = "/ks_main_center/";

        //主Tab
        public static final String MainTab = KS_MAIN_CENTER + "main_tab";

        //首页
        public static final String MainTabIndex = KS_MAIN_CENTER + "main_tab_index";
    }

    /**
     * Paths for the game center; Cocos, for example, resolves to "/ks_game_center/cocos".
     */
    public static class Game{
        /**
         * Shared first segment for the game routes; changing it changes every path in this class
         * at once.
         */
        public static final String KS_GAME_CENTER = "/ks_game_center/";

        //课后游戏中心
        public static final String Center = KS_GAME_CENTER + "center";

        //Cocos
        public static final String Cocos = KS_GAME_CENTER + "cocos";

    }

    //课程
    public static class Course{
        /**
         * Prefix for course routes, including the training camp clock-in, practice video,
         * discussion and detail pages below.
         */
        public static final String KS_COURSE_CENTER = "/ks_course_center/";
        /**
         * Resolves to "/ks_course_center/tag_qinzi"; the string value, not the field name, is what
         * has to match the registered target.
         */
        public static final String TagQinzi = KS_COURSE_CENTER + "tag_qinzi";
        /**
         * Resolves to "/ks_course_center/publish".
         */
        public static final String Publish = KS_COURSE_CENTER + "publish";

        //打卡
        public static final String CampClockIn = KS_COURSE_CENTER + "camp_clock_in";
        //打卡历史
        public static final String CampClockHistory = KS_COURSE_CENTER + "camp_clock_history";
        //练习视频
        public static final String CampPracticeVideo = KS_COURSE_CENTER + "camp_practice_video";
        //讨论
        public static final String CampDiscuss = KS_COURSE_CENTER + "camp_discuss";
        //训练营课程
        public static final String TrainingCampCourse = KS_COURSE_CENTER + "training_camp_course";

        /**
         * Resolves to "/ks_course_center/layout_qinzi_more", a sibling of TagQinzi under the same
         * prefix.
         */
        public static final String LayoutQinZiMore = KS_COURSE_CENTER + "layout_qinzi_more";

        //物流信息
        public static final String ShippingLogisticsInfo = KS_COURSE_CENTER + "shipping_logistics_info";

        /**
         * The value is "/ks_course_center/comment_list_mutil_type"; a route matches only on the
         * exact text, so this string and the registered target must stay in step.
         */
        public static final String CommentListMutilType = KS_COURSE_CENTER+"comment_list_mutil_type";

        /**
         * 伴读订阅 课程及相关课程页
         */
        public static final String AccomCourseDetail = KS_COURSE_CENTER+"accom_course_detail";

        /**
         * 训练营课程详情
         */
        public static final String TrainingCampDetail = KS_COURSE_CENTER + "training_camp_detail";
    }

    //会员系统
    public static class Member{
        /**
         * Prefix for membership routes; most suffixes are snake_case, but MemberBenefits appends
         * "MemberBenefitsActivity", giving "/ks_member_center/MemberBenefitsActivity".
         */
        public static final String KS_MEMBER_CENTER = "/ks_member_center/";
        //开通会员
        public static final String OpenMember = KS_MEMBER_CENTER + "open_member";
        //会员中心
        public static final String MemberCenter = KS_MEMBER_CENTER + "member_center";
        //开通成功结果页
        public static final String MemberOpenResult = KS_MEMBER_CENTER + "member_open_result";
        //会员购买记录
        public static final String MemberGiftCardPurcahseRecord = KS_MEMBER_CENTER + "member_gift_card_purcahse_record";
        //会员卡详情
        public static final String MemberGfitCardDetail = KS_MEMBER_CENTER + "member_gift_card_detail";
        //购买成功
        public static final String MemberGiftCardBuyResult = KS_MEMBER_CENTER + "member_gift_card_buy_result";
        //会员权益
        public static final String MemberBenefits = KS_MEMBER_CENTER + "MemberBenefitsActivity";
        //管理自动续费
        public static final String ManageAutoCharge = KS_MEMBER_CENTER + "manage_auto_charge";
    }

    //消息系统
    public static class Message{
        /**
         * Prefix for the two message routes below.
         */
        public static final String KS_MESSAGE_CENTER = "/ks_message_center/";
        //运营活动消息
        public static final String OperationActivityMessage = KS_MESSAGE_CENTER + "operation_activity_message";
        //我的消息列表
        public static final String MyMessageList = KS_MESSAGE_CENTER + "my_message_list";
    }

    //主页
    public static class Home{
        /**
         * Prefix for home routes, the largest group here, covering search, story and album lists,
         * web views, the player and the React Native container at
         * "/ks_home_center/react_activity".
         */
        public static final String KS_HOME_CENTER = "/ks_home_center/";
        //搜索页
        public static final String Search = KS_HOME_CENTER + "search";
        /**
         * 故事列表
         */
        public static final String LayoutStoryList = KS_HOME_CENTER + "layout_story_list";
        /**
         * 标签故事
         */
        public static final String TagStory = KS_HOME_CENTER + "tag_story";
        /**
         *  网络专辑
         */
        public static final String SystemAblum = KS_HOME_CENTER + "system_ablum";

        /**
         *  专辑筛选 含标签
         */
        public static final String LastesAblum = KS_HOME_CENTER + "lastest_ablum";

        /**
         * 录音前的感恩部组合入口
         */
        public static final String RecordBegin = KS_HOME_CENTER + "record_begin";

        /**
         * 通用webview
         */
        public static final String SimpleWebView = KS_HOME_CENTER + "simple_webview";

        /**
         * Kept separate from SimpleWebView: the value is "/ks_home_center/commom_webview", and a
         * path matches only on this exact text.
         */
        public static final String CommonWebView = KS_HOME_CENTER + "commom_webview";

        /**
         * 解锁锁屏
         */
        public static final String LockScreen = KS_HOME_CENTER + "lock_screen";

        /**
         * 赠送送礼卡片输入信息界面
         */
        public static final String GiftMsgEdit = KS_HOME_CENTER + "gift_msg_edit";

        /**
         * 通用评论列表
         */
        public static final String   StoryOrSpecialCommentList = KS_HOME_CENTER + "story_or_specail_comment_list";

        /**
         * 礼帽的物流信息
         */
        public static final String   GiftCardInfo = KS_HOME_CENTER + "gift_card_info";

        /**
         * 故事的selectTab 小知识
         */
        public static final String  SmallKnowledgeList = KS_HOME_CENTER + "small_knowledge_list";

        /**
         * 礼帽的列表
         */
        public static final String   GiftHat = KS_HOME_CENTER + "gift_hat";

        /**
         * 全部分类列表
         */
        public static final String   AllCategories = KS_HOME_CENTER + "all_categories";

        /**
         * 全部分类列表 新版本
         */
        public static final String   AllCategoriesDetail = KS_HOME_CENTER + "all_categories_detail";


        /**
         * Resolves to "/ks_home_center/all_special"; Special below uses its own suffix "special".
         */
        public static final String   AllSpecial = KS_HOME_CENTER + "all_special";

        /**
         * 专辑
         */
        public static final String   Special = KS_HOME_CENTER + "special";

        /**
         * 排行榜
         */
        public static final String   RankList = KS_HOME_CENTER + "rank_list";

        /**
         * 全部会员商品
         */
        public static final String   AllVipProduct = KS_HOME_CENTER + "all_vip_product";

        /**
         * 会员购买页  new
         */
        public static final String   VipProductDetail = KS_HOME_CENTER + "vip_product_detail_n";

        /**
         * 会员送礼输入信息界面
         */
        public static final String   VipGiftEdit = KS_HOME_CENTER + "vip_gift_edit";

        /**
         * 电台
         */
        public static final String BrocastStation = KS_HOME_CENTER + "brocast_station";

        /**
         * 同步阅读
         */
        public static final String LookPicture = KS_HOME_CENTER + "look_picture";

        /**
         * 播放页
         */
        public static final String StoryPlayer = KS_HOME_CENTER + "story_player";

        /**
         * 相关文件
         */
        public static final String DocumentWebView = KS_HOME_CENTER + "document_webview";

        /**
         * rn的容器
         */
        public static final String ReactActivity = KS_HOME_CENTER + "react_activity";
    }

    //第三方商城系统
    public static class Shopping{
        /**
         * Prefix for the third-party mall; only the YouZan route uses it.
         */
        public static final String KS_SHOPPING_CENTER = "/ks_shopping_center/";
        //有赞
        public static final String YouZan = KS_SHOPPING_CENTER + "youzan";
    }

    //分类
    public static class CategoryAlone {
        /**
         * Prefix for category routes; these suffixes have no separator, so CategoryDetail becomes
         * "/ks_category_center/categorydetail".
         */
        public static final String KS_CATEGORY_CENTER = "/ks_category_center/";

        //分类
        public static final String Category = KS_CATEGORY_CENTER+"category";

        //分类详情
        public static final String CategoryDetail = KS_CATEGORY_CENTER+"categorydetail";

    }

    //实物电商
    public static class PhysicalEcommerce{
        /**
         * This reuses the name KS_SHOPPING_CENTER with a different value than in Shopping; the two
         * do not clash because each is reached through its own class, e.g.
         * PhysicalEcommerce.ShoppingHomePage is "/ks_physical_ecommerce/ShoppingHomePage".
         */
        public static final String KS_SHOPPING_CENTER = "/ks_physical_ecommerce/";

        //首页
        public static final String ShoppingHomePage = KS_SHOPPING_CENTER + "ShoppingHomePage";
        //支付回调
        public static final String ShoppingPayResult = KS_SHOPPING_CENTER + "ShoppingPayResult";
        //我的购买列表
        public static final String ShoppingMyOrderList = KS_SHOPPING_CENTER + "ShoppingMyOrderList";
        //小票物流列表
        public static final String ShoppingExpressDetail = KS_SHOPPING_CENTER + "ShoppingExpressDetail";
        //订单详情
        public static final String ShoppingOrderDetail = KS_SHOPPING_CENTER + "ShoppingOrderDetail";
        //商详
        public static final String ShoppingProductDetail = KS_SHOPPING_CENTER + "ShoppingProductDetailActivity";
        //商品列表
        public static final String ShoppingProductList = KS_SHOPPING_CENTER + "ShoppingProductList";

        //搜索输入
        public static final String ShoppingSearch = KS_SHOPPING_CENTER + "ShoppingSearchActivity";
        //搜索信息页
        public static final String ShoppingSearchAfter = KS_SHOPPING_CENTER + "ShoppingSearchAfterActivity";

        //优惠券详情
        public static final String ShoppingCoupon = KS_SHOPPING_CENTER + "ShoppingCoupontDetailActivity";
    }

    //登陆系统
    public static class Login{
        /**
         * Prefix for login routes: forced mobile binding, phone login and account binding.
         */
        public static final String KS_LOGIN_CENTER = "/ks_login_center/";
        public static final String ForceBindMobile = KS_LOGIN_CENTER+"force_bind_mobile";
        /**
         * Resolves to "/ks_login_center/login_by_phone"; like the other login paths it is joined
         * with + and no extra slash.
         */
        public static final String LoginByPhone = KS_LOGIN_CENTER+"login_by_phone";
        public static final String AccountBind = KS_LOGIN_CENTER+"account_bind";
    }

    //个人中心
    static public class Mine{
        /**
         * Prefix for personal-center routes; MyBuyedSubscribe keeps a plus sign in its suffix,
         * giving "/ks_mine_center/my_buyed+subscribe".
         */
        public static final String KS_MINE_CENTER = "/ks_mine_center/";

        //我的订单
        public static final String MyOrder = KS_MINE_CENTER + "my_order";
        //我的优惠券
        public static final String MyCoupon = KS_MINE_CENTER + "my_conpon";
        //卡包优惠券
        public static final String MyCardCoupon = KS_MINE_CENTER + "my_card_conpon";
        //我的下载
        public static final String MyDownload = KS_MINE_CENTER + "my_download";
        //我的已购
        public static final String MyBuyed = KS_MINE_CENTER + "my_buyed";
        //已购+订阅
        public static final String MyBuyedSubscribe = KS_MINE_CENTER + "my_buyed+subscribe";
        //我的收藏
        public static final String MyCollection = KS_MINE_CENTER + "my_collection";
        //我的专辑列表
        public static final String MyAblumList = KS_MINE_CENTER + "my_ablum_list";
        //卡币余额
        public static final String KbBanlance = KS_MINE_CENTER + "kb_banlance";
        //会员卡页面
        public static final String MemberFriendCard = KS_MINE_CENTER + "member_friend_card";

        //批量下载
        public static final String MyBatchDownload = KS_MINE_CENTER + "my_batch_download";
        //下载提示
        public static final String DownloadTip = KS_MINE_CENTER + "download_tip";
        //客服
        public static final String CustomerService = KS_MINE_CENTER + "customer_service";
        //当前版本
        public static final String CurrentVersion = KS_MINE_CENTER + "current_version";
        //兑换
        public static final String Exchange= KS_MINE_CENTER + "exchange";
        //更多作品
        public static final String MoreWorksList= KS_MINE_CENTER + "more_works_list";
        //专辑选歌
        public static final String AblumSelectWithTag= KS_MINE_CENTER + "abluim_select_with_tag";
        //用户信息编辑
        public static final String UserInfoEdit= KS_MINE_CENTER + "user_info_edit";
        //宝宝成就
        public static final String BabyAchievement= KS_MINE_CENTER + "baby_achievement";
        //最后一次听（成就）
        public static final String MyLastPlay= KS_MINE_CENTER + "my_last_play";
        //我的充值记录
        public static final String MyChargeRecordList= KS_MINE_CENTER + "my_charge_record_list";
        //我的礼品卡
        public static final String MyLiPinKa= KS_MINE_CENTER + "my_lipinka";
        //我的领取记录
        public static final String MyLipinKaLingQuRecord= KS_MINE_CENTER + "my_lipinka_lingqu_record";
        //作品详情页
        public static final String  WorksDetailInfo= KS_MINE_CENTER + "works_detail_info";

    }



}
