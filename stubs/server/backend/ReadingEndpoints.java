package backend;

import static backend.ReadingsServer.add;
import static backend.ReadingsServer.array;
import static backend.ReadingsServer.number;
import static backend.ReadingsServer.pick;
import static backend.ReadingsServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The server replacement's endpoints for home and the reading tab. State kept on the members:
 * "is_line" (online flag), "new_price" (new-member gift not yet received), "message_arr" (pending alerts),
 * "bought" (ids of the articles bought) and "questions" (the questions asked, newest first).
 * Seed: data.json's categories, books (plus reading_extra's books, enough to page), articles and guide_images.
 */
final class ReadingEndpoints {

    private ReadingEndpoints() {
    }

    static void register(ReadingsServer server) {
        server.on("app_online", p -> {
            server.member(p).addProperty("is_line", p.getOrDefault("is_line", "1"));
            return ReadingsServer.ok("");
        });
        server.on("read_onLing", p -> {
            int online = 0;
            for (JsonObject member : server.members.values()) {
                if ("1".equals(str(member, "is_line"))) {
                    online++;
                }
            }
            return ReadingsServer.ok(String.valueOf(online));
        });
        server.on("read_popup", p -> {
            JsonObject member = server.members.get(p.get("user_id"));
            if (member == null || number(member, "new_price").signum() == 0) {
                return ReadingsServer.reply("0", "没有新人金币", null);
            }
            JsonObject gift = new JsonObject();
            gift.addProperty("new_price", str(member, "new_price"));
            gift.addProperty("ds_price", giftable(server, member).toPlainString());
            return ReadingsServer.ok(gift);
        });
        server.on("read_memberNew", p -> {
            JsonObject member = server.member(p);
            BigDecimal gift = number(member, "new_price");
            if (gift.signum() > 0) {
                add(member, "ds_price", giftable(server, member));
                add(member, "give_price", gift);
                member.addProperty("new_price", "0");
                MineEndpoints.record(member, "1", "新人金币", "", gift.toPlainString(), true);
            }
            return ReadingsServer.ok("");
        });
        server.on("gift_alertComplete", p -> {
            server.member(p).add("message_arr", new JsonArray());
            return ReadingsServer.ok("");
        });
        server.on("image_guide", p -> ReadingsServer.ok(server.data.getAsJsonArray("guide_images")));
        server.on("read_schoolPage", p -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.data.getAsJsonArray("categories")) {
                JsonObject category = e.getAsJsonObject();
                if (str(category, "school_type").equals(p.get("school_type"))) {
                    list.add(pick(category, "id", "name", "account"));
                }
            }
            return ReadingsServer.ok(list);
        });
        server.on("read_bookList", p -> {
            List<JsonObject> books = new ArrayList<>();
            for (JsonElement e : books(server)) {
                JsonObject book = e.getAsJsonObject();
                if (str(book, "category_id").equals(p.get("article_id"))
                        && ("0".equals(p.get("grade_id")) || str(book, "grade_id").equals(p.get("grade_id")))) {
                    books.add(pick(book, "id", "name", "img"));
                }
            }
            return ReadingsServer.ok(ReadingsServer.page(books, p));
        });
        server.on("read_bookDetail", p -> {
            JsonObject member = server.members.get(p.get("user_id"));
            String bookId = p.getOrDefault("id", "0");
            String key = p.get("key") == null || "null".equals(p.get("key")) ? "" : p.get("key");
            JsonArray list = new JsonArray();
            for (JsonElement e : server.data.getAsJsonArray("articles")) {
                JsonObject article = e.getAsJsonObject();
                boolean inBook = "0".equals(bookId)
                        ? str(article, "category_id").equals(p.get("category_id")) && str(article, "grade_id").equals(p.get("grade_id"))
                        : str(article, "book_id").equals(bookId);
                boolean bought = member != null && array(member, "bought").contains(article.get("id"));
                boolean free = number(article, "price").signum() == 0;
                if (!inBook || !str(article, "name").contains(key)
                        || "2".equals(p.get("type")) && !free || "3".equals(p.get("type")) && !bought) {
                    continue;
                }
                JsonObject row = pick(article, "id", "label", "price", "name", "from", "knowledge_point", "create_time",
                        "zan", "look", "collect", "give_price", "article_type", "author_name");
                row.addProperty("is_buy", bought ? "1" : "0");
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("imgs", "");
            for (JsonElement e : books(server)) {
                if (str(e.getAsJsonObject(), "id").equals(bookId)) {
                    data.addProperty("imgs", str(e.getAsJsonObject(), "img"));
                }
            }
            data.add("article", list);
            return ReadingsServer.ok(data);
        });
        server.on("read_buyBook", p -> {
            JsonObject member = server.member(p);
            JsonObject article = server.article(p.get("id"));
            if (article == null) {
                return ReadingsServer.fail("文章不存在");
            }
            if (array(member, "bought").contains(article.get("id"))) {
                return ReadingsServer.reply("1", "已购买", "");
            }
            BigDecimal price = number(article, "price");
            if (number(member, "price").compareTo(price) < 0) {
                return ReadingsServer.fail("余额不足");
            }
            add(member, "price", price.negate());
            array(member, "bought").add(article.get("id"));
            MineEndpoints.record(member, "2", "购买《" + str(article, "name") + "》", str(article, "name"), str(article, "price"), false);
            return ReadingsServer.reply("1", "购买成功", "");
        });
        server.on("read_articleQuestion", p -> {
            JsonObject member = server.member(p);
            JsonObject question = new JsonObject();
            question.addProperty("id", server.newId());
            for (String field : new String[]{"grade_id", "book_name", "article_name", "article_question", "category_name"}) {
                question.addProperty(field, p.getOrDefault(field, ""));
            }
            question.addProperty("is_back", "0");
            question.addProperty("answer", "");
            question.addProperty("create_time", ReadingsServer.now("yyyy-MM-dd HH:mm:ss"));
            JsonArray questions = new JsonArray();
            questions.add(question);
            questions.addAll(array(member, "questions"));
            member.add("questions", questions);
            return ReadingsServer.reply("1", "提交成功", "");
        });
    }

    /** data.json's books, then reading_extra's. */
    private static List<JsonElement> books(ReadingsServer server) {
        List<JsonElement> all = new ArrayList<>(server.data.getAsJsonArray("books").asList());
        all.addAll(server.data.getAsJsonObject("reading_extra").getAsJsonArray("books").asList());
        return all;
    }

    /** The part of the new-member gift that may be given to others: the configured ds_price, at most the gift. */
    private static BigDecimal giftable(ReadingsServer server, JsonObject member) {
        return number(server.data.getAsJsonObject("agreement"), "ds_price").min(number(member, "new_price"));
    }
}
