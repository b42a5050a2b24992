package backend;

import static backend.ReadingsServer.array;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * The server replacement's endpoints for the chapter reader, sharing and recharging.
 * State kept on the members: "zans" (liked article ids), "collections" (rows {id, task_id, category_id, article_name,
 * author_name, status}, listed later by member_collection), "studied" (article ids whose reward was paid),
 * "study_records" ({id, article_id, create_time}), "checkins" (share clock-ins {time "yyyy-MM-dd", status 1, img}),
 * the coin ledger (MineEndpoints.record, type "1"),
 * "article_errors" (error reports), "orders" (recharge orders). Billing is not rebuilt: orders stay unpaid.
 */
final class ReaderEndpoints {

    /** The WeChat pay settings this stand-in signs with (no merchant behind them: nothing is ever paid). */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_PARTNER_ID = "1900000109";
    private static final String WX_KEY = "readings-stand-in-pay-key";
    /** The Alipay app the order strings name (no merchant behind it either). */
    private static final String ALI_APP_ID = "YOUR_ALI_APP_ID";

    private final ReadingsServer server;

    private ReaderEndpoints(ReadingsServer server) {
        this.server = server;
    }

    static void register(ReadingsServer server) {
        ReaderEndpoints reader = new ReaderEndpoints(server);
        server.on("read_articleDetail", new JsonObject(), reader::articleDetail);
        server.on("read_zan", reader::zan);
        server.on("read_collect", reader::collect);
        server.on("read_studyComplete", reader::studyComplete);
        server.on("read_articleError", reader::articleError);
        server.on("read_share", reader::share);
        server.on("read_czList", p -> {
            Map<String, Object> r = ReadingsServer.ok(server.data.getAsJsonObject("recharge").get("tiers"));
            r.put("prices", server.data.getAsJsonObject("recharge").get("prices"));
            return r;
        });
        server.on("read_orderCz", reader::orderCz);
        server.on("payOrder", reader::payOrder);
    }

    private JsonObject article(String id) {
        JsonObject article = server.article(id);
        if (article == null) {
            throw new ReadingsServer.Failure("文章不存在");
        }
        return article;
    }

    private static boolean holds(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static void count(JsonObject article, String key, int by) {
        article.addProperty(key, String.valueOf(Integer.parseInt(article.get(key).getAsString()) + by));
    }

    /** A graded stage article (status "3") is liked and collected apart from the same id read as a chapter. */
    private static String key(Map<String, String> p) {
        return "3".equals(p.get("status")) ? "3:" + p.get("id") : p.get("id");
    }

    private JsonObject collection(JsonObject member, Map<String, String> p) {
        String status = p.getOrDefault("status", "2");
        for (JsonElement row : array(member, "collections")) {
            JsonObject r = row.getAsJsonObject();
            if (r.get("task_id").getAsString().equals(p.get("id")) && r.get("status").getAsString().equals(status)) {
                return r;
            }
        }
        return null;
    }

    private Object articleDetail(Map<String, String> p) {
        JsonObject member = server.member(p);
        JsonObject article = article(p.get("id"));
        if (ReadingsServer.number(article, "price").signum() > 0 && !array(member, "bought").contains(article.get("id"))) {
            throw new ReadingsServer.Failure("请先购买该文章");
        }
        count(article, "look", 1);
        JsonObject record = new JsonObject();
        record.addProperty("id", server.newId());
        record.addProperty("article_id", p.get("id"));
        record.addProperty("create_time", ReadingsServer.now("yyyy-MM-dd HH:mm:ss"));
        array(member, "study_records").add(record);
        String text = article.get("detail").getAsString().replaceAll("<[^>]*>", "");

        JsonObject d = new JsonObject();
        d.addProperty("id", article.get("id").getAsString());
        d.addProperty("article_book_id", article.get("book_id").getAsString());
        d.addProperty("name", article.get("name").getAsString());
        d.addProperty("author_name", article.get("author_name").getAsString());
        // Reading time at 300 characters a minute.
        d.addProperty("time", (text.length() + 299) / 300 + "分钟");
        d.addProperty("detail", article.get("detail").getAsString());
        d.addProperty("answer", article.get("teacher_detail").getAsString());
        d.addProperty("detail_radio", article.get("detail_radio").getAsString());
        d.addProperty("detail_radios", article.get("detail_radios").getAsString());
        d.addProperty("detail_download", article.get("detail_radio").getAsString());
        d.addProperty("give_price", article.get("give_price").getAsString());
        d.addProperty("is_zan", holds(array(member, "zans"), article.get("id").getAsString()) ? "1" : "2");
        d.addProperty("is_collect", collection(member, Map.of("id", article.get("id").getAsString())) != null ? "1" : "2");
        d.addProperty("is_study", holds(array(member, "studied"), article.get("id").getAsString()) ? "1" : "0");
        d.addProperty("xuexi_jl_id", record.get("id").getAsString());
        d.addProperty("study_id", record.get("id").getAsString());
        return ReadingsServer.ok(d);
    }

    private Object zan(Map<String, String> p) {
        JsonObject member = server.member(p);
        JsonObject article = article(p.get("id"));
        JsonArray zans = array(member, "zans");
        for (int i = 0; i < zans.size(); i++) {
            if (zans.get(i).getAsString().equals(key(p))) {
                zans.remove(i);
                count(article, "zan", -1);
                return ReadingsServer.reply("1", "取消点赞", "");
            }
        }
        zans.add(key(p));
        count(article, "zan", 1);
        return ReadingsServer.reply("1", "点赞成功", "");
    }

    private Object collect(Map<String, String> p) {
        JsonObject member = server.member(p);
        JsonObject article = article(p.get("id"));
        JsonObject row = collection(member, p);
        if (row != null) {
            array(member, "collections").remove(row);
            count(article, "collect", -1);
            return ReadingsServer.reply("1", "取消收藏", "");
        }
        row = new JsonObject();
        row.addProperty("id", server.newId());
        row.addProperty("task_id", article.get("id").getAsString());
        row.addProperty("category_id", article.get("category_id").getAsString());
        row.addProperty("article_name", article.get("name").getAsString());
        row.addProperty("author_name", article.get("author_name").getAsString());
        row.addProperty("status", p.getOrDefault("status", "2"));
        array(member, "collections").add(row);
        count(article, "collect", 1);
        return ReadingsServer.reply("1", "收藏成功", "");
    }

    /** The first completion of an article pays its reward into the member's coins. */
    private Object studyComplete(Map<String, String> p) {
        JsonObject member = server.member(p);
        JsonObject article = article(p.get("article_id"));
        JsonArray studied = array(member, "studied");
        if (holds(studied, p.get("article_id"))) {
            return ReadingsServer.fail("已完成学习");
        }
        studied.add(p.get("article_id"));
        String reward = article.get("give_price").getAsString();
        member.addProperty("give_price", new BigDecimal(member.get("give_price").getAsString()).add(new BigDecimal(reward)).toPlainString());
        MineEndpoints.record(member, "1", "学习奖励", article.get("name").getAsString(), reward, true);
        return ReadingsServer.reply("1", "学习完成", "");
    }

    private Object articleError(Map<String, String> p) {
        JsonObject member = server.member(p);
        article(p.get("article_id"));
        if (p.getOrDefault("article_error", "").isEmpty() || p.getOrDefault("proposal_error", "").isEmpty()) {
            throw new ReadingsServer.Failure("请填写错误内容和修改建议");
        }
        JsonObject report = new JsonObject();
        report.addProperty("id", server.newId());
        report.addProperty("article_id", p.get("article_id"));
        report.addProperty("article_error", p.get("article_error"));
        report.addProperty("proposal_error", p.get("proposal_error"));
        report.addProperty("status", "0");
        report.addProperty("create_time", ReadingsServer.now("yyyy-MM-dd HH:mm:ss"));
        array(member, "article_errors").add(report);
        return ReadingsServer.reply("1", "提交成功，感谢您的反馈", "");
    }

    /** The day's clock-in by a shared screenshot: "1" recorded, "2" already today, "3" no picture. */
    private Object share(Map<String, String> p) {
        JsonObject member = server.member(p);
        if (p.getOrDefault("img", "").isEmpty()) {
            return ReadingsServer.reply("3", "请上传分享截图", "");
        }
        String today = ReadingsServer.now("yyyy-MM-dd");
        for (JsonElement checkin : array(member, "checkins")) {
            if (checkin.getAsJsonObject().get("time").getAsString().equals(today)) {
                return ReadingsServer.reply("2", "今日已打卡", "");
            }
        }
        JsonObject checkin = new JsonObject();
        checkin.addProperty("time", today);
        checkin.addProperty("status", 1);
        checkin.addProperty("img", p.get("img"));
        array(member, "checkins").add(checkin);
        return ReadingsServer.reply("1", "打卡成功", "");
    }

    private Object orderCz(Map<String, String> p) {
        JsonObject member = server.member(p);
        JsonObject tier = null;
        for (JsonElement t : server.data.getAsJsonObject("recharge").getAsJsonArray("tiers")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(p.get("price_id"))) {
                tier = t.getAsJsonObject();
            }
        }
        if (tier == null) {
            throw new ReadingsServer.Failure("请选择充值金额");
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_sn", ReadingsServer.now("yyyyMMddHHmmss") + server.randomDigits(6));
        order.addProperty("price_id", tier.get("id").getAsString());
        order.addProperty("prices", tier.get("prices").getAsString());
        order.addProperty("price", tier.get("price").getAsString());
        for (String key : new String[]{"sheng", "shi", "qu", "street"}) {
            order.addProperty(key, p.getOrDefault(key, ""));
        }
        order.addProperty("status", "0");
        order.addProperty("create_time", ReadingsServer.now("yyyy-MM-dd HH:mm:ss"));
        array(member, "orders").add(order);
        return ReadingsServer.reply("1", "下单成功", order.get("order_sn").getAsString());
    }

    /** Type 1: the Alipay order string of an unpaid order, in the envelope; type 2: WeChat pay parameters (flat, no envelope). The order stays unpaid. */
    private Object payOrder(Map<String, String> p) throws Exception {
        JsonObject order = null;
        for (JsonObject member : server.members.values()) {
            for (JsonElement o : member.has("orders") ? member.getAsJsonArray("orders") : new JsonArray()) {
                if (o.getAsJsonObject().get("order_sn").getAsString().equals(p.get("order_sn"))) {
                    order = o.getAsJsonObject();
                }
            }
        }
        if (order == null || !order.get("status").getAsString().equals("0")) {
            throw new ReadingsServer.Failure("订单不存在");
        }
        if ("1".equals(p.get("type"))) {
            Map<String, String> biz = new TreeMap<>();
            biz.put("out_trade_no", order.get("order_sn").getAsString());
            biz.put("subject", "充值" + order.get("prices").getAsString() + "元");
            biz.put("total_amount", order.get("price").getAsString());
            // Unlike a real Alipay app order string, which Alipay expects to carry sign_type and a
            // sign over the other parameters, this one is built unsigned. It joins app_id, the
            // URL-encoded biz_content JSON (keys in TreeMap order: out_trade_no, subject,
            // total_amount), charset, method, the URL-encoded timestamp and version.
            return ReadingsServer.ok("app_id=" + ALI_APP_ID + "&biz_content=" + URLEncoder.encode(ReadingsServer.GSON.toJson(biz), StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + URLEncoder.encode(ReadingsServer.now("yyyy-MM-dd HH:mm:ss"), StandardCharsets.UTF_8) + "&version=1.0");
        }
        if (!"2".equals(p.get("type"))) {
            throw new ReadingsServer.Failure("暂不支持该支付方式");
        }
        // WeChat Pay issues a prepay_id from its unified-order API, but here it is made up locally
        // from "wx", the current time to the second and 16 random digits. It is stored on the
        // order, so later WeChat calls for the same order reuse it while the noncestr, timestamp
        // and sign change on each call.
        if (!order.has("prepay_id")) {
            order.addProperty("prepay_id", "wx" + ReadingsServer.now("yyyyMMddHHmmss") + server.randomDigits(16));
        }
        Map<String, Object> pay = new TreeMap<>();
        pay.put("appid", WX_APP_ID);
        pay.put("noncestr", server.randomDigits(16));
        pay.put("package", "Sign=WXPay");
        pay.put("partnerid", WX_PARTNER_ID);
        pay.put("prepayid", order.get("prepay_id").getAsString());
        pay.put("timestamp", System.currentTimeMillis() / 1000);
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, Object> e : pay.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((signed + "key=" + WX_KEY).getBytes(StandardCharsets.UTF_8));
        StringBuilder sign = new StringBuilder();
        for (byte b : md5) {
            sign.append(String.format("%02X", b));
        }
        pay.put("sign", sign.toString());
        return pay;
    }
}
