/*
 * Stand-in written for this project: the in-memory state of the stand-in lending server
 * (LendingServer), which replaces the lending server that the app talks to at Config's BASE.
 * It is loaded from the seed file /lendingserver/seed.json and holds users, tokens, text-message
 * codes, cards, products, coupons, investments, fund records and recharge orders. Callers hold
 * the server's lock while they use it.
 */
package lendingserver;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class LendingState {

    static final long TOKEN_TTL_MS = 2 * 60 * 60 * 1000L;
    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    static final class User {
        int id;
        String username, mobilePhone, password, payPassword, realName, idNo, refferee, createTime;
        String isSync = "0";
        double usableSum;
        Card card, custodyCard;
        String token; // seed only: a token issued at load time
    }

    static final class Card {
        String bankCode, bankName, cardNo;
    }

    static final class Product {
        int id;
        String borrowTitle, addRate = "0", cname, purpose, borrowInfo, detail, productDetail;
        int borrowType, paymentMode, isDayThe, deadline, borrowStatus;
        double annualRate;
        int borrowAmount, hasInvestAmount, minTenderedSum, maxTenderedSum, investCount;
        long opensInSeconds; // seed: for status 1, seconds from load to opening
        String publishTime, auditTime, fullTenderTime, creditTime;
        List<String> photos = new ArrayList<>();
        transient long openAt;
    }

    static final class Coupon {
        int id, userId;
        String type, amount, useAmount, startTime, endTime;
        boolean used;
    }

    static final class Invest {
        int id, userId, borrowId, amount;
        String investTime;
        int repaidPeriods;
        double raiseRate;
    }

    static final class Fund {
        int userId;
        String fundMode, fundType, amount, recordTime;
    }

    static final class Order {
        String ordId, rechargeType, bankCode, bankNo, createTime;
        int userId;
        double amount;
        boolean paid;
    }

    record Token(int userId, long expiresAt) {
    }

    Map<String, String> demo;
    List<User> users = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<Invest> invests = new ArrayList<>();
    List<Fund> funds = new ArrayList<>();
    List<Map<String, String>> banners = new ArrayList<>();
    List<Map<String, String>> banks = new ArrayList<>();
    Map<String, String> version = new HashMap<>();

    transient Map<String, Token> tokens = new HashMap<>();
    transient Map<String, String> codes = new HashMap<>();     // phone|codeType -> code
    transient Map<String, String> lastCodes = new HashMap<>(); // phone -> last code of any type
    transient Map<String, String> devices = new HashMap<>();
    transient List<Order> orders = new ArrayList<>();
    transient int orderSeq;

    static LendingState load() {
        InputStream in = LendingState.class.getResourceAsStream("/lendingserver/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed /lendingserver/seed.json is not on the class path");
        }
        LendingState s;
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, LendingState.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        long now = millis();
        for (Product p : s.products) {
            p.openAt = now + p.opensInSeconds * 1000L;
        }
        for (User u : s.users) {
            if (u.token != null) {
                s.tokens.put(u.token, new Token(u.id, now + TOKEN_TTL_MS));
            }
        }
        return s;
    }

    // ---- users and tokens ----

    User user(int id) {
        for (User u : users) {
            if (u.id == id) return u;
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users) {
            if (u.mobilePhone.equals(phone)) return u;
        }
        return null;
    }

    /** Login name: the user name or the mobile phone. */
    User userByName(String name) {
        for (User u : users) {
            if (name.equals(u.username) || name.equals(u.mobilePhone)) return u;
        }
        return null;
    }

    User addUser(String phone, String username, String password, String refferee) {
        User u = new User();
        for (User o : users) u.id = Math.max(u.id, o.id);
        u.id++;
        u.mobilePhone = phone;
        u.username = username;
        u.password = password;
        u.refferee = refferee;
        u.createTime = now();
        users.add(u);
        return u;
    }

    String newToken(User u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, new Token(u.id, millis() + TOKEN_TTL_MS));
        return t;
    }

    User tokenUser(String token) {
        if (token == null) return null;
        Token t = tokens.get(token);
        if (t == null) return null;
        if (t.expiresAt() < millis()) {
            tokens.remove(token);
            return null;
        }
        return user(t.userId());
    }

    // ---- products ----

    Product product(String id) {
        for (Product p : products) {
            if (String.valueOf(p.id).equals(id)) return p;
        }
        return null;
    }

    Product product(int id) {
        return product(String.valueOf(id));
    }

    /** The product's status now: an upcoming product (1) opens (2) when its time has come. */
    int status(Product p) {
        if (p.borrowStatus == 1 && secondsToOpen(p) <= 0) {
            p.borrowStatus = 2;
        }
        return p.borrowStatus;
    }

    long secondsToOpen(Product p) {
        return p.borrowStatus == 1 ? Math.max(0, (p.openAt - millis() + 999) / 1000) : 0;
    }

    int canAmount(Product p) {
        return p.borrowAmount - p.hasInvestAmount;
    }

    double jindu(Product p) {
        return round2(p.hasInvestAmount * 100.0 / p.borrowAmount);
    }

    String tenderTime(Product p) {
        return p.borrowStatus == 1 ? LocalDateTime.now().plusSeconds(secondsToOpen(p)).format(DATE_TIME) : p.publishTime;
    }

    // ---- investments (figures derived from the product) ----

    double rate(Invest i) {
        Product p = product(i.borrowId);
        return p.annualRate + num(p.addRate) + i.raiseRate;
    }

    double interest(Invest i) {
        Product p = product(i.borrowId);
        double perYear = i.amount * rate(i) / 100;
        return round2(p.isDayThe == 1 ? perYear * p.deadline / 365 : perYear * p.deadline / 12);
    }

    int periods(Product p) {
        return (p.isDayThe == 1 || p.paymentMode == 3) ? 1 : p.deadline;
    }

    int repaid(Invest i) {
        Product p = product(i.borrowId);
        int st = status(p);
        if (st == 5) return periods(p);
        if (st == 4) return Math.max(0, Math.min(i.repaidPeriods, periods(p) - 1));
        return 0;
    }

    double receivedInterest(Invest i) {
        return round2(interest(i) * repaid(i) / periods(product(i.borrowId)));
    }

    double stillPrincipal(Invest i) {
        Product p = product(i.borrowId);
        int n = periods(p);
        int done = repaid(i);
        if (done >= n) return 0;
        if (p.paymentMode == 1 || p.paymentMode == 4) return round2(i.amount * (double) (n - done) / n);
        return i.amount;
    }

    /** The next repayment date (the last one when the investment is finished). */
    String repayDate(Invest i) {
        Product p = product(i.borrowId);
        String from = p.auditTime != null && !p.auditTime.isEmpty() ? p.auditTime : p.publishTime;
        LocalDate base = LocalDate.parse(from.substring(0, 10), DATE);
        if (p.isDayThe == 1) return base.plusDays(p.deadline).format(DATE);
        int n = periods(p);
        int k = n == 1 ? p.deadline : Math.min(repaid(i) + 1, n);
        return base.plusMonths(k).format(DATE);
    }

    List<Invest> investsOf(User u, int... statuses) {
        List<Invest> list = new ArrayList<>();
        for (Invest i : invests) {
            if (i.userId != u.id) continue;
            int st = status(product(i.borrowId));
            for (int s : statuses) {
                if (st == s) list.add(0, i);
            }
        }
        list.sort((a, b) -> b.investTime.compareTo(a.investTime));
        return list;
    }

    double freezeSum(User u) {
        double sum = 0;
        for (Invest i : investsOf(u, 2, 3)) sum += i.amount;
        return round2(sum);
    }

    double hasInterest(User u) {
        double sum = 0;
        for (Invest i : investsOf(u, 4, 5)) sum += receivedInterest(i);
        return round2(sum);
    }

    double dueinSum(User u) {
        double sum = 0;
        for (Invest i : investsOf(u, 4)) sum += stillPrincipal(i) + interest(i) - receivedInterest(i);
        return round2(sum);
    }

    double accountSum(User u) {
        return round2(u.usableSum + freezeSum(u) + dueinSum(u));
    }

    // ---- coupons and fund records ----

    /** "0" unused, "1" used, "3" expired (as the rewards list reads it). */
    String status(Coupon c) {
        if (c.used) return "1";
        return c.endTime.compareTo(LocalDate.now().format(DATE)) < 0 ? "3" : "0";
    }

    Coupon coupon(String id) {
        for (Coupon c : coupons) {
            if (String.valueOf(c.id).equals(id)) return c;
        }
        return null;
    }

    List<Coupon> couponsOf(User u) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : coupons) {
            if (c.userId == u.id) list.add(c);
        }
        return list;
    }

    void addFund(User u, String mode, int type, double amount) {
        Fund f = new Fund();
        f.userId = u.id;
        f.fundMode = mode;
        f.fundType = String.valueOf(type);
        f.amount = money(amount);
        f.recordTime = now();
        funds.add(f);
    }

    List<Fund> fundsOf(User u) {
        List<Fund> list = new ArrayList<>();
        for (Fund f : funds) {
            if (f.userId == u.id) list.add(0, f);
        }
        list.sort((a, b) -> b.recordTime.compareTo(a.recordTime));
        return list;
    }

    // ---- codes ----

    String sendCode(String phone, String codeType) {
        String code = String.format(Locale.ROOT, "%06d", (int) (Math.random() * 1000000));
        codes.put(phone + "|" + codeType, code);
        lastCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    // ---- helpers ----

    static <T> List<T> page(List<T> all, String curPage) {
        int p = 1;
        try {
            if (curPage != null) p = Math.max(1, (int) Double.parseDouble(curPage));
        } catch (NumberFormatException ignored) {
        }
        int from = (p - 1) * PAGE_SIZE;
        if (from >= all.size()) return null;
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** Wall-clock time (java.time, which Robolectric leaves alone, unlike System.currentTimeMillis). */
    static long millis() {
        return java.time.Instant.now().toEpochMilli();
    }

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
