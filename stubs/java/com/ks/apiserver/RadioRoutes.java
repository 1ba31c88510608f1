/*
 * The API server replacement's broadcasting, column, member centre, gift card, Eden and marketing paths
 * (ApiStore registers them): the broadcasting station's programmes (listen, coax-sleep, morning call with
 * its finished days and earned hats, the hat worn), small-knowledge columns with their subscriptions,
 * the member centre's card, floors and rights, auto renewal (cancelled here; opening it is a contract
 * nothing here signs), the gift shop and the user's gift cards (orders placed with datafrom 3, which stay
 * unpaid; their message kept), Eden's games and stars, the agent's profits and monthly scores.
 * Seed: stubs/data/radio.json; stories, albums, products and users are the main seed's.
 */
package com.ks.apiserver;

import static com.ks.apiserver.ApiStore.findIn;
import static com.ks.apiserver.ApiStore.list;
import static com.ks.apiserver.ApiStore.named;
import static com.ks.apiserver.ApiStore.page;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class RadioRoutes {

    private static final int GIFT_CARD = 3;

    private final ApiStore store;
    private final JSONObject db;
    private final JSONObject radio;

    private RadioRoutes(ApiStore store, JSONObject db, JSONObject radio) {
        this.store = store;
        this.db = db;
        this.radio = radio;
    }

    static void register(ApiStore store, Map<String, ApiStore.Route> routes, JSONObject db) {
        String image = db.getJSONArray("stories").getJSONObject(0).getString("coverurl");
        String url = image.substring(0, image.indexOf("files/"));
        File main = new File(System.getProperty(ApiServer.KEY_DATA, ApiServer.DEFAULT_DATA));
        try {
            String seed = new String(Files.readAllBytes(new File(main.getAbsoluteFile().getParentFile(), "radio.json").toPath()), StandardCharsets.UTF_8);
            new RadioRoutes(store, db, JSON.parseObject(seed.replace("@/", url))).add(routes);
        } catch (IOException e) {
            throw new IllegalStateException("radio seed radio.json not readable", e);
        }
    }

    private void add(Map<String, ApiStore.Route> routes) {
        // broadcasting: listen, coax sleep
        routes.put("/fm/listen/storyList", q -> page(stories(radio.getJSONArray("listen")), q));
        JSONObject coax = radio.getJSONObject("coaxSleep");
        routes.put("/fm/coaxSleep/show", q -> named("list", coax.get("tabs")));
        routes.put("/fm/coaxSleep/storyList", q -> {
            JSONObject r = named("storylist", page(stories(coax.getJSONArray("stories")), q));
            r.put("albumlist", page(byIds("albums", "ablumid", coax.getJSONArray("albums")), q));
            return r;
        });
        routes.put("/fm/coaxSleep/album/storyList", q -> {
            String album = q.str("album_id");
            List<JSONObject> list = list(db.getJSONArray("stories")).stream()
                    .filter(s -> album != null && album.equals(s.getString("ablumid"))).collect(Collectors.toList());
            return named("storylist", page(list, q));
        });
        // morning call: the day's programmes, the week's finished days and the hats they earn
        JSONObject wake = radio.getJSONObject("wakeUp");
        routes.put("/fm/wakeUp/currentTimeRegion", q -> named("timeRegion", wake.getString("timeRegion")));
        routes.put("/fm/wakeUp/storyList", q -> {
            JSONObject r = new JSONObject(true);
            r.put("currentTime", System.currentTimeMillis());
            r.put("knowledgeId", wake.getString("knowledgeId"));
            r.put("knowledgeList", stories(wake.getJSONArray("knowledgeList")));
            r.put("storyTagId", wake.getString("storyTagId"));
            r.put("storyList", stories(wake.getJSONArray("storyList")));
            return r;
        });
        routes.put("/fm/wakeUp/historyList", q -> {
            JSONArray done = days(q);
            Calendar day = Calendar.getInstance();
            day.setFirstDayOfWeek(Calendar.MONDAY);
            String today = date(day.getTime());
            day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            List<JSONObject> week = new ArrayList<>();
            for (int i = 1; i <= 7; i++, day.add(Calendar.DATE, 1)) {
                JSONObject d = new JSONObject(true);
                d.put("week", day.get(Calendar.DAY_OF_WEEK));
                d.put("dateStr", date(day.getTime()));
                d.put("currentDay", today.equals(d.getString("dateStr")));
                d.put("complete", done.contains(d.getString("dateStr")));
                week.add(d);
            }
            JSONObject r = named("historyList", week);
            r.put("currentMonth", Calendar.getInstance().get(Calendar.MONTH) + 1);
            r.put("wakeUpBeginTime", at(wake.getString("begin")));
            r.put("wakeUpEndTime", at(wake.getString("end")));
            r.put("completeCount", String.valueOf(done.size()));
            return r;
        });
        routes.put("/fm/wakeUp/finishDayTask", q -> {
            JSONArray done = days(q);
            String today = date(new Date());
            if (!done.contains(today)) {
                done.add(today);
            }
            return named("giftInfo", earned(q).stream().filter(g -> g.getIntValue("days") == done.size()).findFirst().orElse(null));
        });
        routes.put("/fm/wakeUp/openGiveGiftCompleteDialogBox", q -> {
            List<JSONObject> gifts = earned(q);
            return named("giftInfo", gifts.isEmpty() ? null : gifts.get(gifts.size() - 1));
        });
        routes.put("/fm/wakeUp/giftPageList", q -> {
            JSONObject page = page(earned(q), q);
            JSONObject r = named("giftList", page.get("list"));
            r.put("pageNum", page.get("page_no"));
            return r;
        });
        routes.put("/fm/wakeUp/shareGift", q -> {
            int count = days(q).size();
            JSONObject r = named("historyCompleteCount", count);
            r.put("shareTitle", String.format(wake.getString("shareTitle"), count));
            r.put("storyQRCodeUrl", wake.getString("qrCodeUrl"));
            return r;
        });
        // small-knowledge columns
        routes.put("/column", q -> {
            JSONObject c = column(q);
            JSONObject r = pick(c, "columnid", "name", "subhead", "contenttype", "iconurl", "coverurl");
            boolean in = subscribed(q).contains(c.getString("columnid"));
            r.put("usersubstatus", in);
            r.put("subscribecount", c.getIntValue("subscribecount") + (in ? 1 : 0));
            r.put("lasterupdatedate", time(c.getJSONArray("days").getJSONObject(0).getString("saletime")));
            return r;
        });
        routes.put("/column/content", q -> {
            List<JSONObject> days = list(column(q).getJSONArray("days"));
            if (q.num(0, "order") == 1) {
                java.util.Collections.reverse(days);
            }
            List<JSONObject> shown = new ArrayList<>();
            for (JSONObject d : days) {
                JSONObject day = pick(d, "saletime", "grouptitle");
                day.put("hascolumncard", d.containsKey("card"));
                day.put("list", stories(d.getJSONArray("stories")).stream().map(s -> {
                    JSONObject one = named("story", s);
                    one.put("contenttype", "story");
                    return one;
                }).collect(Collectors.toList()));
                shown.add(day);
            }
            JSONObject r = page(shown, q);
            r.put("total_count", days.stream().mapToInt(d -> d.getJSONArray("stories").size()).sum());
            return r;
        });
        routes.put("/column/card", q -> {
            JSONObject c = column(q);
            JSONObject day = findIn(c.getJSONArray("days"), "saletime", q.str("date"));
            if (day == null || !day.containsKey("card")) {
                throw new ApiStore.Fail(404, "no card on " + q.str("date"));
            }
            JSONObject r = pick(c, "columnid");
            r.put("imgurl", day.getString("card"));
            r.put("publishtime", time(day.getString("saletime")));
            JSONObject user = user(q);
            JSONObject info = named("nickname", user == null ? "" : user.getString("nickname"));
            info.put("readcardorder", c.getJSONArray("days").size() - c.getJSONArray("days").indexOf(day));
            r.put("userinfo", info);
            return r;
        });
        routes.put("/column/subscribe", q -> {
            String id = column(q).getString("columnid");
            JSONArray subs = subscribed(q);
            if (!subs.remove(id)) {
                subs.add(id);
            }
            // the column's readers take the answer as the toggle done; /column tells the state
            return true;
        });
        // member centre
        JSONObject center = radio.getJSONObject("vipCenter");
        routes.put("/vip/center/base", q -> {
            JSONObject user = user(q);
            JSONObject vip = user == null || user.getJSONObject("vip") == null ? new JSONObject() : user.getJSONObject("vip");
            boolean ever = vip.getIntValue("isvip") == 1;
            long end = ever ? time(vip.getString("endtime")) : 0;
            boolean valid = ever && end >= System.currentTimeMillis();
            JSONObject vipUser = new JSONObject(true);
            vipUser.put("vipValid", valid);
            vipUser.put("vipExpired", ever && !valid);
            vipUser.put("vipFrozen", false);
            vipUser.put("vipRefund", false);
            vipUser.put("expireTime", ever ? String.valueOf(end) : null);
            vipUser.put("monthlyCardStatus", vip.getBooleanValue("autocharge") ? "2" : "1");
            vipUser.put("cardDetailsText", ever ? "会员有效期至" + vip.getString("endtime") : "");
            JSONObject r = named("vipUser", vipUser);
            r.put("isVip", valid);
            r.put("btnText", ever ? "续费" : "开通");
            r.put("rights", center.get("rights"));
            return r;
        });
        routes.put("/vip/center/floor", q -> {
            List<JSONObject> floors = new ArrayList<>();
            for (JSONObject f : list(center.getJSONArray("floors"))) {
                JSONObject floor = pick(f, "layoutid", "layout", "title", "showmore", "nextPointEcUrl");
                // a floor of products or camps names them as a story home layout does
                if (f.containsKey("content")) {
                    floor.put("content", store.layout(f).get("content"));
                    floors.add(floor);
                    continue;
                }
                floor.put("content", stories(f.getJSONArray("stories")).stream().map(s -> {
                    JSONObject c = named("story", s);
                    c.put("contenttype", "story");
                    c.put("contentid", s.getIntValue("storyid"));
                    c.put("title", s.getString("storyname"));
                    c.put("coverurl", s.getString("coverurl"));
                    return c;
                }).collect(Collectors.toList()));
                floors.add(floor);
            }
            return named("list", floors);
        });
        routes.put("/vip/rights", q -> {
            JSONObject r = named("vipRights", list(center.getJSONArray("rights")).stream().map(b -> {
                JSONObject right = pick(b, "rightsName", "rightsTitle", "note");
                right.put("id", b.getIntValue("id"));
                right.put("iconLightUrl", b.getString("iconUrl"));
                return right;
            }).collect(Collectors.toList()));
            r.put("vipRightsPicUrl", center.getString("picUrl"));
            return r;
        });
        // auto renewal: its rights and state; opening it is a billing contract, which nothing here signs
        JSONObject auto = center.getJSONObject("autoCharge");
        routes.put("/vip/autocharge/rights", q -> named("rights", list(center.getJSONArray("rights")).stream()
                .map(b -> {
                    JSONObject right = pick(b, "rightsName");
                    right.put("iconLightUrl", b.getString("iconUrl"));
                    return right;
                }).collect(Collectors.toList())));
        routes.put("/vip/autocharge/info", q -> {
            JSONObject user = user(q);
            JSONObject vip = user == null ? null : user.getJSONObject("vip");
            boolean on = vip != null && vip.getBooleanValue("autocharge") && !store.state(q).getBooleanValue("autoChargeCancelled");
            JSONObject record = JSON.parseObject(auto.toJSONString());
            record.put("nextPayTime", vip != null && vip.getString("endtime") != null ? time(vip.getString("endtime")) : 0);
            JSONObject r = named("openStatus", on ? 1 : 2);
            r.put("userMonthlyRecord", record);
            return r;
        });
        routes.put("/vip/autocharge/operate", q -> {
            if (q.num(0, "optType") == 2) {
                store.state(q).put("autoChargeCancelled", true);
                return named("hwMonthly", false);
            }
            throw new ApiStore.Fail(4, "自动续费需要签约，这里不能开通");
        });
        // the user's gift cards: gift orders, unpaid until something pays them
        routes.put("/product/me/gift/list", q -> {
            List<JSONObject> cards = new ArrayList<>();
            for (JSONObject o : giftOrders(q)) {
                if (o.getIntValue("paystatus") != 2) {
                    continue;
                }
                JSONObject card = new JSONObject(true);
                card.put("orderid", Integer.parseInt(o.getString("orderno").substring(2)));
                card.put("productname", o.getString("productname"));
                card.put("realityprice", o.getString("totalprice"));
                card.put("buyedcount", Math.max(1, o.getJSONObject("detail").getIntValue("buyedcount")));
                card.put("usecount", 0);
                card.put("coverurl", o.getJSONObject("detail").getString("facecoverurl"));
                card.put("paystatus", o.getIntValue("paystatus"));
                cards.add(card);
            }
            return page(cards, q);
        });
        routes.put("/product/me/gift/receive/list", q -> {
            // the gift card's screen sends its order id as orderno
            JSONObject o = giftOrder(q, q.str("orderno"));
            JSONObject r = pick(o, "orderno");
            r.put("buyedcount", Math.max(1, o.getJSONObject("detail").getIntValue("buyedcount")));
            r.put("usecount", 0);
            r.put("receivers", page(new ArrayList<>(), q));
            return r;
        });
        // the gift shop: products in groups, the first few of each on its index
        routes.put("/product/gift/shop/index", q -> {
            List<JSONObject> groups = new ArrayList<>();
            for (JSONObject g : list(radio.getJSONArray("giftShop"))) {
                List<JSONObject> products = byIds("products", "productid", g.getJSONArray("products"));
                JSONObject group = named("title", g.getString("title"));
                group.put("showmore", products.size() > 2 ? 1 : 0);
                group.put("list", products.subList(0, Math.min(2, products.size())));
                groups.add(group);
            }
            return page(groups, q);
        });
        routes.put("/product/gift/shop/more", q -> {
            JSONObject g = findIn(radio.getJSONArray("giftShop"), "type", q.str("type"));
            if (g == null) {
                throw new ApiStore.Fail(404, "no such gift shop type " + q.str("type"));
            }
            return page(byIds("products", "productid", g.getJSONArray("products")), q);
        });
        routes.put("/product/gift/detail", q -> gift(product(q.str("productid")), null));
        routes.put("/product/me/gift/detail", q -> {
            JSONObject o = giftOrder(q, q.str("orderid"));
            return gift(product(o.getString("productid")), o);
        });
        routes.put("/product/gift/message", q -> {
            JSONObject o = giftOrder(q, q.str("orderid"));
            o.getJSONObject("detail").put("message", q.str("message"));
            return gift(product(o.getString("productid")), o);
        });
        // the morning call's hats: the one worn is kept
        routes.put("/userservice/gifthat/info", q -> named("giftInfo", earned(q).stream().filter(g -> g.getBooleanValue("adorn")).findFirst().orElse(null)));
        routes.put("/userservice/gift/operate", q -> {
            JSONObject g = earned(q).stream().filter(e -> e.getString("giftId").equals(q.str("giftId"))).findFirst()
                    .orElseThrow(() -> new ApiStore.Fail(404, "hat not earned"));
            if (q.num(0, "operate") == 1) {
                store.state(q).put("hatWorn", g.getString("giftId"));
            } else if (g.getBooleanValue("adorn")) {
                store.state(q).remove("hatWorn");
            }
            return null;
        });
        // Eden
        JSONObject eden = radio.getJSONObject("eden");
        routes.put("/eden/info", q -> {
            JSONObject user = user(q);
            int stars = user == null ? 0 : user.getIntValue("edenHp");
            JSONObject r = pick(eden, "gameInfoTitle", "gameInfoContent");
            r.put("userStar", String.valueOf(stars + store.state(q).getIntValue("edenStars")));
            r.put("storyStarNumber", store.state(q).getIntValue("edenStars"));
            r.put("commentStarNumber", 0);
            // the game centre reads the games in their layout groups, the game launchers (GameDataHelper) all in one list
            r.put("newGameList", eden.get("gameGroups"));
            JSONArray all = new JSONArray();
            for (Object group : eden.getJSONArray("gameGroups")) {
                all.addAll(((JSONObject) group).getJSONArray("gameList"));
            }
            r.put("allGameList", all);
            return r;
        });
        routes.put("/eden/story/listen", q -> {
            JSONObject state = store.state(q);
            JSONArray heard = (JSONArray) state.computeIfAbsent("edenStories", k -> new JSONArray());
            if (!heard.contains(q.str("storyid"))) {
                heard.add(q.str("storyid"));
                state.put("edenStars", state.getIntValue("edenStars") + 1);
            }
            return named("storyStarNumber", state.getIntValue("edenStars"));
        });
        // marketing: agent state, profits, monthly scores, invitations
        JSONObject market = radio.getJSONObject("marketing");
        routes.put("/marketing/agent", q -> named("usertype", market.getJSONObject("agents").getIntValue(String.valueOf(q.str("userid")))));
        routes.put("/marketing/profit", q -> page(profits(q), q));
        routes.put("/marketing/score", q -> {
            Map<String, Map<String, Double>> byYear = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
            for (JSONObject p : profits(q)) {
                String[] ymd = p.getString("time").split("-");
                byYear.computeIfAbsent(ymd[0], k -> new java.util.TreeMap<>(java.util.Comparator.reverseOrder()))
                        .merge(ymd[1], p.getDoubleValue("profitkb"), Double::sum);
            }
            List<JSONObject> years = new ArrayList<>();
            byYear.forEach((year, months) -> {
                List<JSONObject> scores = new ArrayList<>();
                months.forEach((month, total) -> {
                    JSONObject s = named("month", month);
                    s.put("showYear", year);
                    s.put("tempMonth", year + "-" + month);
                    s.put("totalprice", String.format("%.1f", total));
                    scores.add(s);
                });
                JSONObject y = named("year", year);
                y.put("scores", scores);
                years.add(y);
            });
            return named("list", years);
        });
        // an invite to hear a story free (the newer player's, and the older player's by /storyservice/story/invite): each
        // takes one of the story's free listens, of which the user has inviteFriends; inviteLastCount tells those left
        ApiStore.Route invite = q -> {
            JSONObject story = findIn(db.getJSONArray("stories"), "storyid", q.str("storyid", "storyId"));
            if (story == null) {
                throw new ApiStore.Fail(404, "no such story");
            }
            JSONArray invites = (JSONArray) store.state(q).computeIfAbsent("invites", k -> new JSONArray());
            invites.add(story.getString("storyid"));
            JSONObject r = named("inviteid", invites.size());
            r.put("storyname", story.getString("storyname"));
            r.put("iconurl", story.getString("iconurl"));
            r.put("voicetype", story.getIntValue("voicetype"));
            JSONObject product = findIn(db.getJSONArray("products"), "productid", story.getString("productid"));
            r.put("productname", product == null ? null : product.getString("productname"));
            r.put("kb", market.getDoubleValue("inviteKb"));
            return r;
        };
        routes.put("/marketing/invite", invite);
        routes.put("/storyservice/story/invite", invite);
        routes.put("/storyservice/story/inviteLastCount", q -> {
            JSONArray invites = (JSONArray) store.state(q).getOrDefault("invites", new JSONArray());
            long used = invites.stream().filter(id -> id.equals(q.str("storyId", "storyid"))).count();
            return named("inviteLastCount", Math.max(0, market.getIntValue("inviteFriends") - used));
        });
    }

    private List<JSONObject> giftOrders(ApiStore.Req q) {
        return list(store.state(q).getJSONArray("orders")).stream()
                .filter(o -> o.getJSONObject("detail") != null && o.getJSONObject("detail").getIntValue("datafrom") == GIFT_CARD)
                .collect(Collectors.toList());
    }

    private List<JSONObject> profits(ApiStore.Req q) {
        return list(radio.getJSONObject("marketing").getJSONArray("profits")).stream()
                .filter(p -> p.getString("userid").equals(q.str("userid"))).collect(Collectors.toList());
    }

    private JSONArray days(ApiStore.Req q) {
        return (JSONArray) store.state(q).computeIfAbsent("wakeUpDays", k -> new JSONArray());
    }

    private JSONArray subscribed(ApiStore.Req q) {
        return (JSONArray) store.state(q).computeIfAbsent("columns", k -> new JSONArray());
    }

    /** The hats the finished mornings have earned, the one worn marked. */
    private List<JSONObject> earned(ApiStore.Req q) {
        int done = days(q).size();
        String worn = store.state(q).getString("hatWorn");
        List<JSONObject> gifts = list(radio.getJSONObject("wakeUp").getJSONArray("gifts")).stream()
                .filter(g -> g.getIntValue("days") <= done).map(g -> JSON.parseObject(g.toJSONString())).collect(Collectors.toList());
        gifts.forEach(g -> g.put("adorn", g.getString("giftId").equals(worn)));
        return gifts;
    }

    private JSONObject giftOrder(ApiStore.Req q, String id) {
        return giftOrders(q).stream().filter(o -> o.getString("orderno").equals(id) || o.getString("orderno").substring(2).equals(id))
                .findFirst().orElseThrow(() -> new ApiStore.Fail(404, "no such gift order " + id));
    }

    private JSONObject product(String id) {
        JSONObject p = findIn(db.getJSONArray("products"), "productid", id);
        if (p == null) {
            throw new ApiStore.Fail(404, "no such product " + id);
        }
        return p;
    }

    /** A product as a gift: its card, and the order's message when it is one bought. */
    private JSONObject gift(JSONObject p, JSONObject order) {
        JSONObject r = pick(p, "productid", "productname", "iconurl", "contenttype", "realityprice");
        r.put("storycount", p.getString("storycount"));
        r.put("msgid", order == null ? null : order.getString("orderno"));
        r.put("message", order == null ? "" : order.getJSONObject("detail").getString("message"));
        return r;
    }

    private JSONObject column(ApiStore.Req q) {
        JSONObject c = findIn(radio.getJSONArray("columns"), "columnid", q.str("columnid"));
        if (c == null) {
            throw new ApiStore.Fail(404, "no such column " + q.str("columnid"));
        }
        return c;
    }

    private JSONObject user(ApiStore.Req q) {
        String id = q.str("userid", "userId");
        return findIn(db.getJSONArray("users"), "userid", id != null ? id : q.headerUser);
    }

    private List<JSONObject> stories(JSONArray ids) {
        return byIds("stories", "storyid", ids);
    }

    private List<JSONObject> byIds(String collection, String key, JSONArray ids) {
        List<JSONObject> r = new ArrayList<>();
        for (Object id : ids) {
            JSONObject o = findIn(db.getJSONArray(collection), key, String.valueOf(id));
            if (o == null) {
                throw new ApiStore.Fail(500, "seed: no " + collection + " " + id);
            }
            r.add(o);
        }
        return r;
    }

    private static long at(String hourMinute) {
        String[] hm = hourMinute.split(":");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long time(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (java.text.ParseException e) {
            throw new ApiStore.Fail(500, "bad date " + date);
        }
    }

    private static String date(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }
}
