package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * A stand-in for the app's game server, which cannot be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver, started in-process on 127.0.0.1. It keeps one account in memory, starting
 * from seed.json beside this file, and answers each endpoint that the app calls in the app's
 * envelope ({"code":0,"data":...}), computing from the request and that state: what a request
 * spends, wins, claims or changes shows in the next answer. A refused request answers code 1 and a
 * message; an unknown path answers code 404. Every .png or .jpg path gets one plain solid picture.
 * Every request is recorded (path and body) for tests.
 * Point the app at it with the app.backend property set to what start() returns.
 */
public class GameServer {
    /** The requests received, oldest first: {path, body}. */
    public static final List<String[]> REQUESTS = Collections.synchronizedList(new ArrayList<>());

    private static final Gson GSON = new Gson();
    private static final Map<String, Function<JsonObject, Object>> HANDLERS = new HashMap<>();
    /** The one picture served for every .png or .jpg path: solid, poster-sized, larger than all the app draws on it. */
    private static final byte[] IMAGE = solidPng(750, 1334, 0x8FA8C8);
    private static String origin;
    private static HttpServer server;
    private static JsonObject seed;
    private static JsonObject s;
    private static JsonObject page;
    private static String msg;
    private static String cookie;
    private static String rawBody;

    /** A request that the account's state refuses. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts a fresh account on a free port and returns the origin, e.g. "http://127.0.0.1:40123". */
    public static synchronized String start() throws IOException {
        seed = JsonParser.parseString(Files.readString(Paths.get("stubs/backend/backend/seed.json"))).getAsJsonObject();
        s = seed.deepCopy();
        REQUESTS.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", GameServer::handle);
        server.start();
        origin = "http://127.0.0.1:" + server.getAddress().getPort();
        return origin;
    }

    /** Not synchronized: stopping waits for the dispatcher, which may be waiting to handle a request. */
    public static void stop() {
        server.stop(0);
    }

    /** The account's state as the next answer will see it. */
    public static synchronized JsonObject state() {
        return s;
    }

    /** The body of the last request to a path ending with pathEnd, or null. */
    public static String lastBody(String pathEnd) {
        synchronized (REQUESTS) {
            for (int i = REQUESTS.size() - 1; i >= 0; i--) {
                if (REQUESTS.get(i)[0].endsWith(pathEnd)) {
                    return REQUESTS.get(i)[1];
                }
            }
        }
        return null;
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        REQUESTS.add(new String[]{path, body});
        byte[] answer;
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            answer = IMAGE;
        } else {
            JsonObject out = new JsonObject();
            msg = null;
            cookie = null;
            try {
                String key = path.startsWith("/mapi/") ? path.substring(6) : path.substring(1);
                Function<JsonObject, Object> handler = HANDLERS.get(key);
                if (handler == null) {
                    throw new Fail(404, "no such endpoint: " + path);
                }
                JsonObject in = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
                page = in.has("pageQueryReq") ? in.getAsJsonObject("pageQueryReq") : new JsonObject();
                JsonObject data = in.has("data") && in.get("data").isJsonObject() ? in.getAsJsonObject("data") : new JsonObject();
                rawBody = body;
                tick();
                Object result = handler.apply(data);
                out.addProperty("code", 0);
                out.addProperty("msg", msg);
                out.add("data", result == null ? JsonNull.INSTANCE : GSON.toJsonTree(result));
            } catch (Fail f) {
                out.addProperty("code", f.code);
                out.addProperty("msg", f.getMessage());
            }
            if (cookie != null) {
                exchange.getResponseHeaders().add("Set-Cookie", cookie);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // the seed's pictures are served here, on this server's own origin
            answer = GSON.toJson(out).replaceAll("https://cdn\\.example(/[^\"]*\\.(png|jpg))", origin + "$1")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(answer);
        }
    }

    private static byte[] solidPng(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static void on(String path, Function<JsonObject, Object> handler) {
        HANDLERS.put(path, handler);
    }

    // ---- state helpers

    private static JsonObject o(String key) {
        return s.getAsJsonObject(key);
    }

    private static JsonArray a(String key) {
        return s.getAsJsonArray(key);
    }

    private static JsonObject user() {
        return o("user");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static void add(JsonObject o, String key, int n) {
        o.addProperty(key, num(o, key) + n);
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(1, "没有找到 " + field + "=" + value);
    }

    /** The time as the app shows it. */
    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static void need(boolean condition, String message) {
        if (!condition) {
            throw new Fail(1, message);
        }
    }

    /** The page of list that pageQueryReq asks for (page from 1), as PageResponseModel. */
    private static JsonObject paged(List<JsonElement> list) {
        int size = num(page, "pageSize") > 0 ? num(page, "pageSize") : 20;
        int from = Math.max(num(page, "page") - 1, 0) * size;
        JsonArray items = new JsonArray();
        list.stream().skip(from).limit(size).forEach(items::add);
        return obj("list", items);
    }

    private static List<JsonElement> where(JsonArray list, Function<JsonObject, Boolean> test) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : list) {
            if (test.apply(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    /** Adds a reward to the account. */
    private static void grant(String key, int n) {
        String[] target = switch (key) {
            case "wish_coin" -> new String[]{"user", "wishCoin"};
            case "wish_voucher" -> new String[]{"user", "wishVoucherNum"};
            case "star_dust" -> new String[]{"user", "starDust"};
            case "yoyo_card" -> new String[]{"user", "yoyoNum"};
            case "normal_card" -> new String[]{"optional", "normalCardNum"};
            case "precious_card" -> new String[]{"optional", "preciousCardNum"};
            case "rare_card" -> new String[]{"optional", "rareCardNum"};
            case "super_card" -> new String[]{"optional", "superCardNum"};
            default -> null;
        };
        if (target != null) {
            add(o(target[0]), target[1], n);
        }
    }

    /** Grants a reward and returns it as RewardVo. */
    private static JsonObject reward(String key, int n) {
        grant(key, n);
        return obj("rewardKey", key, "rewardName", str(o("names"), key), "rewardNum", n);
    }

    private static JsonArray rewards(JsonArray list) {
        JsonArray out = new JsonArray();
        list.forEach(r -> out.add(reward(str(r.getAsJsonObject(), "rewardKey"), num(r.getAsJsonObject(), "rewardNum"))));
        return out;
    }

    private static void spend(int coins) {
        need(num(user(), "wishCoin") >= coins, "许愿币不足");
        add(user(), "wishCoin", -coins);
    }

    /** One step of a daily task, which becomes claimable (2) at its total. */
    private static void progress(String taskKey) {
        for (JsonElement e : a("tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (taskKey.equals(str(task, "taskKey")) && num(task, "taskStatus") == 1) {
                add(task, "progressNow", 1);
                if (num(task, "progressNow") >= num(task, "totalProgress")) {
                    task.addProperty("taskStatus", 2);
                }
            }
        }
    }

    /** A wish-ball task done: it becomes claimable (1) unless it already was or was claimed. */
    private static void wishTask(String taskKey) {
        for (JsonElement e : o("wishBall").getAsJsonArray("taskVoList")) {
            if (taskKey.equals(str(e.getAsJsonObject(), "taskKey")) && num(e.getAsJsonObject(), "isReceiveOk") == 0) {
                e.getAsJsonObject().addProperty("isReceiveOk", 1);
            }
        }
    }

    private static JsonObject card(String cardId) {
        return find(a("cards"), "cardId", cardId);
    }

    /** A card with the account's count of it, in the shape of ReceiveCardInfoVo and its kin. */
    private static JsonObject cardInfo(JsonObject card) {
        return obj("cardId", str(card, "cardId"), "cardName", str(card, "name"), "cardNumNow", num(card, "num"),
                "cardQualityId", num(card, "cardQualityId"), "icon", str(card, "cardPicture"), "isNew", num(card, "num") == 1 ? 1 : 0,
                "totalCardNum", num(card, "totalCardNum"));
    }

    private static JsonObject gainCard(String cardId) {
        JsonObject card = card(cardId);
        add(card, "num", 1);
        add(user(), "cardNum", 1);
        return cardInfo(card);
    }

    private static void addPower(int n) {
        JsonObject info = o("wishBall").getAsJsonObject("rechargeInfoVo");
        info.addProperty("powerNow", Math.min(num(info, "powerNow") + n, num(info, "totalPower")));
        add(user(), "totalChargeNum", n);
        info.addProperty("isReceiveOk", num(info, "powerNow") >= num(info, "totalPower") ? 1 : 0);
    }

    private static JsonObject taskReward(int coins, int power) {
        grant("wish_coin", coins);
        addPower(power);
        return obj("wishCoinNum", coins, "powerNum", power);
    }

    // ---- card packages

    private static JsonObject pack(JsonObject data) {
        return find(a("packages"), "id", str(data, "cardPackageId"));
    }

    /** A package as CardPackageModel: the cards left in it by quality and the account's counts. */
    private static JsonObject packageView(JsonObject pkg) {
        JsonObject view = pkg.deepCopy();
        view.remove("pool");
        JsonArray normal = new JsonArray();
        JsonArray rare = new JsonArray();
        String[] tiers = {"normalCard", "preciousCard", "rareCard", "superCard"};
        for (Map.Entry<String, JsonElement> left : pkg.getAsJsonObject("pool").entrySet()) {
            JsonObject card = card(left.getKey());
            int quality = num(card, "cardQualityId");
            add(view, tiers[quality - 1], left.getValue().getAsInt());
            (quality == 4 ? rare : normal).add(card);
        }
        view.add("wishPollCardVoList", normal);
        view.add("wishSuperPollCardVoList", rare);
        return view;
    }

    /** Takes the next card left in the package, in turn. */
    private static Object draw(JsonObject pkg) {
        List<String> left = new ArrayList<>();
        pkg.getAsJsonObject("pool").entrySet().forEach(e -> {
            if (e.getValue().getAsInt() > 0) {
                left.add(e.getKey());
            }
        });
        need(!left.isEmpty() && num(pkg, "remainCardPackageNum") > 0, "卡包已售罄，请重置卡包");
        String cardId = left.get(num(pkg, "drawn") % left.size());
        add(pkg, "drawn", 1);
        add(pkg, "remainCardPackageNum", -1);
        add(pkg.getAsJsonObject("pool"), cardId, -1);
        progress("wish_pool");
        wishTask("wish");
        JsonArray cards = new JsonArray();
        cards.add(gainCard(cardId));
        return cards;
    }

    // ---- the mall: goods, synthesis and the exchange records

    private static JsonObject goods(String id) {
        return find(a("goods"), "id", id);
    }

    private static JsonObject goodsByFlow(String flowId) {
        return find(a("goods"), "flowId", flowId);
    }

    private static JsonObject record(String flowId) {
        return find(a("exchanges"), "id", flowId);
    }

    /** A synthesis whose time is up has a result to view. */
    private static void tick() {
        for (JsonElement e : a("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (num(g, "gift") == 1 && g.get("syntheticEndTime").getAsLong() <= System.currentTimeMillis()) {
                g.addProperty("gift", 2);
                record(str(g, "flowId")).addProperty("status", 2);
            }
        }
    }

    private static JsonObject goodsView(JsonObject g) {
        JsonObject view = g.deepCopy();
        view.addProperty("cardNumNow", num(card(str(g, "cardId")), "num"));
        view.addProperty("status", num(g, "gift") == 3 ? 2 : 1);
        return view;
    }

    private static List<JsonElement> goodsViews(Function<JsonObject, Boolean> test) {
        List<JsonElement> out = new ArrayList<>();
        where(a("goods"), test).forEach(g -> out.add(goodsView(g.getAsJsonObject())));
        return out;
    }

    /** A card and a count of it, as SyntheticCardVo. */
    private static JsonObject piece(String cardId, int n) {
        JsonObject card = card(cardId);
        return obj("id", cardId, "cardName", str(card, "name"), "cardQualityId", num(card, "cardQualityId"),
                "icon", str(card, "cardPicture"), "num", n);
    }

    /**
     * Goods as GiftDetailVo: before a synthesis the account's copies of its card; from then on the
     * pieces that went in and the success probability that they gave.
     */
    private static JsonObject giftDetail(JsonObject g) {
        boolean preparing = num(g, "gift") == 0;
        JsonArray pieces = new JsonArray();
        if (preparing) {
            pieces.add(piece(str(g, "cardId"), num(card(str(g, "cardId")), "num")));
        } else {
            g.getAsJsonArray("used").forEach(p -> pieces.add(piece(str(p.getAsJsonObject(), "cardId"), num(p.getAsJsonObject(), "num"))));
        }
        return obj("id", str(g, "id"), "name", str(g, "name"), "picture", str(g, "picture"), "cardQuality", num(g, "cardQuality"),
                "cardPackageId", num(g, "cardPackageId"), "rewardId", num(g, "rewardId"), "probability", preparing ? 0 : num(g, "probability"),
                "cardNumNow", num(card(str(g, "cardId")), "num"), "status", num(g, "gift"), "flowId", str(g, "flowId"),
                "syntheticEndTime", g.has("syntheticEndTime") ? g.get("syntheticEndTime").getAsLong() : 0, "syntheticCardList", pieces);
    }

    /** Starts a 3-hour synthesis of the goods with a new flow id and its record. */
    private static void startSynthesis(JsonObject g, int probability) {
        String flowId = String.valueOf(num(s, "nextFlowId"));
        add(s, "nextFlowId", 1);
        long end = System.currentTimeMillis() + 3 * 3_600_000L;
        g.addProperty("gift", 1);
        g.addProperty("failed", false);
        g.addProperty("flowId", flowId);
        g.addProperty("syntheticEndTime", end);
        g.addProperty("probability", Math.min(probability, 100));
        a("exchanges").add(obj("id", flowId, "goodsId", str(g, "id"), "cardId", str(g, "cardId"), "name", str(g, "name"),
                "picture", str(g, "picture"), "cardQuality", num(g, "cardQuality"), "status", 1, "isNew", 1, "syntheticEndTime", end,
                "taskStage", 1));
    }

    /**
     * Takes the pieces that the request lists (at least one copy of the goods' card and three in
     * all; the others of its quality) and starts a synthesis whose success probability they raise
     * as the synthesis config says.
     */
    private static Object synthesize(JsonObject data) {
        JsonObject g = goods(str(data, "id"));
        need(num(g, "gift") == 0, "正在合成中");
        JsonArray used = new JsonArray();
        int copies = 0;
        int others = 0;
        for (JsonElement e : data.has("syntheticCardList") ? data.getAsJsonArray("syntheticCardList") : new JsonArray()) {
            JsonObject p = e.getAsJsonObject();
            JsonObject card = card(str(p, "cardId"));
            int n = num(p, "num");
            need(num(card, "num") >= n, "碎片不足");
            if (n <= 0) {
                continue;
            }
            need(str(card, "cardId").equals(str(g, "cardId")) || num(card, "cardQualityId") == num(g, "cardQuality"), "只能放入同品质的碎片");
            if (str(card, "cardId").equals(str(g, "cardId"))) {
                copies += n;
            } else {
                others += n;
            }
            used.add(obj("cardId", str(card, "cardId"), "num", n));
        }
        need(copies >= 1, "原卡不足");
        need(copies + others >= 3, "碎片不足");
        used.forEach(p -> add(card(str(p.getAsJsonObject(), "cardId")), "num", -num(p.getAsJsonObject(), "num")));
        JsonObject config = o("synthetic");
        g.add("used", used);
        startSynthesis(g, (copies - 1) * num(config, "sameCardIncreaseProb") + others * num(config, "sameQualityIncreaseProb"));
        msg = "开始合成";
        return null;
    }

    /** The result of a synthesis whose time is up: a roll of the flow's own dice against its probability. */
    private static Object result(JsonObject data) {
        JsonObject g = goodsByFlow(str(data, "id"));
        need(num(g, "gift") == 2, "合成还未完成");
        JsonObject r = record(str(g, "flowId"));
        boolean success = new java.util.Random(Long.parseLong(str(g, "flowId"))).nextInt(100) < num(g, "probability");
        if (success) {
            g.addProperty("gift", 3);
            r.addProperty("status", 3);
            r.addProperty("isNew", 1);
        } else {
            g.addProperty("gift", 0);
            g.addProperty("failed", true);
            a("exchanges").remove(r);
        }
        return obj("isSuccess", flag(success));
    }

    /** A failed synthesis runs again with the same pieces, its probability raised by failIncreaseProb. */
    private static Object again(JsonObject data) {
        JsonObject g = goodsByFlow(str(data, "id"));
        need(num(g, "gift") == 0 && g.has("failed") && g.get("failed").getAsBoolean(), "没有失败的合成");
        startSynthesis(g, num(g, "probability") + num(o("synthetic"), "failIncreaseProb"));
        return null;
    }

    /** Takes speedUpDeductTime hours off the synthesis of goods id. */
    private static Object speedUp(JsonObject data, String counter) {
        JsonObject speed = o("speed");
        need(num(speed, counter) < num(speed, counter + "Limit") && num(speed, "totalSpeedNum") < num(speed, "totalSpeedNumLimit"), "加速次数已用完");
        JsonObject g = goods(str(data, "id"));
        need(num(g, "gift") == 1, "没有正在合成的礼包");
        if (counter.equals("totalSpeedNum")) {
            need(num(user(), "totalChargeNum") >= num(o("synthetic"), "speedConsumePower"), "能量不足");
            add(user(), "totalChargeNum", -num(o("synthetic"), "speedConsumePower"));
        }
        g.addProperty("syntheticEndTime", g.get("syntheticEndTime").getAsLong() - num(o("synthetic"), "speedUpDeductTime") * 3_600_000L);
        record(str(g, "flowId")).addProperty("syntheticEndTime", g.get("syntheticEndTime").getAsLong());
        add(speed, counter, 1);
        if (!counter.equals("totalSpeedNum")) {
            add(speed, "totalSpeedNum", 1);
        }
        tick();
        return speed;
    }

    /** The exchange task of a record's current stage, as ExchangeDetailVo. */
    private static JsonObject exchangeDetail(JsonObject r) {
        int stage = num(r, "taskStage");
        JsonObject task = a("exchangeTasks").get(Math.min(stage, 3) - 1).getAsJsonObject();
        int type = num(task, "taskType");
        int now = type == 1 ? num(user(), "wishCoin") : type == 2 ? num(o("sign"), "signDay") : num(user(), "vipLevel");
        return obj("id", Integer.parseInt(str(r, "id")), "name", str(r, "name"), "picture", str(r, "picture"), "cardQuality", num(r, "cardQuality"),
                "rewardId", num(goods(str(r, "goodsId")), "rewardId"), "taskStage", stage, "taskType", type, "processNow", now,
                "totalTaskProcess", num(task, "totalTaskProcess"));
    }

    /** Exchange-record statuses by the tab that asks: 1 in synthesis, 2 to receive, 3 redeemed. */
    private static boolean inTab(JsonObject r, String tab) {
        int status = num(r, "status");
        return tab == null || (tab.equals("1") ? status <= 2 : tab.equals("2") ? status == 3 || status == 4 : status == 5);
    }

    private static boolean any(Function<JsonObject, Boolean> test) {
        return !where(a("exchanges"), test).isEmpty();
    }

    private static int flag(boolean value) {
        return value ? 1 : 0;
    }

    // ---- upload and the shop

    private static Object upload(String body) {
        List<String> urls = new ArrayList<>();
        for (int i = body.indexOf("filename=\""); i >= 0; i = body.indexOf("filename=\"", i + 1)) {
            urls.add("https://cdn.example/upload/" + body.substring(i + 10, body.indexOf('"', i + 10)));
        }
        need(!urls.isEmpty(), "没有收到图片");
        return String.join(",", urls);
    }

    private static JsonObject shopView(JsonObject card) {
        JsonObject shop = o("shop");
        if (card != null) {
            shop.addProperty("cardNumNow", num(card, "num"));
            shop.addProperty("totalCardNum", num(card, "totalCardNum"));
            shop.addProperty("isNew", num(card, "num") == 1 ? 1 : 0);
        }
        return shop;
    }

    private static Object restock(String counter) {
        JsonObject info = o("mallInfo");
        String total = "total" + Character.toUpperCase(counter.charAt(0)) + counter.substring(1).replace("Now", "");
        need(num(info, counter) < num(info, total), "刷新次数已用完");
        add(info, counter, 1);
        newMerchant();
        return null;
    }

    /** The merchant's goods in stock again, until four hours from now. */
    private static void newMerchant() {
        o("shop").getAsJsonArray("commodityListVoList").forEach(c -> {
            c.getAsJsonObject().addProperty("isBuy", 0);
            c.getAsJsonObject().addProperty("watchVideoNum", 0);
        });
        o("shop").addProperty("refreshTime", System.currentTimeMillis() + 4 * 3_600_000L);
    }

    // ---- the turntable and the slot machine

    private static Object spin(String counter) {
        JsonObject account = o("turntableAccount");
        String total = counter.equals("freeTurntableNumNow") ? "totalFreeTurntableNum" : "totalNoAdTurntableNum";
        need(num(account, counter) < num(account, total), "今日次数已用完");
        add(account, counter, 1);
        account.addProperty("lastTurntableTime", System.currentTimeMillis());
        JsonArray items = o("turntable").getAsJsonArray("turntableListVoList");
        JsonObject item = items.get(num(s, "spins") % items.size()).getAsJsonObject();
        add(s, "spins", 1);
        progress("turntable");
        JsonObject result = new JsonObject();
        switch (num(item, "rewardType")) {
            case 3 -> result = gainCard(str(item, "fkCardId"));
            case 2 -> grant(str(item, "rewardKey"), num(item, "num"));
            case 4 -> grant("wish_coin", 100);
            default -> { }
        }
        result.addProperty("id", num(item, "id"));
        return result;
    }

    private static JsonObject prize(JsonObject data) {
        JsonObject p = find(a("prizes"), "id", str(data, "id"));
        return obj("id", num(p, "id"), "compoundNum", num(p, "compoundNum"), "debrisNum", num(p, "accountHasNum"), "needNum", num(p, "needNum"),
                "progress", Math.min(100, num(p, "progress")), "todayCompoundNum", num(p, "todayCompoundNum"),
                "upProgress", 100 / num(p, "needNum"));
    }

    static {
        // session and account
        on("session/register_login", d -> {
            user().addProperty("isRegister", s.get("registered").getAsBoolean() ? 0 : 1);
            s.addProperty("registered", true);
            cookie = "SESSION=" + str(user(), "accountCode") + "; Path=/";
            return user();
        });
        on("session/login", d -> {
            user().addProperty("isLogout", 0);
            cookie = "SESSION=" + str(user(), "accountCode") + "; Path=/";
            return null;
        });
        on("session/logout", d -> {
            user().addProperty("isLogout", 1);
            cookie = "SESSION=; Path=/; Max-Age=0";
            return null;
        });
        on("session/logout_account", d -> {
            s = seed.deepCopy();
            s.addProperty("registered", true);
            user().addProperty("isOnceLogout", 1);
            cookie = "SESSION=; Path=/; Max-Age=0";
            return null;
        });
        on("session/binding", d -> {
            need(str(d, "code") != null, "授权失败");
            user().addProperty("isBindingWechatAccount", 1);
            user().addProperty("isLogout", 0);
            user().addProperty("oauthId", "wx_" + str(d, "code"));
            cookie = "SESSION=" + str(user(), "accountCode") + "; Path=/";
            return null;
        });
        on("session/sendShearPlateMsg", d -> {
            user().addProperty("inviterAccountId", str(d, "msg"));
            return null;
        });
        on("userinfo/get_use_info", d -> user());
        on("userinfo/edit_info", d -> {
            need(str(d, "nickname") != null && !str(d, "nickname").isBlank(), "昵称不能为空");
            user().addProperty("nickname", str(d, "nickname"));
            return null;
        });
        on("feedback/add_feedback", d -> {
            need(str(d, "content") != null && !str(d, "content").isBlank(), "请填写反馈内容");
            a("feedback").add(d);
            return null;
        });
        on("file/upload", d -> upload(rawBody));
        on("global/get_global_info", d -> o("global"));
        on("global/record_last_startup_time", d -> {
            s.add("lastStartup", d);
            return null;
        });
        on("api/global/get_global_info", d -> o("business"));
        on("api/collect_visit_log", d -> null);
        on("task/report_invite_task_watch_tv", d -> {
            add(s, "inviteWatch", 1);
            return obj("isComplete", flag(num(s, "inviteWatch") >= num(o("business").getAsJsonObject("inviteFriendSettingVo"), "activationConditionCount")));
        });
        on("cfg/xyx/interstitialAdJson.json", d -> o("interstitial"));
        on("home/recommended", d -> paged(where(a("recommended"), x -> true)).get("list"));
        on("card/get_card_rotation_content", d -> a("rotation"));

        // daily tasks, sign-in, invitations, VIP welfare, coins
        on("day_task/get_day_task_list", d -> a("tasks"));
        on("day_task/receive_reward", d -> {
            JsonObject task = find(a("tasks"), "id", str(d, "id"));
            need(num(task, "taskStatus") == 2, "任务未完成或已领取");
            task.addProperty("taskStatus", 3);
            return reward(str(task, "rewardKey"), num(task, "rewardNum"));
        });
        on("day_task/watch_task_video", d -> {
            progress("watch_video");
            return null;
        });
        on("sign/get_sign_info", d -> o("sign"));
        on("sign/sign", d -> {
            JsonObject sign = o("sign");
            need(num(sign, "isSign") == 0, "今天已经签到过了");
            JsonArray days = sign.getAsJsonArray("signListVoList");
            int day = num(sign, "signDay") % days.size() + 1;
            JsonObject item = days.get(day - 1).getAsJsonObject();
            item.addProperty("isReceive", 1);
            sign.addProperty("signDay", day);
            sign.addProperty("isSign", 1);
            user().addProperty("isSignToday", 1);
            grant(str(item, "rewardKey"), num(item, "rewardNum"));
            return obj("signRewardKey", str(item, "rewardKey"), "signRewardName", str(item, "rewardName"), "signRewardNum", num(item, "rewardNum"));
        });
        on("invite/get_invite_list", d -> a("invites"));
        on("invite/receive_invite_reward", d -> {
            JsonObject invite = find(a("invites"), "id", str(d, "inviteId"));
            need(num(invite, "receiveStatus") == 2, "奖励不可领取");
            invite.addProperty("receiveStatus", 3);
            JsonObject r = reward(str(invite, "inviteRewardKey"), num(invite, "inviteRewardNum"));
            return obj("inviteRewardKey", str(r, "rewardKey"), "inviteRewardName", str(r, "rewardName"), "inviteRewardNum", num(r, "rewardNum"));
        });
        on("welfare1_3/welfare_info", d -> o("welfare"));
        on("welfare1_3/receive_day_reward", d -> {
            JsonObject welfare = o("welfare");
            need(num(welfare, "isReceiveDayReward") == 0, "今日福利已领取");
            welfare.addProperty("isReceiveDayReward", 1);
            welfare.addProperty("nextReceiveTime", System.currentTimeMillis() + 24 * 3_600_000L);
            JsonObject level = find(welfare.getAsJsonArray("welfareListVos"), "level", str(welfare, "level"));
            return rewards(level.getAsJsonArray("dayRewardList"));
        });
        on("welfare1_3/receive_level_reward", d -> {
            JsonObject level = find(o("welfare").getAsJsonArray("welfareListVos"), "id", str(d, "id"));
            need(num(o("welfare"), "level") >= num(level, "level") && num(level, "isReceiveLevelReward") == 0, "等级奖励不可领取");
            level.addProperty("isReceiveLevelReward", 1);
            return rewards(level.getAsJsonArray("levelRewardList"));
        });
        on("common/wish_coin_info", d -> o("topWishCoin"));
        on("common/receive_wish_coin_v1_2", d -> {
            JsonObject top = o("topWishCoin");
            need(num(top, "receiveNow") < num(top, "receiveMaxLimit"), "今日领取次数已用完");
            add(top, "receiveNow", 1);
            JsonArray list = new JsonArray();
            list.add(reward("wish_coin", num(top, "receiveNum")));
            return list;
        });
        on("common/watch_video", d -> {
            need(d.has("videoType"), "缺少视频类型");
            add(o("welfare"), "watchVideoNum", 1);
            return null;
        });
        on("common/get_exit_reward", d -> {
            need(!s.has("exitRewarded"), "今日奖励已领取");
            s.addProperty("exitRewarded", true);
            return rewards(a("exitReward"));
        });

        // card packages and cards
        on("wish_pool/get_card_package_info", d -> {
            JsonArray list = new JsonArray();
            a("packages").forEach(p -> list.add(packageView(p.getAsJsonObject())));
            return list;
        });
        on("wish_pool/get_wish_pool_info", d -> packageView(pack(d)));
        on("wish_pool/use_coin_receive_card", d -> {
            JsonObject account = o("account");
            need(num(account, "goldDrawNumNow") < num(account, "totalGoldDraw"), "今日许愿币开卡次数已用完");
            JsonObject pkg = pack(d);
            need(num(user(), "wishCoin") >= num(pkg, "consumeCoinNum"), "许愿币不足");
            Object cards = draw(pkg);
            spend(num(pkg, "consumeCoinNum"));
            add(account, "goldDrawNumNow", 1);
            return cards;
        });
        on("wish_pool/use_video_receive_card", d -> {
            JsonObject video = o("video");
            need(num(video, "videoNum") < num(video, "videoMaxLimit"), "今日视频开卡次数已用完");
            Object cards = draw(pack(d));
            add(video, "videoNum", 1);
            return cards;
        });
        on("wish_pool/reset_wish_pool", d -> {
            JsonObject pkg = pack(d);
            JsonObject fresh = find(seed.getAsJsonArray("packages"), "id", str(pkg, "id"));
            pkg.add("pool", fresh.getAsJsonObject("pool").deepCopy());
            pkg.addProperty("remainCardPackageNum", num(fresh, "remainCardPackageNum"));
            add(o("account"), "noAdRefreshNumNow", 1);
            return null;
        });
        on("wish_pool/get_account_card_info", d -> o("account"));
        on("wish_pool/get_user_video", d -> o("video"));
        on("wish_pool/get_card_info", d -> cardInfo(card(str(d, "cardId"))));
        on("wish_pool/get_card_list", d -> paged(where(a("cards"), c -> num(c, "num") > 0
                && (str(d, "cardTypeId") == null || str(d, "cardTypeId").equals(str(c, "cardTypeId")))
                && (!d.has("cardQualityId") || num(d, "cardQualityId") == num(c, "cardQualityId")))));
        on("wish_pool/get_card_list_by_type", d -> paged(where(a("cards"), c -> str(d, "cardTypeId") == null || str(d, "cardTypeId").equals(str(c, "cardTypeId")))));
        on("wish_pool/get_mine_card_list", d -> {
            List<JsonElement> list = new ArrayList<>();
            where(a("cards"), c -> num(c, "cardQualityId") == num(d, "cardQualityId")
                    && (str(d, "cardTypeId") == null || str(d, "cardTypeId").equals(str(c, "cardTypeId"))))
                    .forEach(c -> list.add(obj("id", str(c.getAsJsonObject(), "cardId"), "cardName", str(c.getAsJsonObject(), "name"),
                            "cardQualityId", num(c.getAsJsonObject(), "cardQualityId"), "icon", str(c.getAsJsonObject(), "cardPicture"))));
            return paged(list);
        });
        on("wish_pool/get_mine_card_info", d -> o("optional"));
        on("wish_pool/use_mine_card", d -> {
            JsonObject card = card(str(d, "id"));
            String tier = new String[]{"normalCardNum", "preciousCardNum", "rareCardNum", "superCardNum"}[num(card, "cardQualityId") - 1];
            need(num(o("optional"), tier) > 0, "没有可用的自选卡");
            add(o("optional"), tier, -1);
            return gainCard(str(card, "cardId"));
        });

        // the mall
        on("giftV1_3/get_gift_list", d -> paged(goodsViews(g -> (str(d, "giftName") == null || str(g, "name").contains(str(d, "giftName")))
                && (str(d, "cardTypeId") == null || str(d, "cardTypeId").equals(str(g, "cardTypeId"))))));
        on("giftV1_3/focus_list", d -> paged(goodsViews(g -> num(g, "isFocus") == 1)));
        on("giftV1_3/focus_or_cancel_mall", d -> {
            JsonObject g = goods(str(d, "id"));
            g.addProperty("isFocus", 1 - num(g, "isFocus"));
            return null;
        });
        on("giftV1_3/add_click_num", d -> {
            add(goods(str(d, "id")), "clickNum", 1);
            return null;
        });
        on("giftV1_3/get_gift_detail", d -> giftDetail(goods(str(d, "id"))));
        on("giftV1_3/synthetic_card", GameServer::synthesize);
        on("giftV1_3/get_account_speed_info", d -> o("speed"));
        on("giftV1_3/video_speed", d -> speedUp(d, "videoSpeedNum"));
        on("giftV1_3/power_speed", d -> speedUp(d, "totalSpeedNum"));
        on("giftV1_3/get_result_detail", GameServer::result);
        on("giftV1_3/failure_synthetic_again", GameServer::again);
        on("giftV1_3/get_exchange_info", d -> obj("exchangeStatusList", a("exchanges").size() == 0 ? List.of() : List.of(1, 2, 3),
                "isExchangeRed", flag(any(r -> num(r, "isNew") == 1)),
                "isSyntheticRed", flag(any(r -> num(r, "isNew") == 1 && num(r, "status") <= 2)),
                "isReceiveRed", flag(any(r -> num(r, "isNew") == 1 && (num(r, "status") == 3 || num(r, "status") == 4))),
                "isHaveExchangeRed", flag(any(r -> num(r, "isNew") == 1 && num(r, "status") == 5))));
        on("giftV1_3/get_exchange_list", d -> paged(where(a("exchanges"), r -> inTab(r, str(d, "exchangeStatus")))));
        on("giftV1_3/close_synthetic_log_Red", d -> {
            where(a("exchanges"), r -> str(d, "flowId") == null ? inTab(r, str(d, "exchangeStatus")) : str(d, "flowId").equals(str(r, "id")))
                    .forEach(r -> r.getAsJsonObject().addProperty("isNew", 0));
            return null;
        });
        on("giftV1_3/get_exchange_detail", d -> exchangeDetail(record(str(d, "id"))));
        on("giftV1_3/finish_task", d -> {
            JsonObject r = record(str(d, "flowId"));
            JsonObject detail = exchangeDetail(r);
            need(num(r, "status") == 3, "礼包不在领取中");
            need(num(detail, "processNow") >= num(detail, "totalTaskProcess"), "任务条件未达成");
            if (num(detail, "taskType") == 1) {
                spend(num(detail, "totalTaskProcess"));
            }
            add(r, "taskStage", 1);
            if (num(r, "taskStage") > 3) {
                r.addProperty("status", 4);
                goods(str(r, "goodsId")).addProperty("gift", 0);
            }
            return null;
        });
        on("giftV1_3/subimit_info", d -> {
            JsonObject r = record(str(d, "flowId"));
            need(num(r, "status") == 4, "礼包还不能兑换");
            need(str(d, "telephone") != null && str(d, "telephone").length() >= 11, "请填写正确的手机号");
            r.addProperty("status", 5);
            r.addProperty("isNew", 1);
            r.addProperty("qq", str(d, "qq"));
            r.addProperty("telephone", str(d, "telephone"));
            return null;
        });
        on("giftV1_3/get_reward_info", d -> {
            JsonObject g = find(a("goods"), "rewardId", str(d, "rewardId"));
            return obj("picture", str(g, "picture"), "name", str(g, "name"), "typeName", str(g, "typeName"), "sourceType", num(g, "sourceType"));
        });
        on("giftV1_3/update_reward_info", d -> {
            JsonObject g = find(a("goods"), "rewardId", str(d, "rewardId"));
            g.addProperty("sourceType", num(d, "sourceType"));
            return obj("picture", str(g, "picture"), "name", str(g, "name"), "typeName", str(g, "typeName"), "sourceType", num(g, "sourceType"));
        });
        on("giftV1_3/get_round_list", d -> a("rounds"));
        on("giftV1_3/get_synthetic_info", d -> o("synthetic"));

        // the wish ball and the mystery shop
        on("wish_ball/wish_ball_info", d -> o("wishBall"));
        on("wish_ball/get_wish_coin_info", d -> o("wishCoin"));
        on("wish_ball/receive_wish_coin", d -> {
            JsonObject coin = o("wishCoin");
            int n = num(coin, "wishCoinNoReceiveNow");
            need(n > 0, "暂无可领取的许愿币");
            grant("wish_coin", n);
            add(coin, "wishCoinReceiveNow", n);
            coin.addProperty("wishCoinNoReceiveNow", 0);
            coin.addProperty("isCanReceive", 0);
            return obj("rechargeRewardKey", "wish_coin", "rechargeRewardName", str(o("names"), "wish_coin"), "rechargeRewardNum", n);
        });
        on("wish_ball/free_recharge", d -> {
            JsonObject recharge = o("wishBall").getAsJsonObject("rechargeVo");
            need(num(recharge, "rechargeNumNow") < num(recharge, "rechargeMaxLimit"), "今日充能次数已用完");
            add(recharge, "rechargeNumNow", 1);
            return taskReward(0, 10);
        });
        on("wish_ball/join_recharge", d -> {
            s.addProperty("rechargeJoined", true);
            return null;
        });
        on("wish_ball/recharge", d -> {
            JsonObject recharge = o("wishBall").getAsJsonObject("rechargeVo");
            need(num(recharge, "rechargeNumNow") < num(recharge, "rechargeMaxLimit"), "今日充能次数已用完");
            add(recharge, "rechargeNumNow", 1);
            return taskReward(0, 20);
        });
        on("wish_ball/receive_recharge", d -> {
            JsonObject info = o("wishBall").getAsJsonObject("rechargeInfoVo");
            need(num(info, "isReceiveOk") == 1, "能量还没有充满");
            info.addProperty("powerNow", 0);
            info.addProperty("isReceiveOk", 0);
            JsonObject r = a("rechargeRewards").get(0).getAsJsonObject();
            grant(str(r, "rechargeRewardKey"), num(r, "rechargeRewardNum"));
            return r;
        });
        on("wish_ball/recharge_reward_list", d -> a("rechargeRewards"));
        on("wish_ball/finish_task", d -> {
            JsonObject task = find(o("wishBall").getAsJsonArray("taskVoList"), "id", str(d, "taskId"));
            need(num(task, "isReceiveOk") == 1, "任务未完成或已领取");
            task.addProperty("isReceiveOk", 2);
            return taskReward(20, 10);
        });
        on("common/share", d -> {
            progress("share");
            JsonObject task = find(o("wishBall").getAsJsonArray("taskVoList"), "taskKey", "share");
            if (num(task, "isReceiveOk") == 0) {
                task.addProperty("isReceiveOk", 1);
            }
            return taskReward(10, 0);
        });
        on("wish_businessman/get_business_man_vo", d -> {
            if (o("shop").get("refreshTime").getAsLong() <= System.currentTimeMillis()) {
                newMerchant();
            }
            return shopView(null);
        });
        on("wish_businessman/get_account_mall_info", d -> o("mallInfo"));
        on("wish_businessman/add_video_num", d -> {
            add(find(o("shop").getAsJsonArray("commodityListVoList"), "id", str(d, "commodityId")), "watchVideoNum", 1);
            return null;
        });
        on("wish_businessman/buy", d -> {
            JsonObject c = find(o("shop").getAsJsonArray("commodityListVoList"), "id", str(d, "commodityId"));
            need(num(c, "isBuy") == 0, "已经购买过了");
            if (num(c, "buyType") == 1) {
                spend(num(c, "parameter"));
            } else {
                need(num(c, "watchVideoNum") >= num(c, "parameter"), "观看视频次数不足");
            }
            c.addProperty("isBuy", 1);
            wishTask("buy");
            gainCard(str(c, "fkCardId"));
            return shopView(card(str(c, "fkCardId")));
        });
        on("wish_businessman/refresh", d -> restock("refreshNumNow"));
        on("wish_businessman/no_ad_refresh", d -> {
            // a free refresh is one of the day's refreshes too
            JsonObject info = o("mallInfo");
            need(num(info, "noAdRefreshNumNow") < num(info, "totalNoAdRefreshNum"), "免费刷新次数已用完");
            Object result = restock("refreshNumNow");
            add(info, "noAdRefreshNumNow", 1);
            return result;
        });

        // the turntable
        on("turntable/turntable_info", d -> o("turntable"));
        on("turntable/account_turntable", d -> o("turntableAccount"));
        on("turntable/free_join_turntable", d -> spin("freeTurntableNumNow"));
        on("turntable/no_ad_join_turntable", d -> spin("noAdTurntableNumNow"));

        // the slot-machine lucky draw
        on("yoyo/click/in/clock_in_list", d -> a("clockIn"));
        on("yoyo/click/in/receive_clock_in_reward", d -> {
            List<JsonElement> open = where(a("clockIn"), c -> num(c, "status") == 2);
            need(!open.isEmpty(), "今天已经打卡了");
            JsonObject day = open.get(0).getAsJsonObject();
            day.addProperty("status", 3);
            user().addProperty("clockIn", 1);
            user().addProperty("clockInDay", num(day, "day"));
            JsonArray list = new JsonArray();
            list.add(reward(str(day, "rewardKey"), num(day, "rewardNum")));
            return obj("day", num(day, "day"), "rewardVos", list);
        });
        on("yoyo/list", d -> a("prizes"));
        on("yoyo/progress/get_info", GameServer::prize);
        on("yoyo/progress/compound", d -> {
            JsonObject p = find(a("prizes"), "id", str(d, "id"));
            need(num(p, "accountHasNum") >= num(p, "needNum"), "碎片不足");
            // each video moves the composite one step on; the step that reaches 100% uses up the fragments
            add(p, "progress", 100 / num(p, "needNum"));
            add(p, "todayCompoundNum", 1);
            JsonObject view = prize(d);
            if (num(p, "progress") >= 100) {
                p.addProperty("progress", 0);
                add(p, "accountHasNum", -num(p, "needNum"));
                add(p, "compoundNum", 1);
                a("debrisLog").add(obj("id", a("debrisLog").size() + 1, "name", str(p, "name"), "num", num(p, "needNum"), "type", 2,
                        "rewardName", str(p, "name"), "rewardType", 3, "createTime", now()));
            }
            return view;
        });
        on("yoyo/join", d -> {
            need(num(user(), "yoyoNum") > 0, "YOYO币不足");
            add(user(), "yoyoNum", -1);
            // three reels alike win: a prize's lucky number gives the fragments that prize still needs, any other
            // number the super card; else one fragment of the prizes in turn
            String val = str(d, "val");
            JsonArray prizes = a("prizes");
            List<JsonElement> lucky = where(prizes, p -> str(p, "luckyNumber").equals(val));
            JsonObject won;
            if (lucky.isEmpty() && val.length() == 3 && val.chars().distinct().count() == 1) {
                won = reward("super_card", 1);
            } else {
                JsonObject p = (lucky.isEmpty() ? prizes.get(a("debrisLog").size() % prizes.size()) : lucky.get(0)).getAsJsonObject();
                int n = lucky.isEmpty() ? 1 : Math.max(1, num(p, "needNum") - num(p, "accountHasNum"));
                add(p, "accountHasNum", n);
                a("debrisLog").add(obj("id", a("debrisLog").size() + 1, "name", str(p, "name"), "num", n, "type", 1,
                        "rewardName", val, "rewardType", 2, "createTime", now()));
                won = obj("rewardKey", lucky.isEmpty() ? "debris" : "yoyo_card", "rewardName", str(p, "luckyNumber"), "rewardNum", n,
                        "rewardIcon", str(p, "icon"));
            }
            JsonArray list = new JsonArray();
            list.add(won);
            return obj("rewardVos", list, "yoyoNum", num(user(), "yoyoNum"));
        });
        on("yoyo/receive_join_num", d -> {
            // yoyoVideoNum counts the videos watched today for a chance, up to the global yoyoJoinVideoNum
            need(num(user(), "yoyoVideoNum") < num(o("global"), "yoyoJoinVideoNum"), "今日次数已用完");
            add(user(), "yoyoVideoNum", 1);
            add(user(), "yoyoNum", 1);
            return obj("yoyoNum", num(user(), "yoyoNum"), "yoyoVideoNum", num(user(), "yoyoVideoNum"));
        });
        on("yoyo/debris_page", d -> paged(where(a("debrisLog"), x -> true)));
        on("yoyo/show/single/page", d -> paged(where(a("shows"), x -> true)));
        on("yoyo/show/single/get_one", d -> a("shows").get(0));

        // the lead welfare
        on("lead/exhibition", d -> o("lead"));
        on("lead/into", d -> {
            need(num(o("lead"), "receive") == 0, "奖励已领取");
            o("lead").addProperty("receive", 1);
            return reward(str(o("leadReward"), "rewardKey"), num(o("leadReward"), "rewardNum"));
        });

        // the ad server: a position is served by the league that the seed names for it, else by TopOn (league 8),
        // under a code id of its own; the channel's ad keys give the feed (2) and full-screen (4) positions
        on("adunion/flow", d -> {
            String key = d.has("adKey") ? str(d, "adKey") : "preload";
            JsonObject leagues = o("ads").getAsJsonObject("leagues");
            int league = leagues.has(key) ? num(leagues, key) : 8;
            return obj("leagueType", league, "leagueCodeId", (league == 8 ? "topon_" : "gromore_") + key);
        });
        on("adunion/channel_info", d -> obj("adKeyList", o("ads").get("adKeyList")));
        on("adunion/report", d -> null);
        on("adunion/bill", d -> null);
    }
}
