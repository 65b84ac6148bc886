// Stand-in for the app's (unserved) backend server: a small working replacement on the JDK's
// HttpServer that serves every endpoint of IRetrofitServer that the app calls (POST, JSON body,
// "Authorization: <token>" header, answers {"ret","msg","data"}), keeps each user's state in memory
// and computes every answer from it and from the editable catalogue (system property
// "backend.catalogue", default stubs/backend/catalogue.json). It also serves the download file and
// the invite QR image and placeholder pictures (GET /files/...). One server per JVM; its clock can be moved for tests.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {
    private static final long HOUR = 3600000L;
    private static final long REDBAG_WAIT = HOUR;
    private static final long MAMMON_WAIT = 3 * HOUR;
    private static final long EARNING_TIME = 2 * HOUR;
    private static final int MAKING_SLOTS = 5;
    private static final String APK = "files/gdmouse.apk";
    private static final String QR = "files/qrcode.png";
    /** A placeholder picture: one solid disc in the colour that its name gives. */
    private static final String SHAPE = "files/shape/[0-9a-f]{6}\\.png";

    private static BackendServer running;

    private final HttpServer server;
    private final JsonObject cat;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Random random = new Random();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private long clockOffset;
    private int seq;
    private byte[] apk;
    private byte[] qrPng;

    /** Starts the server on 127.0.0.1 and a free port, or returns the one already running in this JVM. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in failed to start", e);
            }
        }
        return running;
    }

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // "{base}" in the catalogue stands for this server's address, so that it can name the files
        // served here.
        String path = System.getProperty("backend.catalogue", "stubs/backend/catalogue.json");
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        cat = gson.fromJson(text.replace("{base}", baseUrl()), JsonObject.class);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        // The dispatcher thread takes its daemon flag from the thread that starts it, so start it
        // from a daemon thread: the server then never keeps a finished JVM alive.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                server.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void setClockOffset(long ms) {
        clockOffset = ms;
    }

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** The user whose token, userId, deviceId or invite code is key (its record brought up to date), or null. */
    public synchronized User findUser(String key) {
        if (tokens.containsKey(key)) return refresh(tokens.get(key));
        for (User u : users) {
            if (key.equals(u.userId) || key.equals(u.userImei) || key.equals(u.inviteCode)) return refresh(u);
        }
        return null;
    }

    // ---------------------------------------------------------------- HTTP

    private static class Refuse extends RuntimeException {
        final int ret;

        Refuse(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    private static Refuse refuse(String msg) {
        return new Refuse(1, msg);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        if ("GET".equals(ex.getRequestMethod()) && (path.equals(APK) || path.equals(QR))) {
            byte[] body = path.equals(APK) ? apk() : qrPng();
            ex.getResponseHeaders().set("Content-Type",
                    path.equals(APK) ? "application/vnd.android.package-archive" : "image/png");
            send(ex, 200, body);
            return;
        }
        if ("GET".equals(ex.getRequestMethod()) && path.matches(SHAPE)) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            send(ex, 200, shapePng(Integer.parseInt(path.substring(12, 18), 16)));
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        try {
            JsonObject p = readBody(ex.getRequestBody());
            Object[] ok;
            synchronized (this) {
                ok = route(path, ex.getRequestHeaders().getFirst("Authorization"), p);
            }
            answer.put("ret", 0);
            answer.put("msg", ok[0]);
            answer.put("data", ok[1]);
        } catch (Refuse r) {
            if (r.ret == 404) status = 404;
            answer.put("ret", r.ret);
            answer.put("msg", r.getMessage());
            answer.put("data", null);
        } catch (RuntimeException e) {
            answer.put("ret", 500);
            answer.put("msg", "服务器错误：" + e);
            answer.put("data", null);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        JsonObject p = text.isEmpty() ? null : gson.fromJson(text, JsonObject.class);
        return p == null ? new JsonObject() : p;
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private Object[] route(String path, String token, JsonObject p) {
        switch (path) {
            case "adpro/auth/goldmouse/login": return login(p);
            case "goldmouse/level/list": return ok("", levels());
            case "goldmouse/user/exchange/list": return ok("", cat.get("exchange"));
            case "adpro/ads/config/info": return ok("", cat.get("adConfig"));
            case "adpro/upgrade/version/newest": return ok("", version());
            case "adpro/upgrade/app/info": return ok("", settings());
            default: break;
        }
        User u = token == null ? null : tokens.get(token);
        if (u == null) throw new Refuse(401, "请先登录");
        long now = now();
        switch (path) {
            case "goldmouse/user/info": return ok("", refresh(u));
            case "goldmouse/user/withdrawal/condition/info": return ok("", refresh(u));
            case "goldmouse/user/wechat/bind": return bindWeChat(u, p);
            case "goldmouse/user/team/wechatname/save": return saveWechatName(u, p);
            case "goldmouse/user/invite/user/add": return saveInvite(u, p, now);
            case "goldmouse/user/invite/list": return invitedFriends(u);
            case "goldmouse/user/team/info/intro": return teamInfo(u, now);
            case "goldmouse/user/team/disciples/list": return disciples(u, p);
            case "goldmouse/user/gather/gold/coin/v2": return gather(u, p, now);
            case "goldmouse/user/gather/gold/coin/v2/double": return gatherDouble(u, p);
            case "goldmouse/countdown/redbag": return redbag(u, now);
            case "goldmouse/countdown/redbag/reward/double": return redbagDouble(u, p);
            case "goldmouse/mammon/task": return mammonGift(u, now);
            case "goldmouse/mammon/task/reward/double": return mammonGiftDouble(u, p);
            case "goldmouse/user/mammon/use": return useMammon(u, now);
            case "goldmouse/user/making/money/list": return makingList(u, now);
            case "goldmouse/user/making/money/history/list": return makingHistory(u, p);
            case "goldmouse/watch/video": return openWatch(u, now);
            case "goldmouse/watch/video/reward": return commitWatch(u, p);
            case "goldmouse/user/task/list": return ok("", cat.get("jobs"));
            case "goldmouse/user/task/save": return startJob(u, p, now);
            case "goldmouse/user/task/running": return runningJob(u);
            case "goldmouse/user/task/reward": return jobReward(u, now);
            case "goldmouse/user/task/reward/double": return jobRewardDouble(u, p);
            case "goldmouse/user/sign/in": return signIn(u, now);
            case "goldmouse/everyday/gold/coin": return mealCoins(u, now);
            case "goldmouse/welfare/list": return welfare(u, now);
            case "goldmouse/user/exchange/signedUp": return ok("暂无报名", null);
            case "goldmouse/user/withdrawal/reward": return withdrawalVideo(u);
            case "goldmouse/user/withdrawal/rule/list": return withdrawalRules(u);
            case "goldmouse/user/withdrawal/save": return withdrawalSave(u, p, now);
            case "goldmouse/user/stage/condition/info":
                return ok("", map("views", u.stageViews, "loginDays", u.loginDays, "invite", u.inviteNum));
            case "goldmouse/user/stage/list/extend": return stages(u, p);
            case "goldmouse/user/stage/pass": return passStage(u, now);
            default: throw new Refuse(404, "接口不存在");
        }
    }

    // ---------------------------------------------------------------- users and team

    private Object[] login(JsonObject p) {
        String deviceId = str(p, "deviceId");
        if (deviceId == null || deviceId.isEmpty()) throw refuse("缺少设备号");
        long now = now();
        long day = day(now);
        User u = null;
        for (User each : users) {
            if (deviceId.equals(each.userImei)) u = each;
        }
        if (u == null) {
            u = new User();
            u.userId = String.valueOf(10001 + users.size());
            u.inviteCode = newInviteCode();
            u.userImei = deviceId;
            u.nickname = "用户" + u.inviteCode;
            u.createAt = String.valueOf(now);
            u.loginDays = 1;
            users.add(u);
        } else if (u.lastLoginDay == day - 1) {
            u.loginDays++;
        } else if (u.lastLoginDay < day - 1) {
            u.loginDays = 1;
        }
        u.lastLoginDay = day;
        u.startAt = now;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return ok("登录成功", map("token", token, "userId", u.userId));
    }

    private String newInviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) code.append(chars.charAt(random.nextInt(chars.length())));
            if (findUser(code.toString()) == null) return code.toString();
        }
    }

    /** Brings the derived fields of the record up to date. */
    private User refresh(User u) {
        long today = day(now());
        JsonArray levels = cat.getAsJsonArray("levels");
        JsonObject level = levels.get(u.level - 1).getAsJsonObject();
        u.levelId = String.valueOf(u.level);
        u.levelName = s(level, "levelName");
        u.upgradeProgress = u.level < levels.size() ? round(u.levelCoins / d(level, "upgradeGoldCoin"), 4) : 1.0;
        u.signIn = u.signDay == today;
        u.signInDays = u.signDay >= today - 1 ? u.signCycle : 0;
        return u;
    }

    private Object[] bindWeChat(User u, JsonObject p) {
        String nickname = str(p, "nickname");
        if (nickname != null && !nickname.isEmpty()) u.nickname = nickname;
        String avatar = str(p, "wechatAvatar");
        if (avatar != null) u.avatar = avatar;
        String wechatName = str(p, "wechatName");
        if (wechatName != null && !wechatName.isEmpty()) u.wechatName = wechatName;
        u.wechatUnionId = str(p, "wechatUnionId");
        u.wechatOpenId = str(p, "wechatOpenId");
        return ok("绑定成功", null);
    }

    private Object[] saveWechatName(User u, JsonObject p) {
        String wechatName = str(p, "wechatName");
        if (wechatName == null || wechatName.trim().isEmpty()) throw refuse("请输入微信号");
        u.wechatName = wechatName.trim();
        return ok("保存成功", null);
    }

    private Object[] saveInvite(User u, JsonObject p, long now) {
        String code = str(p, "inviteCode");
        User inviter = null;
        for (User each : users) {
            if (code != null && each.inviteCode.equalsIgnoreCase(code.trim())) inviter = each;
        }
        if (inviter == null) throw refuse("邀请码不存在");
        if (inviter == u) throw refuse("不能填写自己的邀请码");
        if (!"0".equals(u.inviteUserId)) throw refuse("已经填写过邀请码了");
        u.inviteUserId = inviter.userId;
        u.inviteUserNickname = inviter.nickname;
        u.invitedAt = now;
        inviter.inviteNum++;
        return ok("填写成功", null);
    }

    private List<User> invitees(User u) {
        List<User> list = new ArrayList<>();
        for (User each : users) {
            if (u.userId.equals(each.inviteUserId)) list.add(each);
        }
        return list;
    }

    private Object[] invitedFriends(User u) {
        List<User> list = invitees(u);
        for (User each : list) refresh(each);
        return ok("", list);
    }

    private Map<String, Object> disciple(User d) {
        String stageName = "未闯关";
        JsonArray stages = cat.getAsJsonArray("stages");
        for (JsonElement e : stages) {
            if (d.paidStages.contains(s(e.getAsJsonObject(), "stageId"))) stageName = s(e.getAsJsonObject(), "name");
        }
        return map("avatar", d.avatar, "nickname", d.nickname, "levelName", String.valueOf(d.level),
                "wechatUsername", d.wechatName, "stageName", stageName);
    }

    private Object[] teamInfo(User u, long now) {
        List<User> list = invitees(u);
        int today = 0;
        List<Object> disciples = new ArrayList<>();
        for (User each : list) {
            if (day(each.invitedAt) == day(now)) today++;
            if (disciples.size() < 10) disciples.add(disciple(each));
        }
        User master = null;
        for (User each : users) {
            if (each.userId.equals(u.inviteUserId)) master = each;
        }
        Map<String, Object> m = master == null
                ? map("nickname", "", "avatar", "", "wechatUsername", "")
                : map("nickname", master.nickname, "avatar", master.avatar, "wechatUsername", master.wechatName);
        return ok("", map("today", today, "totals", list.size(), "disciples", disciples, "master", m));
    }

    private Object[] disciples(User u, JsonObject p) {
        List<User> list = invitees(u);
        int from = (int) Math.max(0, Math.min(num(p, "pageIndex", 0), list.size()));
        int to = (int) Math.min(list.size(), from + Math.max(0, num(p, "pageSize", 10)));
        List<Object> page = new ArrayList<>();
        for (User each : list.subList(from, to)) page.add(disciple(each));
        return ok("", page);
    }

    // ---------------------------------------------------------------- coins, red packets, mammons

    private void creditGathered(User u, int coins) {
        JsonArray levels = cat.getAsJsonArray("levels");
        u.goldCoin += coins;
        u.gatherGoldCoin += coins;
        u.levelCoins += coins;
        while (u.level < levels.size()) {
            int need = i(levels.get(u.level - 1).getAsJsonObject(), "upgradeGoldCoin");
            if (u.levelCoins < need) break;
            u.levelCoins -= need;
            u.level++;
        }
    }

    private Object[] gather(User u, JsonObject p, long now) {
        int store = i(cat.getAsJsonArray("levels").get(u.level - 1).getAsJsonObject(), "levelStoreGoldCoin");
        int coins = (int) Math.max(0, Math.min(num(p, "goldCoin", 0), store));
        User.Rec log = add(u.coinLogs, "L", now, coins);
        creditGathered(u, coins);
        return ok("收取成功", map("coinCount", coins, "amount", 0.0, "logId", log.id, "doubleAllow", true));
    }

    private Object[] gatherDouble(User u, JsonObject p) {
        User.Rec log = once(u.coinLogs, str(p, "logId"), "金币记录不存在", "金币已经翻倍过了");
        creditGathered(u, (int) log.value);
        return ok("翻倍成功", map("coinCount", (int) log.value, "amount", 0.0, "logId", log.id, "doubleAllow", false));
    }

    private Object[] redbag(User u, long now) {
        long wait = u.lastRedbagAt + REDBAG_WAIT - now;
        if (u.lastRedbagAt != Long.MIN_VALUE && wait > 0) throw refuse("红包还没到领取时间，还需" + timeLeft(wait));
        JsonObject r = cat.getAsJsonObject("rewards");
        double amount = randomAmount(d(r, "redbagMin"), d(r, "redbagMax"));
        u.lastRedbagAt = now;
        u.wallet = round(u.wallet + amount, 4);
        User.Rec rec = add(u.redbags, "R", now, amount);
        return ok("领取成功", map("taskId", rec.id, "lastTaskId", rec.id, "taskStart", String.valueOf(now),
                "totalSeconds", (int) (REDBAG_WAIT / 1000), "doubleAllow", true, "rewardAmount", amount));
    }

    private Object[] redbagDouble(User u, JsonObject p) {
        User.Rec rec = once(u.redbags, str(p, "taskId"), "红包不存在", "红包已经翻倍过了");
        u.wallet = round(u.wallet + rec.value, 4);
        return ok("翻倍成功", rec.value);
    }

    private Object[] mammonGift(User u, long now) {
        long wait = u.lastMammonAt + MAMMON_WAIT - now;
        if (u.lastMammonAt != Long.MIN_VALUE && wait > 0) throw refuse("财神还没到，还需" + timeLeft(wait));
        u.lastMammonAt = now;
        u.mammons++;
        User.Rec rec = add(u.mammonGifts, "M", now, 1);
        return ok("领取成功", map("taskId", rec.id, "lastTaskId", rec.id, "taskStart", String.valueOf(now),
                "totalSeconds", (int) (MAMMON_WAIT / 1000), "doubleAllow", true, "rewardAmount", 1.0));
    }

    private Object[] mammonGiftDouble(User u, JsonObject p) {
        once(u.mammonGifts, str(p, "taskId"), "财神记录不存在", "财神已经翻倍过了");
        u.mammons++;
        return ok("翻倍成功", u.mammons);
    }

    private List<User.Rec> activeEarnings(User u, long now) {
        List<User.Rec> list = new ArrayList<>();
        for (User.Rec r : u.earnings) {
            if (r.at + EARNING_TIME > now) list.add(r);
        }
        return list;
    }

    private Object[] useMammon(User u, long now) {
        if (u.mammons <= 0) throw refuse("财神不足");
        if (activeEarnings(u, now).size() >= MAKING_SLOTS - 1) throw refuse("赚钱位已满，请等财神下班后再用");
        u.mammons--;
        User.Rec rec = new User.Rec(id("U"), now, 0);
        u.earnings.add(rec);
        return ok("使用成功", earning(rec, now));
    }

    private Map<String, Object> earning(User.Rec r, long now) {
        return map("type", 1, "usedAt", String.valueOf(r.at), "usedId", r.id, "usedMammonId", r.id,
                "usedMammonSeconds", (int) (EARNING_TIME / 1000), "usedTimeSeconds", (int) (Math.min(now - r.at, EARNING_TIME) / 1000),
                "usedCompleteAt", String.valueOf(r.at + EARNING_TIME), "nickname", "财神", "avatar", "");
    }

    private Object[] makingList(User u, long now) {
        List<Object> list = new ArrayList<>();
        list.add(map("type", 0, "usedAt", String.valueOf(u.startAt), "usedUserId", u.userId, "usedId", "",
                "nickname", u.nickname, "avatar", u.avatar));
        for (User.Rec r : activeEarnings(u, now)) {
            if (list.size() < MAKING_SLOTS) list.add(earning(r, now));
        }
        return ok("", list);
    }

    // The client adds the base rate for [start, end] itself (CoinPigFragment), so only the earning
    // records whose two hours overlap [start, end] are listed here.
    private Object[] makingHistory(User u, JsonObject p) {
        long start = num(p, "start", 0);
        long end = num(p, "end", now());
        List<Object> list = new ArrayList<>();
        for (User.Rec r : u.earnings) {
            if (r.at < end && r.at + EARNING_TIME > start) list.add(earning(r, end));
        }
        return ok("", list);
    }

    private Object[] openWatch(User u, long now) {
        User.Rec rec = add(u.watches, "V", now, 0);
        return ok("", map("watchId", rec.id));
    }

    private Object[] commitWatch(User u, JsonObject p) {
        User.Rec rec = u.watches.get(str(p, "watchId"));
        if (rec == null) throw refuse("视频记录不存在");
        if (rec.claimed) throw refuse("该视频奖励已领取");
        JsonObject r = cat.getAsJsonObject("rewards");
        rec.claimed = true;
        rec.value = randomAmount(d(r, "videoMin"), d(r, "videoMax"));
        u.wallet = round(u.wallet + rec.value, 4);
        u.totalViews++;
        return ok("领取成功", rec.value);
    }

    // ---------------------------------------------------------------- jobs, sign-in, meals, welfare

    private JsonObject job(String taskId) {
        for (JsonElement e : cat.getAsJsonArray("jobs")) {
            if (s(e.getAsJsonObject(), "taskId").equals(taskId)) return e.getAsJsonObject();
        }
        return null;
    }

    private User.Rec unclaimedJob(User u) {
        for (User.Rec r : u.jobs.values()) {
            if (!r.claimed) return r;
        }
        return null;
    }

    private Object[] startJob(User u, JsonObject p, long now) {
        if (unclaimedJob(u) != null) throw refuse("正在打工中");
        JsonObject job = job(str(p, "taskId"));
        if (job == null) throw refuse("打工任务不存在");
        User.Rec rec = add(u.jobs, "W", now, 0);
        rec.ref = s(job, "taskId");
        return ok("开始打工", null);
    }

    private Object[] runningJob(User u) {
        User.Rec rec = unclaimedJob(u);
        if (rec == null) return ok("没有正在进行的打工", null);
        JsonObject job = job(rec.ref);
        return ok("", map("id", rec.id, "taskId", rec.ref, "name", s(job, "name"), "seconds", i(job, "seconds"),
                "startAt", String.valueOf(rec.at)));
    }

    private Object[] jobReward(User u, long now) {
        User.Rec rec = unclaimedJob(u);
        if (rec == null) throw refuse("没有正在进行的打工");
        JsonObject job = job(rec.ref);
        long left = rec.at + i(job, "seconds") * 1000L - now;
        if (left > 0) throw refuse("打工还没结束，还需" + timeLeft(left));
        rec.claimed = true;
        if (i(job, "rewardType") == 1) {
            rec.value = i(job, "rewardGoldCoin");
            u.goldCoin += (int) rec.value;
            return ok("领取成功", map("amount", 0.0, "goldCoin", (int) rec.value, "doubleAllow", true));
        }
        rec.value = randomAmount(0.01, d(job, "rewardMaxAmount"));
        u.wallet = round(u.wallet + rec.value, 4);
        return ok("领取成功", map("amount", rec.value, "goldCoin", 0, "doubleAllow", true));
    }

    private Object[] jobRewardDouble(User u, JsonObject p) {
        User.Rec rec = u.jobs.get(str(p, "id"));
        if (rec == null) throw refuse("打工记录不存在");
        if (!rec.claimed) throw refuse("打工还没结束");
        if (rec.doubled) throw refuse("奖励已经翻倍过了");
        rec.doubled = true;
        if (i(job(rec.ref), "rewardType") == 1) {
            u.goldCoin += (int) rec.value;
            return ok("翻倍成功", map("amount", 0.0, "goldCoin", 2 * (int) rec.value, "doubleAllow", false));
        }
        u.wallet = round(u.wallet + rec.value, 4);
        return ok("翻倍成功", map("amount", round(2 * rec.value, 4), "goldCoin", 0, "doubleAllow", false));
    }

    private Object[] signIn(User u, long now) {
        long today = day(now);
        if (u.signDay == today) throw refuse("今天已经签到");
        JsonArray coins = cat.getAsJsonArray("signInCoins");
        u.signCycle = u.signDay == today - 1 && u.signCycle < coins.size() ? u.signCycle + 1 : 1;
        u.signDay = today;
        int goldCoin = coins.get(u.signCycle - 1).getAsInt();
        u.goldCoin += goldCoin;
        return ok("签到成功", map("signInDays", u.signCycle, "goldCoin", goldCoin, "amount", 0.0));
    }

    /** The index of the meal window that now falls in, or -1. */
    private int mealWindow(long now) {
        LocalTime t = ZonedDateTime.ofInstant(Instant.ofEpochMilli(now), ZoneId.systemDefault()).toLocalTime();
        JsonArray windows = cat.getAsJsonArray("mealWindows");
        for (int k = 0; k < windows.size(); k++) {
            JsonObject w = windows.get(k).getAsJsonObject();
            if (!t.isBefore(LocalTime.parse(s(w, "start"))) && t.isBefore(LocalTime.parse(s(w, "end")))) return k;
        }
        return -1;
    }

    private Object[] mealCoins(User u, long now) {
        int k = mealWindow(now);
        if (k < 0) throw refuse("现在不是领取时间");
        String key = day(now) + "#" + k;
        if (u.mealClaims.contains(key)) throw refuse("这个时段已经领取过了");
        u.mealClaims.add(key);
        int coins = i(cat.getAsJsonArray("mealWindows").get(k).getAsJsonObject(), "goldCoin");
        u.goldCoin += coins;
        return ok("领取成功", coins);
    }

    private Object[] welfare(User u, long now) {
        JsonArray list = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray("welfare")) {
            JsonObject w = e.getAsJsonObject().deepCopy();
            int type = i(w, "welfareRedirectType");
            int k = mealWindow(now);
            boolean state = type == 0 ? k >= 0 && !u.mealClaims.contains(day(now) + "#" + k)
                    : type != 2 || unclaimedJob(u) == null;
            w.addProperty("welfareState", state);
            list.add(w);
        }
        return ok("", list);
    }

    // ---------------------------------------------------------------- withdrawals and stages

    private boolean ruleMet(User u, JsonObject rule) {
        return u.loginDays >= i(rule, "loginNum") && u.withdrawalViews >= i(rule, "views");
    }

    private Object[] withdrawalVideo(User u) {
        u.withdrawalViews++;
        u.stageViews++;
        u.totalViews++;
        return ok("观看成功", map("withdrawalViews", u.withdrawalViews, "views", u.stageViews));
    }

    private Object[] withdrawalRules(User u) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("withdrawalRules")) {
            JsonObject rule = e.getAsJsonObject();
            // condition: the rule still has a requirement this user has not met, so its progress is worth showing.
            list.add(map("ruleId", i(rule, "ruleId"), "loginNum", i(rule, "loginNum"), "views", i(rule, "views"),
                    "amountStr", plain(d(rule, "amount")) + "元", "condition", !ruleMet(u, rule)));
        }
        return ok("", list);
    }

    private Object[] withdrawalSave(User u, JsonObject p, long now) {
        JsonObject rule = null;
        for (JsonElement e : cat.getAsJsonArray("withdrawalRules")) {
            if (i(e.getAsJsonObject(), "ruleId") == num(p, "ruleId", -1)) rule = e.getAsJsonObject();
        }
        if (rule == null) throw refuse("提现规则不存在");
        double amount = d(rule, "amount");
        if (u.wallet < amount) throw refuse("余额不足");
        if (u.loginDays < i(rule, "loginNum")) throw refuse("连续登录" + i(rule, "loginNum") + "天才能提现");
        if (u.withdrawalViews < i(rule, "views")) throw refuse("再看" + (i(rule, "views") - u.withdrawalViews) + "次视频才能提现");
        u.wallet = round(u.wallet - amount, 4);
        u.withdrawals.add(new User.Rec(id("T"), now, amount));
        return ok("提现成功", amount);
    }

    private int disciplesAtLevel(User u, int level) {
        int n = 0;
        for (User each : invitees(u)) {
            if (each.level >= level) n++;
        }
        return n;
    }

    private boolean stageMet(User u, JsonObject st) {
        return u.loginDays >= i(st, "days") && u.stageViews >= i(st, "views") && u.inviteNum >= i(st, "invite")
                && disciplesAtLevel(u, i(st, "discipleLevel")) >= i(st, "discipleNum");
    }

    // Stage values are their positions 1, 2, 3 ...; a page is the block of stagePageSize values
    // holding the cursor (value 0: the block of the first unpaid stage), so firstValue-1 gives the
    // block before and lastValue+1 the block after.
    private Object[] stages(User u, JsonObject p) {
        JsonArray stages = cat.getAsJsonArray("stages");
        int size = i(cat, "stagePageSize");
        long cursor = num(p, "value", 0);
        if (cursor <= 0) {
            cursor = stages.size();
            for (int k = stages.size() - 1; k >= 0; k--) {
                if (!u.paidStages.contains(s(stages.get(k).getAsJsonObject(), "stageId"))) cursor = k + 1;
            }
        }
        List<Object> page = new ArrayList<>();
        if (cursor > stages.size()) return ok("没有更多了", page);
        long first = (cursor - 1) / size * size + 1;
        for (long v = first; v < first + size && v <= stages.size(); v++) {
            JsonObject st = stages.get((int) v - 1).getAsJsonObject();
            int state = u.paidStages.contains(s(st, "stageId")) ? 2 : stageMet(u, st) ? 1 : 0;
            page.add(map("stageId", s(st, "stageId"), "name", s(st, "name"), "value", (int) v, "days", i(st, "days"),
                    "views", i(st, "views"), "invite", i(st, "invite"), "discipleLevel", i(st, "discipleLevel"),
                    "discipleNum", i(st, "discipleNum"),
                    "discipleProgress", Math.min(disciplesAtLevel(u, i(st, "discipleLevel")), i(st, "discipleNum")) + "/" + i(st, "discipleNum"),
                    "awardWithdraw", d(st, "awardWithdraw"), "awardAmountMinMultiple", i(st, "awardAmountMinMultiple"),
                    "awardAmountMaxMultiple", i(st, "awardAmountMaxMultiple"), "state", state));
        }
        return ok("", page);
    }

    private Object[] passStage(User u, long now) {
        for (JsonElement e : cat.getAsJsonArray("stages")) {
            JsonObject st = e.getAsJsonObject();
            if (u.paidStages.contains(s(st, "stageId")) || !stageMet(u, st)) continue;
            double withdraw = d(st, "awardWithdraw");
            double amount = 0;
            if (withdraw > 0) {
                if (u.wallet < withdraw) throw refuse("余额不足");
                u.wallet = round(u.wallet - withdraw, 4);
                u.withdrawals.add(new User.Rec(id("T"), now, withdraw));
            } else {
                int min = i(st, "awardAmountMinMultiple");
                int multiple = min + random.nextInt(Math.max(1, i(st, "awardAmountMaxMultiple") - min + 1));
                amount = round(multiple * d(cat.getAsJsonObject("rewards"), "stageAmountUnit"), 4);
                u.wallet = round(u.wallet + amount, 4);
            }
            u.paidStages.add(s(st, "stageId"));
            return ok(s(st, "name") + "闯关成功", map("amount", amount, "withdraw", withdraw));
        }
        throw refuse("还没有达到提现条件");
    }

    // ---------------------------------------------------------------- catalogue answers and files

    private List<Object> levels() {
        List<Object> list = new ArrayList<>();
        JsonArray levels = cat.getAsJsonArray("levels");
        for (int k = 0; k < levels.size(); k++) {
            JsonObject l = levels.get(k).getAsJsonObject();
            list.add(map("levelId", k + 1, "levelName", s(l, "levelName"),
                    "levelStoreGoldCoin", i(l, "levelStoreGoldCoin"), "levelIcon", s(l, "levelIcon")));
        }
        return list;
    }

    private JsonObject version() {
        JsonObject v = cat.getAsJsonObject("version").deepCopy();
        v.addProperty("downloadUrl", baseUrl() + APK);
        return v;
    }

    private JsonObject settings() {
        JsonObject a = cat.getAsJsonObject("app").deepCopy();
        a.addProperty("downloadUrl", baseUrl() + APK);
        a.addProperty("qrcodeUrl", baseUrl() + QR);
        a.addProperty("newestVersion", s(cat.getAsJsonObject("version"), "versionCode"));
        return a;
    }

    /** A small zip standing in for the newest package. */
    private synchronized byte[] apk() throws IOException {
        if (apk == null) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(buf)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                JsonObject v = cat.getAsJsonObject("version");
                zip.write(("gdmouse " + s(v, "versionCode") + " (" + i(v, "versionValue") + ")\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            apk = buf.toByteArray();
        }
        return apk;
    }

    /** The invite QR image: a QR code of the download link. */
    private synchronized byte[] qrPng() throws IOException {
        if (qrPng == null) {
            try {
                BitMatrix m = new QRCodeWriter().encode(baseUrl() + APK, BarcodeFormat.QR_CODE, 300, 300);
                BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < m.getWidth(); x++) {
                    for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
                qrPng = png(img);
            } catch (com.google.zxing.WriterException e) {
                throw new IOException(e);
            }
        }
        return qrPng;
    }

    private static byte[] shapePng(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillOval(0, 0, 96, 96);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ImageIO.write(img, "png", buf);
        return buf.toByteArray();
    }

    // ---------------------------------------------------------------- helpers

    private static Object[] ok(String msg, Object data) {
        return new Object[]{msg.isEmpty() ? "成功" : msg, data};
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private String id(String prefix) {
        return prefix + (++seq);
    }

    private User.Rec add(Map<String, User.Rec> records, String prefix, long now, double value) {
        User.Rec rec = new User.Rec(id(prefix), now, value);
        records.put(rec.id, rec);
        return rec;
    }

    /** The record under id, marked doubled; refused when unknown or already doubled. */
    private static User.Rec once(Map<String, User.Rec> records, String id, String unknown, String twice) {
        User.Rec rec = id == null ? null : records.get(id);
        if (rec == null) throw refuse(unknown);
        if (rec.doubled) throw refuse(twice);
        rec.doubled = true;
        return rec;
    }

    private double randomAmount(double min, double max) {
        return Math.max(0.01, round(min + random.nextDouble() * (max - min), 2));
    }

    private static double round(double v, int places) {
        return BigDecimal.valueOf(v).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    private static String plain(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    private static String timeLeft(long ms) {
        long s = (ms + 999) / 1000;
        return (s >= 3600 ? s / 3600 + "小时" : "") + (s % 3600) / 60 + "分" + s % 60 + "秒";
    }

    private static long day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    // Request params (absent: null / def) and catalogue values (absent: "" / 0).
    private static boolean absent(JsonObject o, String k) {
        return o.get(k) == null || o.get(k).isJsonNull();
    }

    private static String str(JsonObject p, String k) {
        return absent(p, k) ? null : p.get(k).getAsString();
    }

    private static long num(JsonObject p, String k, long def) {
        return absent(p, k) ? def : p.get(k).getAsLong();
    }

    private static String s(JsonObject o, String k) {
        return absent(o, k) ? "" : o.get(k).getAsString();
    }

    private static int i(JsonObject o, String k) {
        return absent(o, k) ? 0 : o.get(k).getAsInt();
    }

    private static double d(JsonObject o, String k) {
        return absent(o, k) ? 0 : o.get(k).getAsDouble();
    }
}
