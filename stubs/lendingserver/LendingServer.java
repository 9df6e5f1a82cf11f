/*
 * Stand-in written for this project for the lending server that the app talks to at Config's BASE
 * (the API is described in shared/server.md). It serves the paths the app calls under "/" on
 * 127.0.0.1, answers {"errcode":0,"errmsg":"...","data":...} from the in-memory state in
 * LendingState (loaded from /lendingserver/seed.json), validates what a real server would and
 * answers errcode 40001 for an unknown or expired access_token. Text messages are not sent: the
 * code is printed as "SMS to PHONE: CODE".
 * Tests: LendingServer.start(port), reset(); by hand: java lendingserver.LendingServer [port].
 */
package lendingserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import lendingserver.LendingState.Card;
import lendingserver.LendingState.Coupon;
import lendingserver.LendingState.Fund;
import lendingserver.LendingState.Invest;
import lendingserver.LendingState.Order;
import lendingserver.LendingState.Product;
import lendingserver.LendingState.User;

import static lendingserver.LendingState.money;
import static lendingserver.LendingState.now;
import static lendingserver.LendingState.page;

public final class LendingServer {

    private static LendingServer running;

    /** Paths that take ?access_token= and answer 40001 without a valid one. */
    private static final Set<String> TOKEN_PATHS = new HashSet<>(Arrays.asList(
            "/invest/getCashByInvestAmount.json", "/invest/invest.json", "/home/home.json",
            "/home/redmoney.json", "/home/fundRecodes.json", "/home/backingRecode.json",
            "/home/auditInvest.json", "/home/updaloginPwd.json", "/home/resetPayPwd.json",
            "/customer/identification.json", "/recharge/quickCard.json", "/recharge/quickCardInit.json",
            "/recharge/synchBank.json", "/recharge/sendCardCode.json", "/recharge/addQuickCard.json",
            "/recharge/recharge.json", "/withdraw/withdrawCash.json"));

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private LendingState st;

    private LendingServer(int port) throws IOException {
        st = LendingState.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "lending-server");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread inherits daemon status from the thread that starts it: a daemon
        // starter lets a test JVM exit while the server runs (main() blocks by itself).
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the server once per class loader; a later call returns the running one. */
    public static synchronized LendingServer start(int port) {
        if (running == null) {
            try {
                running = new LendingServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
            }
        }
        return running;
    }

    /** Reloads the seed state: users, balances, products, coupons, records; drops tokens, codes, orders. */
    public synchronized void reset() {
        st = LendingState.load();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The last code sent to a phone for a codeType ("reg", "pwd", "card"), or null. */
    public synchronized String lastCode(String phone, String codeType) {
        return st.codes.get(phone + "|" + codeType);
    }

    /** Makes every token issued so far unknown, as when a session expires. */
    public synchronized void expireTokens() {
        st.tokens.clear();
    }

    /** Publishes an app version for setting/checkApp.json. */
    public synchronized void setPublishedVersion(String code, String name, String url) {
        st.version.put("code", code);
        st.version.put("name", name);
        st.version.put("url", url);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        LendingServer s = start(port);
        System.out.println("Lending server on http://127.0.0.1:" + s.getPort() + "/");
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private static final class Req {
        final String path;
        final Map<String, String> query;
        final JsonObject body;

        Req(String path, Map<String, String> query, JsonObject body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }

        String s(String key) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        String token() {
            String t = query.get("access_token");
            return t == null || t.isEmpty() ? s("access_token") : t;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Map<String, Object> answer;
        try {
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject body = new JsonObject();
            if (raw.startsWith("{") || (type != null && type.contains("json") && !raw.isEmpty())) {
                body = JsonParser.parseString(raw).getAsJsonObject();
            } else {
                for (Map.Entry<String, String> e : form(raw).entrySet()) body.addProperty(e.getKey(), e.getValue());
            }
            Req r = new Req(ex.getRequestURI().getPath(), form(ex.getRequestURI().getRawQuery()), body);
            synchronized (this) {
                answer = route(r);
            }
            if (answer == null) {
                code = 404;
                answer = err(404, "接口不存在");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            answer = err(500, "服务器内部错误");
        }
        byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Map<String, Object> answer(int errcode, String errmsg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", errcode);
        m.put("errmsg", errmsg);
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> ok(String errmsg, Object data) {
        return answer(0, errmsg, data);
    }

    private static Map<String, Object> ok(Object data) {
        return answer(0, "成功", data);
    }

    private static Map<String, Object> err(int errcode, String errmsg) {
        return answer(errcode, errmsg, null);
    }

    private static Map<String, Object> err(String errmsg) {
        return answer(1, errmsg, null);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** A positive amount, or null when the text is not one. */
    private static Double amount(String s) {
        try {
            double d = Double.parseDouble(s);
            return Double.isNaN(d) || Double.isInfinite(d) || d <= 0 ? null : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String html(String title, String... lines) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h3>").append(esc(title)).append("</h3>");
        for (String l : lines) sb.append("<p>").append(esc(l)).append("</p>");
        return sb.append("</body></html>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String mask(String cardNo) {
        return cardNo.length() <= 8 ? cardNo
                : cardNo.substring(0, 4) + "*".repeat(cardNo.length() - 8) + cardNo.substring(cardNo.length() - 4);
    }

    // ---- routes ----

    private Map<String, Object> route(Req r) {
        User u = null;
        if (TOKEN_PATHS.contains(r.path)) {
            u = st.tokenUser(r.token());
            if (u == null) return err(40001, "登录已过期，请重新登录");
        }
        switch (r.path) {
            case "/customer/login.json": return login(r, false);
            case "/customer/auth.json": return login(r, true);
            case "/customer/registnew.json": return registNew(r);
            case "/customer/regist.json": return regist(r);
            case "/setting/sendMobileCode.json": return sendMobileCode(r);
            case "/setting/checkCode.json": return checkCode(r);
            case "/setting/resetPwd.json": return resetPwd(r);
            case "/setting/addAppInfo.json": return addAppInfo(r);
            case "/setting/checkApp.json": return ok(st.version);
            case "/index/banner.json": return ok(st.banners);
            case "/index/products.json": return homeProducts();
            case "/product/productList.json": return productList(r);
            case "/product/productDetail.json": return productDetail(r);
            case "/product/getBorrowAttr.json": return photos(r);
            case "/invest/getCashByInvestAmount.json": return usableCoupons(r, u);
            case "/invest/invest.json": return invest(r, u);
            case "/home/home.json": return home(u);
            case "/home/redmoney.json": return ok(couponRows(page(st.couponsOf(u), r.s("curPage"))));
            case "/home/fundRecodes.json": return fundRecords(r, u);
            case "/home/backingRecode.json": return investRows(r, u, "1".equals(r.s("repayStatus")) ? 5 : 4);
            case "/home/auditInvest.json": return investRows(r, u, 2, 3);
            case "/home/updaloginPwd.json": return updateLoginPwd(r, u);
            case "/home/resetPayPwd.json": return resetPayPwd(r, u);
            case "/customer/identification.json": return identification(r, u);
            case "/recharge/quickCard.json": return quickCard(u);
            case "/recharge/quickCardInit.json": return ok(map("bankList", st.banks));
            case "/recharge/synchBank.json": return synchBank(u);
            case "/recharge/sendCardCode.json": return sendCardCode(u);
            case "/recharge/addQuickCard.json": return addQuickCard(r, u);
            case "/recharge/recharge.json": return recharge(r, u);
            case "/withdraw/withdrawCash.json": return withdraw(r, u);
            default: return null;
        }
    }

    // ---- customer, setting ----

    private Map<String, Object> login(Req r, boolean tokenOnly) {
        String name = r.s("username");
        String pwd = r.s("password");
        if (empty(name) || empty(pwd)) return err("用户名和密码不能为空");
        User u = st.userByName(name);
        if (u == null) return err("该用户不存在");
        if (!u.password.equals(pwd)) return err("密码错误");
        String token = st.newToken(u);
        return tokenOnly ? ok(map("accessToken", token)) : ok("登录成功", loginData(u, token));
    }

    private Map<String, Object> loginData(User u, String token) {
        return map("id", String.valueOf(u.id), "username", u.username, "mobilePhone", u.mobilePhone,
                "accessToken", token, "isSync", u.isSync, "usableSum", money(u.usableSum),
                "freezeSum", money(st.freezeSum(u)), "hasInterest", money(st.hasInterest(u)),
                "createTime", u.createTime);
    }

    /** The checks both registrations share; null when they pass. */
    private Map<String, Object> checkNewUser(String phone, String pwd, String confirm, String refferee) {
        if (!isPhone(phone)) return err("手机号码格式不正确");
        if (st.userByPhone(phone) != null) return err("该手机号已注册");
        if (empty(pwd)) return err("密码不能为空");
        if (pwd.length() < 6 || pwd.length() > 20) return err("密码长度须为6-20位");
        if (!pwd.equals(confirm)) return err("两次输入的密码不一致");
        if (!empty(refferee) && st.userByName(refferee) == null) return err("推荐人不存在");
        return null;
    }

    private Map<String, Object> registNew(Req r) {
        String phone = r.s("mobilePhone");
        Map<String, Object> bad = checkNewUser(phone, r.s("password"), r.s("confirmPassword"), r.s("refferee"));
        if (bad != null) return bad;
        String sent = st.codes.get(phone + "|reg");
        if (sent == null) return err("请先获取验证码");
        if (!sent.equals(r.s("code"))) return err("验证码错误");
        st.codes.remove(phone + "|reg");
        User u = st.addUser(phone, phone, r.s("password"), r.s("refferee"));
        return ok("注册成功", loginData(u, st.newToken(u)));
    }

    private Map<String, Object> regist(Req r) {
        String name = r.s("username");
        Map<String, Object> bad = checkNewUser(r.s("mobilePhone"), r.s("password"), r.s("confirmPassword"), r.s("refferee"));
        if (bad != null) return bad;
        if (empty(name)) return err("用户名不能为空");
        if (!name.matches("[A-Za-z0-9_]{6,20}") || name.matches("\\d+") || name.matches("[A-Za-z]+")) {
            return err("用户名须为6-20位字母和数字组合");
        }
        if (st.userByName(name) != null) return err("该用户名已存在");
        User u = st.addUser(r.s("mobilePhone"), name, r.s("password"), r.s("refferee"));
        return ok("注册成功", loginData(u, st.newToken(u)));
    }

    private Map<String, Object> sendMobileCode(Req r) {
        String phone = r.s("mobilePhone");
        String type = r.s("codeType");
        if (!isPhone(phone)) return err("手机号码格式不正确");
        if ("reg".equals(type)) {
            if (st.userByPhone(phone) != null) return err("该手机号已注册");
        } else if ("pwd".equals(type)) {
            if (st.userByPhone(phone) == null) return err("该手机号未注册");
        } else {
            return err("验证码类型不正确");
        }
        return ok("验证码已发送", map("randomCode", st.sendCode(phone, type)));
    }

    private Map<String, Object> checkCode(Req r) {
        String last = st.lastCodes.get(r.s("mobilePhone"));
        return ok(map("result", last != null && last.equals(r.s("code")) ? 1 : 0));
    }

    private Map<String, Object> resetPwd(Req r) {
        String phone = r.s("mobilePhone");
        String pwd = r.s("newpassword");
        User u = st.userByPhone(phone == null ? "" : phone);
        if (u == null) return err("该手机号未注册");
        if (st.codes.get(phone + "|pwd") == null) return err("请先获取验证码");
        if (empty(pwd)) return err("密码不能为空");
        if (pwd.length() < 6 || pwd.length() > 20) return err("密码长度须为6-20位");
        if (!pwd.equals(r.s("confirmpassword"))) return err("两次输入的密码不一致");
        u.password = pwd;
        st.codes.remove(phone + "|pwd");
        return ok("密码重置成功", map("result", 1));
    }

    private Map<String, Object> addAppInfo(Req r) {
        String device = r.s("divceToken");
        if (empty(device)) return err("设备号不能为空");
        st.devices.put(device, r.s("sysType"));
        return ok("设备已登记", null);
    }

    // ---- products ----

    private Map<String, Object> productRow(Product p) {
        int status = st.status(p);
        return map("id", p.id, "borrowTitle", p.borrowTitle, "borrowType", p.borrowType, "borrowStatus", status,
                "paymentMode", p.paymentMode, "isDayThe", p.isDayThe, "deadline", p.deadline,
                "annualRate", p.annualRate, "addRate", p.addRate, "borrowAmount", p.borrowAmount,
                "hasInvestAmount", p.hasInvestAmount, "canAmount", st.canAmount(p), "jindu", st.jindu(p),
                "startInvest", st.secondsToOpen(p), "tenderTime", st.tenderTime(p),
                "creditTime", p.creditTime, "cname", p.cname);
    }

    private Map<String, Object> homeProducts() {
        List<Object> list = new ArrayList<>();
        for (Product p : st.products) {
            int status = st.status(p);
            if ((status == 1 || status == 2) && list.size() < 5) list.add(productRow(p));
        }
        return ok(list);
    }

    private Map<String, Object> productList(Req r) {
        List<Product> page = page(st.products, r.s("curPage"));
        if (page == null) return ok("没有更多数据了", null);
        List<Object> list = new ArrayList<>();
        for (Product p : page) list.add(productRow(p));
        return ok(list);
    }

    private Map<String, Object> productDetail(Req r) {
        Product p = st.product(r.s("borrowId"));
        if (p == null) return err("项目不存在");
        int status = st.status(p);
        return ok(map("id", String.valueOf(p.id), "borrowTitle", p.borrowTitle,
                "borrowStatus", String.valueOf(status), "borrowType", String.valueOf(p.borrowType),
                "paymentMode", String.valueOf(p.paymentMode), "isDayThe", String.valueOf(p.isDayThe),
                "deadline", String.valueOf(p.deadline), "annualRate", rate(p.annualRate), "addRate", p.addRate,
                "borrowAmount", String.valueOf(p.borrowAmount), "hasInvestAmount", String.valueOf(p.hasInvestAmount),
                "canAmount", (double) st.canAmount(p), "jindu", st.jindu(p),
                "minTenderedSum", String.valueOf(p.minTenderedSum), "maxTenderedSum", String.valueOf(p.maxTenderedSum),
                "tenderTimer", st.secondsToOpen(p), "tenderTime", st.tenderTime(p), "publishTime", p.publishTime,
                "fullTenderTime", p.fullTenderTime, "auditTime", p.auditTime, "creditTime", p.creditTime,
                "investCount", String.valueOf(p.investCount), "purpose", p.purpose, "borrowInfo", p.borrowInfo,
                "detail", p.detail, "productDetail", p.productDetail, "cname", p.cname,
                "imgPath", p.photos.isEmpty() ? null : p.photos.get(0), "isShow", "1"));
    }

    private static String rate(double d) {
        return java.math.BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    private Map<String, Object> photos(Req r) {
        Product p = st.product(r.s("borrowId"));
        if (p == null) return err("项目不存在");
        List<Object> list = new ArrayList<>();
        for (String img : p.photos) list.add(map("imgPath", img));
        return ok(list);
    }

    // ---- invest ----

    private List<Object> couponRows(List<Coupon> coupons) {
        if (coupons == null) return null;
        List<Object> list = new ArrayList<>();
        for (Coupon c : coupons) {
            list.add(map("id", String.valueOf(c.id), "type", c.type, "amount", c.amount, "useAmount", c.useAmount,
                    "startTime", c.startTime, "endTime", c.endTime, "status", st.status(c)));
        }
        return list;
    }

    private Map<String, Object> usableCoupons(Req r, User u) {
        Double amt = amount(r.s("investAmount"));
        if (amt == null) return err("投资金额不合法");
        List<Coupon> usable = new ArrayList<>();
        for (Coupon c : st.couponsOf(u)) {
            if ("0".equals(st.status(c)) && LendingState.num(c.useAmount) <= amt) usable.add(c);
        }
        return ok(couponRows(usable));
    }

    private Map<String, Object> invest(Req r, User u) {
        if (!"1".equals(u.isSync)) return err("请先进行实名认证");
        Product p = st.product(r.s("borrowId"));
        if (p == null) return err("项目不存在");
        int status = st.status(p);
        if (status == 1) return err("项目尚未开放投资");
        if (status == 3) return err("项目已满标");
        if (status != 2) return err("项目不在招标中");
        Double amt = amount(r.s("investAmount"));
        if (amt == null) return err("投资金额不合法");
        if (amt != Math.floor(amt)) return err("投资金额必须为整数");
        int amount = amt.intValue();
        int left = st.canAmount(p);
        if (amount > left) return err("投资金额超过项目剩余可投金额" + left + "元");
        if (left < p.minTenderedSum) {
            if (amount != left) return err("您的投标金额必须为" + left + "元");
        } else if (amount < p.minTenderedSum) {
            return err("投资金额不能小于最小投资金额" + p.minTenderedSum + "元");
        }
        if (p.maxTenderedSum > 0 && amount > p.maxTenderedSum) return err("投资金额不能大于最大投资金额" + p.maxTenderedSum + "元");
        if (amount > u.usableSum) return err("可用余额不足");

        List<Coupon> used = new ArrayList<>();
        String cashId = r.s("cashId");
        if (!empty(cashId) && !"-1".equals(cashId)) {
            for (String id : cashId.split(",")) {
                if (id.trim().isEmpty()) continue;
                Coupon c = st.coupon(id.trim());
                if (c == null || c.userId != u.id) return err("道具不存在");
                if (!"0".equals(st.status(c))) return err("道具已使用或已过期");
                used.add(c);
            }
        }
        double useSum = 0, cash = 0, raise = 0;
        for (Coupon c : used) {
            if ("30".equals(c.type)) {
                if (used.size() > 1) return err("加息券只能单独使用");
                raise = LendingState.num(c.amount);
            } else {
                cash += LendingState.num(c.amount);
            }
            useSum += LendingState.num(c.useAmount);
        }
        if (!used.isEmpty() && p.borrowTitle.startsWith("新手")) return err("新手标不能使用道具");
        if (useSum > amount) return err("道具金额大于投资额");

        u.usableSum = LendingState.round2(u.usableSum - amount);
        p.hasInvestAmount += amount;
        p.investCount++;
        if (st.canAmount(p) == 0) {
            p.borrowStatus = 3;
            p.fullTenderTime = now();
        }
        Invest inv = new Invest();
        for (Invest o : st.invests) inv.id = Math.max(inv.id, o.id);
        inv.id++;
        inv.userId = u.id;
        inv.borrowId = p.id;
        inv.amount = amount;
        inv.investTime = now();
        inv.raiseRate = raise;
        st.invests.add(inv);
        st.addFund(u, "投资冻结（" + p.borrowTitle + "）", 1, amount);
        for (Coupon c : used) c.used = true;
        if (cash > 0) {
            u.usableSum = LendingState.round2(u.usableSum + cash);
            st.addFund(u, "道具奖励", 3, cash);
        }
        return ok("投资成功", map("result", 1));
    }

    // ---- home ----

    private Map<String, Object> home(User u) {
        return ok(map("isSync", u.isSync, "usableSum", money(u.usableSum), "accountSum", money(st.accountSum(u)),
                "hasInterest", money(st.hasInterest(u)), "dueinSum", money(st.dueinSum(u)),
                "isHasQuickCard", u.card != null ? "1" : "0"));
    }

    private Map<String, Object> fundRecords(Req r, User u) {
        List<Fund> page = page(st.fundsOf(u), r.s("curPage"));
        if (page == null) return ok("没有更多数据了", null);
        List<Object> list = new ArrayList<>();
        for (Fund f : page) {
            list.add(map("fundMode", f.fundMode, "fundType", f.fundType, "amount", f.amount, "recordTime", f.recordTime));
        }
        return ok(list);
    }

    private Map<String, Object> investRows(Req r, User u, int... statuses) {
        List<Invest> page = page(st.investsOf(u, statuses), r.s("curPage"));
        if (page == null) return ok("没有更多数据了", null);
        List<Object> list = new ArrayList<>();
        for (Invest i : page) {
            Product p = st.product(i.borrowId);
            int periods = st.periods(p);
            list.add(map("id", String.valueOf(i.id), "borrowId", String.valueOf(p.id), "borrowTitle", p.borrowTitle,
                    "borrowType", String.valueOf(p.borrowType), "paymentMode", String.valueOf(p.paymentMode),
                    "isDayThe", String.valueOf(p.isDayThe), "deadline", String.valueOf(p.deadline),
                    "creditTime", p.creditTime, "investTime", i.investTime, "investAmount", money(i.amount),
                    "forTotalSum", money(i.amount + st.interest(i)), "recievedInterest", money(st.receivedInterest(i)),
                    "stillPrincipal", money(st.stillPrincipal(i)), "repayPeriod", st.repaid(i) + "/" + periods,
                    "repayDate", st.status(p) >= 4 ? st.repayDate(i) : null,
                    "repayStatus", st.status(p) == 5 ? "1" : "0"));
        }
        return ok(list);
    }

    private Map<String, Object> updateLoginPwd(Req r, User u) {
        String pwd = r.s("newLogPwd");
        if (!u.password.equals(r.s("oldLogPwd"))) return err("原登录密码错误");
        if (empty(pwd) || pwd.length() < 6 || pwd.length() > 20) return err("新密码长度须为6-20位");
        if (!pwd.equals(r.s("confirmLogPassword"))) return err("两次输入的新密码不一致");
        u.password = pwd;
        return ok("修改成功", map("result", 1));
    }

    private Map<String, Object> resetPayPwd(Req r, User u) {
        String pwd;
        if (r.s("oldPayPwd") != null) {
            if (u.payPassword == null) return err("您还没有设置交易密码");
            if (!u.payPassword.equals(r.s("oldPayPwd"))) return err("原交易密码错误");
            pwd = r.s("newPayPwd");
        } else {
            String phone = r.s("mobilePhone");
            if (!u.mobilePhone.equals(phone)) return err("该手机号与注册手机号不符");
            String sent = st.codes.get(phone + "|pwd");
            if (sent == null) return err("请先获取验证码");
            if (!sent.equals(r.s("code"))) return err("验证码错误");
            pwd = r.s("payPassword");
        }
        if (empty(pwd) || pwd.length() < 6 || pwd.length() > 20) return err("交易密码长度须为6-20位");
        if (!pwd.equals(r.s("confirmPayPassword"))) return err("两次输入的交易密码不一致");
        if (r.s("oldPayPwd") == null) st.codes.remove(u.mobilePhone + "|pwd");
        u.payPassword = pwd;
        return ok("交易密码设置成功", map("result", 1));
    }

    private Map<String, Object> identification(Req r, User u) {
        String name = r.s("realName");
        String idNo = r.s("idNo");
        if ("1".equals(u.isSync)) return err("您已完成实名认证");
        if (empty(name)) return err("真实姓名不能为空");
        name = URLDecoder.decode(name, StandardCharsets.UTF_8).trim();
        if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) return err("身份证号码格式不正确");
        for (User o : st.users) {
            if (o != u && idNo.equalsIgnoreCase(o.idNo)) return err("该身份证号码已被认证");
        }
        u.realName = name;
        u.idNo = idNo.toUpperCase();
        u.isSync = "1";
        return ok("实名认证成功", map("result", html("实名认证成功", "姓名：" + name,
                "身份证号：" + idNo.substring(0, 6) + "********" + idNo.substring(14), "您的存管账户已开通。")));
    }

    // ---- cards, recharge, withdraw ----

    private Map<String, Object> quickCard(User u) {
        if (u.card == null) return err("您还没有绑定银行卡");
        return ok(map("bankName", u.card.bankName, "cardNo", mask(u.card.cardNo), "bankCode", u.card.bankCode));
    }

    private Map<String, Object> synchBank(User u) {
        if (u.card == null && u.custodyCard != null) {
            u.card = u.custodyCard;
            u.custodyCard = null;
        }
        return ok(map("result", u.card != null ? "1" : "0"));
    }

    private Map<String, Object> sendCardCode(User u) {
        st.sendCode(u.mobilePhone, "card");
        return ok("验证码已发送", map("result", "1"));
    }

    private Map<String, Object> addQuickCard(Req r, User u) {
        if (!"1".equals(u.isSync)) return err("请先进行实名认证");
        if (u.card != null) return err("您已绑定银行卡");
        String bankCode = r.s("bankCode");
        Map<String, String> bank = null;
        for (Map<String, String> b : st.banks) {
            if (b.get("bankCode").equals(bankCode)) bank = b;
        }
        if (bank == null) return err("请选择银行");
        String sent = st.codes.get(u.mobilePhone + "|card");
        if (sent == null) return err("请先获取验证码");
        if (!sent.equals(r.s("cardCode"))) return err("验证码错误");
        String cardNo = r.s("cardNo");
        if (cardNo == null || !cardNo.equals(r.s("comfirmCardNo")) || !cardNo.matches("\\d{12,19}")) {
            return ok("两次输入的卡号不一致或卡号不正确", map("result", "0"));
        }
        st.codes.remove(u.mobilePhone + "|card");
        Card c = new Card();
        c.bankCode = bankCode;
        c.bankName = bank.get("bankName");
        c.cardNo = cardNo;
        u.card = c;
        return ok("绑卡成功", map("result", "1"));
    }

    private Map<String, Object> recharge(Req r, User u) {
        if (!"1".equals(u.isSync)) return err("请先进行实名认证");
        Double amt = amount(r.s("rechargeAmount"));
        if (amt == null) return err("充值金额不合法");
        String bankNo = r.s("bankNo");
        Order o = new Order();
        o.ordId = "R" + LendingState.millis() + (++st.orderSeq);
        o.userId = u.id;
        o.amount = LendingState.round2(amt);
        o.createTime = now();
        if (empty(bankNo)) {
            if (u.card == null) return err("请先绑定银行卡");
            o.rechargeType = r.s("rechargeType");
            o.bankCode = u.card.bankCode;
            o.bankNo = u.card.cardNo;
            st.orders.add(o);
            return ok("订单已创建", map("ordId", o.ordId));
        }
        String bankName = null;
        for (Map<String, String> b : st.banks) {
            if (b.get("bankCode").equals(r.s("bankCode"))) bankName = b.get("bankName");
        }
        if (bankName == null) return err("请选择银行");
        if (!bankNo.matches("\\d{12,19}")) return err("银行卡号不正确");
        o.bankCode = r.s("bankCode");
        o.bankNo = bankNo;
        st.orders.add(o);
        return ok("订单已创建", html("网银支付", "订单号：" + o.ordId, "银行：" + bankName, "卡号：" + mask(bankNo),
                "充值金额：" + money(o.amount) + "元", "请在银行页面完成支付。"));
    }

    private Map<String, Object> withdraw(Req r, User u) {
        if (!"1".equals(u.isSync)) return err("请先进行实名认证");
        if (u.card == null) return err("请先绑定银行卡");
        Double amt = amount(r.s("withdrawAmount"));
        if (amt == null) return err("提现金额不合法");
        double amount = LendingState.round2(amt);
        if (amount > u.usableSum) return err("提现金额超过可用余额");
        u.usableSum = LendingState.round2(u.usableSum - amount);
        st.addFund(u, "提现", 4, amount);
        return ok("提现申请已提交", map("result", html("提现申请已提交", "提现金额：" + money(amount) + "元",
                "到账银行卡：" + u.card.bankName + " " + mask(u.card.cardNo), "预计1-2个工作日到账。")));
    }
}
