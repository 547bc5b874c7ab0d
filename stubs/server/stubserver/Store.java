package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The stand-in's data: the seed's tables, kept in memory and changed by the requests for the run.
 * Time fields in the seed hold day offsets from the start (-1.5 is a day and a half ago) and
 * become epoch milliseconds here; prices of the last fifteen days are computed from each
 * product's base price (spot: every metal in every region of the daily types' first two groups). Province and city names come from the app's assets/china_city.
 */
class Store {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final long DAY = 86400000L;
    static final String REGIONS = "src/main/assets/china_city";
    private static final Set<String> TIMES = Set.of("ADDTIME", "time", "createTime", "payableTime", "paymentTime",
            "CREATETIME", "createdate", "checkTime", "creattime", "limittime", "publishtime", "createtime", "tradeDate");

    final long start = System.currentTimeMillis();
    final JsonObject seed;
    final Set<String> images = new HashSet<>();
    final List<JsonObject> spotPrices = new ArrayList<>();
    final List<JsonObject> futurePrices = new ArrayList<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<Integer, String> places = new HashMap<>();
    private final Map<Integer, Integer> parents = new HashMap<>();

    Store(String path) throws IOException {
        seed = JsonParser.parseString(Files.readString(Path.of(path))).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            walk(e.getValue());
            if (e.getValue().isJsonArray()) {
                tables.put(e.getKey(), objects(e.getValue().getAsJsonArray()));
            }
        }
        if (Files.exists(Path.of(REGIONS))) {
            JsonObject regions = JsonParser.parseString(Files.readString(Path.of(REGIONS))).getAsJsonObject();
            for (JsonObject p : objects(regions.getAsJsonObject("data").getAsJsonArray("Rows"))) {
                places.put(i(p, "id"), s(p, "name"));
                for (JsonObject c : objects(p.getAsJsonArray("citys"))) {
                    places.put(i(c, "areaid"), s(c, "name"));
                    parents.put(i(c, "areaid"), i(c, "parentid"));
                }
            }
        }
        t("users").forEach(u -> images.add("/logo/" + s(u, "logopath")));
        t("pictures").forEach(p -> images.add(s(p, "filepath") + "/" + s(p, "filename")));
        images.addAll(List.of("/logo/default.png", "/style/images/logo1.jpg"));
        prices();
    }

    /** 种子里的时间（天数偏移）换成毫秒，顺便收集图片路径 */
    private void walk(JsonElement e) {
        if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(this::walk);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                if (TIMES.contains(m.getKey()) && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()
                        && Math.abs(v.getAsDouble()) < 100000) {
                    m.setValue(new JsonPrimitive(start + Math.round(v.getAsDouble() * DAY)));
                } else if (v.isJsonPrimitive() && v.getAsString().matches("/.+\\.(png|jpg)")) {
                    images.add(v.getAsString());
                } else {
                    walk(v);
                }
            }
        }
    }

    /** 最近十五天的现货与期货价格，由基价按品种各自的随机数推算 */
    private void prices() {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // 现货：重点地区、主要地区的每个地区各有每个品种，classId 依次编号
        List<JsonObject> spot = new ArrayList<>();
        t("dailyTypes").stream().filter(g -> i(g, "tabletype") < 3).forEach(g -> objects(g.getAsJsonArray("list")).forEach(region ->
                t("spotMetals").forEach(m -> spot.add(merge(pick(m, "product", "flash", "metal", "base", "spread"), obj("classId",
                        spot.size() + 1, "type", s(region, "type"), "tableType", i(g, "tabletype")))))));
        for (JsonObject p : spot) {
            // Each spot product's Random is seeded with its classId, so this stub builds the same
            // fifteen-day series of low, high and average prices on every run, ending today,
            // rather than serving quotes that were recorded.
            Random rnd = new Random(i(p, "classId"));
            int spread = i(p, "spread"), avg = i(p, "base") + rnd.nextInt(601) - 300, prev = avg - spread / 3;
            for (int d = 14; d >= 0; d--, prev = avg) {
                avg += rnd.nextInt(2 * spread + 1) - spread;
                JsonObject r = pick(p, "classId", "product", "type", "tableType", "flash", "metal");
                spotPrices.add(merge(r, obj("priceId", i(p, "classId") * 100 + d, "low", "" + (avg - spread / 2),
                        "hight", "" + (avg + spread / 2), "average", avg, "mfloat", "" + (avg - prev), "tag", avg >= prev ? 1 : 0,
                        "upDate", today - d * DAY + 10 * 3600000L)));
            }
        }
        for (JsonObject f : t("futures")) {
            // Futures use the hash of the name as the seed. The open, last, volume and holding
            // figures are therefore made up but repeat from run to run, with two entries per day
            // at fixed times of day.
            Random rnd = new Random(s(f, "name").hashCode());
            int base = i(f, "base"), close = base, hold = 150000 + rnd.nextInt(50000);
            for (int d = 14; d >= 0; d--) {
                int open = close;
                for (long at : new long[]{37800000L, 54000000L}) {
                    int last = open + (rnd.nextInt(21) - 10) * base / 2000, change = rnd.nextInt(3001) - 1500;
                    futurePrices.add(merge(pick(f, "name", "type", "category", "metal"), obj("upDate", today - d * DAY + at,
                            "open", "" + open, "high", "" + (Math.max(open, last) + base / 500), "low", "" + (Math.min(open, last) - base / 500),
                            "last", "" + last, "mfloat", "" + (last - close), "volume", "" + (20000 + rnd.nextInt(80000)),
                            "amount", "" + (hold += change), "diff", "" + change, "close", "" + close)));
                }
                close = open + (rnd.nextInt(21) - 10) * base / 2000;
            }
        }
    }

    List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        return new ArrayList<>(t(table).stream().filter(test).toList());
    }

    JsonObject find(String table, String key, Object value) {
        List<JsonObject> found = where(table, o -> String.valueOf(value).equals(s(o, key)));
        return found.isEmpty() ? null : found.get(0);
    }

    int nextId(String table, String key) {
        return t(table).stream().mapToInt(o -> i(o, key)).max().orElse(0) + 1;
    }

    JsonObject userById(String userId) {
        return find("users", "userId", userId);
    }

    /** 按用户名或手机号找用户 */
    JsonObject userByName(String name) {
        List<JsonObject> found = where("users", u -> Objects.equals(s(u, "username"), name) || Objects.equals(phone(u), name));
        return name == null || found.isEmpty() ? null : found.get(0);
    }

    static String phone(JsonObject u) {
        return u.has("mobile") ? String.valueOf(l(u, "mobile")) : null;
    }

    /** 用户资料（不含密码） */
    JsonObject profile(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        return o;
    }

    String place(int id) {
        return places.get(id);
    }

    int provinceOf(int city) {
        return parents.getOrDefault(city, 0);
    }

    List<JsonObject> provinces() {
        List<JsonObject> out = new ArrayList<>();
        places.forEach((id, name) -> {
            if (!parents.containsKey(id)) {
                out.add(obj("id", id, "name", name));
            }
        });
        out.sort(Comparator.comparingInt(o -> i(o, "id")));
        return out;
    }

    /** 某天的记录；那天没有就取之前最近有记录的一天 */
    static List<JsonObject> onDay(List<JsonObject> records, String date) {
        String best = records.stream().map(r -> day(l(r, "upDate"))).filter(d -> date == null || d.compareTo(date) <= 0)
                .max(String::compareTo).orElse(null);
        return new ArrayList<>(records.stream().filter(r -> day(l(r, "upDate")).equals(best)).toList());
    }

    static String day(long ms) {
        return LocalDate.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).toString();
    }

    static List<JsonObject> sorted(List<JsonObject> rows, String key, boolean desc) {
        List<JsonObject> out = new ArrayList<>(rows);
        Comparator<JsonObject> c = Comparator.comparingDouble(o -> d(o, key));
        out.sort(desc ? c.reversed() : c);
        return out;
    }

    /** JsonObject from key, value pairs */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            o.add((String) kv[k], GSON.toJsonTree(kv[k + 1]));
        }
        return o;
    }

    static JsonObject merge(JsonObject into, JsonObject more) {
        more.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }

    static <T> List<JsonObject> map(List<T> rows, Function<T, JsonObject> f) {
        return new ArrayList<>(rows.stream().map(f).toList());
    }

    static List<JsonObject> objects(JsonArray a) {
        return map(a.asList(), JsonElement::getAsJsonObject);
    }

    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                out.add(k, o.get(k).deepCopy());
            }
        }
        return out;
    }

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    static double d(JsonObject o, String key) {
        try {
            return s(o, key) == null ? 0 : Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String key) {
        return (int) d(o, key);
    }

    static long l(JsonObject o, String key) {
        return (long) d(o, key);
    }

    static boolean has(String csv, String value) {
        return csv != null && List.of(csv.split(",")).contains(value);
    }
}
