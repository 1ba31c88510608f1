/*
 * Reads the logged-in user's UserVip through LoginController and derives membership checks from
 * it: status, card type, continuous monthly, and remaining-day tips. The derived checks build on
 * getMemberStatus, which treats a logged-out user or missing VIP data as STATUS_NONE. A few
 * methods write back, by marking the status frozen, storing a per-user "tip closed today" day in
 * SPUtils, or refreshing VIP data from the server, and each then persists through
 * LoginController.syncLoginInfoToLocal. The two listener interfaces receive the outcome of a
 * story-purchase check and a monthly-subscription check.
 */
package com.ks.kaishustory.utils.vip;

import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.MasterUser;
import com.ks.kaishustory.bean.MemberGiftInfo;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.bean.vip.UserVip;
import com.ks.kaishustory.minepage.service.impl.HomeMineServiceImpl;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 会员状态：取自登录用户的会员信息(MasterUser.userVip)，判断能否收听会员内容
 */
public class MemberUtils {

    /** vipStatus：0 未开通，1 有效，2 已过期，3 已冻结 */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_AVAILABLE = 1;
    public static final int STATUS_EXPIRED = 2;
    public static final int STATUS_FREEZED = 3;

    /** cardType：1 年卡，2 月卡，3 体验卡 */
    public static final int CARD_YEAR = 1;
    public static final int CARD_MONTH = 2;
    public static final int CARD_EXPERIENCE = 3;

    /**
     * Remaining-days threshold for the expiry tips; compared with currentCardRemainTime or
     * remainTime, as read.
     */
    private static final int REMAIN_TIP_DAYS = 7;
    /**
     * The user id is appended, so each account on the device keeps its own closed-tip day.
     */
    private static final String KEY_REMAIN_TIP_CLOSED = "key_vip_remain_tip_closed_";

    public interface BuyedProductOrBuyedMemberListener {
        void productFreeOrBuyedProductOk();

        void noBuyProductAndNoBuyMember();

        void noBuyProductAndBuyedMemberAndMemberLevelLow();

        void noBuyProductAndBuyedMemberAndMemberInvalid(int memberStatus);
    }

    public interface VipAudioMemeberListener {
        void onUnLogined();

        void onHasOpendMonthly();

        void onHasNotOpendMonthly();
    }

    public static UserVip getUserVipInfo() {
        if (!LoginController.isLogined()) {
            // A logged-out user yields null, even if an old user object is still held.
            return null;
        }
        MasterUser user = LoginController.getMasterUser();
        return user == null ? null : user.userVip;
    }

    public static int getMemberStatus() {
        UserVip vip = getUserVipInfo();
        // No VIP data counts as never subscribed.
        return vip == null ? STATUS_NONE : vip.vipStatus;
    }

    /**
     * 会员在有效期内
     */
    public static boolean isMemberAvailable() {
        return getMemberStatus() == STATUS_AVAILABLE;
    }

    /**
     * 开通过会员(有效、过期或冻结)
     */
    public static boolean isMemberBuyed() {
        return getMemberStatus() != STATUS_NONE;
    }

    public static boolean isExpreienceMember() {
        UserVip vip = getUserVipInfo();
        // vip is not null here, because an available status implies getUserVipInfo returned an
        // object.
        return isMemberAvailable() && vip.cardType == CARD_EXPERIENCE;
    }

    /**
     * 有效的正式会员(不含体验卡)
     */
    public static boolean isRealMember() {
        return isMemberAvailable() && !isExpreienceMember();
    }

    public static boolean isYearMember() {
        UserVip vip = getUserVipInfo();
        // Checks the card type only, so an expired or frozen year card still returns true; use
        // isAvailableYearMember for active ones.
        return vip != null && vip.cardType == CARD_YEAR;
    }

    public static boolean isMonthMember() {
        UserVip vip = getUserVipInfo();
        return vip != null && vip.cardType == CARD_MONTH;
    }

    public static boolean isAvailableYearMember() {
        return isMemberAvailable() && isYearMember();
    }

    /**
     * 开通了连续包月
     */
    public static boolean isOpenedContinuousMonthly() {
        UserVip vip = getUserVipInfo();
        return vip != null && vip.cardType == CARD_MONTH && vip.isMonthly == 0;
    }

    public static boolean isContinuousMonthlyMember() {
        return isMemberAvailable() && isOpenedContinuousMonthly();
    }

    /**
     * 七天内到期，且今天没有关掉过提示
     */
    public static boolean isShowVipRemainDayTip() {
        UserVip vip = getUserVipInfo();
        // Example: an active member with currentCardRemainTime 5 passes this check, while 8 does
        // not.
        if (vip == null || !isMemberAvailable() || vip.currentCardRemainTime > REMAIN_TIP_DAYS) {
            return false;
        }
        String closedDay = (String) SPUtils.get(KEY_REMAIN_TIP_CLOSED + LoginController.getMasterUserId(), "");
        // The tip stays hidden for the rest of the day once closeVipRemainDayTip has stored
        // today's value.
        return !CommonBaseUtils.getCurrentSleetSetDay().equals(closedDay);
    }

    public static void closeVipRemainDayTip() {
        // Stores today's day string under this user's key, which isShowVipRemainDayTip compares
        // against.
        SPUtils.put(KEY_REMAIN_TIP_CLOSED + LoginController.getMasterUserId(), CommonBaseUtils.getCurrentSleetSetDay());
    }

    /**
     * 七天内到期，且后面没有接续的卡
     */
    public static boolean isShowRemainDayExceptMutilCard() {
        UserVip vip = getUserVipInfo();
        return vip != null && isMemberAvailable() && vip.remainTime <= REMAIN_TIP_DAYS
                && vip.remainTime == vip.currentCardRemainTime;
    }

    public static void updateVipStatusToFreezed() {
        UserVip vip = getUserVipInfo();
        if (vip != null) {
            // Changes the in-memory object and then persists it, so isMemberAvailable turns false
            // at once.
            vip.vipStatus = STATUS_FREEZED;
            LoginController.syncLoginInfoToLocal();
        }
    }

    /**
     * 没有礼物，或会员不在有效期时不显示领取礼物的入口
     */
    public static boolean isMemberGiftEntranceHide(MemberGiftInfo info) {
        return info == null || info.getGiftInfo() == null || !isMemberAvailable();
    }

    /**
     * 从服务端取最新的用户资料(含会员信息)，保存后回调
     */
    public static void refreshMemberInfo(MemberBeanInfoLisenter listener) {
        // A logged-out user gets no request and no callback.
        if (!LoginController.isLogined()) {
            return;
        }
        new HomeMineServiceImpl().userInfoUpdata()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    MasterUser current = LoginController.getMasterUser();
                    if (current != null && user != null) {
                        // Only the VIP part of the fetched user replaces local data; the other
                        // profile fields stay as they were.
                        current.userVip = user.userVip;
                        LoginController.syncLoginInfoToLocal();
                    }
                    if (listener != null) {
                        // The listener receives the VIP info read back through getUserVipInfo,
                        // even when the response carried no user. On error only a log is written
                        // and the listener is not called.
                        listener.onMemberInfo(getUserVipInfo());
                    }
                }, throwable -> LogUtil.e("MemberUtils", "refresh member: " + throwable.getMessage()));
    }

    /**
     * 收听一个故事前的判断：免费或已可收听 / 没买也不是会员 / 会员等级不够 / 会员已失效
     */
    public static void handleStoryProductMember(StoryBean story, CommonProductsBean product, BuyedProductOrBuyedMemberListener listener) {
        if (listener == null) {
            return;
        }
        // A null story is not treated as free, so the product decides.
        boolean free = story != null && !"01".equals(story.getFeetype());
        // The branches are checked in order: free or already playable, then never a member, then a
        // member that is not active (status passed along), and otherwise an active member whose
        // benefits do not cover this product. A null product counts as playable.
        if (free || product == null || product.isAvailableViewProduct() || product.isAlreadybuyed()) {
            listener.productFreeOrBuyedProductOk();
        } else if (!isMemberBuyed()) {
            listener.noBuyProductAndNoBuyMember();
        } else if (!isMemberAvailable()) {
            listener.noBuyProductAndBuyedMemberAndMemberInvalid(getMemberStatus());
        } else {
            listener.noBuyProductAndBuyedMemberAndMemberLevelLow();
        }
    }

    /**
     * Login is checked before the monthly flag, so a logged-out user always gets onUnLogined.
     */
    public static void vipAudioMemberClickCheck(VipAudioMemeberListener listener) {
        if (!LoginController.isLogined()) {
            listener.onUnLogined();
        } else if (isOpenedContinuousMonthly()) {
            listener.onHasOpendMonthly();
        } else {
            listener.onHasNotOpendMonthly();
        }
    }
}
