package backend;

import static backend.ReadingsServer.enter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The server replacement's endpoints for sign-up and login: SMS codes (kept per mobile, printed, no real SMS),
 * phone and WeChat login, sign-up through an invite link, the profile, the identity, joining or creating a class, and the dream gift.
 * Members signed in through WeChat carry "openid"; a member's own dream gifts hang on it as "my_gifts".
 */
final class SignUpEndpoints {

    private SignUpEndpoints() {
    }

    static void register(ReadingsServer server) {
        server.on("sendMes", p -> {
            String mobile = p.getOrDefault("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                return ReadingsServer.fail("请输入正确的手机号");
            }
            String code = server.randomDigits(4);
            server.smsCodes.put(mobile, code);
            // The code goes only to standard output, so a tester reads it from the server log,
            // whereas a real sign-up service delivers it to the phone by SMS.
            System.out.println("sendMes: code " + code + " for " + mobile);
            return ReadingsServer.reply("1", "验证码已发送", "");
        });
        server.on("loginRegister", p -> {
            String phone = p.getOrDefault("phone", "");
            checkCode(server, phone, p.get("code"));
            JsonObject member = byField(server, "mobile", phone);
            if (member != null) {
                return ReadingsServer.reply("1", "登录成功", id(member));
            }
            return ReadingsServer.reply("2", "注册成功", id(server.newMember(phone)));
        });
        server.on("wxLogin", p -> {
            String openid = p.getOrDefault("openid", "");
            if (openid.isEmpty()) {
                return ReadingsServer.fail("微信授权失败");
            }
            JsonObject member = byField(server, "openid", openid);
            String code = "1";
            if (member == null) {
                member = server.newMember("");
                member.addProperty("openid", openid);
                code = "2";
            }
            Map<String, Object> r = ReadingsServer.reply(code, "登录成功", id(member));
            r.put("need_bind_phone", member.get("mobile").getAsString().isEmpty() ? "1" : "0");
            return r;
        });
        // The invite page that member_qrcode's link opens: mobile signs up under the member of member_id.
        server.on("invite", p -> {
            JsonObject inviter = server.members.get(p.get("member_id"));
            String mobile = p.getOrDefault("mobile", "");
            if (inviter == null) {
                return ReadingsServer.fail("邀请人不存在");
            }
            if (!mobile.matches("1\\d{10}")) {
                return ReadingsServer.fail("请输入正确的手机号");
            }
            JsonObject member = byField(server, "mobile", mobile);
            if (member == null) {
                member = server.newMember(mobile);
            }
            if (!member.has("inviter") && member != inviter) {
                member.add("inviter", inviter.get("id"));
            }
            return ReadingsServer.reply("1", "注册成功", id(member));
        });
        server.on("bind_phone", p -> {
            JsonObject member = server.member(p);
            String phone = p.getOrDefault("phone", "");
            checkCode(server, phone, p.get("code"));
            JsonObject owner = byField(server, "mobile", phone);
            if (owner != null && owner != member) {
                return ReadingsServer.fail("该手机号已绑定其他账号");
            }
            member.addProperty("mobile", phone);
            return ReadingsServer.reply("1", "绑定成功", id(member));
        });
        server.on("userSupplement", p -> {
            JsonObject member = server.member(p);
            if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("school_id", "").isEmpty()) {
                return ReadingsServer.fail("请填写姓名并选择学校");
            }
            member.addProperty("name", p.get("name"));
            setSchool(member, p);
            member.addProperty("old_grade_id", p.getOrDefault("grade_id", ""));
            return ReadingsServer.ok("");
        });
        server.on("regionalLearning", p -> {
            String key = p.getOrDefault("key_word", "");
            List<JsonElement> schools = new ArrayList<>();
            for (JsonElement e : server.data.getAsJsonArray("schools")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("sheng").getAsString().equals(p.get("province_name")) && s.get("shi").getAsString().equals(p.get("city_name"))
                        && s.get("qu").getAsString().equals(p.get("area_name")) && s.get("schoolname").getAsString().contains(key)) {
                    schools.add(s);
                }
            }
            return ReadingsServer.ok(schools);
        });
        server.on("identity", p -> {
            JsonObject member = server.member(p);
            String type = p.getOrDefault("sf_type", "");
            if (!type.equals("1") && !type.equals("2")) {
                return ReadingsServer.fail("请选择身份");
            }
            member.addProperty("sf_type", type);
            return ReadingsServer.ok("");
        });
        server.on("joinClass", p -> {
            JsonObject member = server.member(p);
            String number = p.getOrDefault("class_number", "").trim();
            JsonObject team = byNumber(server, number);
            if (team == null) {
                return ReadingsServer.fail("班级不存在，请检查班级号");
            }
            if (!member.get("class_team").isJsonNull()) {
                return ReadingsServer.fail("你已加入班级");
            }
            team.getAsJsonArray("students").add(id(member));
            enter(member, team);
            return ReadingsServer.reply("1", "加入班级成功", "");
        });
        server.on("createClass", p -> {
            JsonObject member = server.member(p);
            String schoolId = p.getOrDefault("school_id", "");
            String grade = p.getOrDefault("grade_id", "");
            String classId = p.getOrDefault("class_id", "");
            if (schoolId.isEmpty() || grade.isEmpty() || classId.isEmpty()) {
                return ReadingsServer.fail("请选择学校和班级");
            }
            for (JsonObject c : server.classes.values()) {
                if (c.get("school_id").getAsString().equals(schoolId) && c.get("grade_id").getAsString().equals(grade)
                        && c.get("class_id").getAsString().equals(classId)) {
                    return ReadingsServer.fail("该班级已存在，请输入班级号加入");
                }
            }
            String number;
            do {
                number = server.randomDigits(6);
            } while (byNumber(server, number) != null);
            JsonObject c = new JsonObject();
            c.addProperty("id", server.newId());
            c.addProperty("school_id", schoolId);
            c.addProperty("school", p.getOrDefault("school", ""));
            c.addProperty("grade_id", grade);
            c.addProperty("class_id", classId);
            c.addProperty("class_number", number);
            c.addProperty("teacher", id(member));
            c.addProperty("teacher_name", member.get("name").getAsString());
            c.add("students", new JsonArray());
            c.addProperty("img", "");
            c.addProperty("school_type", p.getOrDefault("school_type", ""));
            c.addProperty("job", p.getOrDefault("job", ""));
            server.classes.put(c.get("id").getAsString(), c);
            if (member.get("school_id").getAsString().isEmpty()) {
                setSchool(member, p);
            }
            enter(member, c);
            return ReadingsServer.reply("1", "班级创建成功", number);
        });
        server.on("giftList", p -> {
            List<JsonObject> gifts = new ArrayList<>();
            for (JsonElement e : server.data.getAsJsonArray("gifts")) {
                JsonObject g = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "img", "name", "price"}) {
                    item.add(key, g.get(key));
                }
                gifts.add(item);
            }
            return ReadingsServer.ok(gifts);
        });
        server.on("myGiftList", p -> {
            JsonObject member = server.member(p);
            String name = p.getOrDefault("name", "");
            String img = p.getOrDefault("img", "");
            if (name.isEmpty() && img.isEmpty()) {
                return ReadingsServer.fail("请填写礼物名称或上传图片");
            }
            JsonObject gift = new JsonObject();
            gift.addProperty("name", name);
            gift.addProperty("img", img);
            ReadingsServer.array(member, "my_gifts").add(gift);
            return ReadingsServer.reply("1", "提交成功", "");
        });
    }

    private static String id(JsonObject member) {
        return member.get("id").getAsString();
    }

    /** A Failure unless code is the one last sent to the mobile; a right code is used up. */
    private static void checkCode(ReadingsServer server, String mobile, String code) {
        if (code == null || !code.equals(server.smsCodes.get(mobile))) {
            throw new ReadingsServer.Failure("验证码错误");
        }
        server.smsCodes.remove(mobile);
    }

    private static JsonObject byField(ReadingsServer server, String field, String value) {
        for (JsonObject m : server.members.values()) {
            if (m.has(field) && m.get(field).getAsString().equals(value)) {
                return m;
            }
        }
        return null;
    }

    private static void setSchool(JsonObject member, Map<String, String> p) {
        member.addProperty("school_id", p.getOrDefault("school_id", ""));
        member.addProperty("school", p.getOrDefault("school", ""));
        member.addProperty("school_province", p.getOrDefault("sheng", ""));
        member.addProperty("school_city", p.getOrDefault("shi", ""));
        member.addProperty("school_county", p.getOrDefault("qu", ""));
    }

    /** The class with this class number, or null. */
    private static JsonObject byNumber(ReadingsServer server, String number) {
        for (JsonObject c : server.classes.values()) {
            if (c.get("class_number").getAsString().equals(number)) {
                return c;
            }
        }
        return null;
    }
}
