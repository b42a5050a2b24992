package backend;

import static backend.ReadingsServer.add;
import static backend.ReadingsServer.number;
import static backend.ReadingsServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server replacement's endpoints for the stage tab: text posts, recordings and activity entries with their
 * comments, likes, shares and coin gifts; the activities (data.json "activities", one current); the grade articles
 * (data.json "articles" by grade_id). One instance per server holds the posts; each post is also on its author's
 * "posts" array.
 */
final class StageEndpoints {
    private static final String[] RANKS = {"状元", "榜眼", "探花"};
    private static final int GRADE_PAGE = 10;

    private final ReadingsServer server;
    /** Every post, oldest first: the fields the app's beans read, plus type ("1" text, "2" recording), activity_id, is_open, img. */
    private final List<JsonObject> posts = new ArrayList<>();
    /** Comments by post id, oldest first. */
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    /** Ids of the members who like a post, by post id. */
    private final Map<String, Set<String>> likers = new HashMap<>();

    private StageEndpoints(ReadingsServer server) {
        this.server = server;
    }

    static void register(ReadingsServer server) {
        StageEndpoints stage = new StageEndpoints(server);
        server.on("stageList", List.of(), stage::stageList);
        server.on("stageDetail", Map.of(), stage::stageDetail);
        server.on("stageCommentList", List.of(), stage::stageCommentList);
        server.on("publishComment", stage::publishComment);
        server.on("stageZan", stage::stageZan);
        server.on("stageZanList", List.of(), stage::stageZanList);
        server.on("shareNum", stage::shareNum);
        server.on("stageGivePrice", stage::stageGivePrice);
        server.on("stageRelease", p -> stage.publish(p, "1", "", images(p.get("img"))));
        server.on("stageRecording", p -> {
            if (text(p.get("url")).isEmpty()) {
                throw new ReadingsServer.Failure("请先上传录音");
            }
            return stage.publish(p, "2", p.get("url"), new JsonArray());
        });
        server.on("stageOverdueList", stage::stageOverdueList);
        server.on("stageActivityDetail", Map.of(), stage::stageActivityDetail);
        server.on("getArticleListByGrade", List.of(), stage::getArticleListByGrade);
        server.on("getArticleContent", Map.of(), stage::getArticleContent);
    }

    /** Type 1 text posts, type 2 recordings (both outside activities), type 3 an activity's entries (wq_hd_id, else the current one). */
    private Object stageList(Map<String, String> p) {
        JsonObject viewer = server.member(p);
        List<JsonObject> list = new ArrayList<>();
        if (!"3".equals(p.get("type"))) {
            for (int i = posts.size() - 1; i >= 0; i--) {
                JsonObject post = posts.get(i);
                if (str(post, "type").equals(p.get("type")) && str(post, "activity_id").isEmpty() && visible(post, viewer)) {
                    list.add(fill(post));
                }
            }
            Map<String, Object> reply = ReadingsServer.ok(ReadingsServer.page(list, p));
            reply.put("config", server.data.get("stage"));
            return reply;
        }
        JsonObject activity = text(p.get("wq_hd_id")).isEmpty() ? current() : activity(p.get("wq_hd_id"));
        for (int i = posts.size() - 1; i >= 0; i--) {
            JsonObject post = posts.get(i);
            if (str(post, "activity_id").equals(str(activity, "id"))) {
                post.addProperty("sf", "0");
                list.add(fill(post));
            }
        }
        // The entries that received the most coins lead, the first three ranked.
        list.sort(Comparator.comparing((JsonObject post) -> number(post, "ds_price")).reversed());
        for (int i = 0; i < Math.min(RANKS.length, list.size()) && number(list.get(i), "ds_price").signum() > 0; i++) {
            list.get(i).addProperty("sf", RANKS[i]);
        }
        list.removeIf(post -> !visible(post, viewer));
        JsonObject summary = new JsonObject();
        for (String key : new String[]{"id", "img", "name", "startdate", "enddate"}) {
            summary.add(key, activity.get(key));
        }
        Map<String, Object> reply = ReadingsServer.ok(ReadingsServer.page(list, p));
        reply.put("activity", summary);
        return reply;
    }

    private Object stageDetail(Map<String, String> p) {
        JsonObject viewer = server.member(p);
        JsonObject data = fill(post(p.get("id"))).deepCopy();
        data.addProperty("is_zan", likers(p.get("id")).contains(str(viewer, "id")) ? "1" : "2");
        return ReadingsServer.ok(data);
    }

    private Object stageCommentList(Map<String, String> p) {
        post(p.get("id"));
        List<JsonObject> list = new ArrayList<>(comments.getOrDefault(p.get("id"), new ArrayList<>()));
        Collections.reverse(list);
        return ReadingsServer.ok(ReadingsServer.page(list, p));
    }

    private Object publishComment(Map<String, String> p) {
        JsonObject member = server.member(p);
        JsonObject post = post(p.get("id"));
        if (text(p.get("content")).isEmpty()) {
            throw new ReadingsServer.Failure("请输入评论内容");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", server.newId());
        comment.add("user_avatar", avatar(member));
        comment.addProperty("user_name", str(member, "name"));
        comment.addProperty("create_time", ReadingsServer.now("yyyy-MM-dd HH:mm"));
        comment.addProperty("content", p.get("content").trim());
        comments.computeIfAbsent(str(post, "id"), id -> new ArrayList<>()).add(comment);
        add(post, "comment", BigDecimal.ONE);
        return ReadingsServer.reply("1", "评论成功", "");
    }

    private Object stageZan(Map<String, String> p) {
        JsonObject member = server.member(p);
        JsonObject post = post(p.get("id"));
        Set<String> likes = likers(p.get("id"));
        if (likes.remove(str(member, "id"))) {
            add(post, "zan", BigDecimal.ONE.negate());
            return ReadingsServer.reply("1", "取消点赞", "");
        }
        likes.add(str(member, "id"));
        add(post, "zan", BigDecimal.ONE);
        return ReadingsServer.reply("1", "点赞成功", "");
    }

    private Object stageZanList(Map<String, String> p) {
        post(p.get("id"));
        List<JsonObject> avatars = new ArrayList<>();
        for (String id : likers(p.get("id"))) {
            JsonObject avatar = new JsonObject();
            avatar.add("avatar", avatar(server.members.get(id)));
            avatars.add(avatar);
        }
        return ReadingsServer.ok(avatars);
    }

    private Object shareNum(Map<String, String> p) {
        add(post(p.get("id")), "share", BigDecimal.ONE);
        return ReadingsServer.reply("1", "分享成功", "");
    }

    /** Moves price coins from the giver's giftable coins (ds_price) to the author (give_price) and the post's tally. */
    private Object stageGivePrice(Map<String, String> p) {
        JsonObject giver = server.member(p);
        JsonObject post = post(p.get("id"));
        if (str(post, "user_id").equals(str(giver, "id"))) {
            throw new ReadingsServer.Failure("自己不能给自己赠送金币");
        }
        String price = text(p.get("price"));
        if (!price.matches("\\d+") || Integer.parseInt(price) <= 0) {
            throw new ReadingsServer.Failure("请选择赠送的金币数量");
        }
        BigDecimal count = new BigDecimal(price);
        if (number(giver, "ds_price").compareTo(count) < 0) {
            throw new ReadingsServer.Failure("金币不足");
        }
        // ds_price is the giftable part of the giver's coins (give_price): both go down.
        add(giver, "ds_price", count.negate());
        add(giver, "give_price", count.negate());
        JsonObject author = server.members.get(str(post, "user_id"));
        add(author, "give_price", count);
        add(post, "ds_price", count);
        MineEndpoints.record(giver, "1", "赠送金币", str(author, "name"), price, false);
        MineEndpoints.record(author, "1", "收到金币", str(giver, "name"), price, true);
        return ReadingsServer.reply("1", "赠送成功", "");
    }

    /** Makes a post of the member: a text post (type 1) or a recording (type 2), in an activity when activity_id names one. */
    private Object publish(Map<String, String> p, String type, String url, JsonArray img) {
        JsonObject author = server.member(p);
        if (text(p.get("content")).isEmpty()) {
            throw new ReadingsServer.Failure("请输入内容");
        }
        String activityId = text(p.get("activity_id"));
        if (!activityId.isEmpty()) {
            activity(activityId);
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", server.newId());
        post.addProperty("user_id", str(author, "id"));
        post.addProperty("type", type);
        post.addProperty("activity_id", activityId);
        post.addProperty("is_open", "2".equals(p.get("is_open")) ? "2" : "1");
        post.addProperty("create_time", ReadingsServer.now("yyyy-MM-dd HH:mm"));
        post.addProperty("content", p.get("content").trim());
        for (String key : new String[]{"zan", "comment", "share", "ds_price", "sf"}) {
            post.addProperty(key, "0");
        }
        post.addProperty("url", url);
        post.add("img", img);
        posts.add(fill(post));
        ReadingsServer.array(author, "posts").add(post);
        return ReadingsServer.reply("1", "发布成功", "");
    }

    private Object stageOverdueList(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement activity : server.data.getAsJsonArray("activities")) {
            if (!activity.getAsJsonObject().get("current").getAsBoolean()) {
                list.add(activity.getAsJsonObject());
            }
        }
        return ReadingsServer.ok(ReadingsServer.page(list, p));
    }

    private Object stageActivityDetail(Map<String, String> p) {
        return ReadingsServer.ok(activity(p.get("id")));
    }

    /** The grade's articles, GRADE_PAGE to a page; page is the page number. */
    private Object getArticleListByGrade(Map<String, String> p) {
        server.member(p);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            if (str(article, "grade_id").equals(p.get("grade_id"))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "name", "create_time", "zan", "look", "collect"}) {
                    row.add(key, article.get(key));
                }
                list.add(row);
            }
        }
        // Here "page" is the page number; the size is fixed.
        String pn = text(p.get("page")).isEmpty() ? "1" : p.get("page");
        return ReadingsServer.ok(ReadingsServer.page(list, Map.of("pn", pn, "page", String.valueOf(GRADE_PAGE))));
    }

    /** A grade article's text, counted as a view, with the member's like and collection (read_zan / read_collect, status "3"). */
    private Object getArticleContent(Map<String, String> p) {
        JsonObject member = server.member(p);
        JsonObject article = server.article(p.get("article_id"));
        if (article == null) {
            throw new ReadingsServer.Failure("文章不存在");
        }
        add(article, "look", BigDecimal.ONE);
        JsonObject data = new JsonObject();
        data.add("name", article.get("name"));
        data.add("detail", article.get("detail"));
        data.addProperty("is_collect", marked(member, "collections", str(article, "id")));
        // read_zan keeps a grade article's like as "3:" + its id.
        data.addProperty("is_zan", member.has("zans") && member.getAsJsonArray("zans").contains(new com.google.gson.JsonPrimitive("3:" + str(article, "id"))) ? "1" : "2");
        return ReadingsServer.ok(data);
    }

    /** "1" when the member's rows under key (kept by read_collect) hold this grade article (status "3"), else "2". */
    private static String marked(JsonObject member, String key, String articleId) {
        if (member.has(key)) {
            for (JsonElement row : member.getAsJsonArray(key)) {
                if (str(row.getAsJsonObject(), "task_id").equals(articleId) && str(row.getAsJsonObject(), "status").equals("3")) {
                    return "1";
                }
            }
        }
        return "2";
    }

    /** Public posts are seen by all; class-only ones (is_open "2") by their author and the author's classmates. */
    private boolean visible(JsonObject post, JsonObject viewer) {
        if (!"2".equals(str(post, "is_open"))) {
            return true;
        }
        JsonObject author = server.members.get(str(post, "user_id"));
        return author == viewer || classOf(author) != null && classOf(author).equals(classOf(viewer));
    }

    /** Refreshes the post's author fields from the member: name, avatar, school and the grade of the member's class ("0": none). */
    private JsonObject fill(JsonObject post) {
        JsonObject author = server.members.get(str(post, "user_id"));
        post.addProperty("user_name", str(author, "name"));
        post.add("user_avatar", avatar(author));
        post.addProperty("user_school", str(author, "school"));
        JsonObject team = classOf(author) == null ? null : server.classes.get(classOf(author));
        post.addProperty("grade_id", team == null ? "0" : str(team, "grade_id"));
        return post;
    }

    /** The member's avatar address; null when there is none (the app hands it to Picasso, which shows no picture for null but fails on ""). */
    private static JsonElement avatar(JsonObject member) {
        return str(member, "avatar").isEmpty() ? JsonNull.INSTANCE : member.get("avatar");
    }

    private static String classOf(JsonObject member) {
        JsonElement team = member.get("class_team");
        return team == null || team.isJsonNull() ? null : str(team.getAsJsonObject(), "id");
    }

    private JsonObject post(String id) {
        for (JsonObject post : posts) {
            if (str(post, "id").equals(id)) {
                return post;
            }
        }
        throw new ReadingsServer.Failure("内容不存在");
    }

    private Set<String> likers(String postId) {
        return likers.computeIfAbsent(postId, id -> new LinkedHashSet<>());
    }

    private JsonObject activity(String id) {
        for (JsonElement activity : server.data.getAsJsonArray("activities")) {
            if (str(activity.getAsJsonObject(), "id").equals(id)) {
                return activity.getAsJsonObject();
            }
        }
        throw new ReadingsServer.Failure("活动不存在");
    }

    private JsonObject current() {
        for (JsonElement activity : server.data.getAsJsonArray("activities")) {
            if (activity.getAsJsonObject().get("current").getAsBoolean()) {
                return activity.getAsJsonObject();
            }
        }
        throw new ReadingsServer.Failure("暂无活动");
    }

    private static JsonArray images(String joined) {
        JsonArray img = new JsonArray();
        for (String url : text(joined).split(",")) {
            if (!url.trim().isEmpty()) {
                img.add(url.trim());
            }
        }
        return img;
    }

    private static String text(String value) {
        return value == null ? "" : value.trim();
    }

}
