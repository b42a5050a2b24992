/*
 * Registers the class-tab handlers on a ReadingsServer. Each handler takes the request's string
 * parameters and finds the member through server.member, or the class through team. It reads and
 * changes the class and member JSON objects held in server.classes and server.members in place,
 * then answers through ReadingsServer.ok or reply, or throws ReadingsServer.Failure with the
 * message to show. A member's current class is the id inside its class_team object, which enter
 * and leave set and which current and inClass read. Task and record lists are built newest first
 * and cut by ReadingsServer.page, and task rows take their article and book fields from
 * server.data.
 */
package backend;

import static backend.ReadingsServer.array;
import static backend.ReadingsServer.enter;
import static backend.ReadingsServer.leave;
import static backend.ReadingsServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The server replacement's endpoints for the class tab, for teachers and students.
 * A class keeps its tasks in "tasks" {id, article_id, content, teacher_id, date, create_time} and the students'
 * offline reading records in "records" {user_id, name, book_name, article_name, pn, date, time, content, day};
 * "qrcode" caches its QR image. A teacher's member keeps "notice_day" (the day showDialog last answered "0").
 * A student has finished a task when its article id is in the member's "studied" (read_studyComplete).
 */
final class ClassEndpoints {

    private ClassEndpoints() {
    }

    static void register(ReadingsServer server) {
        server.on("team_teacherClass", new JsonObject(), p -> {
            JsonObject member = server.member(p);
            if (p.get("class_team_id") != null) {
                JsonObject c = server.classes.get(p.get("class_team_id"));
                if (c == null || !str(c, "teacher").equals(str(member, "id"))) {
                    throw new ReadingsServer.Failure("班级不存在");
                }
                enter(member, c);
                return ReadingsServer.reply("1", "切换成功", new JsonObject());
            }
            JsonObject c = current(server, member);
            JsonObject d = new JsonObject();
            if (c != null) {
                d.addProperty("id", str(c, "id"));
                d.addProperty("img", str(c, "img"));
                d.addProperty("school", str(c, "school"));
                d.addProperty("grade_id", str(c, "grade_id"));
                d.addProperty("class_id", str(c, "class_id"));
                d.addProperty("teacher_name", str(c, "teacher_name"));
                d.addProperty("student_num", String.valueOf(c.getAsJsonArray("students").size()));
                d.addProperty("on_line_number", online(server, c));
                d.addProperty("class_number", str(c, "class_number"));
            }
            return ReadingsServer.ok(d);
        });
        server.on("team_classSwitch", new JsonArray(), p -> {
            JsonObject member = server.member(p);
            JsonArray list = new JsonArray();
            for (JsonObject c : server.classes.values()) {
                if (str(c, "teacher").equals(str(member, "id"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(c, "id"));
                    row.addProperty("grade_id", str(c, "grade_id"));
                    row.addProperty("class_id", str(c, "class_id"));
                    list.add(row);
                }
            }
            return ReadingsServer.ok(list);
        });
        server.on("team_editClass", p -> {
            JsonObject c = team(server, p.get("id"));
            String name = p.getOrDefault("teacher_name", "").trim();
            if (name.isEmpty()) {
                throw new ReadingsServer.Failure("请填写班主任姓名");
            }
            c.addProperty("teacher_name", name);
            if (p.get("img") != null) {
                c.addProperty("img", p.get("img"));
            }
            return ReadingsServer.reply("1", "修改成功", "");
        });
        server.on("team_qrcode", new JsonObject(), p -> {
            JsonObject c = team(server, p.get("id"));
            if (!c.has("qrcode")) {
                c.addProperty("qrcode", server.store("class-" + str(c, "class_number") + ".png", MineEndpoints.qrPng(str(c, "class_number"))));
            }
            JsonObject d = new JsonObject();
            d.addProperty("img", str(c, "qrcode"));
            d.addProperty("class_img", str(c, "img").isEmpty() ? server.picture("class-default.png") : str(c, "img"));
            d.addProperty("school", str(c, "school"));
            d.addProperty("teacher_name", str(c, "teacher_name"));
            d.addProperty("on_line_num", online(server, c));
            d.addProperty("student_num", String.valueOf(c.getAsJsonArray("students").size()));
            return ReadingsServer.ok(d);
        });
        server.on("team_dissolutionClass", p -> {
            JsonObject c = team(server, p.get("id"));
            server.classes.remove(str(c, "id"));
            for (JsonObject m : server.members.values()) {
                if (inClass(m, c)) {
                    leave(m);
                    if (str(m, "id").equals(str(c, "teacher"))) {
                        for (JsonObject other : server.classes.values()) {
                            if (str(other, "teacher").equals(str(m, "id"))) {
                                enter(m, other);
                            }
                        }
                    }
                }
            }
            return ReadingsServer.reply("1", "班级已解散", "");
        });
        server.on("team_taskOne", p -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.data.getAsJsonArray("categories")) {
                JsonObject category = e.getAsJsonObject();
                if (str(category, "school_type").equals(p.get("school_type"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(category, "id"));
                    row.addProperty("name", str(category, "name"));
                    list.add(row);
                }
            }
            return ReadingsServer.ok(list);
        });
        server.on("team_articleBook", p -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.data.getAsJsonArray("books")) {
                JsonObject book = e.getAsJsonObject();
                if (str(book, "category_id").equals(p.get("article_id")) && gradeFits(book, p.get("grade_id"))
                        && str(book, "name").contains(p.getOrDefault("key_word", ""))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(book, "id"));
                    row.addProperty("name", str(book, "name"));
                    row.addProperty("img", str(book, "img"));
                    list.add(row);
                }
            }
            return ReadingsServer.ok(list);
        });
        server.on("team_articleArticle", p -> {
            String bookId = p.getOrDefault("book_id", "0");
            JsonArray list = new JsonArray();
            for (JsonElement e : server.data.getAsJsonArray("articles")) {
                JsonObject article = e.getAsJsonObject();
                boolean fits = "0".equals(bookId)
                        ? str(article, "category_id").equals(p.get("article_category_id")) && gradeFits(article, p.get("grade_id"))
                        : str(article, "book_id").equals(bookId);
                if (fits && str(article, "name").contains(p.getOrDefault("key_word", ""))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(article, "id"));
                    row.addProperty("name", str(article, "name"));
                    list.add(row);
                }
            }
            return ReadingsServer.ok(list);
        });
        server.on("team_classTask", p -> {
            JsonObject c = team(server, p.get("id"));
            if (!str(c, "teacher").equals(p.get("teacher_id"))) {
                throw new ReadingsServer.Failure("只有班主任可以发布任务");
            }
            if (server.article(p.get("article_id")) == null) {
                throw new ReadingsServer.Failure("请先选择章节");
            }
            JsonObject task = new JsonObject();
            task.addProperty("id", server.newId());
            task.addProperty("article_id", p.get("article_id"));
            task.addProperty("content", p.getOrDefault("content", ""));
            task.addProperty("teacher_id", p.get("teacher_id"));
            task.addProperty("date", LocalDate.now().toString());
            task.addProperty("create_time", ReadingsServer.now("yyyy-MM-dd HH:mm"));
            array(c, "tasks").add(task);
            return ReadingsServer.reply("1", "发布成功", "");
        });
        server.on("team_delClassTask", p -> {
            for (JsonObject c : server.classes.values()) {
                JsonArray tasks = array(c, "tasks");
                for (int i = 0; i < tasks.size(); i++) {
                    if (str(tasks.get(i).getAsJsonObject(), "id").equals(p.get("task_id"))) {
                        tasks.remove(i);
                        return ReadingsServer.reply("1", "删除成功", new JsonArray());
                    }
                }
            }
            return ReadingsServer.reply("0", "任务不存在", new JsonArray());
        });
        server.on("team_navigationBar", new JsonArray(), p -> {
            JsonObject c = team(server, p.get("id"));
            List<JsonObject> rows = new ArrayList<>();
            String today = LocalDate.now().toString();
            if ("2".equals(p.get("type"))) {
                for (JsonElement e : newestFirst(array(c, "tasks"))) {
                    rows.add(taskRow(server, e.getAsJsonObject(), null));
                }
            } else if ("3".equals(p.get("type")) && "1".equals(p.get("status"))) {
                for (JsonElement e : newestFirst(array(c, "records"))) {
                    JsonObject record = e.getAsJsonObject().deepCopy();
                    if (str(record, "day").equals(today)) {
                        record.remove("user_id");
                        record.remove("day");
                        rows.add(record);
                    }
                }
            } else {
                // Type 3 lists those who have not sent today's reading record.
                java.util.Set<String> sent = new java.util.HashSet<>();
                for (JsonElement e : "3".equals(p.get("type")) ? array(c, "records") : new JsonArray()) {
                    if (str(e.getAsJsonObject(), "day").equals(today)) {
                        sent.add(str(e.getAsJsonObject(), "user_id"));
                    }
                }
                for (JsonElement id : c.getAsJsonArray("students")) {
                    JsonObject student = server.members.get(id.getAsString());
                    if (student != null && !sent.contains(id.getAsString())) {
                        rows.add(nameRow("name", student));
                    }
                }
            }
            return ReadingsServer.ok(ReadingsServer.page(rows, p));
        });
        server.on("team_taskDetail", new JsonObject(), p -> {
            for (JsonObject c : server.classes.values()) {
                for (JsonElement e : array(c, "tasks")) {
                    JsonObject task = e.getAsJsonObject();
                    if (str(task, "id").equals(p.get("id"))) {
                        JsonArray students = new JsonArray();
                        for (JsonElement id : c.getAsJsonArray("students")) {
                            JsonObject student = server.members.get(id.getAsString());
                            if (student != null && array(student, "studied").contains(task.get("article_id")) == "1".equals(p.get("status"))) {
                                students.add(nameRow("user_name", student));
                            }
                        }
                        Map<String, Object> r = ReadingsServer.ok(taskRow(server, task, null));
                        r.put("student", students);
                        return r;
                    }
                }
            }
            throw new ReadingsServer.Failure("任务不存在");
        });
        server.on("showDialog", p -> {
            JsonObject member = server.member(p);
            String today = LocalDate.now().toString();
            if (today.equals(str(member, "notice_day"))) {
                return ReadingsServer.ok("1");
            }
            member.addProperty("notice_day", today);
            return ReadingsServer.ok("0");
        });
        server.on("team_student", new JsonArray(), p -> {
            JsonObject member = server.member(p);
            JsonObject c = current(server, member);
            Map<String, Object> r = ReadingsServer.ok(new JsonArray());
            r.put("day", new JsonArray());
            if (c == null) {
                return r;
            }
            JsonObject card = new JsonObject();
            for (String key : new String[]{"img", "school", "grade_id", "class_id", "teacher_name"}) {
                card.addProperty(key, str(c, key));
            }
            card.addProperty("student_num", String.valueOf(c.getAsJsonArray("students").size()));
            r.put("class", card);
            JsonArray day = new JsonArray();
            List<JsonObject> earlier = new ArrayList<>();
            for (JsonElement e : newestFirst(array(c, "tasks"))) {
                JsonObject task = e.getAsJsonObject();
                if (str(task, "date").equals(LocalDate.now().toString())) {
                    day.add(taskRow(server, task, member));
                } else {
                    earlier.add(taskRow(server, task, member));
                }
            }
            r.put("day", day);
            r.put("data", ReadingsServer.page(earlier, p));
            return r;
        });
        server.on("team_classRead", p -> {
            JsonObject member = server.member(p);
            JsonObject c = current(server, member);
            if (c == null) {
                throw new ReadingsServer.Failure("请先加入班级");
            }
            JsonObject record = new JsonObject();
            record.addProperty("user_id", str(member, "id"));
            for (String key : new String[]{"name", "book_name", "article_name", "pn", "date", "time", "content"}) {
                if (p.getOrDefault(key, "").trim().isEmpty()) {
                    throw new ReadingsServer.Failure("请填写完整的阅读记录");
                }
                record.addProperty(key, p.get(key));
            }
            record.addProperty("day", LocalDate.now().toString());
            array(c, "records").add(record);
            return ReadingsServer.reply("1", "提交成功", "");
        });
        server.on("team_outClass", p -> {
            JsonObject member = server.member(p);
            JsonObject c = current(server, member);
            if (c == null) {
                throw new ReadingsServer.Failure("你还没有加入班级");
            }
            c.getAsJsonArray("students").remove(member.get("id"));
            leave(member);
            return ReadingsServer.reply("1", "已退出班级", "");
        });
    }

    private static List<JsonElement> newestFirst(JsonArray items) {
        List<JsonElement> list = new ArrayList<>(items.asList());
        java.util.Collections.reverse(list);
        return list;
    }

    private static JsonObject team(ReadingsServer server, String id) {
        JsonObject c = id == null ? null : server.classes.get(id);
        if (c == null) {
            throw new ReadingsServer.Failure("班级不存在");
        }
        return c;
    }

    /** The member's current class (class_team), or null. */
    private static JsonObject current(ReadingsServer server, JsonObject member) {
        JsonElement team = member.get("class_team");
        return team == null || !team.isJsonObject() ? null : server.classes.get(str(team.getAsJsonObject(), "id"));
    }

    private static boolean inClass(JsonObject member, JsonObject c) {
        JsonElement team = member.get("class_team");
        return team != null && team.isJsonObject() && str(team.getAsJsonObject(), "id").equals(str(c, "id"));
    }

    private static String online(ReadingsServer server, JsonObject c) {
        int count = 0;
        for (JsonElement id : c.getAsJsonArray("students")) {
            JsonObject student = server.members.get(id.getAsString());
            if (student != null && "1".equals(str(student, "is_line"))) {
                count++;
            }
        }
        return String.valueOf(count);
    }

    /** A book or article for every grade (grade_id "0") fits any grade. */
    private static boolean gradeFits(JsonObject item, String grade) {
        return str(item, "grade_id").equals("0") || str(item, "grade_id").equals(grade);
    }

    private static JsonObject nameRow(String key, JsonObject member) {
        JsonObject row = new JsonObject();
        row.addProperty(key, str(member, "name"));
        return row;
    }

    /** A task as the lists show it: its article's fields and, for a student, whether it still has to be bought. */
    private static JsonObject taskRow(ReadingsServer server, JsonObject task, JsonObject student) {
        JsonObject article = server.article(str(task, "article_id"));
        JsonObject row = new JsonObject();
        row.addProperty("id", str(task, "id"));
        row.addProperty("article_id", str(article, "id"));
        row.addProperty("category_id", str(article, "category_id"));
        row.addProperty("article_name", str(article, "name"));
        row.addProperty("article_type", str(article, "article_type"));
        row.addProperty("price", str(article, "price"));
        row.addProperty("knowledgePoint", str(article, "knowledge_point"));
        row.addProperty("create_time", str(task, "create_time"));
        row.addProperty("content", str(task, "content"));
        row.addProperty("zan", str(article, "zan"));
        row.addProperty("look", str(article, "look"));
        row.addProperty("collection", str(article, "collect"));
        row.addProperty("give_price", str(article, "give_price"));
        String book = "";
        for (JsonElement e : server.data.getAsJsonArray("books")) {
            if (str(e.getAsJsonObject(), "id").equals(str(article, "book_id"))) {
                book = str(e.getAsJsonObject(), "name");
            }
        }
        row.addProperty("book_name", book);
        if (student != null) {
            boolean free = new BigDecimal(str(article, "price")).signum() == 0;
            row.addProperty("need_buy", free || array(student, "bought").contains(article.get("id")) ? "0" : "1");
        }
        return row;
    }
}
