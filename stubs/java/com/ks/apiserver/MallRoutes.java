/*
 * The shop's paths of the API server replacement (ApiStore registers them): categories, goods and
 * their detail, search, cart selection, order confirm and coupons, orders (created unpaid: nothing here
 * pays, so only the seed's past orders, paid before, ship) and after-sale requests. Seed: stubs/data/mall.json
 * beside the main seed; the goods' skus are the main seed's "skus", the cart and the addresses are ApiStore's per user.
 */
package com.ks.apiserver;

import static com.ks.apiserver.ApiStore.copy;
import static com.ks.apiserver.ApiStore.findIn;
import static com.ks.apiserver.ApiStore.list;
import static com.ks.apiserver.ApiStore.named;
import static com.ks.apiserver.ApiStore.now;
import static com.ks.apiserver.ApiStore.pick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Answers the shop routes from two in-memory JSON seeds: categories, products, selectors and
 * coupons come from mall.json, after each "@/" in its text is replaced by the part of the first
 * sku's image URL before "files/", while skus, prices and stock come from the main seed. The first
 * time mine runs for a user and a list, it copies that user's coupons, orders and after-sales from
 * the seed into ApiStore's state for that user, and later calls read and change that copy. Order,
 * item and refund numbers all come from the one counter nextNo. When shown reads an unpaid order
 * 30 minutes or more after it was created, it closes the order.
 */
final class MallRoutes {

    static final int UN_PAY = 10, UN_SEND = 50, UN_RECEIVE = 70, CLOSED = 99, FINISHED = 100, SALE_AFTER_ING = 110, SALE_AFTER_CLOSED = 130;
    private static final long PAY_TIME = 30 * 60 * 1000L;

    private final ApiStore store;
    private final JSONObject db;
    private final JSONObject mall;
    private long nextNo = 2024000001L;

    private MallRoutes(ApiStore store, JSONObject db, JSONObject mall) {
        this.store = store;
        this.db = db;
        this.mall = mall;
    }

    static void register(ApiStore store, Map<String, ApiStore.Route> routes, JSONObject db) {
        JSONArray skus = db.getJSONArray("skus");
        String image = skus.getJSONObject(0).getString("skuImageUrl");
        String url = image.substring(0, image.indexOf("files/"));
        File main = new File(System.getProperty(ApiServer.KEY_DATA, ApiServer.DEFAULT_DATA));
        try {
            String seed = new String(Files.readAllBytes(new File(main.getAbsoluteFile().getParentFile(), "mall.json").toPath()), StandardCharsets.UTF_8);
            new MallRoutes(store, db, JSON.parseObject(seed.replace("@/", url))).add(routes);
        } catch (IOException e) {
            throw new IllegalStateException("shop seed mall.json not readable", e);
        }
    }

    private void add(Map<String, ApiStore.Route> routes) {
        // goods
        routes.put("/mall/category", q -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : list(mall.getJSONArray("categories"))) {
                list.add(pick(c, "categoryId", "categoryName"));
            }
            return named("categoryList", list);
        });
        routes.put("/mall/category/son", q -> {
            JSONObject c = findIn(mall.getJSONArray("categories"), "categoryId", q.str("categoryId"));
            if (c == null) {
                throw new ApiStore.Fail(404, "no such category");
            }
            JSONObject r = named("sonList", c.get("sons"));
            r.put("bannerList", c.get("banners"));
            return r;
        });
        routes.put("/mall/category/product/list", q -> {
            String id = q.str("categoryId");
            List<JSONObject> goods = list(mall.getJSONArray("products")).stream()
                    .filter(p -> id == null || id.equals(p.getString("categoryId")) || id.equals(parentOf(p.getString("categoryId"))))
                    .map(this::lite).collect(Collectors.toList());
            return page(goods, q, "list", "more");
        });
        routes.put("/mall/search/hot/keys", q -> mall.get("hotKeys"));
        routes.put("/mall/search/list/result", q -> {
            String word = q.str("keyword");
            String category = q.num(0, "categoryId") == 0 ? null : q.str("categoryId");
            List<JSONObject> goods = list(mall.getJSONArray("products")).stream()
                    .filter(p -> word == null || p.getString("productName").contains(word) || p.getString("productSubName").contains(word))
                    .filter(p -> category == null || category.equals(p.getString("categoryId")) || category.equals(parentOf(p.getString("categoryId"))))
                    .map(this::lite).collect(Collectors.toList());
            int match = q.num(1, "matchType");
            if (match != 1 && match != 2) {
                Comparator<JSONObject> byPrice = Comparator.comparingDouble(p -> p.getDoubleValue("productSalePrice"));
                goods.sort(q.num(1, "sortType") == 1 ? byPrice : byPrice.reversed());
            }
            return page(goods, q, "dataList", "isMore");
        });
        routes.put("/mall/product/detail", q -> {
            JSONObject p = product(q.str("id", "productId"));
            JSONObject base = pick(p, "productId", "productName", "productSubName", "certificationText", "certificationList", "productVideoUrl", "videoImageUrl");
            List<JSONObject> skus = skusOf(p);
            base.put("productImageList", skus.stream().map(s -> s.getString("skuImageUrl")).collect(Collectors.toList()));
            JSONArray values = new JSONArray();
            for (JSONObject s : skus) {
                JSONObject v = named("value", s.getString("skuSpec"));
                v.put("valueId", s.getIntValue("skuId"));
                values.add(v);
            }
            JSONObject spec = named("name", p.getString("specName"));
            spec.put("nameId", 1);
            spec.put("valueList", values);
            base.put("productSpecificationList", new JSONArray(java.util.Collections.singletonList(spec)));
            base.put("status", skus.stream().anyMatch(s -> s.getIntValue("skuStock") > 0) ? 2 : 8);
            base.put("limitedQty", 0);
            base.put("cycle", false);
            base.put("selectorId", p.getIntValue("selectorId"));
            base.put("selectorSuggestText", p.getString("selectorSuggestText"));
            JSONObject r = named("productBase", base);
            r.put("skuList", skus.stream().map(s -> sku(s, p)).collect(Collectors.toList()));
            return r;
        });
        routes.put("/mall/product/detail/ext", q -> named("productDesc", productOf(q).getString("productDesc")));
        routes.put("/mall/product/sku/price", q -> {
            JSONObject s = sku(q);
            return sku(s, product(s.getString("productId")));
        });
        routes.put("/mall/product/recommend", q -> recommend(productOf(q).getString("productId")));
        // a selector: goods that someone recommends together (the detail page sends its id as "skuId")
        routes.put("/mall/product/selector/info", q -> {
            return ok(pick(selector(q), "selectorId", "selectorName", "major", "selectorDesc", "selectorImageUrl"));
        });
        routes.put("/mall/product/selector/recommend/data", q -> {
            List<JSONObject> list = new ArrayList<>();
            for (Object id : selector(q).getJSONArray("productIds")) {
                JSONObject lite = lite(product(String.valueOf(id)));
                list.add(pick(lite, "productId", "productName", "productImageUrl", "productSalePrice"));
            }
            return named("resultList", list);
        });
        routes.put("/mall/trand/card/recommend", q -> recommend(null));
        routes.put("/mall/pay/result/recommend", q -> recommend(null));

        // cart: select one (skuId) or all (no skuId)
        routes.put("/mall/cart/show/navigation", q -> flag());
        routes.put("/mall/cart/select", q -> {
            boolean selected = "true".equals(q.str("selected")) || q.num(0, "selected") == 1;
            String skuId = q.str("skuId");
            List<JSONObject> cart = list(store.state(q).getJSONArray("cart"));
            if (skuId != null && findIn(store.state(q).getJSONArray("cart"), "skuId", skuId) == null) {
                throw new ApiStore.Fail(404, "not in the cart");
            }
            for (JSONObject item : cart) {
                if (skuId == null || skuId.equals(item.getString("skuId"))) {
                    item.put("selected", selected);
                }
            }
            return flag();
        });

        // coupons: the seeded ones, each received once per user, used by one order at a time
        routes.put("/mall/coupon/list/by/sku", q -> {
            sku(q);
            JSONArray mine = mine(q, "mallCoupons");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : list(mall.getJSONArray("coupons"))) {
                JSONObject r = pick(c, "couponCode", "couponName", "promotionId");
                r.put("showCouponName", c.getString("couponName"));
                r.put("receiveStatus", findIn(mine, "couponId", c.getString("couponId")) != null ? 1 : 0);
                list.add(r);
            }
            return ok(named("resultList", list));
        });
        routes.put("/mall/promotion/receive", q -> {
            JSONObject c = findIn(mall.getJSONArray("coupons"), "couponCode", q.str("couponCode"));
            if (c == null) {
                c = findIn(mall.getJSONArray("coupons"), "promotionId", q.str("promotionId"));
            }
            if (c == null) {
                throw new ApiStore.Fail(404, "no such coupon");
            }
            JSONArray mine = mine(q, "mallCoupons");
            if (findIn(mine, "couponId", c.getString("couponId")) != null) {
                throw new ApiStore.Fail(4, "已领取");
            }
            JSONObject held = named("couponId", c.getIntValue("couponId"));
            held.put("usedBy", null);
            mine.add(held);
            return flag();
        });
        routes.put("/mall/get/coupon/list", q -> {
            int status = q.num(0, "couponStatus");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject held : list(mine(q, "mallCoupons"))) {
                JSONObject c = coupon(held.getString("couponId"));
                boolean expired = c.getString("expireTime").compareTo(today) < 0;
                int at = expired ? 2 : held.getString("usedBy") != null ? 1 : 0;
                if (at == status) {
                    JSONObject r = pick(c, "couponId", "couponName", "couponType", "couponValue", "useDescription", "effectiveTime", "expireTime");
                    r.put("effectiveStatus", at == 0 ? 1 : 0);
                    list.add(r);
                }
            }
            JSONObject r = page(list, q, "dataList", "isMore");
            r.put("hasMore", r.get("isMore"));
            r.put("totalCount", list.size());
            return r;
        });
        routes.put("/mall/promotion/list/user", q -> {
            double total = total(q.p.getJSONArray("skuList"));
            List<JSONObject> usable = new ArrayList<>();
            List<JSONObject> disabled = new ArrayList<>();
            for (JSONObject held : list(mine(q, "mallCoupons"))) {
                if (held.getString("usedBy") != null) {
                    continue;
                }
                JSONObject c = coupon(held.getString("couponId"));
                JSONObject r = pick(c, "couponId", "couponName", "couponType", "couponValue", "useDescription", "validDate");
                boolean ok = total >= c.getDoubleValue("minAmount");
                r.put("couponDiscountAmount", ok ? c.getDoubleValue("couponValue") : 0);
                (ok ? usable : disabled).add(r);
            }
            JSONObject r = named("usableList", usable);
            r.put("disabledList", disabled);
            return r;
        });

        // orders
        routes.put("/mall/order/confirm", q -> {
            JSONArray items = q.p.getJSONArray("skuList");
            double total = total(items);
            List<JSONObject> skus = new ArrayList<>();
            for (JSONObject item : list(items)) {
                JSONObject s = skuById(item.getString("skuId"));
                JSONObject r = new JSONObject(true);
                r.put("skuName", s.getString("skuName"));
                r.put("skuSpec", s.getString("skuSpec"));
                r.put("imageUrl", s.getString("skuImageUrl"));
                r.put("price", s.getString("salePrice"));
                r.put("numberString", item.getString("num"));
                r.put("distribution", "快递");
                r.put("productFlag", 1);
                skus.add(r);
            }
            // the largest of the user's unused coupons that the goods reach is applied
            JSONObject best = null;
            for (JSONObject held : list(mine(q, "mallCoupons"))) {
                JSONObject c = coupon(held.getString("couponId"));
                if (held.getString("usedBy") == null && total >= c.getDoubleValue("minAmount")
                        && (best == null || c.getDoubleValue("couponValue") > best.getDoubleValue("couponValue"))) {
                    best = c;
                }
            }
            double off = best == null ? 0 : best.getDoubleValue("couponValue");
            JSONObject r = new JSONObject(true);
            r.put("skuList", skus);
            r.put("productTotalPrice", money(total));
            r.put("freightPrice", mall.getString("freight"));
            r.put("promotionPrice", money(off));
            r.put("couponId", best == null ? 0 : best.getIntValue("couponId"));
            r.put("price", money(total - off + mall.getDoubleValue("freight")));
            return r;
        });
        routes.put("/mall/trade/order/create", this::create);
        routes.put("/mall/trade/order/list", q -> {
            int status = q.num(0, "status");
            return page(list(mine(q, "mallOrders")).stream().filter(o -> status == 0 || o.getIntValue("status") == status)
                    .map(this::shown).collect(Collectors.toList()), q, "list", "more");
        });
        routes.put("/mall/trade/order/detail", q -> shown(order(q)));
        ApiStore.Route limit = q -> {
            JSONObject o = shown(order(q));
            JSONObject r = named("limitTime", o.getLongValue("limitTime"));
            r.put("price", o.getString("price"));
            return r;
        };
        routes.put("/mall/trade/order/limit/time", limit);
        routes.put("/mall/pay/trade/order/limit/time", limit);
        // the payment parameters for the pay app (Alipay's order string, WeChat's prepay fields); the
        // pay apps are stand-ins that answer unpaid, so the order stays unpaid
        routes.put("/mall/pay/trade/order/pay", q -> {
            JSONObject o = shown(order(q));
            if (o.getIntValue("status") != UN_PAY) {
                throw new ApiStore.Fail(4, "订单不是待付款状态");
            }
            JSONObject pay = named("tradeNo", o.getString("tradeNo"));
            pay.put("orderInfo", "out_trade_no=" + o.getString("tradeNo") + "&total_amount=" + o.getString("price") + "&pay_type=" + q.num(0, "payType"));
            pay.put("appid", "");
            pay.put("partnerid", "");
            pay.put("prepayid", "prepay" + o.getString("tradeNo"));
            pay.put("noncestr", Long.toHexString(System.nanoTime()));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("packagee", "Sign=WXPay");
            pay.put("sign", "");
            return named("pay_result", pay);
        });
        routes.put("/mall/trade/order/cancel", q -> {
            JSONObject o = order(q);
            if (o.getIntValue("status") != UN_PAY) {
                throw new ApiStore.Fail(4, "订单不能取消");
            }
            close(q, o);
            return flag();
        });
        routes.put("/mall/trade/order/receive", q -> {
            JSONObject cycle = cycleOrder(q, q.str("tradeNo"));
            JSONObject o = cycle != null ? findIn(cycle.getJSONArray("cycleInfoList"), "tradeNo", q.str("tradeNo")) : order(q);
            if (o.getIntValue("status") != UN_RECEIVE) {
                throw new ApiStore.Fail(4, "订单未发货");
            }
            status(o, FINISHED);
            return flag();
        });
        routes.put("/mall/trade/order/address/edit", q -> {
            JSONObject o = order(q);
            if (o.getIntValue("status") != UN_PAY && o.getIntValue("status") != UN_SEND) {
                throw new ApiStore.Fail(4, "订单已发货");
            }
            address(q, o);
            return flag();
        });
        routes.put("/mall/express/address/check", q -> {
            address(q, new JSONObject());
            return flag();
        });
        // an unsent delivery of a cycle order moves to the chosen day
        routes.put("/mall/trade/order/time/edit", q -> {
            JSONObject cycle = cycleOrder(q, q.str("tradeNo"));
            JSONObject o = cycle != null ? findIn(cycle.getJSONArray("cycleInfoList"), "tradeNo", q.str("tradeNo")) : order(q);
            if (o.getIntValue("status") != UN_SEND) {
                throw new ApiStore.Fail(4, "订单已发货");
            }
            o.put("deliveryDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(q.p.getLongValue("sendTime"))));
            return flag();
        });
        // one delivery of a cycle order: the order with the delivery's number, status and date
        routes.put("/mall/trade/cycle/sub/order/detail", q -> {
            JSONObject o = cycleOrder(q, q.str("subOrderNo"));
            if (o == null) {
                throw new ApiStore.Fail(404, "no such sub order");
            }
            JSONObject r = copy(shown(o));
            r.remove("cycleInfoList");
            r.putAll(pick(findIn(o.getJSONArray("cycleInfoList"), "tradeNo", q.str("subOrderNo")), "tradeNo", "status", "statusStr", "deliveryDate"));
            // unsent, it may move up to 30 days after its day
            long day = java.time.LocalDate.parse(r.getString("deliveryDate")).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            r.put("canUpdateDeliveryDate", r.getIntValue("status") == UN_SEND);
            r.put("firstDeliveryDateTimeStamp", day);
            r.put("latestDeliveryDate", day + 30 * 86400000L);
            return r;
        });
        routes.put("/mall/query/pay/info", q -> ok(named("resultList", mall.get("payTypes"))));
        routes.put("/mall/pay/info", q -> ok(named("resultList", mall.get("payTypes"))));
        routes.put("/mall/pay/result/status", q -> {
            JSONObject o = shown(order(q));
            JSONObject r = named("payStatus", o.getIntValue("status") == UN_PAY || o.getIntValue("status") == CLOSED ? 0 : 1);
            r.put("payType", 0);
            r.put("payAmount", o.getString("price"));
            return ok(r);
        });
        routes.put("/mall/express/detail", q -> {
            JSONObject o = order(q);
            JSONObject r = named("status", 0);
            r.put("expressNo", o.getOrDefault("expressNo", ""));
            r.put("expressCompanyName", o.getOrDefault("expressCompanyName", ""));
            JSONObject step = named("time", o.getString("createTime"));
            step.put("context", o.getString("statusStr"));
            r.put("resultList", new JSONArray(java.util.Collections.singletonList(step)));
            return r;
        });
        routes.put("/mall/query/province/address", q -> ok(named("provinceList", JSON.toJSONString(provinces()))));
        routes.put("/mall/express/address/list", q -> ok(named("resultList", store.state(q).getJSONArray("addresses"))));

        // after-sale: only a paid order's goods can be returned, so only those of the seed's past orders
        routes.put("/mall/refund/apply", q -> {
            JSONObject o = order(q);
            int status = o.getIntValue("status");
            if (status != UN_SEND && status != UN_RECEIVE && status != FINISHED) {
                throw new ApiStore.Fail(4, "订单未付款，不能申请售后");
            }
            JSONObject item = findIn(o.getJSONArray("skuList"), "orderItemId", q.str("orderItemId"));
            if (item == null) {
                item = o.getJSONArray("skuList").getJSONObject(0);
            }
            JSONObject refund = new JSONObject(true);
            int no = (int) (nextNo++ % 1000000000L);
            refund.put("refundNo", no);
            refund.put("tradeNo", o.getString("tradeNo"));
            refund.put("refundType", q.num(1, "refundType"));
            refund.put("refundStatus", 10);
            refund.put("createTime", now());
            refund.put("refundPrice", money(item.getDoubleValue("price") * item.getIntValue("num")));
            refund.put("checkRemark", q.str("desc"));
            refund.put("mobile", q.str("mobile"));
            refund.put("skuList", new JSONArray(java.util.Collections.singletonList(copy(item))));
            refund.put("progress", new JSONArray());
            progress(refund, "提交售后申请");
            item.put("refundNo", String.valueOf(no));
            item.put("refundStatus", 10);
            mine(q, "mallRefunds").add(0, refund);
            return ok(named("refundNo", no));
        });
        routes.put("/mall/trade/refund/list", q -> page(list(mine(q, "mallRefunds")).stream().map(f -> {
            JSONObject r = pick(f, "tradeNo", "refundNo", "refundType", "skuList");
            boolean closed = f.getIntValue("refundStatus") == 99;
            r.put("status", closed ? SALE_AFTER_CLOSED : SALE_AFTER_ING);
            r.put("statusStr", closed ? "售后关闭" : "售后中");
            r.put("price", f.getString("refundPrice"));
            r.put("orderType", 1);
            return r;
        }).collect(Collectors.toList()), q, "list", "more"));
        routes.put("/mall/sale/after/detail", q -> {
            JSONObject r = copy(refund(q));
            r.remove("progress");
            r.put("showReply", false);
            return r;
        });
        routes.put("/mall/query/refund/progress", q -> {
            JSONObject f = refund(q);
            JSONObject r = pick(f, "refundNo", "createTime");
            r.put("imageUrl", f.getJSONArray("skuList").getJSONObject(0).getString("imageUrl"));
            r.put("progressDescription", f.get("progress"));
            return r;
        });
        routes.put("/mall/trade/refund/cancel", q -> {
            JSONObject f = refund(q);
            f.put("refundStatus", 99);
            progress(f, "售后已取消");
            return flag();
        });
        // the goods an after-sale is asked for: the after-sale form sends its order item's id as "refundNo"
        routes.put("/mall/trade/refund/confirm", q -> {
            for (JSONObject o : list(mine(q, "mallOrders"))) {
                JSONObject item = findIn(o.getJSONArray("skuList"), "orderItemId", q.str("refundNo"));
                if (item != null) {
                    return item;
                }
            }
            return refund(q).getJSONArray("skuList").getJSONObject(0);
        });
        routes.put("/mall/refund/send", q -> {
            JSONObject f = refund(q);
            f.put("expressCompanyName", q.str("expressCompanyName"));
            f.put("expressNo", q.str("expressNo"));
            f.put("refundStatus", 30);
            progress(f, "商品已寄回");
            return flag();
        });
        routes.put("/mall/express/company/list", q -> named("resultList", mall.get("expressCompanies")));
        routes.put("/mall/query/express/company", q -> mall.getJSONArray("expressCompanies").get(0));
    }

    private JSONObject create(ApiStore.Req q) {
        JSONArray items = q.p.getJSONArray("skuList");
        if (items == null || items.isEmpty()) {
            throw new ApiStore.Fail(4, "没有商品");
        }
        JSONObject o = new JSONObject(true);
        address(q, o);
        JSONArray skus = new JSONArray();
        for (JSONObject item : list(items)) {
            JSONObject s = skuById(item.getString("skuId"));
            int num = Math.max(1, item.getIntValue("num"));
            if (num > s.getIntValue("skuStock")) {
                throw new ApiStore.Fail(4, s.getString("skuName") + "库存不足");
            }
            JSONObject r = pick(s, "skuId", "productId", "skuName", "skuSpec");
            r.put("orderItemId", (int) (nextNo++ % 1000000000L));
            r.put("imageUrl", s.getString("skuImageUrl"));
            r.put("price", s.getString("salePrice"));
            r.put("num", num);
            r.put("refundStatus", 0);
            skus.add(r);
        }
        double total = total(items);
        double off = 0;
        String couponId = q.num(0, "couponId") == 0 ? null : q.str("couponId");
        if (couponId != null) {
            JSONObject held = findIn(mine(q, "mallCoupons"), "couponId", couponId);
            JSONObject c = coupon(couponId);
            if (held == null || held.getString("usedBy") != null || total < c.getDoubleValue("minAmount")) {
                throw new ApiStore.Fail(4, "优惠券不可用");
            }
            off = c.getDoubleValue("couponValue");
        }
        String no = String.valueOf(nextNo++);
        if (couponId != null) {
            findIn(mine(q, "mallCoupons"), "couponId", couponId).put("usedBy", no);
        }
        o.put("tradeNo", no);
        o.put("orderType", 1);
        o.put("skuList", skus);
        o.put("totalPrice", money(total));
        o.put("freightPrice", mall.getString("freight"));
        o.put("couponPrice", money(off));
        o.put("price", money(total - off + mall.getDoubleValue("freight")));
        o.put("remark", q.str("remark"));
        o.put("createTime", now());
        o.put("createdAt", System.currentTimeMillis());
        o.put("payTypeStr", "");
        o.put("showAfterSale", false);
        status(o, UN_PAY);
        mine(q, "mallOrders").add(0, o);
        if ("true".equals(q.str("isCartEntry")) || q.num(0, "isCartEntry") == 1) {
            store.state(q).getJSONArray("cart").removeIf(c -> findIn(items, "skuId", ((JSONObject) c).getString("skuId")) != null);
        }
        JSONObject r = named("tradeNo", no);
        r.put("price", o.getDoubleValue("price"));
        r.put("limitTime", PAY_TIME);
        return r;
    }

    /** An order as the app is shown it: an unpaid one past its time to pay is closed, the time left given. */
    private JSONObject shown(JSONObject o) {
        if (o.getIntValue("status") == UN_PAY) {
            long left = o.getLongValue("createdAt") + PAY_TIME - System.currentTimeMillis();
            if (left <= 0) {
                status(o, CLOSED);
                o.put("closeTime", now());
            }
            o.put("limitTime", Math.max(0, left));
        } else {
            o.put("limitTime", 0);
        }
        // a paid order's goods may be returned, each once
        int status = o.getIntValue("status");
        for (JSONObject sku : list(o.getJSONArray("skuList"))) {
            sku.put("showApplyAfterSale", (status == UN_SEND || status == UN_RECEIVE || status == FINISHED) && sku.getString("refundNo") == null);
        }
        return o;
    }

    private void close(ApiStore.Req q, JSONObject o) {
        status(o, CLOSED);
        o.put("closeTime", now());
        for (JSONObject held : list(mine(q, "mallCoupons"))) {
            if (o.getString("tradeNo").equals(held.getString("usedBy"))) {
                held.put("usedBy", null);
            }
        }
    }

    private static void status(JSONObject o, int status) {
        o.put("status", status);
        String[] names = {"10", "待付款", "50", "待发货", "70", "待收货", "99", "已关闭", "100", "已完成"};
        for (int i = 0; i < names.length; i += 2) {
            if (names[i].equals(String.valueOf(status))) {
                o.put("statusStr", names[i + 1]);
            }
        }
    }

    private void address(ApiStore.Req q, JSONObject o) {
        JSONObject a = findIn(store.state(q).getJSONArray("addresses"), "addressId", q.str("addressId"));
        if (a == null) {
            throw new ApiStore.Fail(404, "请选择收货地址");
        }
        o.put("addressId", a.getIntValue("addressId"));
        o.put("name", a.getString("receiveName"));
        o.put("mobile", a.getString("receiveMobile"));
        o.put("address", java.util.stream.Stream.of("provinceName", "cityName", "countyName", "detailAddress")
                .map(a::getString).filter(part -> part != null && !part.isEmpty()).collect(Collectors.joining(" ")));
    }

    private JSONObject order(ApiStore.Req q) {
        JSONObject o = findIn(mine(q, "mallOrders"), "tradeNo", q.str("tradeNo"));
        if (o == null) {
            throw new ApiStore.Fail(404, "no such order");
        }
        return o;
    }

    /** The cycle order that holds the delivery of the given number, or null. */
    private JSONObject cycleOrder(ApiStore.Req q, String subOrderNo) {
        for (JSONObject o : list(mine(q, "mallOrders"))) {
            if (o.containsKey("cycleInfoList") && findIn(o.getJSONArray("cycleInfoList"), "tradeNo", subOrderNo) != null) {
                return o;
            }
        }
        return null;
    }

    private JSONObject refund(ApiStore.Req q) {
        JSONObject f = findIn(mine(q, "mallRefunds"), "refundNo", q.str("refundNo", "saleAfterNo"));
        if (f == null) {
            throw new ApiStore.Fail(404, "no such after-sale request");
        }
        return f;
    }

    private static void progress(JSONObject refund, String text) {
        for (JSONObject step : list(refund.getJSONArray("progress"))) {
            step.put("current", false);
        }
        JSONObject step = named("text", text);
        step.put("time", now());
        step.put("operator", "");
        step.put("current", true);
        refund.getJSONArray("progress").add(0, step);
    }

    /** The user's list of the given name, kept in ApiStore's state of that user, first the seed's list of that name and user. */
    private JSONArray mine(ApiStore.Req q, String name) {
        JSONObject state = store.state(q);
        if (state.getJSONArray(name) == null) {
            JSONArray seeded = mall.containsKey(name) ? mall.getJSONObject(name).getJSONArray(store.user(q)) : null;
            state.put(name, seeded == null ? new JSONArray() : JSON.parseArray(seeded.toJSONString()));
        }
        return state.getJSONArray(name);
    }

    private JSONObject recommend(String productId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : list(mall.getJSONArray("products"))) {
            if (!p.getString("productId").equals(productId)) {
                list.add(lite(p));
            }
        }
        return named("resultList", list);
    }

    /** A product in a list: its first sku's price and picture. */
    private JSONObject lite(JSONObject p) {
        JSONObject s = skusOf(p).get(0);
        JSONObject r = pick(p, "productId", "productName", "productSubName");
        r.put("skuId", s.getIntValue("skuId"));
        r.put("productImageUrl", s.getString("skuImageUrl"));
        r.put("productSalePrice", s.getString("salePrice"));
        r.put("defaultPrice", s.getString("salePrice"));
        r.put("skuPromotionTag", s.getString("promotionLabel"));
        r.put("labelList", new JSONArray());
        return r;
    }

    private JSONObject sku(JSONObject s, JSONObject p) {
        JSONObject r = pick(s, "skuId", "salePrice");
        r.put("stock", s.getIntValue("skuStock"));
        r.put("enough", s.getIntValue("skuStock") > 0);
        r.put("imageUrl", s.getString("skuImageUrl"));
        r.put("primarySku", skusOf(p).get(0).getIntValue("skuId") == s.getIntValue("skuId"));
        r.put("promotionTag", s.getString("promotionLabel"));
        r.put("promotionType", 0);
        r.put("promotionValid", false);
        r.put("cancelShowPrice", false);
        JSONObject spec = named("name", p.getString("specName"));
        spec.put("nameId", 1);
        spec.put("value", s.getString("skuSpec"));
        spec.put("valueId", s.getIntValue("skuId"));
        r.put("productSkuSpecificationList", new JSONArray(java.util.Collections.singletonList(spec)));
        return r;
    }

    private List<JSONObject> skusOf(JSONObject p) {
        // an off-shelf sku (status 0) is no longer offered
        return list(db.getJSONArray("skus")).stream().filter(s -> p.getString("productId").equals(s.getString("productId")) && s.getIntValue("status") != 0).collect(Collectors.toList());
    }

    /** The product that the id sent names: the product detail page sends its product's id, also under "skuId". */
    private JSONObject productOf(ApiStore.Req q) {
        String id = q.str("productId", "skuId");
        JSONObject p = findIn(mall.getJSONArray("products"), "productId", id);
        return p != null ? p : product(skuById(id).getString("productId"));
    }

    private JSONObject selector(ApiStore.Req q) {
        JSONObject s = findIn(mall.getJSONArray("selectors"), "selectorId", q.str("selectorId", "skuId"));
        if (s == null) {
            throw new ApiStore.Fail(404, "no such selector");
        }
        return s;
    }

    private JSONObject sku(ApiStore.Req q) {
        return skuById(q.str("skuId"));
    }

    private JSONObject skuById(String id) {
        JSONObject s = findIn(db.getJSONArray("skus"), "skuId", id);
        if (s == null) {
            throw new ApiStore.Fail(404, "no such sku " + id);
        }
        return s;
    }

    private JSONObject product(String id) {
        JSONObject p = findIn(mall.getJSONArray("products"), "productId", id);
        if (p == null) {
            throw new ApiStore.Fail(404, "no such product " + id);
        }
        return p;
    }

    private JSONObject coupon(String id) {
        return findIn(mall.getJSONArray("coupons"), "couponId", id);
    }

    private String parentOf(String categoryId) {
        for (JSONObject c : list(mall.getJSONArray("categories"))) {
            if (findIn(c.getJSONArray("sons"), "categoryId", categoryId) != null) {
                return c.getString("categoryId");
            }
        }
        return null;
    }

    private double total(JSONArray items) {
        double total = 0;
        for (JSONObject item : list(items == null ? new JSONArray() : items)) {
            total += skuById(item.getString("skuId")).getDoubleValue("salePrice") * Math.max(1, item.getIntValue("num"));
        }
        return total;
    }

    /** The city selector's provinces, cities and districts (the app's own asset) as label, value and children. */
    private static List<JSONObject> provinces() {
        try {
            String text = new String(Files.readAllBytes(new File("src/main/assets/city_selector_address.json").toPath()), StandardCharsets.UTF_8);
            return places(JSON.parseArray(text));
        } catch (IOException e) {
            throw new ApiStore.Fail(500, "city list not readable");
        }
    }

    private static List<JSONObject> places(JSONArray from) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : list(from)) {
            JSONObject r = named("label", c.getString("name"));
            r.put("value", c.getString("id"));
            if (c.getJSONArray("children") != null) {
                r.put("children", places(c.getJSONArray("children")));
            }
            list.add(r);
        }
        return list;
    }

    private static JSONObject page(List<JSONObject> all, ApiStore.Req q, String listKey, String moreKey) {
        int no = Math.max(1, q.num(1, "pageNo", "page_no"));
        int size = Math.max(1, q.num(20, "pageSize", "page_size"));
        int from = Math.min(all.size(), (no - 1) * size);
        int to = Math.min(all.size(), from + size);
        JSONObject r = named(listKey, new ArrayList<>(all.subList(from, to)));
        r.put(moreKey, to < all.size());
        return r;
    }

    /** The "OK" flag that the shop's result beans read beside their data. */
    private static JSONObject ok(JSONObject r) {
        r.put("OK", true);
        return r;
    }

    private static JSONObject flag() {
        JSONObject r = named("flag", true);
        r.put("status", "ok");
        return r;
    }

    private static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }
}
