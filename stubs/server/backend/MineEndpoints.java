package backend;

import static backend.ReadingsServer.array;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The server replacement's endpoints for the mine tab. State kept on the members: "collections" (read_collect),
 * "questions" (read_articleQuestion), "checkins" ({time "yyyy-MM-dd", status, img}, read_share), "bought" (article ids, read_buyBook),
 * "posts" (stage posts), "messages" (system messages); and, kept here: "records" (the coin / wallet / scholarship
 * ledger, see record), "opinions" (feedback) and "qrcode" (the served QR image). "inviter" (the id of the member whose
 * invite link this member joined through) is set by SignUpEndpoints' invite.
 */
final class MineEndpoints {

    private MineEndpoints() {
    }

    static void register(ReadingsServer server) {
        server.on("member_memberEdit", p -> {
            JsonObject member = server.member(p);
            String name = p.getOrDefault("name", "").trim();
            if (name.isEmpty()) {
                return ReadingsServer.fail("请输入姓名");
            }
            member.addProperty("name", name);
            if (!p.getOrDefault("avatar", "").isEmpty()) {
                member.addProperty("avatar", p.get("avatar"));
            }
            return ReadingsServer.reply("1", "保存成功", "");
        });
        server.on("member_opinion", p -> {
            JsonObject member = server.member(p);
            if (p.getOrDefault("title", "").trim().isEmpty()) {
                return ReadingsServer.fail("请输入反馈内容");
            }
            JsonObject opinion = new JsonObject();
            opinion.addProperty("id", server.newId());
            opinion.addProperty("title", p.get("title"));
            opinion.addProperty("img", p.getOrDefault("img", ""));
            opinion.addProperty("create_time", ReadingsServer.now("yyyy-MM-dd HH:mm:ss"));
            array(member, "opinions").add(opinion);
            return ReadingsServer.reply("1", "提交成功，感谢您的反馈", "");
        });
        server.on("member_signIn", p -> {
            JsonArray signins = new JsonArray();
            for (JsonElement checkin : array(server.member(p), "checkins")) {
                signins.add(checkin.getAsJsonObject().get("time"));
            }
            YearMonth month = YearMonth.now();
            JsonObject data = new JsonObject();
            data.add("month", days(month, signins));
            data.add("last_month", days(month.minusMonths(1), signins));
            Map<String, Object> r = ReadingsServer.ok(data);
            r.put("code", 1);
            return r;
        });
        server.on("member_collection", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : array(server.member(p), "collections")) {
                rows.add(pick(e.getAsJsonObject(), "id", "task_id", "category_id", "article_name", "author_name", "status"));
            }
            return ReadingsServer.ok(ReadingsServer.page(rows, p));
        });
        server.on("member_mySetUp", p -> {
            for (JsonObject member : server.members.values()) {
                JsonArray collections = array(member, "collections");
                for (int i = 0; i < collections.size(); i++) {
                    if (text(collections.get(i).getAsJsonObject(), "id").equals(p.get("id"))) {
                        collections.remove(i);
                        return ReadingsServer.reply("1", "已移除", "");
                    }
                }
            }
            return ReadingsServer.fail("该收藏不存在");
        });
        server.on("member_purchaseHistory", p -> {
            JsonObject member = server.member(p);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : array(member, "records")) {
                if (text(e.getAsJsonObject(), "type").equals(p.get("type"))) {
                    rows.add(pick(e.getAsJsonObject(), "title", "sub_name", "create_time", "is_status", "price"));
                }
            }
            JsonObject price = new JsonObject();
            price.addProperty("rt_price", text(member, "rt_price"));
            Map<String, Object> r = ReadingsServer.ok(rows);
            r.put("price", price);
            return r;
        });
        server.on("member_myTeam", p -> {
            String id = text(server.member(p), "id");
            JsonArray team = new JsonArray();
            for (JsonObject member : server.members.values()) {
                if (text(member, "inviter").equals(id)) {
                    team.add(pick(member, "avatar", "name"));
                }
            }
            return ReadingsServer.ok(team);
        });
        server.on("myStageList", p -> {
            JsonObject member = server.member(p);
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement e : array(member, "posts")) {
                posts.add(0, post(member, e.getAsJsonObject()));
            }
            posts.sort((a, b) -> text(b, "create_time").compareTo(text(a, "create_time")));
            return ReadingsServer.ok(ReadingsServer.page(posts, p));
        });
        server.on("member_messageList", p -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : array(server.member(p), "messages")) {
                e.getAsJsonObject().addProperty("read", true);
                list.add(pick(e.getAsJsonObject(), "id", "create_time", "title", "content", "type"));
            }
            return ReadingsServer.ok(list);
        });
        server.on("member_address", p -> {
            for (JsonElement e : array(server.member(p), "messages")) {
                JsonObject message = e.getAsJsonObject();
                if (!text(message, "id").equals(p.get("message_id"))) {
                    continue;
                }
                if (!text(message, "type").equals("9") && !text(message, "type").equals("10")) {
                    return ReadingsServer.fail("该消息无需填写地址");
                }
                if (p.getOrDefault("address_id", "").isEmpty()) {
                    return ReadingsServer.fail("请选择收货地址");
                }
                message.addProperty("address", p.getOrDefault("address", ""));
                message.addProperty("address_id", p.get("address_id"));
                return ReadingsServer.reply("1", "收货地址已提交", "");
            }
            return ReadingsServer.fail("该消息不存在");
        });
        server.on("member_qrcode", p -> {
            JsonObject member = server.member(p);
            if (!member.has("qrcode")) {
                String link = server.baseUrl() + "invite?member_id=" + text(member, "id");
                member.addProperty("qrcode", server.store("qrcode-" + text(member, "id") + ".png", qrPng(link)));
            }
            JsonObject data = new JsonObject();
            data.addProperty("img", text(member, "qrcode"));
            return ReadingsServer.ok(data);
        });
        server.on("member_articleQuestion", p -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : array(server.member(p), "questions")) {
                rows.add(pick(e.getAsJsonObject(), "id", "article_name", "is_back", "article_question"));
            }
            return ReadingsServer.ok(ReadingsServer.page(rows, p));
        });
        server.on("member_questionDetail", p -> {
            for (JsonObject member : server.members.values()) {
                for (JsonElement e : array(member, "questions")) {
                    if (text(e.getAsJsonObject(), "id").equals(p.get("id"))) {
                        return ReadingsServer.ok(pick(e.getAsJsonObject(), "article_name", "is_back", "article_question", "answer"));
                    }
                }
            }
            return ReadingsServer.reply("0", "该问题不存在", null);
        });
    }

    /**
     * Writes one line of the member's ledger, newest first: type "1" coins (give_price), "2" wallet (price),
     * "3" scholarship (rt_price); gain true for money in, false for money out.
     */
    static JsonObject record(JsonObject member, String type, String title, String subName, String price, boolean gain) {
        JsonObject line = new JsonObject();
        line.addProperty("type", type);
        line.addProperty("title", title);
        line.addProperty("sub_name", subName);
        line.addProperty("create_time", ReadingsServer.now("yyyy-MM-dd HH:mm:ss"));
        line.addProperty("is_status", gain ? "1" : "0");
        line.addProperty("price", price);
        JsonArray records = new JsonArray();
        records.add(line);
        records.addAll(array(member, "records"));
        member.add("records", records);
        return line;
    }

    /** Every day of the month, status 1 on the days the member clocked in. */
    private static JsonArray days(YearMonth month, JsonArray signins) {
        JsonArray days = new JsonArray();
        for (int day = 1; day <= month.lengthOfMonth(); day++) {
            String date = LocalDate.of(month.getYear(), month.getMonth(), day).toString();
            JsonObject row = new JsonObject();
            row.addProperty("time", date);
            row.addProperty("status", signins.contains(new com.google.gson.JsonPrimitive(date)) ? 1 : 0);
            days.add(row);
        }
        return days;
    }

    /** A stage post with every field StageArticleBean reads, the author's own from the member where the post has none. */
    private static JsonObject post(JsonObject member, JsonObject post) {
        JsonObject row = pick(post, "id", "create_time", "content", "zan", "comment", "share", "ds_price", "url");
        String[][] fromMember = {{"user_avatar", "avatar"}, {"user_name", "name"}, {"user_school", "school"}, {"grade_id", "old_grade_id"}};
        for (String[] field : fromMember) {
            row.addProperty(field[0], post.has(field[0]) ? text(post, field[0]) : text(member, field[1]));
        }
        row.addProperty("sf", post.has("sf") ? text(post, "sf") : "0");
        for (String count : new String[]{"zan", "comment", "share", "ds_price", "grade_id"}) {
            if (text(row, count).isEmpty()) {
                row.addProperty(count, "0");
            }
        }
        return row;
    }

    static byte[] qrPng(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static JsonObject pick(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        for (String field : fields) {
            to.addProperty(field, text(from, field));
        }
        return to;
    }

    /** A field as text: "" when missing or null, the count when the field is a list (e.g. the likers of a post). */
    private static String text(JsonObject o, String field) {
        JsonElement value = o.get(field);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonArray() ? String.valueOf(value.getAsJsonArray().size()) : value.getAsString();
    }
}
