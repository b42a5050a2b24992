package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server replacement's endpoints for the exchange tab and addresses: the gifts (seed "gifts") with their likes,
 * each member's dream gift and exchanges (paid from the member's coins, give_price), and the members' addresses.
 */
final class ExchangeEndpoints {

    /** This server's exchange state. */
    private static final class State {
        final Map<String, JsonObject> goods = new LinkedHashMap<>();
        final Map<String, Set<String>> likes = new HashMap<>();
        /** Member id → goods id of the member's dream gift. */
        final Map<String, String> dreams = new HashMap<>();
        /** Exchange records, oldest first: goods_id, img, name, price, create_time, address, address_id, user_id. */
        final List<JsonObject> exchanges = new ArrayList<>();
        /** Addresses by id: id, name, phone, address (region), detail, type ("1" default, "2"), user_id. */
        final Map<String, JsonObject> addresses = new LinkedHashMap<>();

        JsonObject goods(String id) {
            JsonObject g = goods.get(id);
            if (g == null) {
                throw new ReadingsServer.Failure("礼物不存在");
            }
            return g;
        }
    }

    private ExchangeEndpoints() {
    }

    static void register(ReadingsServer server) {
        State state = new State();
        for (JsonElement gift : server.data.getAsJsonArray("gifts")) {
            JsonObject g = gift.getAsJsonObject();
            state.goods.put(g.get("id").getAsString(), g);
            state.likes.put(g.get("id").getAsString(), new HashSet<>());
        }

        server.on("excgange_goodsList", new JsonArray(), p -> {
            JsonObject member = server.member(p);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : state.goods.values()) {
                list.add(brief(g, "id"));
            }
            Map<String, Object> r = ReadingsServer.ok(ReadingsServer.page(list, p));
            r.put("price", member.get("give_price").getAsString());
            String dream = state.dreams.get(member.get("id").getAsString());
            r.put("dream", dream == null ? JsonNull.INSTANCE : brief(state.goods(dream), "goods_id"));
            return r;
        });

        server.on("giftDetail", new JsonObject(), p -> {
            String user = server.member(p).get("id").getAsString();
            JsonObject g = state.goods(p.get("id"));
            JsonObject d = brief(g, "id");
            d.addProperty("detail", g.get("detail").getAsString());
            d.addProperty("zan_num", String.valueOf(state.likes.get(p.get("id")).size()));
            d.addProperty("is_zan", state.likes.get(p.get("id")).contains(user) ? "1" : "2");
            return ReadingsServer.ok(d);
        });

        server.on("goodsZan", p -> {
            String user = server.member(p).get("id").getAsString();
            state.goods(p.get("goods_id"));
            Set<String> likes = state.likes.get(p.get("goods_id"));
            if (likes.remove(user)) {
                return ReadingsServer.reply("1", "取消点赞", "");
            }
            likes.add(user);
            return ReadingsServer.reply("1", "点赞成功", "");
        });

        server.on("exchangeGoods", p -> {
            String user = server.member(p).get("id").getAsString();
            state.goods(p.get("goods_id"));
            state.dreams.put(user, p.get("goods_id"));
            return ReadingsServer.reply("1", "已设为梦想礼物", "");
        });

        server.on("excgange_Goods", p -> {
            JsonObject member = server.member(p);
            JsonObject g = state.goods(p.get("goods_id"));
            JsonObject address = state.addresses.get(String.valueOf(p.get("address_id")));
            if (address == null || !address.get("user_id").equals(member.get("id"))) {
                throw new ReadingsServer.Failure("请选择收货地址");
            }
            BigDecimal coins = new BigDecimal(member.get("give_price").getAsString());
            BigDecimal price = new BigDecimal(g.get("price").getAsString());
            if (coins.compareTo(price) < 0) {
                throw new ReadingsServer.Failure("金币不足");
            }
            member.addProperty("give_price", coins.subtract(price).toPlainString());
            MineEndpoints.record(member, "1", "兑换礼品", g.get("name").getAsString(), price.toPlainString(), false);
            JsonObject record = brief(g, "goods_id");
            record.addProperty("create_time", ReadingsServer.now("yyyy-MM-dd HH:mm:ss"));
            record.addProperty("address", p.getOrDefault("address", ""));
            record.addProperty("address_id", address.get("id").getAsString());
            record.add("user_id", member.get("id"));
            state.exchanges.add(record);
            return ReadingsServer.reply("1", "兑换成功", "");
        });

        server.on("excgange_History", new JsonArray(), p -> {
            JsonObject member = server.member(p);
            String key = p.getOrDefault("key", "");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject record : state.exchanges) {
                if (record.get("user_id").equals(member.get("id")) && record.get("name").getAsString().contains(key)) {
                    list.add(0, record);
                }
            }
            return ReadingsServer.ok(list);
        });

        server.on("addressList", new JsonArray(), p -> {
            JsonObject member = server.member(p);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : state.addresses.values()) {
                if (a.get("user_id").equals(member.get("id"))) {
                    list.add(a.get("type").getAsString().equals("1") ? 0 : list.size(), a);
                }
            }
            return ReadingsServer.ok(list);
        });

        server.on("addressAdd", p -> {
            JsonObject member = server.member(p);
            JsonObject a = new JsonObject();
            a.addProperty("id", server.newId());
            a.add("user_id", member.get("id"));
            fill(state, a, p);
            state.addresses.put(a.get("id").getAsString(), a);
            return ReadingsServer.reply("1", "添加成功", "");
        });

        server.on("addressEdit", p -> {
            JsonObject member = server.member(p);
            JsonObject a = state.addresses.get(String.valueOf(p.get("id")));
            if (a == null || !a.get("user_id").equals(member.get("id"))) {
                throw new ReadingsServer.Failure("地址不存在");
            }
            fill(state, a, p);
            return ReadingsServer.reply("1", "修改成功", "");
        });

        server.on("addressDelete", p -> {
            if (state.addresses.remove(String.valueOf(p.get("id"))) == null) {
                throw new ReadingsServer.Failure("地址不存在");
            }
            return ReadingsServer.reply("1", "删除成功", "");
        });
    }

    /** A gift's id (under idKey), img, name and price. */
    private static JsonObject brief(JsonObject g, String idKey) {
        JsonObject b = new JsonObject();
        b.add(idKey, g.get("id"));
        for (String key : new String[]{"img", "name", "price"}) {
            b.add(key, g.get(key));
        }
        return b;
    }

    /** Checks and stores an address's fields; a new default ("1") makes the member's other addresses plain ("2"). */
    private static void fill(State state, JsonObject a, Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        if (!phone.matches("\\d{11}")) {
            throw new ReadingsServer.Failure("请输入正确的手机号");
        }
        for (String key : new String[]{"name", "address", "detail"}) {
            if (p.getOrDefault(key, "").isEmpty()) {
                throw new ReadingsServer.Failure("请填写完整的收货信息");
            }
        }
        String type = "1".equals(p.get("type")) ? "1" : "2";
        if (type.equals("1")) {
            for (JsonObject other : state.addresses.values()) {
                if (other.get("user_id").equals(a.get("user_id"))) {
                    other.addProperty("type", "2");
                }
            }
        }
        for (String key : new String[]{"name", "phone", "address", "detail"}) {
            a.addProperty(key, p.get(key));
        }
        a.addProperty("type", type);
    }
}
