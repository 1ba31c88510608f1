/*
 * The state and the paths of the API server replacement (ApiServer): the seed data in memory and what
 * each request does to it. Lists page and filter by the parameters sent; favourites, comments, history,
 * own albums, addresses, orders and log-in change the state. Orders stay unpaid; there is no payment.
 */
package com.ks.apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ApiStore {

    public interface Route {
        Object handle(Req q);
    }

    public static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its query, form or JSON body parameters, and the user it comes from. */
    public static class Req {
        final JSONObject p;
        final String headerUser;
        final String token;

        public Req(JSONObject p, String headerUser, String token) {
            this.p = p;
            this.headerUser = headerUser;
            this.token = token;
        }

        String str(String... keys) {
            for (String key : keys) {
                String value = p.getString(key);
                if (value != null && !value.isEmpty() && !"null".equals(value)) {
                    return value;
                }
            }
            return null;
        }

        int num(int def, String... keys) {
            String value = str(keys);
            try {
                return value == null ? def : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private final JSONObject db;
    final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JSONObject> states = new HashMap<>();
    /** The days (their first millisecond) on which each user made a request. */
    private final Map<String, java.util.TreeSet<Long>> visits = new HashMap<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private final List<JSONObject> logs = new ArrayList<>();
    private final List<JSONObject> works = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> shortUrls = new HashMap<>();
    private final Random random = new Random();
    private final CourseRoutes camps;
    private int nextId = 100000;

    ApiStore(JSONObject seed) {
        db = seed;
        for (Object c : seed.getJSONArray("comments")) {
            comments.add((JSONObject) c);
        }
        for (Map.Entry<String, Object> file : seed.getJSONObject("ossFiles").entrySet()) {
            files.put(file.getKey(), ((String) file.getValue()).getBytes(StandardCharsets.UTF_8));
        }
        startRoutes();
        contentRoutes();
        mineRoutes();
        orderRoutes();
        memberRoutes();
        MallRoutes.register(this, routes, db);
        RadioRoutes.register(this, routes, db);
        BuyRoutes.register(this, routes, db);
        camps = CourseRoutes.register(routes, db);
    }

    public Route route(String path) {
        return routes.get(path.startsWith("/") ? path : "/" + path);
    }

    /** The code last sent to a mobile number (the SMS that a real server would send). */
    public synchronized String sentCode(String mobile) {
        return codes.get(mobile);
    }

    /** The object store that the app uploads to (PUT /oss/<key>), with the files the seed holds. */
    public synchronized void putFile(String key, byte[] bytes) {
        files.put(key, bytes);
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    /** The seed's web page of this name (h5Pages), as HTML, or null. */
    public synchronized String page(String name) {
        JSONObject page = db.getJSONObject("h5Pages").getJSONObject(name);
        if (page == null) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.getString("title") + "</title></head><body><h1>"
                + page.getString("title") + "</h1><p>" + page.getString("body") + "</p></body></html>";
    }

    /** The address that a short link made by /shorturl/create stands for, or null. */
    public synchronized String longUrl(String code) {
        return shortUrls.get(code);
    }

    public synchronized List<JSONObject> logs() {
        return new ArrayList<>(logs);
    }

    /** Marks a user's order paid (a camp's makes the user its buyer): nothing here pays, so only a test's own call does this. */
    public synchronized void markPaid(String userid, String orderno) {
        for (JSONObject o : list(states.get(userid).getJSONArray("orders"))) {
            if (o.getString("orderno").equals(orderno)) {
                o.put("paystatus", 2);
                o.put("payorderno", "PAY" + orderno);
                camps.addBuyer(o.getString("productid"), userid);
            }
        }
    }

    /** Ships a user's paid order (a camp's teaching aids) under a carrier's waybill number: nothing here ships, so only a test's own call does this. */
    public synchronized void shipOrder(String userid, String orderno, String company, String expressno) {
        for (JSONObject o : list(states.get(userid).getJSONArray("orders"))) {
            if (o.getString("orderno").equals(orderno) && o.getIntValue("paystatus") == 2) {
                o.put("expressno", expressno);
                camps.ship(userid, o, company, expressno);
            }
        }
    }

    /** Makes a seed user a buyer of a camp: nothing here pays, so only a test's own call does this. */
    public synchronized void addCampBuyer(String productId, String userid) {
        camps.addBuyer(productId, userid);
    }

    /** Makes a seed user a camp's teacher (one of its class, who reviews its homework): only a test's own call does this. */
    public synchronized void addCampTeacher(String productId, String userid) {
        camps.addTeacher(productId, userid);
    }

    /** A product's exchange code, as one printed on a card: no code is handed out here, so only a test's own call adds one. */
    public synchronized void addExchangeCode(String sn, String productId) {
        db.getJSONArray("exchangeCodes").add(new JSONObject(true).fluentPut("sn", sn).fluentPut("productid", productId));
    }

    /** The card of a user's paid gift order (its order number, or that number's digits as the lists show it). */
    private JSONObject paidGiftCard(Req q, String orderid) {
        for (JSONObject o : list(state(q).getJSONArray("orders"))) {
            JSONObject detail = o.getJSONObject("detail");
            if (o.getIntValue("paystatus") == 2 && detail.getIntValue("datafrom") == 3 && (o.getString("orderno").equals(orderid) || o.getString("orderno").substring(2).equals(orderid))) {
                JSONObject card = pick(detail, "coverid", "coverurl", "message");
                card.put("productname", o.getString("productname"));
                return card;
            }
        }
        throw new Fail(404, "no paid gift card " + orderid);
    }

    /** Makes a seed user a member until the given day, renewed by itself or not: nothing here pays, so only a test's own call does this. */
    public synchronized void makeMember(String userid, String endtime, boolean autocharge) {
        find("users", "userid", userid).getJSONObject("vip").fluentPut("isvip", 1).fluentPut("viptype", 1)
                .fluentPut("endtime", endtime).fluentPut("autocharge", autocharge);
    }

    // ---- start: device, token, splash, config, logs

    private void startRoutes() {
        Route init = q -> {
            JSONObject r = tokenPair("");
            r.put("deviceid", q.str("deviceid") != null ? q.str("deviceid") : "dev-" + (nextId++));
            r.put("sessioncode", UUID.randomUUID().toString());
            return r;
        };
        routes.put("/appinitservice/initialize", init);
        routes.put("/appinitservice/device/id", init);
        routes.put("/appinitservice/token/initialize", init);
        routes.put("/appinitservice/token/generate", q -> tokenPair(user(q)));
        routes.put("/appinitservice/token/refresh", this::refresh);
        routes.put("/appinitservice/token/refresh/old", q -> envelope(refresh(q)));
        routes.put("/appinitservice/config", q -> db.get("config"));
        routes.put("/appinitservice/generate/newversion", q -> db.get("version"));
        routes.put("/appinitservice/channel/rights", q -> db.get("channelRights"));
        routes.put("/homeservice/themes", q -> db.get("themes"));
        // the new user's list: each item's story filled by its id
        routes.put("/homeservice/firstshow", q -> {
            JSONObject r = copy(db.getJSONObject("firstShow"));
            list(r.getJSONArray("list")).forEach(i -> i.put("story", find("stories", "storyid", i.getString("storyid"))));
            return r;
        });
        for (String path : Arrays.asList("/appinitservice/accesslogs", "/appinitservice/device/upload", "/appinitservice/gray/success",
                "/appinitservice/idrelation", "/userservice/listen/duration", "/homeservice/layout/click", "/userservice/message/thumbsup")) {
            routes.put(path, q -> keep(path, q));
        }
        routes.put("/adver/startpage", q -> wrap(where("banners", b -> "startpage".equals(b.getString("type")))));
        routes.put("/homeservice/adver/list", q -> {
            String type = q.str("type") != null ? q.str("type") : q.str("adPosition") != null ? "vip" : "home";
            return wrap(where("banners", b -> type.equals(b.getString("type"))));
        });
        routes.put("/homeservice/adver/popup", q -> first(where("banners", b -> "popup".equals(b.getString("type")))));
        routes.put("/homeservice/nav/list", q -> {
            String type = q.str("type") != null ? q.str("type") : "home";
            return wrap(where("navs", b -> type.equals(b.getString("type"))));
        });
        routes.put("/homeservice/layoutGroup", q -> db.get("layoutGroups"));
        routes.put("/homeservice/imglist", q -> {
            JSONObject r = new JSONObject();
            r.put("adver", where("banners", b -> "guide".equals(b.getString("type"))));
            return r;
        });
        Route ufo = q -> {
            JSONObject r = new JSONObject();
            r.put("ufo", first(where("banners", b -> "ufo".equals(b.getString("type")))));
            return r;
        };
        routes.put("/homeservice/home/ufo", ufo);
        routes.put("/userservice/order/ufo", ufo);
        routes.put("/homeservice/layout", q -> {
            String type = q.str("type") != null ? q.str("type") : "story";
            int group = q.num(0, "groupId");
            int after = q.num(0, "lastlayoutid");
            // a user's own floors (the recent purchases, layout 8; the albums wanted and heard, 19) are a signed-in user's
            List<JSONObject> layouts = where("layouts", l -> type.equals(l.getString("type"))
                    && (group <= 0 || group == l.getIntValue("groupId")) && (!user(q).isEmpty() || l.getIntValue("layout") != 8 && l.getIntValue("layout") != 19));
            if (after > 0) {
                int at = indexOf(layouts, "layoutid", String.valueOf(after));
                layouts = layouts.subList(at + 1, layouts.size());
                q.p.put("pageNo", 1);
            }
            // a layout shows its first shownumber items; its "more" lists them all
            JSONObject page = page(layouts.stream().map(this::layout).map(l -> l.fluentPut("content", list(l.getJSONArray("content"))
                    .stream().limit(l.getIntValue("shownumber")).collect(Collectors.toList()))).collect(Collectors.toList()), q);
            page.put("devicetag", user(q).isEmpty() ? "new" : "user");
            List<?> list = page.getJSONArray("list");
            page.put("lastlayoutid", list.isEmpty() ? 0 : ((JSONObject) list.get(list.size() - 1)).getIntValue("layoutid"));
            return page;
        });
        routes.put("/homeservice/layout/content", q -> {
            JSONObject layout = layout(find("layouts", "layoutid", q.str("layoutid")));
            // the user's own floors: the recent purchases (layout 8), the albums wanted and listened to (19)
            if (layout.getIntValue("layout") == 8) {
                String[] kinds = {"product_ablum", "product_story", "product_yearpackage"};
                return page(bought(q).stream().filter(p -> p.getIntValue("contenttype") >= 1 && p.getIntValue("contenttype") <= 3).map(p -> {
                    JSONObject item = named("product", p);
                    item.put("contenttype", kinds[p.getIntValue("contenttype") - 1]);
                    item.put("contentid", p.getIntValue("productid"));
                    item.put("coverurl", p.getString("coverurl"));
                    return item;
                }).collect(Collectors.toList()), q);
            }
            if (layout.getIntValue("layout") == 19) {
                List<String> ids = new ArrayList<>();
                state(q).getJSONArray("wantToListen").forEach(id -> ids.add((String) id));
                for (JSONObject played : list(state(q).getJSONArray("history"))) {
                    JSONObject album = find("albums", "ablumid", played.getString("ablumid"), false);
                    if (album != null) {
                        ids.add(album.getString("ablumid"));
                    }
                }
                return page(ids.stream().distinct().map(id -> {
                    JSONObject album = wanted(id);
                    JSONObject item = named("ablum", album);
                    item.put("contenttype", "ablum");
                    item.put("contentid", album.getIntValue("ablumid"));
                    item.put("coverurl", album.getString("coverurl"));
                    return item;
                }).collect(Collectors.toList()), q);
            }
            return page(list(layout.getJSONArray("content")), q);
        });
        Route more = q -> {
            JSONObject layout = layout(find("layouts", "layoutid", q.str("layoutid")));
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject item : list(layout.getJSONArray("content"))) {
                JSONObject content = item.getJSONObject(item.getString("contenttype"));
                items.add(content != null ? content : item);
            }
            JSONObject r = page(items, q);
            r.put("albumlist", page(items.stream().filter(i -> i.containsKey("ablumname") && !i.containsKey("storyname")).collect(Collectors.toList()), q));
            r.put("storylist", page(items.stream().filter(i -> i.containsKey("storyname")).collect(Collectors.toList()), q));
            return r;
        };
        routes.put("/homeservice/layout/more", more);
        routes.put("/homeservice/vipCenterLayout/showMore", more);
    }

    // ---- stories, albums, products, tags, search, comments

    private void contentRoutes() {
        // a story with its read-along piece (bandu) and its document (article), when it has them
        routes.put("/storyservice/story/findbyid", q -> {
            JSONObject story = copy(find("stories", "storyid", q.str("id", "storyid")));
            story.put("bandu", find("bandus", "storyid", story.getString("storyid"), false));
            JSONObject article = find("articles", "storyid", story.getString("storyid"), false);
            story.put("article", article == null ? null : pick(article, "articleid", "articlename", "iconurl", "readcount"));
            // the product a lesson belongs to, as its detail gives it to the user
            story.put("product", story.get("productid") == null ? null : productAsSeenBy(q, find("products", "productid", story.getString("productid"))));
            return story;
        });
        // a document (a children's song's lyrics too): its text, author, pages (imglist) and story, beside errcode as its reader parses it
        routes.put("/storyservice/article", q -> {
            JSONObject article = find("articles", "articleid", q.str("articleid"));
            JSONObject r = new ApiServer.Whole();
            r.put("article", pick(article, "articleid", "articlename", "iconurl", "readcount", "content"));
            r.put("author", article.get("author"));
            r.put("imglist", article.get("imglist"));
            r.put("story", find("stories", "storyid", article.getString("storyid")));
            return r;
        });
        // a document's advert, when one of the seed's adverts is for documents
        routes.put("/promote/article", q -> first(where("banners", b -> "document".equals(b.getString("type")))));
        routes.put("/storyservice/play/token", q -> {
            JSONObject story = find("stories", "storyid", q.str("storyid"));
            // a paid story's audio only for the buyer of its product, a member in force if the product is member-free (vipLabelType 1 or 4), or as its audition
            JSONObject product = story.get("productid") == null ? null : find("products", "productid", story.getString("productid"));
            JSONObject user = find("users", "userid", user(q), false);
            JSONObject vip = user == null ? null : account(user).getJSONObject("userVip");
            boolean memberFree = product != null && (product.getIntValue("vipLabelType") == 1 || product.getIntValue("vipLabelType") == 4)
                    && vip != null && vip.getIntValue("vipStatus") == 1;
            if ("01".equals(story.getString("feetype")) && story.getIntValue("auditiduration") <= 0 && !memberFree && bought(q).stream().noneMatch(p -> p.getString("productid").equals(story.getString("productid")))) {
                throw new Fail(403, "购买后才能收听");
            }
            JSONObject token = new JSONObject();
            token.put("voiceUrl", story.getString("voiceurl"));
            token.put("videoUrl", story.getString("videourl"));
            return token;
        });
        // today's bedtime poem (the player's last close mode plays it): one of the classical-poem stories, by the day
        routes.put("/userservice/sleep/setting", q -> {
            List<JSONObject> poems = where("stories", st -> st.getJSONArray("tagnames").contains("国学"));
            return poems.get(java.time.LocalDate.now().getDayOfYear() % poems.size());
        });
        routes.put("/storyservice/story/list/newest", q -> page(sorted(all("stories"), "createtime"), q));
        routes.put("/top/story/hot", q -> page(hotRank(), q));
        routes.put("/ablumservice/detail", q -> album(find("albums", "ablumid", q.str("ablumid"))));
        // the one-touch page's six slots: albums (type 1) and free album stories (type 2), picked at random
        routes.put("/ablumservice/randomness", q -> {
            List<JSONObject> picks = new ArrayList<>();
            all("albums").forEach(a -> picks.add(new JSONObject(true).fluentPut("type", 1).fluentPut("ablumvalue", withProduct(a))));
            where("stories", s -> s.get("productid") == null).forEach(s -> picks.add(new JSONObject(true).fluentPut("type", 2).fluentPut("storyvalue", s)));
            Collections.shuffle(picks);
            return picks.subList(0, Math.min(6, picks.size()));
        });
        routes.put("/userservice/ablum/storylistv2", q -> {
            String id = q.str("ablumid");
            JSONObject own = findIn(state(q).getJSONArray("ownAlbums"), "ablumid", id);
            return own != null ? own : album(find("albums", "ablumid", id));
        });
        // the tag recommended for the child (the app sends the birthday) comes checked: the first, as no tag in the seed names an age
        routes.put("/tagservice/group", q -> {
            Map<String, JSONObject> groups = new LinkedHashMap<>();
            List<JSONObject> tags = all("tags");
            for (JSONObject tag : tags) {
                groups.computeIfAbsent(tag.getString("groupname"), name -> {
                    JSONObject group = named("name", name);
                    group.put("taglist", new JSONArray());
                    return group;
                }).getJSONArray("taglist").add(tag == tags.get(0) ? copy(tag).fluentPut("ischecked", true) : tag);
            }
            return wrap(new ArrayList<>(groups.values()));
        });
        routes.put("/tagservice/story/list", q -> named("storylist", page(where("stories", s -> hasTag(s, q.str("tagid")))
                .stream().map(s -> named("story", s).fluentPut("contenttype", "story")).collect(Collectors.toList()), q)));
        Route tagAlbums = q -> named("albumlist", page(where("albums", a -> hasTag(a, q.str("tagid")))
                .stream().map(a -> wrapped("ablum", album(a))).collect(Collectors.toList()), q));
        routes.put("/tagservice/search", q -> {
            JSONObject r = (JSONObject) tagAlbums.handle(q);
            r.put("storylist", page(where("stories", s -> hasTag(s, q.str("tagid"))), q));
            return r;
        });
        routes.put("/tagservice/ablum/more", tagAlbums);
        routes.put("/tagservice/ablum/recommend/more", tagAlbums);
        routes.put("/product/vip/index", q -> {
            JSONObject r = named("vip_list", page(where("products", p -> "vip".equals(p.getString("kind"))), q));
            r.put("banner_list", where("banners", b -> "vip".equals(b.getString("type"))));
            return r;
        });
        routes.put("/product/detail", q -> {
            JSONObject product = productAsSeenBy(q, find("products", "productid", q.str("productid", "productId")));
            List<JSONObject> stories = storiesOf("productid", product.getString("productid"));
            // a bundle's albums (its childproducts), each as the user sees it, and their stories counted together
            if (product.containsKey("childproducts")) {
                List<JSONObject> children = product.getJSONArray("childproducts").stream().map(id -> productAsSeenBy(q, find("products", "productid", (String) id))).collect(Collectors.toList());
                product.put("childproductinfo", new JSONObject(true).fluentPut("list", children).fluentPut("totalstorycount", children.stream().mapToInt(c -> c.getIntValue("storycount")).sum()));
            }
            // the older product screen reads the product's own fields here, the newer one product, playing and adlist
            JSONObject r = new JSONObject(true);
            r.putAll(product);
            r.put("titlestorycount", String.valueOf(stories.size()));
            r.put("product", product);
            r.put("playing", first(stories));
            r.put("adlist", new JSONArray());
            // the newer screen's description: the product's text, its free stories, then its comments (asked for apart)
            r.put("desclayerlist", Arrays.asList(new JSONObject(true).fluentPut("layout", 1).fluentPut("title", "详情").fluentPut("content", product.getString("contentdesc")),
                    new JSONObject(true).fluentPut("layout", 2).fluentPut("title", "免费试听").fluentPut("auditions", stories.stream().filter(s -> "00".equals(s.getString("feetype"))).collect(Collectors.toList())),
                    new JSONObject(true).fluentPut("layout", 3).fluentPut("title", "评论")));
            return r;
        });
        routes.put("/product/storylist", q -> page(storiesOf("productid", q.str("productid")), q).getJSONArray("list"));
        routes.put("/product/detail/storylist", q -> {
            JSONObject page = page(storiesOf("productid", q.str("productid")), q);
            JSONObject info = new JSONObject();
            info.put("list", page.remove("list"));
            page.put("info", info);
            JSONObject r = named("productlistvalue", page);
            r.put("headerinfo", productAsSeenBy(q, find("products", "productid", q.str("productid"))));
            return r;
        });
        routes.put("/special/listByPage", q -> page(all("specials").stream().map(s -> named("special", s)).collect(Collectors.toList()), q));
        routes.put("/storyservice/play/recommend", q -> {
            JSONObject story = find("stories", "storyid", q.str("storyid"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject s : where("stories", s -> s.getString("ablumid") != null && !s.getString("ablumid").equals(story.getString("ablumid"))
                    && s.getJSONArray("tagids").equals(story.getJSONArray("tagids")))) {
                JSONObject item = new JSONObject();
                item.put("contenttype", "story");
                item.put("story", s);
                list.add(item);
            }
            return wrap(list);
        });
        routes.put("/top/story/product/vip", q -> page(vipRank(), q));
        // the story home's rank floor: the first page of each rank
        routes.put("/top/story/vip/list", q -> new JSONObject(true).fluentPut("hotlist", page(hotRank(), q).get("list"))
                .fluentPut("viplist", page(vipRank(), q).get("list")));
        routes.put("/recharge/plan/list", q -> {
            JSONObject r = wrap(all("chargePlans"));
            r.put("uniosaccountkbString", String.valueOf(me(q).getIntValue("balance")));
            return r;
        });
        // a shop session: its access token is kept for the user (or guest) until /youzan/logout ends it
        Route youzan = q -> {
            JSONObject r = new JSONObject(true);
            r.put("access_token", tokenPair(user(q)).getString("token"));
            state(q).put("youzanToken", r.getString("access_token"));
            r.put("cookie_key", "open_cookie_" + (user(q).isEmpty() ? "guest" : user(q)));
            r.put("cookie_value", UUID.randomUUID().toString());
            return r;
        };
        routes.put("/youzan/token/nologin", youzan);
        routes.put("/youzan/token/login", youzan);
        routes.put("/youzan/logout", q -> {
            tokens.remove(state(q).remove("youzanToken"));
            return null;
        });
        routes.put("/special", q -> {
            JSONObject special = copy(find("specials", "specialid", q.str("specialid")));
            List<JSONObject> albums = special.getJSONArray("ablumids").stream()
                    .map(id -> album(find("albums", "ablumid", String.valueOf(id)))).collect(Collectors.toList());
            List<JSONObject> content = albums.stream().map(a -> {
                JSONObject item = named("ablum", a);
                item.put("contenttype", "ablum");
                return item;
            }).collect(Collectors.toList());
            // and the stories it lists by themselves (storyids)
            JSONArray storyIds = special.getJSONArray("storyids");
            List<JSONObject> stories = storyIds == null ? new ArrayList<>() : where("stories", st -> storyIds.contains(st.getIntValue("storyid")));
            stories.forEach(st -> {
                JSONObject item = named("story", withProduct(st));
                item.put("contenttype", "story");
                content.add(item);
            });
            special.put("list", Arrays.asList(named("contentlist", content)));
            special.put("storycount", albums.stream().mapToInt(a -> a.getIntValue("storycount")).sum() + stories.size());
            return special;
        });
        routes.put("/storysearch/hotwords", q -> wrap(all("hotwords")));
        // the older readers (voice search) ask for the words alone
        routes.put("/storysearch/hotwords/list", q -> wrap(all("hotwords").stream().map(w -> w.getString("name")).collect(Collectors.toList())));
        routes.put("/homeservice/search/keyword", q -> wrap(all("hotwords")));
        routes.put("/shorturl/create", q -> {
            if (q.str("originurl") == null) {
                throw new Fail(400, "no originurl");
            }
            String code = Integer.toString(shortUrls.size() + 1, 36);
            shortUrls.put(code, q.str("originurl"));
            String image = db.getJSONArray("stories").getJSONObject(0).getString("coverurl");
            return named("shorturl", image.substring(0, image.indexOf("files/")) + "s/" + code);
        });
        routes.put("/storysearch/search/v2", q -> {
            String word = q.str("keyword");
            if (word == null) {
                throw new Fail(1, "keyword missing");
            }
            JSONObject r = new JSONObject();
            r.put("storylist", page(where("stories", s -> s.getString("storyname").contains(word)), q));
            r.put("albumlist", page(where("albums", a -> a.getString("ablumname").contains(word)).stream().map(this::album).collect(Collectors.toList()), q));
            boolean found = r.getJSONObject("storylist").getIntValue("total_count") + r.getJSONObject("albumlist").getIntValue("total_count") > 0;
            r.put("matchType", found ? "1" : "3");
            r.put("recommendList", found ? new ArrayList<>() : all("albums").stream().map(this::album).collect(Collectors.toList()));
            return r;
        });
        routes.put("/storysearch/searchAblumMore", q -> named("albumlist", page(where("albums", a -> a.getString("ablumname").contains(String.valueOf(q.str("keyword"))))
                .stream().map(this::album).collect(Collectors.toList()), q)));

        routes.put("/comments/story/comment/list/v3.5.0", q -> {
            // asked by a comment's id alone (a message's comment), the list of that comment's story, with that comment
            JSONObject asked = q.str("storycommentid") != null && !q.str("storycommentid").isEmpty() ? comment(q) : null;
            String storyid = asked != null ? asked.getString("storyid") : q.str("storyid");
            List<JSONObject> list = comments.stream().filter(c -> c.getString("storyid").equals(storyid)).map(c -> asSeenBy(c, q)).collect(Collectors.toList());
            JSONObject r = new JSONObject();
            r.put("pageinfo", page(sorted(list, "storycommentid"), q));
            r.put("storyinfo", find("stories", "storyid", storyid));
            r.put("msgStoryCommentInfo", asked == null ? null : asSeenBy(asked, q));
            return r;
        });
        // a product's comments: those of its stories, the most praised first
        routes.put("/comments/story/comment/good", q -> {
            List<String> ids = storiesOf("productid", q.str("productid")).stream().map(st -> st.getString("storyid")).collect(Collectors.toList());
            return page(sorted(comments.stream().filter(c -> ids.contains(c.getString("storyid"))).map(c -> asSeenBy(c, q)).collect(Collectors.toList()), "praisecount"), q);
        });
        routes.put("/comments/story/comment/add/v1.2.1", q -> {
            JSONObject story = find("stories", "storyid", q.str("storyid"));
            JSONObject user = me(q);
            JSONObject c = new JSONObject(true);
            c.put("storycommentid", nextId++);
            c.put("storyid", story.getString("storyid"));
            c.put("storyname", story.getString("storyname"));
            c.put("userid", user.getString("userid"));
            c.put("username", user.getString("nickname"));
            c.put("headimgurl", user.getString("headimgurl"));
            c.put("comment", q.str("content", "comment"));
            c.put("duration", q.num(0, "duration"));
            c.put("type", "voice".equals(q.str("commenttype")) ? 2 : q.num(1, "type"));
            c.put("commentUrl", q.str("commentUrl"));
            c.put("videoCover", q.str("videoCover"));
            c.put("createtime", String.valueOf(System.currentTimeMillis()));
            c.put("praisecount", "0");
            c.put("replylist", new JSONArray());
            comments.add(c);
            story.put("commentcount", story.getIntValue("commentcount") + 1);
            JSONObject r = new JSONObject();
            r.put("storycomment", asSeenBy(c, q));
            return r;
        });
        routes.put("/comments/story/comment/del", q -> {
            JSONObject c = comment(q);
            if (!c.getString("userid").equals(user(q))) {
                throw new Fail(403, "not your comment");
            }
            comments.remove(c);
            JSONObject story = find("stories", "storyid", c.getString("storyid"));
            story.put("commentcount", story.getIntValue("commentcount") - 1);
            return null;
        });
        routes.put("/comments/story/comment/praise", q -> {
            JSONObject c = comment(q);
            JSONArray by = c.getJSONArray("praisedby");
            if (by == null) {
                c.put("praisedby", by = new JSONArray());
            }
            if (!by.contains(user(q))) {
                by.add(user(q));
                c.put("praisecount", String.valueOf(c.getIntValue("praisecount") + 1));
            }
            return null;
        });
        routes.put("/comments/story/commentreply/add", q -> {
            JSONObject item = q.p.getJSONObject("item");
            Req r = item == null ? q : new Req(item, q.headerUser, q.token);
            JSONObject c = comment(r);
            JSONObject reply = new JSONObject(true);
            reply.put("replyid", nextId++);
            reply.put("storycommentid", c.getIntValue("storycommentid"));
            reply.put("replyuserid", user(q));
            reply.put("replynickname", me(q).getString("nickname"));
            reply.put("comment", r.str("comment", "content"));
            reply.put("originuserid", r.num(0, "originuserid"));
            reply.put("originnickname", r.str("originnickname"));
            reply.put("createtime", now());
            c.getJSONArray("replylist").add(reply);
            return reply;
        });
        routes.put("/comments/story/commentreply/del", q -> {
            JSONArray replies = comment(q).getJSONArray("replylist");
            JSONObject reply = findIn(replies, "replyid", q.str("replyid"));
            if (reply == null || !reply.getString("replyuserid").equals(user(q))) {
                throw new Fail(403, "no such reply of yours");
            }
            replies.remove(reply);
            return null;
        });
    }

    // ---- the user's own: log-in, account, favourites, history, own albums, addresses, messages

    private void mineRoutes() {
        routes.put("/userapi/user/sendcode", q -> {
            String mobile = mobile(q.str("mobile"));
            if (mobile == null) {
                throw new Fail(1, "mobile number invalid");
            }
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(mobile, code);
            // The code is only printed to standard output and never reaches the phone, so a test
            // takes it from sentCode or a person reads it from the console.
            System.out.println("[apiserver] code for " + mobile + ": " + code);
            JSONObject r = new JSONObject();
            r.put("OK", true);
            return r;
        });
        routes.put("/userapi/user/login/phone", q -> {
            String mobile = mobile(q.str("mobile", "phone"));
            takeCode(mobile, q.str("code", "smsCode"));
            JSONObject user = find("users", "mobile", mobile, false);
            boolean first = user == null;
            if (first) {
                user = new JSONObject(true);
                user.put("userid", String.valueOf(nextId++));
                user.put("mobile", mobile);
                user.put("nickname", "user" + mobile.substring(7));
                user.put("headimgurl", db.getJSONArray("users").getJSONObject(0).getString("headimgurl"));
                user.put("sex", q.num(2, "sex"));
                user.put("birthday", q.str("birthday") == null ? "" : q.str("birthday"));
                user.put("regDateTime", now());
                db.getJSONArray("users").add(user);
            }
            JSONObject r = account(user);
            r.putAll(tokenPair(user.getString("userid")));
            r.put("isfirst", first ? 1 : 0);
            return r;
        });
        routes.put("/userapi/user/login/tip", q -> db.get("loginTip"));
        routes.put("/userapi/user/logout", q -> {
            tokens.remove(q.token);
            return null;
        });
        routes.put("/userapi/user/queryLoginStatus", q -> {
            if (user(q).isEmpty()) {
                throw new Fail(4001, "not logged in");
            }
            return null;
        });
        routes.put("/userapi/user/getAccountInfo", this::account);
        routes.put("/userservice/user/update", q -> {
            JSONObject user = me(q);
            for (String key : Arrays.asList("nickname", "sex", "birthday", "headimgurl")) {
                if (q.str(key) != null) {
                    user.put(key, q.str(key));
                }
            }
            return user;
        });
        routes.put("/userapi/user/bindmobile", q -> {
            String mobile = mobile(q.str("mobile", "bindAccount"));
            if (mobile == null || !mobile.equals(state(q).remove("checkedMobile"))) {
                takeCode(mobile, q.str("code", "smsCode"));
            }
            if (me(q).getString("mobile") != null && !mobile.equals(me(q).getString("mobile"))) {
                me(q).put("mobileChanged", System.currentTimeMillis());
            }
            me(q).put("mobile", mobile);
            return me(q);
        });
        // bound accounts: the mobile number only (no other sign-in can be bound here); it may change once in 30 days
        routes.put("/userapi/user/bindinfo", q -> {
            JSONObject user = me(q);
            JSONArray accounts = new JSONArray();
            if (user.getString("mobile") != null) {
                accounts.add(new JSONObject().fluentPut("loginType", "2").fluentPut("loginTypeDesc", "mobile").fluentPut("loginName", user.getString("mobile")));
            }
            long days = (System.currentTimeMillis() - user.getLongValue("mobileChanged")) / 86400000L;
            JSONObject r = named("accounts", accounts);
            r.put("changeAccountLimitDays", 30);
            r.put("allowChangeSurplusDays", Math.max(0, 30 - days));
            return r;
        });
        // the bind offer a log-in's next start asks: made to a user with no mobile number bound
        routes.put("/userapi/user/bind/dialog", q -> named("phoneBinded", me(q).getString("mobile") != null ? 1 : 0));
        // a code checked first (binding in two steps) lets the next binding of that number through
        Route check = q -> {
            String mobile = mobile(q.str("mobile", "bindAccount"));
            if (mobile != null) {
                takeCode(mobile, q.str("code", "smsCode"));
            }
            state(q).put("checkedMobile", mobile);
            return null;
        };
        routes.put("/userapi/user/checkcode", check);
        routes.put("/userapi/user/bind/check", check);
        routes.put("/vip/user/info", q -> me(q).get("vip"));
        routes.put("/vip/renew/remind", q -> {
            JSONObject vip = me(q).getJSONObject("vip");
            JSONObject r = new JSONObject();
            String end = vip == null ? null : vip.getString("endtime");
            r.put("isRenewRemind", end != null && end.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 7 * 86400000L))) <= 0);
            r.put("renewName", vip == null ? null : vip.getString("viptype"));
            return r;
        });
        routes.put("/userservice/user/headimg/update", q -> {
            me(q).put("headimgurl", q.str("headimgurl", "headimg"));
            return null;
        });
        routes.put("/userapi/user/modifymobile", routes.get("/userapi/user/bindmobile"));
        routes.put("/recharge/currency/balance", q -> {
            JSONObject r = new JSONObject();
            r.put("balance", me(q).getDoubleValue("balance"));
            return r;
        });
        routes.put("/userservice/interestTag/save", q -> {
            state(q).put("interestTags", copy(q.p));
            return null;
        });
        routes.put("/userservice/interestTag/isset", q -> state(q).containsKey("interestTags"));
        // the interest tags to choose from: the seed's tags, each pictured by its first album's cover, the chosen ones marked
        routes.put("/userservice/interestTag/list", q -> {
            JSONObject saved = state(q).getJSONObject("interestTags");
            List<String> chosen = Arrays.asList(String.valueOf(saved == null ? "" : saved.getString("tagids")).split(","));
            List<JSONObject> tags = new ArrayList<>();
            for (JSONObject tag : all("tags")) {
                String cover = where("albums", a -> hasTag(a, tag.getString("tagid"))).stream().map(a -> a.getString("coverurl")).findFirst().orElse(null);
                JSONObject t = new JSONObject(true);
                t.put("tagid", tag.getIntValue("tagid"));
                t.put("isselect", chosen.contains(tag.getString("tagid")) ? 1 : 0);
                t.put("icon", cover);
                t.put("iconSelected", cover);
                tags.add(t);
            }
            return tags;
        });
        routes.put("/userservice/callEarly/sub", q -> {
            state(q).put("callEarly", Boolean.parseBoolean(q.str("open")));
            return null;
        });
        routes.put("/userservice/callEarly/subStatus", q -> state(q).getBooleanValue("callEarly"));
        // the bought screen's tabs: stories (content_type 1), courses (3) and the new user's gift pack
        routes.put("/userservice/buyed/count", q -> {
            JSONObject r = new JSONObject();
            r.put("story_count", String.valueOf(bought(q, 1).size()));
            r.put("mama_count", String.valueOf(bought(q, 3).size()));
            r.put("pack_count", String.valueOf(state(q).getJSONArray("packTaken").size()));
            return r;
        });
        routes.put("/userservice/product/list", q -> page(bought(q, q.num(1, "content_type")).stream().map(this::boughtRow).collect(Collectors.toList()), q));
        routes.put("/userservice/userPack/list", q -> page(state(q).getJSONArray("packTaken").stream().map(id -> {
            JSONObject row = boughtRow(find("products", "productid", (String) id));
            row.put("packType", db.getJSONObject("newUserPack").getIntValue("packType"));
            row.put("validityTime", state(q).getString("packValidityTime"));
            return row;
        }).collect(Collectors.toList()), q));
        routes.put("/recharge/card/exchange", q -> {
            JSONObject code = find("exchangeCodes", "sn", q.str("sn"), false);
            JSONObject r = new JSONObject(true);
            if (code == null || code.getBooleanValue("used")) {
                r.put("code", 0);
                r.put("msg", code == null ? "兑换码无效" : "兑换码已使用");
                return r;
            }
            me(q);
            code.put("used", true);
            JSONObject product = find("products", "productid", code.getString("productid"));
            state(q).getJSONArray("bought").add(product.getString("productid"));
            r.put("code", 1);
            r.put("msg", "兑换成功");
            r.put("contenttype", "product");
            r.put("exchangetype", "product");
            r.put("productid", product.getIntValue("productid"));
            r.put("contentname", product.getString("productname"));
            return r;
        });

        routes.put("/bandu/details", q -> {
            JSONObject r = new JSONObject();
            r.put("bandu", bandu(q));
            r.put("userinfo", find("users", "userid", user(q), false));
            return r;
        });
        routes.put("/bandu/record", q -> {
            // a work's detail is asked for by its recordid alone; saving a work sends its voiceurl
            if (q.str("voiceurl") == null) {
                JSONObject w = work(q, false);
                JSONObject bandu = find("bandus", "banduid", w.getString("banduid"));
                JSONObject r = new JSONObject(true);
                r.put("bandu", bandu);
                JSONObject me = new JSONObject();
                me.put("likesstatus", w.getJSONArray("likedby").contains(user(q)) ? 1 : 0);
                r.put("userinfo", me);
                r.put("record", workRow(w, q));
                r.put("likeslist", w.getJSONArray("likedby").stream().map(id -> pick(find("users", "userid", (String) id), "userid", "nickname", "headimgurl"))
                        .collect(Collectors.toList()));
                return r;
            }
            JSONObject bandu = bandu(q);
            JSONObject user = me(q);
            JSONObject w = new JSONObject(true);
            w.put("recordid", nextId++);
            w.put("banduid", bandu.getIntValue("banduid"));
            w.put("userid", user.getString("userid"));
            for (String key : Arrays.asList("voiceurl", "duration", "voicetype", "type", "score", "ranking", "headimgurl", "nickname")) {
                w.put(key, q.p.get(key));
            }
            // HttpRequestHelper sends the second reader and the public flag under other names than HomeBanDuServiceImpl
            w.put("headimgurl2", q.str("headimgurl2", "secondheadimgurl"));
            w.put("nickname2", q.str("nickname2", "secondnickname"));
            w.put("open", q.num(0, "open", "ispublic"));
            w.put("likestotal", 0);
            w.put("likedby", new JSONArray());
            w.put("createtime", System.currentTimeMillis());
            works.add(w);
            JSONObject r = new JSONObject();
            r.put("recordid", w.getIntValue("recordid"));
            return r;
        });
        routes.put("/bandu/user/record/list", q -> page(sorted(works.stream().filter(w -> w.getString("userid").equals(user(q)))
                .map(w -> workRow(w, q)).collect(Collectors.toList()), "recordid"), q));
        routes.put("/bandu/user/record/remove", q -> {
            works.remove(work(q, true));
            return null;
        });
        routes.put("/bandu/record/likes", q -> {
            JSONObject w = work(q, false);
            JSONArray by = w.getJSONArray("likedby");
            boolean liked = !by.remove(user(q));
            if (liked) {
                by.add(user(q));
            }
            w.put("likestotal", by.size());
            JSONObject r = new JSONObject();
            r.put("likesstatus", liked ? 1 : 0);
            return r;
        });
        routes.put("/bandu/activity/record/more", q -> {
            String id = bandu(q).getString("banduid");
            List<JSONObject> ofBandu = works.stream().filter(w -> w.getString("banduid").equals(id)).map(w -> workRow(w, q)).collect(Collectors.toList());
            JSONObject r = new JSONObject();
            r.put("bandu", bandu(q));
            r.put("myrecordlist", ofBandu.stream().filter(w -> w.getString("userid").equals(user(q))).collect(Collectors.toList()));
            r.put("hotrecordlist", page(sorted(ofBandu.stream().filter(w -> w.getIntValue("open") == 1)
                    .collect(Collectors.toList()), "likestotal"), q));
            return r;
        });
        routes.put("/coupon/list", q -> {
            int status = q.num(0, "status");
            return page(where("coupons", c -> c.getString("userid").equals(user(q)) && c.getIntValue("status") == status), q);
        });
        routes.put("/coupon/count", q -> {
            JSONObject r = new JSONObject();
            r.put("count", where("coupons", c -> c.getString("userid").equals(user(q)) && c.getIntValue("status") == 0).size());
            return r;
        });
        routes.put("/coupon/consume/valid", q -> {
            JSONObject product = product(q.str("productid"));
            double price = product == null ? 0 : product.getDoubleValue("realityprice");
            return where("coupons", c -> usable(c, q, q.str("productid"), price));
        });
        routes.put("/coupon/reddot/state", q -> {
            JSONObject r = new JSONObject();
            r.put("state", state(q).getBooleanValue("couponsSeen") ? 0 : 1);
            return r;
        });
        routes.put("/coupon/reddot/cancel", q -> {
            state(q).put("couponsSeen", true);
            return null;
        });
        routes.put("/userservice/user/index", q -> {
            JSONObject s = state(q);
            JSONObject r = new JSONObject(true);
            r.put("uid", user(q));
            r.put("mobile", me(q).getString("mobile"));
            r.put("favorite_count", String.valueOf(s.getJSONArray("favStories").size() + s.getJSONArray("favAlbums").size()));
            r.put("ablum_count", String.valueOf(s.getJSONArray("ownAlbums").size()));
            r.put("order_count", String.valueOf(s.getJSONArray("orders").size()));
            r.put("product_count", String.valueOf(bought(q).size()));
            r.put("coupon_count", String.valueOf(unusedCoupons(q)));
            r.put("works_count", String.valueOf(works.stream().filter(w -> w.getString("userid").equals(user(q))).count()));
            r.put("uniso_kb_count", String.valueOf(me(q).getIntValue("balance")));
            r.putAll(db.getJSONObject("minePage"));
            return r;
        });

        mark("/userservice/favorite/story/add", "/userservice/favorite/story/cancel", "favStories", "stories", "storyid");
        mark("/userservice/ablum/favorite", "/userservice/ablum/favorite/cancel", "favAlbums", "albums", "ablumid");
        // a product liked on its detail is kept beside the albums as "p" and its id, and listed as the album it stands as
        Route favAlbum = routes.get("/userservice/ablum/favorite");
        Route unfavAlbum = routes.get("/userservice/ablum/favorite/cancel");
        routes.put("/userservice/ablum/favorite", q -> {
            if (q.str("productid") == null) {
                return favAlbum.handle(q);
            }
            String id = "p" + find("products", "productid", q.str("productid")).getString("productid");
            JSONArray ids = state(q).getJSONArray("favAlbums");
            if (!ids.contains(id)) {
                ids.add(0, id);
            }
            return null;
        });
        routes.put("/userservice/ablum/favorite/cancel", q -> unfavAlbum.handle(q.str("productid") == null ? q
                : new Req(named("ablumid", "p" + q.str("productid")), user(q), q.token)));
        mark("/userservice/favorite/special/add", "/userservice/favorite/special/cancel", "favSpecials", "specials", "specialid");
        mark("/userservice/album/subscribe", "/userservice/album/subscribe/cancel", "subscribes", "albums", "ablumid");
        mark("/userservice/wantToListen/addWantToListen", "/userservice/wantToListen/cancelWantToListen", "wantToListen", "albums", "ablumId", "ablumid");
        mark("/userservice/subscribe/add", "/userservice/subscribe/cancel", "subscribeProducts", "products", "productId", "productid");
        // nine at most (the screen shows exactly nine): the products that stand as no album, then albums, not yet wanted
        routes.put("/userservice/wantToListen/recommendWantToListen", q -> {
            List<String> ids = where("products", p -> !"card".equals(p.getString("kind")) && find("albums", "productid", p.getString("productid"), false) == null)
                    .stream().map(p -> "p" + p.getString("productid")).collect(Collectors.toList());
            all("albums").forEach(a -> ids.add(a.getString("ablumid")));
            ids.removeAll(state(q).getJSONArray("wantToListen"));
            return wrap(ids.stream().limit(9).map(this::wanted).collect(Collectors.toList()));
        });
        // the chosen recommendations: albums by id, products (fee type "01") as the album that carries them, else as themselves
        routes.put("/userservice/wantToListen/addRecommendWantToListen", q -> {
            JSONArray wanted = state(q).getJSONArray("wantToListen");
            for (String id : String.valueOf(q.str("ablumIds")).split(",")) {
                if (find("albums", "ablumid", id, false) != null && !wanted.contains(id)) {
                    wanted.add(0, id);
                }
            }
            for (String id : String.valueOf(q.str("productIds")).split(",")) {
                JSONObject album = find("albums", "productid", id, false);
                String key = album != null ? album.getString("ablumid") : "p" + id;
                if (find("products", "productid", id, false) != null && !wanted.contains(key)) {
                    wanted.add(0, key);
                }
            }
            return null;
        });
        // a wanted album opened: the story count it was seen with (its rows' update mark); the bought list seen: when
        routes.put("/userservice/wantToListen/updateMark", q -> {
            JSONObject seen = state(q).getJSONObject("wantSeen");
            if (seen == null) {
                state(q).put("wantSeen", seen = new JSONObject());
            }
            seen.put(q.str("ablumid"), q.num(0, "storycount"));
            return null;
        });
        routes.put("/userservice/story/markUpdate", q -> {
            state(q).put("boughtSeen", System.currentTimeMillis());
            return null;
        });
        routes.put("/userservice/favorite/story/batchDel", q -> {
            JSONArray ids = state(q).getJSONArray("favStories");
            if (q.num(0, "chooseAll") == 1) {
                ids.clear();
            } else {
                ids.removeAll(Arrays.asList(String.valueOf(q.str("storyids")).split(",")));
            }
            return null;
        });
        routes.put("/userservice/story/list", q -> page(marked(q, "favStories", "stories", "storyid"), q));
        routes.put("/userservice/mmwk/list", q -> page(marked(q, "favStories", "stories", "storyid").stream()
                .filter(s -> s.getIntValue("voicetype") == 4).collect(Collectors.toList()), q));
        // each with whether this user bought its product (alreadybuy), which the list's price reads
        routes.put("/userservice/ablum/favorite/list", q -> page(state(q).getJSONArray("favAlbums").stream().map(id -> wanted((String) id))
                .map(a -> a.fluentPut("alreadybuy", bought(q).contains(a.get("product")) ? 1 : 0)).collect(Collectors.toList()), q));
        routes.put("/userservice/special/list", q -> page(marked(q, "favSpecials", "specials", "specialid"), q));
        routes.put("/userservice/album/list", q -> named("albumlist", marked(q, "subscribes", "albums", "ablumid").stream().map(a -> {
            JSONObject r = new JSONObject(true);
            r.put("albumid", a.getIntValue("ablumid"));
            r.put("albumname", a.getString("ablumname"));
            r.put("albumtype", a.getIntValue("ablumtype"));
            r.put("iconurl", a.getString("iconurl"));
            r.put("subhead", a.getString("subhead"));
            return r;
        }).collect(Collectors.toList())));
        routes.put("/userservice/wantToListen/findWantToListenByPage", q -> page(state(q).getJSONArray("wantToListen").stream()
                .map(id -> wanted((String) id)).collect(Collectors.toList()), q));
        routes.put("/userservice/ablum/favorite/state", q -> state(q, "favAlbums", q.str("ablumid")));
        routes.put("/userservice/favorite/special/count", q -> state(q, "favSpecials", q.str("specialid")));
        routes.put("/userservice/wantToListen/isExistInWantToListen", q -> state(q, "wantToListen", q.str("ablumId", "ablumid")));
        routes.put("/userservice/favorite/count", q -> {
            JSONObject r = new JSONObject(true);
            r.put("story_count", String.valueOf(state(q).getJSONArray("favStories").size()));
            r.put("ablum_count", String.valueOf(state(q).getJSONArray("favAlbums").size()));
            r.put("special_count", String.valueOf(state(q).getJSONArray("favSpecials").size()));
            r.put("mmwk_count", String.valueOf(marked(q, "favStories", "stories", "storyid").stream().filter(s -> s.getIntValue("voicetype") == 4).count()));
            return r;
        });
        // each play of a story, newest first, as the player uploads it (ListenHistoryBean)
        routes.put("/userservice/history/upload", q -> {
            JSONObject h = new JSONObject(true);
            h.put("storyid", q.str("storyId", "storyid"));
            h.put("ablumid", q.str("ablumId"));
            h.put("productid", q.str("productId"));
            h.put("duration", q.num(0, "duration"));
            h.put("playtime", q.str("playTime") != null ? Long.parseLong(q.str("playTime")) : System.currentTimeMillis());
            find("stories", "storyid", h.getString("storyid"));
            state(q).getJSONArray("history").add(0, h);
            return null;
        });
        // the listening report of yesterday and of the last 7 and 30 days, from the plays uploaded
        routes.put("/userservice/achieve/detail", q -> {
            long today = startOfToday();
            JSONObject achieve = new JSONObject(true);
            achieve.put("yesterday", achievement(q, today - 86400000L, today));
            achieve.put("last7Day", achievement(q, today - 6 * 86400000L, Long.MAX_VALUE));
            achieve.put("last30Day", achievement(q, today - 29 * 86400000L, Long.MAX_VALUE));
            return named("achieve", achieve);
        });
        routes.put("/userservice/achieve/mine", q -> {
            JSONObject month = achievement(q, startOfToday() - 29 * 86400000L, Long.MAX_VALUE);
            JSONObject r = new JSONObject(true);
            r.put("totalLoginDay", String.valueOf(visits.getOrDefault(user(q), new java.util.TreeSet<>()).size()));
            r.put("day30ListenMinutes", String.valueOf(month.getIntValue("listenMinutes")));
            r.put("day30StoryCount", String.valueOf(month.getIntValue("listenStoryCount")));
            return named("achieveMine", r);
        });

        routes.put("/userservice/ablum/create", q -> {
            String name = q.str("ablumname");
            if (name == null) {
                name = autoName(q);
            }
            if (ownAlbum(q, "ablumname", name) != null) {
                throw new Fail(3, "album name exists");
            }
            JSONObject a = new JSONObject(true);
            a.put("ablumid", nextId++);
            a.put("ablumname", name);
            a.put("ablumtype", 2);
            a.put("list", new JSONArray());
            state(q).getJSONArray("ownAlbums").add(a);
            appendStories(a, q);
            return a;
        });
        routes.put("/userservice/ablum/update", q -> {
            JSONObject a = ownAlbumById(q);
            if (q.str("ablumname") != null) {
                a.put("ablumname", q.str("ablumname"));
            }
            if (q.p.containsKey("list") || q.str("storyids") != null) {
                a.put("list", new JSONArray());
                appendStories(a, q);
            }
            return a;
        });
        routes.put("/userservice/ablum/delete", q -> {
            JSONObject a = ownAlbumById(q);
            state(q).getJSONArray("ownAlbums").remove(a);
            return a;
        });
        routes.put("/userservice/ablum/appendstory", q -> appendStories(ownAlbumById(q), q));
        routes.put("/userservice/ablum/custom/list", q -> page(list(state(q).getJSONArray("ownAlbums")), q));
        routes.put("/userservice/ablum/nameexists", q -> {
            JSONObject r = new JSONObject();
            r.put("nameexists", ownAlbum(q, "ablumname", q.str("ablumname")) != null);
            return r;
        });
        routes.put("/userservice/ablum/getautoname", q -> {
            JSONObject r = new JSONObject();
            r.put("ablumname", autoName(q));
            return r;
        });

        routes.put("/mall/express/address/add", q -> {
            JSONObject a = new JSONObject(true);
            a.putAll(q.p);
            a.remove("userid");
            a.put("addressId", String.valueOf(nextId++));
            JSONArray list = state(q).getJSONArray("addresses");
            if (list.isEmpty()) {
                a.put("addressStatus", 1);
            }
            list.add(a);
            return a;
        });
        routes.put("/mall/express/address/edit", q -> {
            JSONObject a = address(q);
            String id = a.getString("addressId");
            a.putAll(q.p);
            a.remove("userid");
            a.put("addressId", id);
            return a;
        });
        routes.put("/mall/express/address/remove", q -> {
            state(q).getJSONArray("addresses").remove(address(q));
            return null;
        });
        routes.put("/mall/express/address/default/set", q -> {
            JSONObject chosen = address(q);
            for (JSONObject a : list(state(q).getJSONArray("addresses"))) {
                a.put("addressStatus", a == chosen ? 1 : 0);
            }
            return chosen;
        });
        routes.put("/mall/trand/card/add", q -> {
            JSONObject sku = find("skus", "skuId", q.str("skuId"));
            JSONObject item = findIn(state(q).getJSONArray("cart"), "skuId", q.str("skuId"));
            if (item == null) {
                item = copy(sku);
                item.put("skuNum", 0);
                item.put("selected", true);
                state(q).getJSONArray("cart").add(item);
            }
            item.put("skuNum", Math.min(sku.getIntValue("skuStock"), item.getIntValue("skuNum") + q.num(1, "num")));
            return null;
        });
        routes.put("/mall/trand/card/edit", q -> cartEdit(q, item -> item.put("skuNum", Math.max(1, Math.min(item.getIntValue("skuStock"), q.num(1, "num"))))));
        Route remove = q -> {
            JSONArray ids = q.p.getJSONArray("skuIdList");
            state(q).getJSONArray("cart").removeIf(o -> ids == null || ids.contains(((JSONObject) o).getIntValue("skuId")));
            return named("flag", true);
        };
        routes.put("/mall/trand/card/remove", remove);
        routes.put("/mall/cart/empty", remove);
        routes.put("/mall/trand/card/count", q -> {
            JSONObject r = named("flag", true);
            r.put("count", list(state(q).getJSONArray("cart")).stream().mapToInt(i -> i.getIntValue("skuNum")).sum());
            return r;
        });
        routes.put("/mall/trand/card/detail", q -> wrap(state(q).getJSONArray("cart")));
        routes.put("/userservice/address/latest", q -> {
            List<JSONObject> list = list(state(q).getJSONArray("addresses"));
            java.util.Collections.reverse(list);
            return list;
        });
        routes.put("/mall/query/default/address", q -> first(list(state(q).getJSONArray("addresses")).stream()
                .filter(a -> a.getIntValue("addressStatus") == 1).collect(Collectors.toList())));

        // messages by msgtype: 1 notices, 2 comments and likes, 3 activities; a page listed is read
        routes.put("/userservice/message/v2/list", q -> {
            JSONObject r = named("msginfo", readPage(q, q.str("msg_type")));
            r.put("req_timestamp", String.valueOf(System.currentTimeMillis()));
            return r;
        });
        routes.put("/userservice/message/myMessages", q -> {
            JSONObject r = new JSONObject(true);
            for (String[] kind : new String[][]{{"notifyMessage", "1"}, {"dynamicMessage", "2"}}) {
                List<JSONObject> list = messages(q, kind[1]);
                JSONObject info = named("msginfo", page(list, q));
                info.put("unread", list.stream().filter(m -> m.getIntValue("readStatus") == 0).count());
                r.put(kind[0], info);
            }
            r.put("activityMessage", readPage(q, "3"));
            return r;
        });
        routes.put("/userservice/message/getMessageCount", q -> named("allCounts", unreadMessages(q)));
        routes.put("/userservice/message/reddot/cancel", q -> {
            JSONArray read = state(q).getJSONArray("readMessages");
            for (JSONObject m : messages(q, null)) {
                if (!read.contains(m.getString("msgid"))) {
                    read.add(m.getString("msgid"));
                }
            }
            return null;
        });
        // whether a message's story, album or product is there to open
        routes.put("/userservice/message/checkIsJump", q -> {
            String[] where = {"4", "stories", "storyid", "5", "albums", "ablumid", "8", "products", "productid"};
            boolean found = false;
            for (int k = 0; k < where.length; k += 3) {
                found |= where[k].equals(q.str("contenttype")) && find(where[k + 1], where[k + 2], q.str("contentid"), false) != null;
            }
            // a work (1), or a story comment or its reply or like (2, 3, 17)
            String type = q.str("contenttype");
            found |= "1".equals(type) && works.stream().anyMatch(w -> w.getString("recordid").equals(q.str("contentid")));
            found |= Arrays.asList("2", "3", "17").contains(type) && comments.stream().anyMatch(c -> c.getString("storycommentid").equals(q.str("contentid")));
            return named("jump", found);
        });
        // the red dots of the main tabs: coupons not yet seen, unread messages; no course column is new
        routes.put("/userservice/unite/reddot/show", q -> {
            JSONObject r = new JSONObject(true);
            r.put("coupon", named("showflag", !state(q).getBooleanValue("couponsSeen") && unusedCoupons(q) > 0 ? 1 : 0));
            r.put("message", named("showflag", unreadMessages(q) > 0 ? 1 : 0));
            r.put("wkcolumn", named("showflag", 0));
            return r;
        });
    }

    // ---- orders: created and kept, always unpaid

    private void orderRoutes() {
        routes.put("/userservice/order/place", q -> order(q, "product"));
        routes.put("/order/vip/buy", q -> order(q, "vip"));
        routes.put("/recharge/pay/place", q -> order(q, "recharge"));
        Route status = q -> {
            JSONObject o = orderOf(q);
            JSONObject r = new JSONObject(true);
            r.put("paystatus", o.getIntValue("paystatus"));
            r.put("productid", o.getIntValue("productid"));
            r.put("totalprice", o.getString("totalprice"));
            r.put("message", o.getString("status"));
            r.put("datafrom", o.getJSONObject("detail").getIntValue("datafrom"));
            return r;
        };
        routes.put("/userservice/order/paystatus", status);
        routes.put("/recharge/payorder/paystatus", status);
        routes.put("/userservice/order/list", q -> page(list(state(q).getJSONArray("orders")).stream()
                .filter(o -> !"recharge".equals(o.getString("kind")) && !"cancelled".equals(o.getString("status"))).collect(Collectors.toList()), q));
        routes.put("/recharge/record/list", q -> page(list(state(q).getJSONArray("orders")).stream()
                .filter(o -> "recharge".equals(o.getString("kind"))).collect(Collectors.toList()), q));
        Route cancel = q -> {
            JSONObject o = orderOf(q);
            if (!"unpaid".equals(o.getString("status"))) {
                throw new Fail(4, "only an unpaid order can be cancelled");
            }
            o.put("status", "cancelled");
            if (o.getJSONObject("coupon") != null) {
                o.getJSONObject("coupon").put("status", 0);
            }
            return o;
        };
        routes.put("/userservice/order/cancel", cancel);
        // an unpaid order paid again from my orders: its pay parameters for the channel chosen, and it stays unpaid
        routes.put("/userservice/product/rebuy", q -> {
            JSONObject o = orderOf(q);
            if (!"unpaid".equals(o.getString("status")) || o.getIntValue("paystatus") == 2) {
                throw new Fail(4, "only an unpaid order can be paid again");
            }
            int paystatus = q.num(0, "paytype") == 4 ? 5 : 1;
            o.put("paytype", q.num(0, "paytype"));
            o.put("paystatus", paystatus);
            o.getJSONObject("clientparam").put("paystatus", paystatus);
            return o;
        });
    }

    // ---- member centre and gift cards, the new user's gift pack, growth centre, categories, Eden, camp comments

    private void memberRoutes() {
        routes.put("/userservice/newUserPack/list", this::newUserPack);
        routes.put("/userservice/give/obtain", q -> {
            me(q);
            JSONArray taken = state(q).getJSONArray("packTaken");
            if (!taken.isEmpty()) {
                throw new Fail(5, db.getJSONObject("newUserPack").getString("markedWord"));
            }
            Object chosen = q.p.get("productId");
            for (Object id : chosen instanceof JSONArray ? (JSONArray) chosen : Arrays.asList(chosen)) {
                if (!db.getJSONObject("newUserPack").getJSONArray("productids").contains(Integer.valueOf(String.valueOf(id)))) {
                    throw new Fail(404, "not in the pack: " + id);
                }
                taken.add(String.valueOf(id));
            }
            JSONObject r = newUserPack(q);
            r.put("list", list(r.getJSONArray("list")).stream().filter(p -> taken.contains(p.getString("productid"))).collect(Collectors.toList()));
            r.put("validityTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L * r.getIntValue("limitTime"))));
            state(q).put("packValidityTime", r.getString("validityTime"));
            return r;
        });
        routes.put("/vip/content/show", q -> db.get("vipContent"));
        routes.put("/userapi/userStudy/plan/enter", q -> {
            JSONObject r = copy(db.getJSONObject("studyPlan"));
            r.put("subTitle", String.format(r.getString("subTitle"), playsOf(state(q), 0, Long.MAX_VALUE).stream().map(h -> h.getString("storyid")).distinct().count()));
            return r;
        });
        routes.put("/vip/detail", q -> {
            JSONObject vip = me(q).getJSONObject("vip");
            List<JSONObject> cards = new ArrayList<>();
            if (vip != null && vip.getIntValue("isvip") == 1) {
                JSONObject card = new JSONObject(true);
                card.put("cardBgUrl", vip.getString("cardurl"));
                card.put("cardTextUrl", vip.getString("cardurl"));
                card.put("cardStatus", vip.getBooleanValue("autocharge") ? 2 : 1);
                try {
                    card.put("expireTime", new SimpleDateFormat("yyyy-MM-dd").parse(vip.getString("endtime")).getTime());
                } catch (java.text.ParseException e) {
                    throw new Fail(500, "bad end time");
                }
                card.put("vipType", vip.getIntValue("viptype"));
                cards.add(card);
            }
            return named("vipCardInfos", cards);
        });
        routes.put("/vip/order/records", q -> {
            JSONObject vip = me(q).getJSONObject("vip");
            JSONObject page = page(vip == null || vip.getJSONArray("records") == null ? new ArrayList<>() : list(vip.getJSONArray("records")), q);
            JSONObject r = named("vipOrderRecords", page.get("list"));
            r.put("more", page.get("more"));
            return r;
        });
        routes.put("/vip/gift/card/detail", q -> named("giftVipCardIndex", where("products", p -> "vip".equals(p.getString("kind")))));
        // the card screen sends the card's id under "userid": a seed card, or the id of the signed-in user's paid gift order
        routes.put("/vip/gift/card/info", q -> {
            JSONObject card = find("giftCards", "cardid", q.str("userid"), false);
            return named("result", card != null ? card : paidGiftCard(new Req(new JSONObject(), q.headerUser, q.token), q.str("userid")));
        });
        routes.put("/vip/gift/card/share", q -> {
            JSONObject card = find("giftCards", "coverid", q.str("usecardcode"), false);
            if (card == null) {
                card = list(state(q).getJSONArray("orders")).stream().filter(o -> o.getIntValue("paystatus") == 2 && q.str("usecardcode").equals(o.getJSONObject("detail").getString("coverid")))
                        .map(o -> paidGiftCard(q, o.getString("orderno"))).findFirst().orElseThrow(() -> new Fail(404, "no gift card with cover " + q.str("usecardcode")));
            }
            JSONObject r = new JSONObject(true);
            r.put("title", card.getString("productname") + "礼品卡");
            r.put("content", card.getString("message"));
            r.put("iconurl", card.getString("coverurl"));
            return r;
        });
        routes.put("/eden/hp", q -> {
            JSONObject user = find("users", "userid", user(q), false);
            return named("userHp", user == null ? 0 : user.getIntValue("edenHp"));
        });
        routes.put("/category/detail", q -> {
            String style = q.str("style");
            int age = q.num(-1, "age");
            Predicate<JSONObject> fits = o -> hasTag(o, q.str("categoryid")) && (style == null || style.equals(o.getString("feetype")))
                    && (age < 0 || o.getJSONArray("ages") == null || o.getJSONArray("ages").contains(age));
            List<JSONObject> albums = where("albums", fits);
            List<JSONObject> stories = where("stories", fits);
            JSONObject r = new JSONObject(true);
            r.put("showType", stories.isEmpty() ? "3" : albums.isEmpty() ? "2" : "1");
            r.put("albumCount", albums.size());
            r.put("storyCount", stories.size());
            r.put("isCharge", albums.stream().anyMatch(o -> "01".equals(o.getString("feetype"))) || stories.stream().anyMatch(o -> "01".equals(o.getString("feetype"))));
            r.put("hasBuy", false);
            if (!"story".equals(q.str("type"))) {
                JSONObject page = page(albums, q);
                r.put("albumList", page.get("list"));
                r.put("albumHasMore", page.get("more"));
            }
            if (!"album".equals(q.str("type"))) {
                JSONObject page = page(stories, q);
                r.put("storyList", page.get("list"));
                r.put("storyHasMore", page.get("more"));
            }
            return r;
        });
        routes.put("/campservice/queryCommentList", q -> {
            int type = q.num(0, "type");
            List<JSONObject> list = sorted(where("campComments", c -> c.getString("contentId").equals(q.str("id"))
                    && (type == 0 || c.getIntValue("contentType") == type)), "createTime");
            JSONObject page = page(list, q);
            JSONObject r = named("list", page.get("list"));
            JSONObject info = new JSONObject(true);
            info.put("totalCount", list.size());
            info.put("hasNextPage", page.get("more"));
            r.put("pageInfo", info);
            return r;
        });
    }

    /** The new user's gift pack: its products, each marked when this user has taken it. */
    private JSONObject newUserPack(Req q) {
        JSONObject r = copy(db.getJSONObject("newUserPack"));
        JSONArray taken = state(q).getJSONArray("packTaken");
        List<JSONObject> items = new ArrayList<>();
        for (Object id : (JSONArray) r.remove("productids")) {
            JSONObject p = copy(find("products", "productid", String.valueOf(id)));
            p.put("alreadyReceived", taken.contains(String.valueOf(id)));
            p.put("limitTime", r.getString("limitTime"));
            p.put("storyNum", storiesOf("productid", String.valueOf(id)).size());
            items.add(p);
        }
        r.put("list", items);
        r.put("alreadyReceived", !taken.isEmpty());
        return r;
    }

    // ---- helpers

    /** A mobile number, sent as it is or in Base64 (the app's code request sends it so). */
    private static String mobile(String sent) {
        if (sent == null || sent.matches("1\\d{10}")) {
            return sent;
        }
        try {
            String decoded = new String(Base64.getDecoder().decode(sent), StandardCharsets.UTF_8);
            return decoded.matches("1\\d{10}") ? decoded : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A code sent to the number is good for one use; a wrong one leaves it for another try. */
    private void takeCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) {
            throw new Fail(2, "验证码错误");
        }
        codes.remove(mobile);
    }

    private JSONObject tokenPair(String userid) {
        JSONObject r = new JSONObject(true);
        String token = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(token, userid);
        refreshTokens.put(refresh, userid);
        r.put("token", token);
        r.put("refreshToken", refresh);
        return r;
    }

    private JSONObject refresh(Req q) {
        String refresh = q.str("refreshToken");
        if (refresh == null || !refreshTokens.containsKey(refresh)) {
            throw new Fail(4001, "refresh token unknown");
        }
        return tokenPair(refreshTokens.remove(refresh));
    }

    private static JSONObject envelope(Object result) {
        JSONObject r = new JSONObject(true);
        r.put("errcode", 0);
        r.put("errmsg", "");
        r.put("result", result);
        return r;
    }

    private Object keep(String path, Req q) {
        JSONObject entry = new JSONObject(true);
        entry.put("path", path);
        entry.putAll(q.p);
        logs.add(entry);
        return null;
    }

    /** The user id a request comes from: its userid parameter, its userid header or its token's user. */
    String user(Req q) {
        String id = q.str("userid", "userId");
        if (id == null && q.headerUser != null && !q.headerUser.isEmpty()) {
            id = q.headerUser;
        }
        if (id == null && q.token != null) {
            id = tokens.get(q.token);
        }
        if (id != null) {
            visits.computeIfAbsent(id, k -> new java.util.TreeSet<>()).add(startOfToday());
        }
        return id == null ? "" : id;
    }

    private JSONObject me(Req q) {
        JSONObject user = find("users", "userid", user(q), false);
        if (user == null) {
            throw new Fail(4001, "not logged in");
        }
        return user;
    }

    /** A user as the account readers take it: its membership as userVip (vipStatus 1 in force, 2 ended; none for one never a member). */
    JSONObject account(JSONObject user) {
        JSONObject r = copy(user);
        JSONObject vip = user.getJSONObject("vip");
        if (vip != null && vip.getString("endtime") != null) {
            long end;
            try {
                end = new SimpleDateFormat("yyyy-MM-dd").parse(vip.getString("endtime")).getTime();
            } catch (java.text.ParseException e) {
                throw new Fail(500, "bad end time");
            }
            JSONObject userVip = new JSONObject(true);
            userVip.put("vipStatus", vip.getIntValue("isvip") == 1 && end >= startOfToday() ? 1 : 2);
            userVip.put("cardType", vip.getIntValue("viptype"));
            userVip.put("expireTime", end);
            userVip.put("remainTime", (end - startOfToday()) / 86400000L);
            // one card a user here: the card in use ends when the membership does
            userVip.put("currentCardRemainTime", userVip.get("remainTime"));
            userVip.put("serviceTime", System.currentTimeMillis());
            r.put("userVip", userVip);
        }
        return r;
    }

    JSONObject account(Req q) {
        return account(me(q));
    }

    JSONObject state(Req q) {
        String key = user(q).isEmpty() ? "token:" + q.token : user(q);
        return states.computeIfAbsent(key, k -> {
            JSONObject s = new JSONObject();
            for (String name : Arrays.asList("favStories", "favAlbums", "favSpecials", "subscribes", "wantToListen",
                    "subscribeProducts", "bought", "cart", "history", "ownAlbums", "addresses", "orders", "readMessages", "packTaken")) {
                s.put(name, new JSONArray());
            }
            // the products a seed user bought before (paid before this server ran)
            JSONObject seeded = find("users", "userid", k, false);
            if (seeded != null && seeded.containsKey("bought")) {
                s.getJSONArray("bought").addAll(seeded.getJSONArray("bought"));
            }
            // and the goods in their cart, each its sku as the cart adds it
            if (seeded != null && seeded.containsKey("cart")) {
                for (JSONObject item : list(seeded.getJSONArray("cart"))) {
                    s.getJSONArray("cart").add(copy(find("skus", "skuId", item.getString("skuId"))).fluentPutAll(item));
                }
            }
            return s;
        });
    }

    private Object state(Req q, String set, String id) {
        JSONObject r = new JSONObject();
        boolean in = state(q).getJSONArray(set).contains(id);
        r.put("state", in ? 1 : 0);
        r.put("isExist", in);
        return r;
    }

    private void mark(String addPath, String cancelPath, String set, String collection, String... idKeys) {
        routes.put(addPath, q -> {
            String id = find(collection, idKeys[idKeys.length - 1], q.str(idKeys)).getString(idKeys[idKeys.length - 1]);
            JSONArray ids = state(q).getJSONArray(set);
            if (!ids.contains(id)) {
                ids.add(0, id);
            }
            return null;
        });
        routes.put(cancelPath, q -> {
            if (!state(q).getJSONArray(set).remove(q.str(idKeys))) {
                throw new Fail(4, "not in the list");
            }
            return null;
        });
    }

    /** A want-to-listen row: an album with its product, or ("p" and its id) a product shown as an album of fee type "01". */
    private JSONObject wanted(String id) {
        if (!id.startsWith("p")) {
            return album(find("albums", "ablumid", id));
        }
        JSONObject product = find("products", "productid", id.substring(1));
        JSONObject r = pick(product, "iconurl", "coverurl", "subhead", "storycount");
        r.put("ablumname", product.getString("productname"));
        r.put("feetype", "01");
        r.put("product", product);
        return r;
    }

    private List<JSONObject> marked(Req q, String set, String collection, String idKey) {
        List<JSONObject> list = new ArrayList<>();
        for (Object id : state(q).getJSONArray(set)) {
            list.add(find(collection, idKey, (String) id));
        }
        return list;
    }

    /** The user's messages (those sent to all and those to the user) of a msgtype, or of every type, each with its read state. */
    private List<JSONObject> messages(Req q, String type) {
        JSONArray read = state(q).getJSONArray("readMessages");
        return where("messages", m -> (type == null || type.equals(m.getString("msgtype")))
                && (m.getString("userid") == null || m.getString("userid").equals(user(q)))).stream().map(m -> {
            JSONObject c = copy(m);
            c.put("readStatus", read.contains(m.getString("msgid")) ? 1 : 0);
            return c;
        }).collect(Collectors.toList());
    }

    private static long startOfToday() {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    private static List<JSONObject> playsOf(JSONObject state, long from, long to) {
        return list(state.getJSONArray("history")).stream().filter(h -> h.getLongValue("playtime") >= from && h.getLongValue("playtime") < to)
                .collect(Collectors.toList());
    }

    /** A period's listening: stories and minutes, days seen, the story played most, its tags, and the share of other users who listened to fewer stories. */
    private JSONObject achievement(Req q, long from, long to) {
        List<JSONObject> plays = playsOf(state(q), from, to);
        Map<String, Long> counts = plays.stream().collect(Collectors.groupingBy(h -> h.getString("storyid"), Collectors.counting()));
        JSONObject day = new JSONObject(true);
        day.put("listenStoryCount", counts.size());
        day.put("listenMinutes", plays.stream().mapToInt(h -> h.getIntValue("duration")).sum() / 60);
        day.put("loginDays", String.valueOf(visits.getOrDefault(user(q), new java.util.TreeSet<>()).subSet(from, to).size()));
        day.put("notEmpty", !counts.isEmpty());
        Map<String, Long> tags = new HashMap<>();
        for (JSONObject h : plays) {
            for (Object tag : find("stories", "storyid", h.getString("storyid")).getJSONArray("tagnames")) {
                tags.merge((String) tag, 1L, Long::sum);
            }
        }
        day.put("tags", tags.entrySet().stream().map(t -> new JSONObject().fluentPut("tagName", t.getKey()).fluentPut("count", t.getValue()))
                .collect(Collectors.toList()));
        counts.entrySet().stream().max(Map.Entry.comparingByValue()).ifPresent(most -> {
            JSONObject story = find("stories", "storyid", most.getKey());
            JSONObject favorite = new JSONObject(true);
            String[] keys = {"storyId", "storyid", "storyName", "storyname", "subHead", "subhead", "coverUrl", "coverurl",
                    "contentId", "ablumid", "productId", "productid", "feeType", "feetype"};
            for (int k = 0; k < keys.length; k += 2) {
                favorite.put(keys[k], story.get(keys[k + 1]));
            }
            favorite.put("listenCount", most.getValue());
            day.put("favoriteStory", favorite);
        });
        List<Long> others = states.entrySet().stream().filter(e -> !e.getKey().equals(user(q)) && !e.getKey().startsWith("token:"))
                .map(e -> playsOf(e.getValue(), from, to).stream().map(h -> h.getString("storyid")).distinct().count()).collect(Collectors.toList());
        day.put("ratio", 100 * others.stream().filter(n -> n < counts.size()).count() / Math.max(1, others.size()) + "%");
        return day;
    }

    private int unusedCoupons(Req q) {
        return where("coupons", c -> c.getString("userid").equals(user(q)) && c.getIntValue("status") == 0).size();
    }

    /** A page of the user's messages of this type, read once listed. */
    private JSONObject readPage(Req q, String type) {
        JSONArray read = state(q).getJSONArray("readMessages");
        JSONObject page = page(messages(q, type), q);
        for (JSONObject m : list(page.getJSONArray("list"))) {
            if (!read.contains(m.getString("msgid"))) {
                read.add(m.getString("msgid"));
            }
        }
        return page;
    }

    private long unreadMessages(Req q) {
        return messages(q, null).stream().filter(m -> m.getIntValue("readStatus") == 0).count();
    }

    private JSONObject ownAlbum(Req q, String key, String value) {
        return findIn(state(q).getJSONArray("ownAlbums"), key, value);
    }

    private String autoName(Req q) {
        int n = state(q).getJSONArray("ownAlbums").size() + 1;
        while (ownAlbum(q, "ablumname", "我的专辑" + n) != null) {
            n++;
        }
        return "我的专辑" + n;
    }

    private JSONObject ownAlbumById(Req q) {
        JSONObject a = ownAlbum(q, "ablumid", q.str("ablumid"));
        if (a == null) {
            throw new Fail(404, "no such album of yours");
        }
        return a;
    }

    private JSONObject appendStories(JSONObject album, Req q) {
        JSONArray list = album.getJSONArray("list");
        List<String> ids = new ArrayList<>();
        Object storys = q.p.containsKey("list") ? q.p.get("list") : q.p.get("storys");
        if (storys instanceof JSONArray) {
            for (Object s : (JSONArray) storys) {
                ids.add(((JSONObject) s).getString("storyid"));
            }
        } else if (q.str("storyids") != null) {
            ids.addAll(Arrays.asList(q.str("storyids").split(",")));
        }
        for (String id : ids) {
            if (findIn(list, "storyid", id) == null) {
                list.add(find("stories", "storyid", id.trim()));
            }
        }
        album.put("storycount", list.size());
        return album;
    }

    private JSONObject address(Req q) {
        JSONObject a = findIn(state(q).getJSONArray("addresses"), "addressId", q.str("addressId", "addressid"));
        if (a == null) {
            throw new Fail(404, "no such address");
        }
        return a;
    }

    private JSONObject order(Req q, String kind) {
        String productid = q.str("productid", "productId");
        JSONObject product = product(productid);
        if (!"recharge".equals(kind) && product == null) {
            throw new Fail(404, "no such product");
        }
        JSONObject o = new JSONObject(true);
        String no = "KS" + (nextId++);
        o.put("orderno", no);
        o.put("tradeNo", no);
        o.put("kind", kind);
        o.put("productid", productid);
        o.put("productname", product != null ? product.getString("productname") : kind);
        double total = product != null ? product.getDoubleValue("realityprice") * Math.max(1, q.num(1, "buyedcount"))
                : Double.parseDouble(q.str("paymoney", "price", "totalprice", "amount"));
        JSONObject coupon = product == null ? null : usableCoupon(q, productid, total);
        double actual = coupon == null ? total : Math.max(0, total - coupon.getDoubleValue("couponprice"));
        if (coupon != null) {
            coupon.put("status", 1);
            o.put("coupon", coupon);
        }
        o.put("totalprice", money(total));
        o.put("actualprice", actual);
        o.put("paymoney", money(actual));
        o.put("price", o.get("paymoney"));
        o.put("paytype", q.num(0, "paytype"));
        o.put("products", product == null ? new JSONArray() : Collections.singletonList(product));
        o.put("status", "unpaid");
        // the app's pay states: 1 unpaid, 2 paid, 3 paying, 5 failed; nothing here takes K coins, so a K-coin payment fails
        int paystatus = q.num(0, "paytype") == 4 ? 5 : 1;
        o.put("paystatus", paystatus);
        o.put("limitTime", 30 * 60 * 1000L);
        o.put("createtime", System.currentTimeMillis());
        o.put("detail", copy(q.p));
        JSONObject client = new JSONObject(true);
        client.put("orderno", no);
        client.put("productid", productid);
        client.put("productName", o.get("productname"));
        client.put("totalprice", o.get("paymoney"));
        client.put("totalFee", o.get("paymoney"));
        client.put("showmoney", o.get("paymoney"));
        client.put("paystatus", paystatus);
        client.put("order_info", "orderno=" + no + "&total=" + o.get("paymoney"));
        client.put("datafrom", q.num(0, "datafrom"));
        o.put("clientparam", client);
        state(q).getJSONArray("orders").add(0, o);
        return o;
    }

    /** The product (or camp) of this id, or null. */
    private JSONObject product(String productid) {
        JSONObject product = productid == null ? null : find("products", "productid", productid, false);
        return product == null && productid != null ? camps.product(productid) : product;
    }

    /** The user's unused coupon that the request names, when it may be used for this product at this price. */
    private JSONObject usableCoupon(Req q, String productid, double price) {
        JSONObject c = findIn(db.getJSONArray("coupons"), "usercouponid", q.str("usercouponid"));
        return c != null && usable(c, q, productid, price) ? c : null;
    }

    /** Whether the coupon is the user's, unused, for this product or for any, and the price meets its minimum (minprice). */
    private boolean usable(JSONObject c, Req q, String productid, double price) {
        return c.getString("userid").equals(user(q)) && c.getIntValue("status") == 0
                && (c.getString("productid") == null || c.getString("productid").equals(productid)) && price >= c.getDoubleValue("minprice");
    }

    private static String money(double value) {
        return new java.math.BigDecimal(String.valueOf(value)).stripTrailingZeros().toPlainString();
    }

    /** The product with whether this user bought it (alreadybuy), wherever a screen reads it. */
    private JSONObject productAsSeenBy(Req q, JSONObject product) {
        return copy(product).fluentPut("alreadybuy", bought(q).contains(product) ? 1 : 0);
    }

    /** The products a user has: those of paid orders (none, as nothing here pays), those the seed says a user bought before, those exchanged by code and those taken from the new user's gift pack, until its last day. */
    private List<JSONObject> bought(Req q) {
        List<String> ids = list(state(q).getJSONArray("orders")).stream().filter(o -> o.getIntValue("paystatus") == 2)
                .map(o -> o.getString("productid")).collect(Collectors.toList());
        for (Object id : state(q).getJSONArray("bought")) {
            ids.add((String) id);
        }
        String packEnd = state(q).getString("packValidityTime");
        if (packEnd != null && packEnd.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) >= 0) {
            for (Object id : state(q).getJSONArray("packTaken")) {
                ids.add((String) id);
            }
        }
        // a camp paid for makes its buyer (markPaid) rather than a product of these lists
        return ids.stream().distinct().filter(id -> camps.product(id) == null).map(id -> find("products", "productid", id)).collect(Collectors.toList());
    }

    /** A bought product as a row of the bought screen's lists: the product stands as its album. */
    private JSONObject boughtRow(JSONObject product) {
        JSONObject album = pick(product, "iconurl", "subhead", "storycount");
        album.put("ablumid", product.getIntValue("productid"));
        album.put("ablumname", product.getString("productname"));
        album.put("feetype", "01");
        return copy(product).fluentPut("param", named("ablumvalue", album));
    }

    /** Those of the bought screen's tab: courses for content_type 3, the others for stories. */
    private List<JSONObject> bought(Req q, int contentType) {
        return bought(q).stream().filter(p -> "course".equals(p.getString("kind")) == (contentType == 3)).collect(Collectors.toList());
    }

    private Object cartEdit(Req q, java.util.function.Consumer<JSONObject> change) {
        JSONObject item = findIn(state(q).getJSONArray("cart"), "skuId", q.str("skuId"));
        if (item == null) {
            throw new Fail(404, "not in the cart");
        }
        change.accept(item);
        JSONObject r = named("flag", true);
        r.put("status", "ok");
        return r;
    }

    private JSONObject bandu(Req q) {
        JSONObject bandu = copy(find("bandus", "banduid", q.str("banduid")));
        bandu.put("recordtotal", works.stream().filter(w -> w.getString("banduid").equals(bandu.getString("banduid"))).count());
        return bandu;
    }

    /** A work as the lists and the detail read it: with its piece's name and cover, its voice's name and whether this user likes it. */
    private JSONObject workRow(JSONObject w, Req q) {
        JSONObject r = copy(w);
        r.remove("likedby");
        JSONObject bandu = find("bandus", "banduid", w.getString("banduid"));
        r.put("banduname", bandu.getString("name"));
        r.put("iconurl", bandu.getString("iconurl"));
        JSONObject voice = findIn(bandu.getJSONArray("voices"), "voicetype", w.getString("voicetype"));
        r.put("voicetypename", voice == null ? null : voice.getString("name"));
        r.put("likes", w.getJSONArray("likedby").contains(user(q)) ? 1 : 0);
        return r;
    }

    private JSONObject work(Req q, boolean own) {
        String id = q.str("recordid");
        for (JSONObject w : works) {
            if (w.getString("recordid").equals(id) && (!own || w.getString("userid").equals(user(q)))) {
                return w;
            }
        }
        throw new Fail(404, "no such work");
    }

    private JSONObject orderOf(Req q) {
        JSONObject o = findIn(state(q).getJSONArray("orders"), "orderno", q.str("orderno", "tradeNo", "order", "orderNo", "subOrderNo"));
        if (o == null) {
            throw new Fail(404, "no such order");
        }
        return o;
    }

    /** A comment as the requesting user sees it: whether they may delete it and whether they praised it. */
    private JSONObject asSeenBy(JSONObject c, Req q) {
        JSONObject seen = c.clone();
        seen.put("delstatus", c.getString("userid").equals(user(q)) ? 1 : 0);
        seen.put("praisestatus", c.getJSONArray("praisedby") != null && c.getJSONArray("praisedby").contains(user(q)) ? 1 : 0);
        return seen;
    }

    private JSONObject comment(Req q) {
        String id = q.str("storycommentid");
        for (JSONObject c : comments) {
            if (c.getString("storycommentid").equals(id)) {
                return c;
            }
        }
        throw new Fail(404, "no such comment");
    }

    /** A layout with each of its content items filled from the story, album, product, special or camp it names. */
    JSONObject layout(JSONObject layout) {
        JSONObject r = copy(layout);
        JSONArray content = new JSONArray();
        for (JSONObject item : list(layout.getJSONArray("content"))) {
            JSONObject i = copy(item);
            // a course product's kind ("product_mmwk", ...) is filled as its product
            String type = item.getString("contenttype").startsWith("product_") ? "product" : item.getString("contenttype");
            String[] where = {"story", "stories", "storyid", "storyname", "ablum", "albums", "ablumid", "ablumname",
                    "product", "products", "productid", "productname", "special", "specials", "specialid", "title"};
            for (int k = 0; k < where.length; k += 4) {
                if (where[k].equals(type)) {
                    JSONObject target = find(where[k + 1], where[k + 2], item.getString("contentid"));
                    i.put(type, "ablum".equals(type) ? album(target) : "story".equals(type) ? withProduct(target) : target);
                    i.putIfAbsent("title", target.getString(where[k + 3]));
                    i.putIfAbsent("coverurl", target.getString("coverurl"));
                }
            }
            // a camp, from the camps' seed
            if ("camp".equals(type)) {
                JSONObject camp = camps.camp(item.getString("contentid"));
                i.put("camp", camp);
                i.putIfAbsent("title", camp.getString("title"));
                i.putIfAbsent("coverurl", camp.getString("coverurl"));
            }
            content.add(i);
        }
        r.put("content", content);
        return r;
    }

    /** A story or album with the product it belongs to, when it belongs to one. */
    private JSONObject withProduct(JSONObject o) {
        JSONObject r = copy(o);
        if (o.containsKey("productid")) {
            r.put("product", find("products", "productid", o.getString("productid")));
        }
        return r;
    }

    private JSONObject album(JSONObject album) {
        JSONObject r = withProduct(album);
        // an album that lists its stories (storyids) holds those, else the stories that name it
        JSONArray ids = album.getJSONArray("storyids");
        List<JSONObject> stories = ids != null ? where("stories", s -> ids.contains(s.getIntValue("storyid"))) : storiesOf("ablumid", album.getString("ablumid"));
        r.put("list", stories);
        r.put("storycount", stories.size());
        return r;
    }

    private List<JSONObject> storiesOf(String key, String id) {
        return where("stories", s -> String.valueOf(id).equals(s.getString(key)));
    }

    private static boolean hasTag(JSONObject o, String tagid) {
        JSONArray tags = o.getJSONArray("tagids");
        return tagid == null || (tags != null && tags.contains(Integer.valueOf(tagid)));
    }

    /** One page of a list, by page_no / pageNo / pageNum and page_size / pageSize (1 and 20 unless given). */
    static JSONObject page(List<?> all, Req q) {
        int no = Math.max(1, q.num(1, "page_no", "pageNo", "pageNum"));
        int size = Math.max(1, q.num(20, "page_size", "pageSize"));
        int from = Math.min(all.size(), (no - 1) * size);
        int to = Math.min(all.size(), from + size);
        JSONObject r = new JSONObject(true);
        r.put("list", new ArrayList<>(all.subList(from, to)));
        r.put("more", to < all.size());
        r.put("page_no", no);
        r.put("page_size", size);
        r.put("total_count", all.size());
        return r;
    }

    static JSONObject named(String name, Object value) {
        JSONObject r = new JSONObject();
        r.put(name, value);
        return r;
    }

    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject r = new JSONObject(true);
        for (String key : keys) {
            r.put(key, from.get(key));
        }
        return r;
    }

    /** The ranks: stories by plays, and the member products; each row names its story or product as its contenttype. */
    private List<JSONObject> hotRank() {
        return sorted(all("stories"), "playcount").stream().map(s -> named("story", s).fluentPut("contenttype", "story")).collect(Collectors.toList());
    }

    private List<JSONObject> vipRank() {
        return where("products", p -> "vip".equals(p.getString("kind"))).stream()
                .map(p -> named("product", p).fluentPut("contenttype", "product")).collect(Collectors.toList());
    }

    private static JSONObject wrapped(String name, JSONObject value) {
        JSONObject r = named(name, value);
        r.put("contenttype", value.getIntValue("voicetype"));
        return r;
    }

    private static JSONObject wrap(List<?> list) {
        JSONObject r = new JSONObject();
        r.put("list", list);
        return r;
    }

    private static Object first(List<JSONObject> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private List<JSONObject> all(String collection) {
        return list(db.getJSONArray(collection));
    }

    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : array) {
            list.add(o instanceof JSONObject ? (JSONObject) o : (JSONObject) JSON.toJSON(o));
        }
        return list;
    }

    private List<JSONObject> where(String collection, Predicate<JSONObject> test) {
        return all(collection).stream().filter(test).collect(Collectors.toList());
    }

    private static List<JSONObject> sorted(List<JSONObject> list, String key) {
        List<JSONObject> r = new ArrayList<>(list);
        r.sort(Comparator.comparing((JSONObject o) -> String.format("%20s", o.getString(key))).reversed());
        return r;
    }

    private JSONObject find(String collection, String key, String value) {
        return find(collection, key, value, true);
    }

    private JSONObject find(String collection, String key, String value, boolean required) {
        JSONObject found = findIn(db.getJSONArray(collection), key, value);
        if (found == null && required) {
            throw new Fail(404, "no " + collection + " with " + key + " " + value);
        }
        return found;
    }

    static JSONObject findIn(JSONArray array, String key, String value) {
        int at = indexOf(list(array), key, value);
        return at < 0 ? null : array.getJSONObject(at);
    }

    private static int indexOf(List<JSONObject> list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (value != null && value.equals(list.get(i).getString(key))) {
                return i;
            }
        }
        return -1;
    }

    static JSONObject copy(JSONObject o) {
        return o == null ? null : JSON.parseObject(o.toJSONString());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
