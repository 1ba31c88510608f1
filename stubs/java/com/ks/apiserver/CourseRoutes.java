/*
 * The training camps' paths of the API server replacement (ApiStore registers them): a camp's detail
 * (bought for its buyers), a stage's lessons, a tag's camps, a user's course page with the camps
 * joined, a single-lesson product's lesson in its detail, an accompanying course's content and
 * product, the clock-in and discussion headers (read at the reply's top level), clock-ins and camp
 * comments posted (added to the main seed's "campComments", which /campservice/queryCommentList
 * lists), replies to them, their removal and praise; a buyer's lesson with its progress and clock-in,
 * the office and parents' station tabs with their notices, materials and pieces, where a message's
 * camp comment stands, a camp order's teaching aids shipped (their logistics), and a teacher's area with a stage's homework counts. Seed: stubs/data/course.json beside the main seed (clock-ins and discussion
 * posts, camps, stage lessons and clock-in settings, course content, notices, materials, pieces).
 */
package com.ks.apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class CourseRoutes {

    private final JSONObject db;
    private final JSONObject course;
    private String url;
    private final Map<String, JSONArray> addresses = new java.util.HashMap<>();
    private int nextId = 5000;
    /** Each user's lesson progress and clock-ins, by "user@courseId". */
    private final Map<String, Integer> progress = new java.util.HashMap<>();
    private final java.util.Set<String> punched = new java.util.HashSet<>();
    /** The camps' teachers, as "user@productId". */
    private final java.util.Set<String> teachers = new java.util.HashSet<>();
    /** The red points a user has seen, as "user@stageId@tab" (1 the office, 3 the parents' station). */
    private final java.util.Set<String> seenPoints = new java.util.HashSet<>();
    /** The camps' teaching aids shipped, by waybill number. */
    private final Map<String, JSONObject> shipments = new java.util.HashMap<>();

    private CourseRoutes(JSONObject db, JSONObject course) {
        this.db = db;
        this.course = course;
    }

    /** Makes a user a buyer of the camp that this product opens. */
    void addBuyer(String productId, String userid) {
        for (Object o : course.getJSONArray("camps")) {
            if (((JSONObject) o).getJSONObject("campProductInfo").getString("productId").equals(productId)) {
                ((JSONObject) o).getJSONArray("buyers").add(userid);
            }
        }
    }

    /** The product row of the camp that this product opens (as an order lists it), or null. */
    JSONObject product(String productId) {
        for (Object o : course.getJSONArray("camps")) {
            JSONObject info = ((JSONObject) o).getJSONObject("campProductInfo");
            if (info.getString("productId").equals(productId)) {
                JSONObject p = new JSONObject(true);
                p.put("productid", info.getIntValue("productId"));
                p.put("productname", info.getString("title"));
                p.put("iconurl", info.getString("iconUrl"));
                p.put("realityprice", info.getString("realityPrice"));
                p.put("contenttype", info.getIntValue("contentType"));
                p.put("campId", info.getIntValue("campId"));
                return p;
            }
        }
        return null;
    }

    /** A camp order's teaching aids handed to a carrier under this waybill number, for the address the order names. */
    void ship(String userid, JSONObject order, String company, String expressno) {
        String addrId = order.getJSONObject("detail").getString("addrid");
        JSONObject s = new JSONObject(true);
        s.put("logisticsNumber", expressno);
        s.put("com", company);
        s.put("logisticsAddress", addresses.getOrDefault(userid, new JSONArray()).stream()
                .filter(a -> ((JSONObject) a).getString("addrId").equals(addrId)).findFirst().orElse(null));
        String format = "yyyy-MM-dd HH:mm:ss";
        JSONArray track = new JSONArray();
        track.add(new JSONObject(true).fluentPut("context", company + "已揽收，运单号" + expressno)
                .fluentPut("ftime", new java.text.SimpleDateFormat(format).format(new java.util.Date())));
        track.add(new JSONObject(true).fluentPut("context", "订单" + order.getString("orderno") + "已下单，教具待发货")
                .fluentPut("ftime", new java.text.SimpleDateFormat(format).format(new java.util.Date(order.getLongValue("createtime")))));
        s.put("data", track);
        s.put("message", track.getJSONObject(0).getString("context"));
        shipments.put(expressno, s);
    }

    void addTeacher(String productId, String userid) {
        addBuyer(productId, userid);
        teachers.add(userid + "@" + productId);
    }

    private boolean teaches(ApiStore.Req q, JSONObject camp) {
        return teachers.contains(user(q) + "@" + camp.getJSONObject("campProductInfo").getString("productId"));
    }

    /** Whether this user teaches the camp that a comment was posted in. */
    private boolean teachesCampOf(ApiStore.Req q, JSONObject comment) {
        return course.getJSONArray("camps").stream().map(o -> (JSONObject) o)
                .anyMatch(camp -> camp.getJSONObject("campProductInfo").getString("campId").equals(comment.getString("campId")) && teaches(q, camp));
    }

    static CourseRoutes register(Map<String, ApiStore.Route> routes, JSONObject db) {
        String image = db.getJSONArray("users").getJSONObject(0).getString("headimgurl");
        String url = image.substring(0, image.indexOf("files/"));
        File main = new File(System.getProperty(ApiServer.KEY_DATA, ApiServer.DEFAULT_DATA));
        try {
            String seed = new String(Files.readAllBytes(new File(main.getAbsoluteFile().getParentFile(), "course.json").toPath()), StandardCharsets.UTF_8);
            JSONObject course = JSON.parseObject(seed.replace("@/", url));
            db.getJSONArray("campComments").addAll(course.getJSONArray("campComments"));
            db.getJSONArray("stories").addAll(course.getJSONArray("lessons"));
            CourseRoutes camps = new CourseRoutes(db, course);
            camps.url = url;
            camps.add(routes);
            return camps;
        } catch (IOException e) {
            throw new IllegalStateException("course seed course.json not readable", e);
        }
    }

    private void add(Map<String, ApiStore.Route> routes) {
        // a single lesson product (contenttype 4) lists no stories: its detail carries the lesson as "story_info"
        ApiStore.Route detail = routes.get("/product/detail");
        routes.put("/product/detail", q -> {
            JSONObject r = (JSONObject) detail.handle(q);
            if (r.getJSONObject("product").getIntValue("contenttype") == 4 && r.get("playing") != null) {
                JSONObject product = new JSONObject(true);
                product.putAll(r.getJSONObject("product"));
                product.put("story_info", r.get("playing"));
                r.put("product", product);
            }
            return r;
        });
        // an accompanying course: its story and its content items (the app sends the story's id as "grouptype")
        routes.put("/campservice/getCourseDetailRequest", q -> {
            for (Object o : course.getJSONArray("accomCourses")) {
                if (((JSONObject) o).getString("storyid").equals(q.str("grouptype"))) {
                    JSONObject r = new JSONObject(true);
                    r.put("storyInfo", byId("stories", "storyid", q.str("grouptype")));
                    r.put("list", ((JSONObject) o).get("list"));
                    return r;
                }
            }
            throw new ApiStore.Fail(404, "no such course: " + q.str("grouptype"));
        });
        // an accompanying course's comments: its story's ("cuorseType" is the story's id), paged by "page" and "pageSize"
        ApiStore.Route storyComments = routes.get("/comments/story/comment/list/v3.5.0");
        routes.put("/campservice/ksAccomCourseCommentList", q -> {
            q.p.put("storyid", q.str("cuorseType"));
            q.p.put("page_no", q.str("page"));
            q.p.put("page_size", q.str("pageSize"));
            return storyComments.handle(q);
        });
        // a comment added to an accompanying course from the publish page: its story's ("storyid"; "type" 1 text, 2 voice, 3 images, 4 video, 5 to 7 text with one of them)
        routes.put("/campservice/ksCommitCourseCommentRequest", routes.get("/comments/story/comment/add/v1.2.1"));
        // the product a story belongs to ("bookId" is the story's id)
        routes.put("/campservice/getProductInfoByStoryId", q ->
                byId("products", "productid", byId("stories", "storyid", q.str("bookId")).getString("productid")));
        // a lesson album with its lessons
        ApiStore.Route album = routes.get("/ablumservice/detail");
        routes.put("/ablumservice/detail", q -> {
            for (JSONObject a : lessonAlbums()) {
                if (a.getString("ablumid").equals(q.str("ablumid"))) {
                    return a;
                }
            }
            return album.handle(q);
        });
        // a camp stage's lessons in their modules ("type" is the stage's id)
        routes.put("/campservice/queryCourseListData", q -> {
            for (Object o : course.getJSONArray("courseLists")) {
                if (((JSONObject) o).getString("stageId").equals(q.str("type"))) {
                    // each lesson with this user's progress and clock-in
                    JSONObject r = JSON.parseObject(((JSONObject) o).toJSONString());
                    for (Object m : r.getJSONArray("list")) {
                        for (Object vo : ((JSONObject) m).getJSONArray("courseVoList")) {
                            JSONObject lesson = (JSONObject) vo;
                            lesson.put("process", String.valueOf(progress(q, lesson)));
                            if (punched.contains(user(q) + "@" + lesson.getString("courseId"))) {
                                lesson.put("punchStatus", 1);
                            }
                        }
                    }
                    return r;
                }
            }
            throw new ApiStore.Fail(404, "no such camp stage: " + q.str("type"));
        });
        // a course layout's "more": its items, a page of them ("classifyId" is the layout's id), read without unwrapping
        ApiStore.Route content = routes.get("/homeservice/layout/content");
        ApiStore.Route more = q -> {
            q.p.put("layoutid", q.str("classifyId"));
            JSONObject r = new ApiServer.Whole();
            r.putAll((JSONObject) content.handle(q));
            return r;
        };
        routes.put("/campservice/queryMmwkLayoutMoreData", more);
        routes.put("/campservice/queryVipCenterLayoutMoreData", more);
        // the camps of a tag ("status" is the tag's id), a page of them, read without unwrapping
        routes.put("/campservice/queryMoreCampList", q -> whole("camplist", tagCamps(q, q.num(0, "status"))));
        // a tag's page is read two ways: the story tab's reader unwraps "result"; the course tab's
        // (QinziTagData) reads its albums, stories (each as "story") and camps beside errcode
        ApiStore.Route search = routes.get("/tagservice/search");
        routes.put("/tagservice/search", q -> {
            JSONObject result = (JSONObject) search.handle(q);
            JSONObject stories = new JSONObject(true);
            stories.putAll(result.getJSONObject("storylist"));
            stories.put("list", ApiStore.list(stories.getJSONArray("list")).stream().map(story -> ApiStore.named("story", story)).collect(Collectors.toList()));
            JSONObject r = whole("result", result);
            // the course tab's page also lists the tag's lesson albums
            JSONObject albums = new JSONObject(true);
            albums.putAll(result.getJSONObject("albumlist"));
            List<Object> list = new ArrayList<>(albums.getJSONArray("list"));
            lessonAlbums().stream().filter(a -> a.getJSONArray("tagids").contains(q.num(0, "tagid"))).forEach(a -> list.add(ApiStore.named("ablum", a)));
            albums.put("list", list);
            r.put("albumlist", albums);
            r.put("storylist", stories);
            r.put("camplist", tagCamps(q, q.num(0, "tagid")));
            return r;
        });
        // a camp's detail by its product id ("campId"); bought once the user holds it
        routes.put("/campservice/queryTrainingCampDetail", q -> {
            for (Object o : course.getJSONArray("camps")) {
                JSONObject camp = (JSONObject) o;
                if (camp.getJSONObject("campProductInfo").getString("productId").equals(q.str("campId"))) {
                    JSONObject r = new JSONObject(true);
                    r.putAll(camp);
                    boolean bought = camp.getJSONArray("buyers").contains(user(q));
                    JSONObject info = new JSONObject(true);
                    info.putAll(camp.getJSONObject("campProductInfo"));
                    info.put("alreadybuyed", bought);
                    r.put("campProductInfo", info);
                    JSONObject buyInfo = null;
                    if (bought) {
                        buyInfo = new JSONObject(true);
                        buyInfo.putAll(camp.getJSONObject("alreadyBuyInfo"));
                        buyInfo.put("userType", teaches(q, camp) ? 1 : 0);
                        // a tab's red point stays until this user has opened the tab
                        String seen = user(q) + "@" + buyInfo.getString("stageId") + "@";
                        buyInfo.put("officeRedDot", seenPoints.contains(seen + 1) ? 0 : buyInfo.getIntValue("officeRedDot"));
                        buyInfo.put("gasStationRedDot", seenPoints.contains(seen + 3) ? 0 : buyInfo.getIntValue("gasStationRedDot"));
                        List<JSONObject> stars = achievements(buyInfo.getString("stageId"));
                        buyInfo.put("achievementInfo", stars.subList(0, Math.min(3, stars.size())));
                    }
                    r.put("alreadyBuyInfo", buyInfo);
                    return r;
                }
            }
            throw new ApiStore.Fail(404, "no such camp: " + q.str("campId"));
        });
        // a user's course page: the camps joined, the homework handed in and the stars it got ("type" is the user's id)
        routes.put("/campservice/queryPersonalCourseData", q -> {
            String id = q.str("type");
            JSONObject user = null;
            for (Object o : db.getJSONArray("users")) {
                if (((JSONObject) o).getString("userid").equals(id)) {
                    user = (JSONObject) o;
                }
            }
            if (user == null) {
                throw new ApiStore.Fail(404, "no such user: " + id);
            }
            List<JSONObject> own = new ArrayList<>();
            for (Object o : db.getJSONArray("campComments")) {
                if (id.equals(((JSONObject) o).getString("userId"))) {
                    own.add((JSONObject) o);
                }
            }
            JSONObject r = new JSONObject(true);
            r.put("nickname", user.getString("nickname"));
            r.put("headImg", user.getString("headimgurl"));
            r.put("campCount", own.stream().map(c -> c.getString("campId")).distinct().count());
            r.put("taskCount", String.valueOf(own.stream().filter(c -> c.getIntValue("contentType") == 3).count()));
            r.put("starCount", String.valueOf(own.stream().mapToInt(c -> c.getIntValue("star")).sum()));
            // the camps joined, a page of them
            List<JSONObject> courses = new ArrayList<>();
            for (Object o : course.getJSONArray("camps")) {
                JSONObject info = ((JSONObject) o).getJSONObject("campProductInfo");
                if (own.stream().anyMatch(c -> info.getString("campId").equals(c.getString("campId")))) {
                    JSONObject item = new JSONObject(true);
                    item.put("productId", info.getIntValue("productId"));
                    item.put("productName", info.getString("title"));
                    item.put("coverUrl", info.getString("coverUrl"));
                    item.put("courseStr", "共" + info.getIntValue("totalStage") + "期");
                    courses.add(item);
                }
            }
            int pageNo = Math.max(1, q.num(1, "page_no"));
            int size = Math.max(1, q.num(20, "page_size"));
            int from = Math.min((pageNo - 1) * size, courses.size());
            r.put("list", courses.subList(from, Math.min(from + size, courses.size())));
            JSONObject page = new JSONObject(true);
            page.put("pageNo", pageNo);
            page.put("more", from + size < courses.size());
            r.put("pageInfo", page);
            return r;
        });
        routes.put("/campservice/queryTodayClockInInfo", q -> whole("campSignConf", signConf(q)));
        routes.put("/campservice/querySignordiscussHeader", q -> {
            JSONObject sign = sign(q);
            JSONObject info = new JSONObject(true);
            info.put("productId", sign.getIntValue("productId"));
            info.put("campSignConfVo", signConf(q));
            info.put("iconUrl", sign.getString("iconUrl"));
            info.put("campTitle", sign.getString("campTitle"));
            info.put("discussion", sign.getString("discussion"));
            return whole("signOrDicussHeaderInfo", info);
        });
        // a clock-in of the day (toAddCommentClockin) or a post from the publish page
        routes.put("/campservice/toAddCommentClockin", this::post);
        routes.put("/campservice/ksCommitCourseAddCommentRequest", this::post);
        routes.put("/campservice/ksCommitCourseUpdataCommentRequest", q -> {
            JSONObject c = comment(q.str("commentId"));
            c.put("comment", q.str("comment"));
            c.put("commentType", q.num(c.getIntValue("commentType"), "commentType"));
            c.put("commentUrl", q.str("commentUrl"));
            c.put("previewImgUrl", pictures(c));
            return c;
        });
        routes.put("/campservice/toDelCampComment", q -> {
            JSONObject c = comment(q.str("commentId"));
            if (!c.getString("userId").equals(user(q))) {
                throw new ApiStore.Fail(403, "not your comment");
            }
            db.getJSONArray("campComments").remove(c);
            return ApiStore.named("result", true);
        });
        routes.put("/campservice/toCampItemPraise", q -> {
            JSONObject c = comment(q.str("commentId"));
            JSONArray by = c.getJSONArray("praisedBy");
            if (by == null) {
                c.put("praisedBy", by = new JSONArray());
            }
            if (by.remove(user(q))) {
                c.put("praiseCount", c.getIntValue("praiseCount") - 1);
            } else {
                by.add(user(q));
                c.put("praiseCount", c.getIntValue("praiseCount") + 1);
            }
            return ApiStore.named("praiseCount", c.getIntValue("praiseCount"));
        });
        routes.put("/campservice/addCampCommentReplay", q -> {
            JSONObject c = comment(q.str("commentId"));
            String text = q.str("comment");
            if (text == null) {
                throw new ApiStore.Fail(400, "empty reply");
            }
            JSONObject me = me(q);
            JSONObject reply = new JSONObject(true);
            reply.put("replyId", nextId++);
            reply.put("commentId", c.getIntValue("commentId"));
            reply.put("replyUserId", me.getString("userid"));
            reply.put("replyNickname", me.getString("nickname"));
            reply.put("originUserId", q.str("originUserId") != null ? q.str("originUserId") : c.getString("userId"));
            reply.put("originNickname", q.str("originNickname") != null ? q.str("originNickname") : c.getString("nickname"));
            reply.put("commentType", 1);
            reply.put("comment", text);
            c.getJSONArray("replyList").add(reply);
            c.put("hasReply", 1);
            // a teacher's reply to a homework reviews it
            if (c.getIntValue("contentType") == 3 && teachesCampOf(q, c)) {
                reply.put("replyUserType", 1);
                c.put("hasReply", 2);
                c.put("auditStatus", 2);
            }
            return ApiStore.named("replyid", reply.getIntValue("replyId"));
        });
        routes.put("/campservice/deleteCampCommentReply", q -> {
            JSONObject c = comment(q.str("commentId"));
            JSONArray replies = c.getJSONArray("replyList");
            if (!replies.removeIf(r -> ((JSONObject) r).getString("replyId").equals(q.str("replyId"))
                    && ((JSONObject) r).getString("replyUserId").equals(user(q)))) {
                throw new ApiStore.Fail(404, "no such reply of yours");
            }
            return ApiStore.named("result", true);
        });
        // a tab opened ("type" is the stage's id, "id" the tab) loses its red point for this user
        routes.put("/campservice/toHideRedPoint", q -> {
            seenPoints.add(user(q) + "@" + q.str("type") + "@" + q.str("id"));
            return ApiStore.named("result", true);
        });
        // a camp's teacher features a homework (praiseType 1) or takes it back (0); the camp's featured works, a page of them ("classifyId" is the camp's id)
        routes.put("/campservice/toBoutique", q -> {
            JSONObject c = comment(q.str("commentId"));
            if (!teachesCampOf(q, c)) {
                throw new ApiStore.Fail(403, "only the class's teacher features a work");
            }
            c.put("isBoutique", q.num(0, "praiseType"));
            return ApiStore.named("isBoutique", c.getIntValue("isBoutique"));
        });
        routes.put("/campservice/queryChoiceCommentList", q -> ApiStore.page(db.getJSONArray("campComments").stream().map(o -> (JSONObject) o)
                .filter(c -> c.getIntValue("isBoutique") == 1 && c.getString("campId").equals(q.str("classifyId"))).collect(Collectors.toList()), q));
        // the user's shipping addresses for a camp's teaching aids: saved, the default, edited, listed
        routes.put("/campservice/saveMyAddressInfo", q -> {
            JSONObject a = new JSONObject(true);
            a.put("addrId", String.valueOf(nextId++));
            addresses(q).add(a);
            return fillAddress(q, a);
        });
        routes.put("/campservice/queryDefaultMyAddressInfo", q -> addresses(q).stream()
                .filter(a -> ((JSONObject) a).getBooleanValue("defaultAddress")).findFirst().orElse(null));
        routes.put("/campservice/updateMyAddressInfo", q -> {
            fillAddress(q, address(q, q.str("addrId")));
            return null;
        });
        // an address removed (the first one left becomes the default when the default went) or made the default ("mailingAddressId")
        routes.put("/campservice/removeMyAdressInfo", q -> {
            JSONArray list = addresses(q);
            list.remove(address(q, q.str("mailingAddressId")));
            if (!list.isEmpty() && list.stream().noneMatch(a -> ((JSONObject) a).getBooleanValue("defaultAddress"))) {
                list.getJSONObject(0).put("defaultAddress", true);
            }
            return null;
        });
        routes.put("/campservice/setDefaultMyAddress", q -> {
            JSONObject a = address(q, q.str("mailingAddressId"));
            addresses(q).forEach(o -> ((JSONObject) o).put("defaultAddress", o == a));
            return null;
        });
        routes.put("/campservice/queryMyAdressList", q -> {
            JSONObject r = ApiStore.page(addresses(q), q);
            r.put("pageNum", r.get("page_no"));
            r.put("pages", (addresses(q).size() + r.getIntValue("page_size") - 1) / r.getIntValue("page_size"));
            return r;
        });
        // a shipment of teaching aids by its waybill number, which the app sends as "expressCompany"
        routes.put("/campservice/queryLogisticsInfo", q -> {
            JSONObject s = shipments.get(q.str("expressCompany", "expressNo"));
            if (s == null) {
                throw new ApiStore.Fail(404, "no such waybill: " + q.str("expressCompany"));
            }
            return s;
        });
        // a message about a camp comment (discussion 11, 12; clock-in 13, 14; homework 15, 16; question 19, 20): it opens while its comment is there
        ApiStore.Route jump = routes.get("/userservice/message/checkIsJump");
        routes.put("/userservice/message/checkIsJump", q -> {
            if (!java.util.Arrays.asList(11, 12, 13, 14, 15, 16, 19, 20).contains(q.num(0, "contenttype"))) {
                return jump.handle(q);
            }
            boolean found = db.getJSONArray("campComments").stream().anyMatch(c -> ((JSONObject) c).getString("commentId").equals(q.str("contentid")));
            return ApiStore.named("jump", found);
        });
        // where a camp comment stands: its content (a stage's clock-ins or discussion), camp and stage
        routes.put("/comments/camp/getCampByCommentId", q -> {
            JSONObject c = comment(q.str("commentId"));
            JSONObject r = new JSONObject(true);
            r.put("contentId", c.getLongValue("contentId"));
            r.put("campId", c.getLongValue("campId"));
            r.put("stageId", c.getLongValue("stageId"));
            r.put("commentId", c.getString("commentId"));
            return r;
        });
        // a stage's achievements, a page of them ("type" is the stage's id)
        routes.put("/campservice/queryAchievementList", q -> ApiStore.page(achievements(q.str("type")), q));
        // a camp's office tab ("type" is the camp's id): its newest notices and materials, and its teachers
        routes.put("/campservice/queryDeansOfficeData", q -> {
            JSONObject camp = null;
            for (Object o : course.getJSONArray("camps")) {
                if (((JSONObject) o).getJSONObject("campProductInfo").getString("campId").equals(q.str("type"))) {
                    camp = (JSONObject) o;
                }
            }
            if (camp == null) {
                throw new ApiStore.Fail(404, "no such camp: " + q.str("type"));
            }
            String stageId = camp.getJSONObject("alreadyBuyInfo").getString("stageId");
            JSONObject r = new JSONObject(true);
            List<JSONObject> notices = ofStage("campNotices", stageId);
            List<JSONObject> materials = ofStage("campMaterials", stageId);
            r.put("noticeList", notices.subList(0, Math.min(2, notices.size())));
            r.put("materialList", materials.subList(0, Math.min(2, materials.size())));
            List<JSONObject> teachers = new ArrayList<>();
            for (Object o : camp.getJSONArray("campLayoutList")) {
                JSONObject teacher = ((JSONObject) o).getJSONObject("objContent");
                if ("teacher".equals(((JSONObject) o).getString("type"))) {
                    teachers.add(new JSONObject(true).fluentPut("name", teacher.getString("teacherName"))
                            .fluentPut("img", teacher.getString("teacherHeadimg")).fluentPut("desc", teacher.getString("teacherBrief")));
                }
            }
            r.put("teacherList", teachers);
            return r;
        });
        // a stage's notices and materials, a page of them ("type" is the stage's id)
        routes.put("/campservice/queryNoticeListData", q -> stagePage(q, "campNotices"));
        routes.put("/campservice/queryMaterialListData", q -> stagePage(q, "campMaterials"));
        // the parents' station: its pieces, a page of them ("type" is the page), and one piece by "id"
        routes.put("/campservice/queryGasStationData", q -> {
            q.p.put("page_no", q.str("type"));
            return ApiStore.page(course.getJSONArray("gasStations"), q);
        });
        routes.put("/campservice/queryGasStationDetail", q -> {
            for (Object o : course.getJSONArray("gasStations")) {
                if (((JSONObject) o).getString("id").equals(q.str("id"))) {
                    return o;
                }
            }
            throw new ApiStore.Fail(404, "no such piece: " + q.str("id"));
        });
        // a lesson of a camp stage ("courseId"), its play address ("storytype" course), its progress and its clock-in
        routes.put("/campservice/queryCourseDetail", q -> ApiStore.named("courseDetail", lesson(q)));
        // the lesson page's header (TrainingCampCourseActivity): the same lesson by "id"
        routes.put("/campservice/queryVideoHeaderData", q -> {
            q.p.put("courseId", q.str("id"));
            return ApiStore.named("courseDetail", lesson(q));
        });
        ApiStore.Route token = routes.get("/storyservice/play/token");
        routes.put("/storyservice/play/token", q -> {
            if (!"course".equals(q.str("storytype"))) {
                return token.handle(q);
            }
            q.p.put("courseId", q.str("storyid"));
            lesson(q);
            JSONObject r = new JSONObject(true);
            r.put("videoUrl", url + "files/course" + q.str("storyid") + ".wav");
            return r;
        });
        // a lesson's stage for download ("courseid" is the lesson): its lessons, as the lesson screen reads them, in one JSON string, with its camp
        routes.put("/campservice/course/download/list", q -> {
            q.p.put("courseId", q.str("courseid"));
            String stageId = lesson(q).getString("stageId");
            List<JSONObject> lessons = new ArrayList<>();
            for (Object m : ofStage("courseLists", stageId).get(0).getJSONArray("list")) {
                for (Object vo : ((JSONObject) m).getJSONArray("courseVoList")) {
                    q.p.put("courseId", ((JSONObject) vo).getString("courseId"));
                    lessons.add(lesson(q));
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("campStageCourseInfo", ApiStore.named("campStageCourseVoList", JSON.toJSONString(lessons)));
            info.put("campProductInfo", campOfStage(stageId).getJSONObject("campProductInfo"));
            return ApiStore.named("downloadInfo", info);
        });
        routes.put("/campservice/updateCourseProgress", q -> {
            JSONObject d = lesson(q);
            progress.put(user(q) + "@" + d.getString("courseId"), Math.max(d.getIntValue("courseProcess"), Math.min(100, q.num(0, "progress"))));
            return ApiStore.named("result", true);
        });
        routes.put("/campservice/toClockIn", q -> {
            JSONObject d = lesson(q);
            punched.add(user(q) + "@" + d.getString("courseId"));
            return ApiStore.named("result", true);
        });
        // a teacher's area of a camp ("campId"): the stages this user teaches there, each with its start and the homework handed in
        routes.put("/campservice/queryTeacherArea", q -> {
            List<JSONObject> stages = new ArrayList<>();
            for (Object o : course.getJSONArray("camps")) {
                JSONObject camp = (JSONObject) o;
                JSONObject info = camp.getJSONObject("campProductInfo");
                if (info.getString("campId").equals(q.str("campId")) && teaches(q, camp)) {
                    String stageId = camp.getJSONObject("alreadyBuyInfo").getString("stageId");
                    JSONObject stage = new JSONObject(true);
                    stage.put("stageId", Long.parseLong(stageId));
                    stage.put("stage", info.getIntValue("totalStage"));
                    stage.put("classStartTime", LocalDate.parse(info.getString("classStartTime")).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
                    stage.put("taskCount", String.valueOf(homework(c -> stageId.equals(c.getString("stageId")))));
                    stages.add(stage);
                }
            }
            return ApiStore.named("list", stages);
        });
        // a stage's lessons ("id" is the stage's id), each with the homework handed in to it
        routes.put("/campservice/queryStageCourseTask", q -> {
            List<JSONObject> lessons = new ArrayList<>();
            for (JSONObject stage : ofStage("courseLists", q.str("id"))) {
                for (Object m : stage.getJSONArray("list")) {
                    for (Object o : ((JSONObject) m).getJSONArray("courseVoList")) {
                        JSONObject vo = (JSONObject) o;
                        JSONObject lesson = new JSONObject(true);
                        lesson.put("courseId", vo.getIntValue("courseId"));
                        lesson.put("courseName", vo.getString("storyName"));
                        lesson.put("taskCount", String.valueOf(homework(c -> vo.getString("courseId").equals(c.getString("contentId")))));
                        lessons.add(lesson);
                    }
                }
            }
            return lessons;
        });
    }

    /** How many homework posts (content type 3) there are among these. */
    private long homework(java.util.function.Predicate<JSONObject> which) {
        return db.getJSONArray("campComments").stream().map(o -> (JSONObject) o)
                .filter(c -> c.getIntValue("contentType") == 3 && which.test(c)).count();
    }

    /** The lesson albums, each with its lessons. */
    private List<JSONObject> lessonAlbums() {
        List<JSONObject> albums = new ArrayList<>();
        for (Object o : course.getJSONArray("lessonAlbums")) {
            JSONObject a = new JSONObject(true);
            a.putAll((JSONObject) o);
            List<Object> lessons = course.getJSONArray("lessons").stream()
                    .filter(l -> ((JSONObject) l).getString("ablumid").equals(a.getString("ablumid"))).collect(Collectors.toList());
            a.put("list", lessons);
            a.put("storycount", lessons.size());
            albums.add(a);
        }
        return albums;
    }

    /** The stars a stage's homework earned, newest first, as the achievement rows read them. */
    private List<JSONObject> achievements(String stageId) {
        List<JSONObject> stars = new ArrayList<>();
        for (Object o : db.getJSONArray("campComments")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("contentType") == 3 && c.getIntValue("star") > 0 && stageId.equals(c.getString("stageId"))) {
                JSONObject a = new JSONObject(true);
                a.put("userId", c.getIntValue("userId"));
                a.put("nickname", c.getString("nickname"));
                a.put("headImg", c.getString("headImgUrl"));
                a.put("star", c.getIntValue("star"));
                a.put("typeExplain", "完成作业");
                a.put("courseName", course.getJSONArray("camps").stream().map(camp -> ((JSONObject) camp).getJSONObject("campProductInfo"))
                        .filter(info -> info.getString("campId").equals(c.getString("campId"))).map(info -> info.getString("title")).findFirst().orElse(""));
                a.put("createTime", c.getLongValue("createTime"));
                a.put("createTimeStr", java.time.Instant.ofEpochMilli(c.getLongValue("createTime")).atZone(ZoneId.systemDefault()).toLocalDate().toString());
                stars.add(a);
            }
        }
        stars.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
        return stars;
    }

    private List<JSONObject> ofStage(String table, String stageId) {
        return course.getJSONArray(table).stream().map(o -> (JSONObject) o)
                .filter(o -> o.getString("stageId").equals(stageId)).collect(Collectors.toList());
    }

    private JSONObject stagePage(ApiStore.Req q, String table) {
        JSONObject r = ApiStore.page(ofStage(table, q.str("type")), q);
        r.put("pageNo", r.get("page_no"));
        return r;
    }

    /** A lesson of a camp stage, for its camp's buyers, with the camp it belongs to, as the lesson screen reads it; its progress and clock-in are this user's. */
    private JSONObject lesson(ApiStore.Req q) {
        for (Object s : course.getJSONArray("courseLists")) {
            for (Object m : ((JSONObject) s).getJSONArray("list")) {
                for (Object o : ((JSONObject) m).getJSONArray("courseVoList")) {
                    JSONObject vo = (JSONObject) o;
                    if (vo.getString("courseId").equals(q.str("courseId"))) {
                        JSONObject camp = campOfStage(((JSONObject) s).getString("stageId"));
                        // a lesson is its camp's buyers' only
                        if (!camp.getJSONArray("buyers").contains(user(q))) {
                            throw new ApiStore.Fail(403, "购买后才能学习");
                        }
                        JSONObject info = camp.getJSONObject("campProductInfo");
                        JSONObject product = new JSONObject(true);
                        product.put("productId", info.getIntValue("productId"));
                        product.put("productName", info.getString("title"));
                        product.put("contentType", info.getIntValue("contentType"));
                        product.put("isAlreadyBuy", 1);
                        JSONObject d = new JSONObject(true);
                        d.put("productInfo", product);
                        d.put("courseId", vo.getLongValue("courseId"));
                        d.put("storyName", vo.getString("storyName"));
                        d.put("iconUrl", vo.getString("iconUrl"));
                        d.put("videoCoverUrl", vo.getString("iconUrl"));
                        d.put("stageId", ((JSONObject) s).getLongValue("stageId"));
                        d.put("campId", info.getIntValue("campId"));
                        d.put("campType", info.getIntValue("campType"));
                        d.put("duration", 60);
                        d.put("courseUrl", url + "files/course" + vo.getString("courseId") + ".wav");
                        d.put("courseProcess", progress(q, vo));
                        d.put("allowPunch", 1);
                        d.put("allowDownload", 1);
                        d.put("punchStatus", punched.contains(user(q) + "@" + vo.getString("courseId")) ? 2 : 1);
                        d.put("homeworkEntrance", vo.getString("homeworkEntrance"));
                        // the questions its video stops at ("timePoint" in seconds; "questionType" 2 asks for a recording)
                        d.put("questionList", vo.get("questionList"));
                        // its homework, handed in (1) once this user has posted one to it; a teacher (userType 1) reviews it
                        d.put("userType", teaches(q, camp) ? 1 : 0);
                        d.put("isTask", vo.getIntValue("hasTask"));
                        d.put("taskTitle", vo.getString("taskTitle"));
                        d.put("taskContent", vo.getString("taskContent"));
                        d.put("taskEndTime", vo.getIntValue("taskEndTime"));
                        d.put("isSubmitTask", db.getJSONArray("campComments").stream().map(c -> (JSONObject) c)
                                .anyMatch(c -> c.getIntValue("contentType") == 3 && c.getString("contentId").equals(vo.getString("courseId")) && user(q).equals(c.getString("userId"))) ? 1 : 0);
                        return d;
                    }
                }
            }
        }
        throw new ApiStore.Fail(404, "no such lesson: " + q.str("courseId"));
    }

    private int progress(ApiStore.Req q, JSONObject vo) {
        Integer kept = progress.get(user(q) + "@" + vo.getString("courseId"));
        return kept != null ? kept : vo.getIntValue("process");
    }

    /** The camp whose buyers study this stage. */
    private JSONObject campOfStage(String stageId) {
        for (Object o : course.getJSONArray("camps")) {
            if (((JSONObject) o).getJSONObject("alreadyBuyInfo").getString("stageId").equals(stageId)) {
                return (JSONObject) o;
            }
        }
        throw new ApiStore.Fail(404, "no camp of stage " + stageId);
    }

    private JSONArray addresses(ApiStore.Req q) {
        return addresses.computeIfAbsent(user(q), k -> new JSONArray());
    }

    private JSONObject address(ApiStore.Req q, String addrId) {
        return (JSONObject) addresses(q).stream().filter(a -> ((JSONObject) a).getString("addrId").equals(addrId))
                .findFirst().orElseThrow(() -> new ApiStore.Fail(404, "no such address: " + addrId));
    }

    /** The address takes the request's fields; marked default (or the user's only one), it is the default and no other is. */
    private JSONObject fillAddress(ApiStore.Req q, JSONObject a) {
        for (String key : new String[]{"receiver", "recvMobile", "province", "city", "county", "recvAddr"}) {
            a.put(key, q.str(key));
        }
        boolean isDefault = "true".equals(q.str("defaultAddress")) || addresses(q).size() == 1;
        a.put("defaultAddress", isDefault);
        if (isDefault) {
            addresses(q).stream().filter(o -> o != a).forEach(o -> ((JSONObject) o).put("defaultAddress", false));
        }
        return a;
    }

    /** A page of the camps of a tag, each as "camp" with its product, stage, start and buyers' count as the camp rows read them. */
    private JSONObject tagCamps(ApiStore.Req q, int tagid) {
        List<JSONObject> camps = new ArrayList<>();
        for (Object o : course.getJSONArray("camps")) {
            if (((JSONObject) o).getJSONArray("tagids").contains(tagid)) {
                camps.add(ApiStore.named("camp", campRow((JSONObject) o)));
            }
        }
        return ApiStore.page(camps, q);
    }

    /** The camp of this id as a camp row reads it (a story home's camp floor too), or null. */
    JSONObject camp(String campId) {
        for (Object o : course.getJSONArray("camps")) {
            if (((JSONObject) o).getJSONObject("campProductInfo").getString("campId").equals(campId)) {
                return campRow((JSONObject) o);
            }
        }
        return null;
    }

    private static JSONObject campRow(JSONObject o) {
        JSONObject info = o.getJSONObject("campProductInfo");
        JSONObject product = new JSONObject(true);
        product.put("productid", info.getIntValue("productId"));
        product.put("productname", info.getString("title"));
        product.put("contenttype", info.getIntValue("contentType"));
        product.put("realityprice", info.get("realityPrice"));
        product.put("salenumber", info.getIntValue("totalBuyCount"));
        JSONObject camp = new JSONObject(true);
        camp.put("id", info.getIntValue("campId"));
        camp.put("title", info.getString("title"));
        camp.put("subtitle", info.getString("salesCopy"));
        camp.put("coverurl", info.getString("coverUrl"));
        camp.put("labelNames", info.get("labelNames"));
        camp.put("stage", info.getIntValue("totalStage"));
        camp.put("enrolmentstatus", 1);
        camp.put("classstarttime", LocalDate.parse(info.getString("classStartTime")).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        camp.put("product", product);
        return camp;
    }

    private JSONObject post(ApiStore.Req q) {
        JSONObject me = me(q);
        String text = q.str("comment");
        if (text == null && q.str("commentUrl") == null && q.num(0, "contentType") != 2) {
            throw new ApiStore.Fail(400, "empty post");
        }
        JSONObject c = new JSONObject(true);
        c.put("commentId", nextId++);
        c.put("contentId", q.num(0, "contentId"));
        c.put("contentType", q.num(2, "contentType"));
        c.put("campId", q.num(0, "campId"));
        c.put("stageId", q.num(0, "stageId"));
        c.put("contentName", q.str("contentName"));
        c.put("userId", me.getString("userid"));
        c.put("nickname", me.getString("nickname"));
        c.put("headImgUrl", me.getString("headimgurl"));
        c.put("comment", text == null ? "" : text);
        c.put("commentType", q.num(1, "commentType"));
        c.put("commentUrl", q.str("commentUrl"));
        c.put("previewImgUrl", pictures(c));
        c.put("videoCover", q.str("videoCover"));
        c.put("duration", q.num(0, "duration"));
        c.put("praiseCount", 0);
        c.put("createTime", System.currentTimeMillis());
        c.put("replyList", new JSONArray());
        JSONObject sign = find(course.getJSONArray("campSigns"), c.getString("campId"), c.getString("stageId"));
        c.put("campTitle", sign == null ? null : sign.getString("campTitle"));
        // a clock-in counts the user's clock-ins in its camp stage
        c.put("signTime", db.getJSONArray("campComments").stream().map(o -> (JSONObject) o)
                .filter(o -> o.getIntValue("contentType") == 2 && c.getString("userId").equals(o.getString("userId"))
                        && c.getString("campId").equals(o.getString("campId")) && c.getString("stageId").equals(o.getString("stageId")))
                .count() + 1);
        db.getJSONArray("campComments").add(c);
        return c;
    }

    /** A post's pictures (comment types 3 and 6) are previewed as they were uploaded. */
    private static String pictures(JSONObject c) {
        int type = c.getIntValue("commentType");
        return type == 3 || type == 6 ? c.getString("commentUrl") : null;
    }

    /** The stage's clock-in settings, marked done (2) once this user has clocked in there. */
    private JSONObject signConf(ApiStore.Req q) {
        JSONObject sign = sign(q);
        JSONObject conf = new JSONObject(true);
        for (String key : new String[]{"date", "signOpenTime", "signCloseTime", "campTitle", "signDesc"}) {
            conf.put(key, sign.getString(key));
        }
        long mine = db.getJSONArray("campComments").stream().map(o -> (JSONObject) o)
                .filter(c -> c.getIntValue("contentType") == 2 && c.getString("userId").equals(user(q))
                        && sign.getString("campId").equals(c.getString("campId")) && sign.getString("stageId").equals(c.getString("stageId")))
                .count();
        conf.put("signStatus", mine > 0 ? 2 : sign.getIntValue("signStatus"));
        conf.put("totalCount", String.valueOf(mine));
        return conf;
    }

    private JSONObject sign(ApiStore.Req q) {
        JSONObject sign = find(course.getJSONArray("campSigns"), q.str("campId"), q.str("stageId"));
        if (sign == null) {
            throw new ApiStore.Fail(404, "no such camp stage");
        }
        return sign;
    }

    private static JSONObject find(JSONArray signs, String campId, String stageId) {
        for (Object o : signs) {
            JSONObject s = (JSONObject) o;
            if (s.getString("campId").equals(campId) && s.getString("stageId").equals(stageId)) {
                return s;
            }
        }
        return null;
    }

    private JSONObject byId(String table, String key, String id) {
        for (Object o : db.getJSONArray(table)) {
            if (((JSONObject) o).getString(key).equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new ApiStore.Fail(404, "no such " + key + ": " + id);
    }

    private JSONObject comment(String id) {
        for (Object o : db.getJSONArray("campComments")) {
            if (((JSONObject) o).getString("commentId").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new ApiStore.Fail(404, "no such comment: " + id);
    }

    private static String user(ApiStore.Req q) {
        String id = q.str("userid", "userId");
        return id != null ? id : q.headerUser == null ? "" : q.headerUser;
    }

    private JSONObject me(ApiStore.Req q) {
        for (Object o : db.getJSONArray("users")) {
            if (((JSONObject) o).getString("userid").equals(user(q))) {
                return (JSONObject) o;
            }
        }
        throw new ApiStore.Fail(4001, "not logged in");
    }

    /** The clock-in and discussion headers are read at the reply's top level (ClockInHeaderBean, SignOrDicussHeaderBean). */
    private static JSONObject whole(String name, Object value) {
        JSONObject r = new ApiServer.Whole();
        r.put(name, value);
        return r;
    }
}
