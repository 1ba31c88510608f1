/*
 * The API server replacement's open-membership, card and coupon paths (ApiStore registers them): the
 * open-member page (its plans are the main seed's member card products, priced as the products are),
 * its adverts, the check before a plan is bought (a known product may be bought; its order, placed by
 * /order/vip/buy, stays unpaid), the user's member friend cards (to give, given, expired), the user's
 * story and course coupons by state (unused, used, expired), the counts of the card-coupon screen
 * (friend cards to give, unused coupons, unused shop coupons from MallRoutes), a friend card's share
 * (a new share id each time), the member gift (offered to a member, drawn as friend cards) and the CMB pay remark.
 * Seed: "vipOpen", "friendCards", "memberGift", "coupons" and "products" of stubs/data/apiserver.json.
 */
package com.ks.apiserver;

import static com.ks.apiserver.ApiStore.copy;
import static com.ks.apiserver.ApiStore.findIn;
import static com.ks.apiserver.ApiStore.list;
import static com.ks.apiserver.ApiStore.named;
import static com.ks.apiserver.ApiStore.page;
import static com.ks.apiserver.ApiStore.pick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class BuyRoutes {

    private static final int TO_GIVE = 0;
    private static final int GIVEN = 1;
    private static final int EXPIRED = 2;

    private final ApiStore store;
    private final JSONObject db;
    private final JSONObject open;
    private int shares;

    private BuyRoutes(ApiStore store, JSONObject db) {
        this.store = store;
        this.db = db;
        this.open = db.getJSONObject("vipOpen");
    }

    static void register(ApiStore store, Map<String, ApiStore.Route> routes, JSONObject db) {
        new BuyRoutes(store, db).add(routes);
    }

    private void add(Map<String, ApiStore.Route> routes) {
        routes.put("/vip/open/page", q -> {
            JSONObject r = pick(open, "tabs", "warmHint");
            r.put("vipPackage", plans());
            r.put("vipRights", open.get("rights"));
            return r;
        });
        // a product's member cards (its "cardPackage", the open-member page's plans by cardBasicId): the pre-member button and the pack sheet
        routes.put("/vip/product/setting", q -> {
            JSONObject product = product(q.str("productId"));
            JSONObject r = new JSONObject(true);
            r.put("btnText", product.getString("preBuyText"));
            r.put("hasCardPackage", product.getJSONArray("cardPackage") != null && !product.getJSONArray("cardPackage").isEmpty());
            return r;
        });
        routes.put("/vip/product/package", q -> {
            JSONArray ids = product(q.str("productId")).getJSONArray("cardPackage");
            JSONObject r = pick(open, "tabs");
            r.put("vipPackage", plans().stream().filter(p -> ids != null && ids.contains(p.getIntValue("cardBasicId"))).collect(Collectors.toList()));
            return r;
        });
        routes.put("/vip/open/page/ad", q -> named("list", open.get("ads")));
        routes.put("/vip/open/page/ad/second", q -> named("list", open.get("secondAds")));
        routes.put("/vip/cardCheckBuy", q -> {
            product(q.str("productId"));
            return named("isBuy", true);
        });
        routes.put("/userservice/order/payremark", q -> pick(open, "cmbRemark"));
        // member friend cards: given once a friend drew one, expired after their date
        routes.put("/userapi/user/gift/myCardList", q -> named("list", friendCards(q, q.num(TO_GIVE, "cardStatus"))));
        // the member gift ("memberGift"): offered to a member in force; drawn once the user holds its friend cards, cardNum of them still to give
        routes.put("/vip/gift/info", q -> {
            JSONObject gift = db.getJSONObject("memberGift");
            JSONObject vip = store.account(q).getJSONObject("userVip");
            JSONObject r = new JSONObject(true);
            r.put("cardNum", friendCards(q, TO_GIVE).size());
            r.put("drawFlag", list(db.getJSONArray("friendCards")).stream().anyMatch(c -> c.getString("userid").equals(store.user(q))
                    && c.getIntValue("giftId") == gift.getIntValue("giftId")) ? 1 : 0);
            r.put("giftInfo", vip != null && vip.getIntValue("vipStatus") == 1 ? gift : null);
            return r;
        });
        routes.put("/userapi/user/gift/getShareInfo", q -> {
            JSONObject card = friendCards(q, TO_GIVE).stream().filter(c -> c.getString("cardNo").equals(q.str("cardNo")))
                    .findFirst().orElseThrow(() -> new ApiStore.Fail(404, "no card of yours to give"));
            JSONObject r = pick(card, "giftId");
            r.put("shareId", ++shares);
            return r;
        });
        // story and course coupons: 0 unused, 1 used, 2 expired
        routes.put("/userapi/user/gift/myCouponList", q -> {
            List<JSONObject> coupons = coupons(q, q.num(0, "couponStatus")).stream().map(c -> {
                JSONObject r = pick(c, "effectiveTime", "expireTime");
                r.put("couponId", c.getIntValue("usercouponid"));
                r.put("couponName", c.getString("coupontitle"));
                r.put("couponValue", c.getDoubleValue("couponprice"));
                r.put("couponType", 1);
                r.put("useDescription", c.getString("coupondesc"));
                r.put("effectiveStatus", q.num(0, "couponStatus") == 0 ? 1 : 0);
                JSONObject product = c.getString("productid") == null ? null : product(c.getString("productid"));
                r.put("openType", product == null ? "vip" : "sku");
                if (product != null) {
                    JSONObject info = named("productId", product.getIntValue("productid"));
                    info.put("productName", product.getString("productname"));
                    info.put("productType", product.getIntValue("contenttype"));
                    r.put("couponProductInfo", info);
                }
                return r;
            }).collect(Collectors.toList());
            JSONObject r = page(coupons, q);
            r.put("dataList", r.remove("list"));
            r.put("hasMore", r.get("more"));
            r.put("isMore", r.get("more"));
            r.put("totalCount", coupons.size());
            return r;
        });
        routes.put("/userapi/user/gift/myCardCoupon", q -> {
            JSONObject shop = new JSONObject();
            shop.put("userid", store.user(q));
            shop.put("couponStatus", 0);
            JSONObject mall = (JSONObject) store.route("/mall/get/coupon/list").handle(new ApiStore.Req(shop, null, null));
            JSONObject r = new JSONObject(true);
            r.put("vipCard", named("count", String.valueOf(friendCards(q, TO_GIVE).size())));
            r.put("storyCoupon", named("count", String.valueOf(coupons(q, 0).size())));
            r.put("mallCoupon", named("count", String.valueOf(mall.getIntValue("totalCount"))));
            return r;
        });
    }

    /** The open-member page's plans, priced as their member card products are. */
    private List<JSONObject> plans() {
        return list(open.getJSONArray("packages")).stream().map(p -> {
            JSONObject plan = copy(p);
            plan.put("cardPrice", product(p.getString("productId")).getString("realityprice"));
            return plan;
        }).collect(Collectors.toList());
    }

    private List<JSONObject> friendCards(ApiStore.Req q, int status) {
        String today = today();
        return list(db.getJSONArray("friendCards")).stream().filter(c -> c.getString("userid").equals(store.user(q))).map(c -> {
            int at = c.getString("drawUserid") != null ? GIVEN : c.getString("expireTime").compareTo(today) < 0 ? EXPIRED : TO_GIVE;
            JSONObject card = pick(c, "cardNo", "giftId", "cardName");
            card.put("status", at);
            card.put("cardDateTime", at == GIVEN ? c.getString("drawTime") : c.getString("expireTime"));
            if (at == GIVEN) {
                JSONObject friend = findIn(db.getJSONArray("users"), "userid", c.getString("drawUserid"));
                card.put("drawUserName", friend.getString("nickname"));
                card.put("drawUserHeadImage", friend.getString("headimgurl"));
            }
            return card;
        }).filter(c -> c.getIntValue("status") == status).collect(Collectors.toList());
    }

    private List<JSONObject> coupons(ApiStore.Req q, int status) {
        String today = today();
        return list(db.getJSONArray("coupons")).stream().filter(c -> c.getString("userid").equals(store.user(q))
                && (c.getString("expireTime").compareTo(today) < 0 ? EXPIRED : c.getIntValue("status")) == status).collect(Collectors.toList());
    }

    private JSONObject product(String id) {
        JSONObject p = findIn(db.getJSONArray("products"), "productid", id);
        if (p == null) {
            throw new ApiStore.Fail(404, "no such product " + id);
        }
        return p;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
