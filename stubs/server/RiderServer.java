/*
 * Answers the app's HTTP calls from in-memory state. While holding the server's lock, handle
 * serves stored files on GET, passes POST /upload to the bucket check, and routes every other
 * call, wrapping results and Fail errors in a {code, msg, data} JSON envelope. The bucket part
 * behaves differently from an OSS bucket. A successful upload here answers with that envelope
 * holding the key, where OSS by default replies 204 with an empty body. A rejected upload gets
 * JSON with HTTP 400 or 403, where OSS sends an XML error.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the rider app's backend, which cannot be had here: the mall4cloud auth, biz (SMS codes,
 * OSS upload credentials), delivery, order and admin services that ApiLogin, ApiHome, ApiMine and ApiOther
 * call, plus the OSS bucket the pictures are uploaded to and read back from. The SMS gateway is stood in by
 * the console: each code sent is printed there. State lives in memory, loaded at start from seed.json.
 * <p>
 * Start: {@code java -cp <classpath> server.RiderServer <port> [seedFile]} (port 0 = any free port).
 */
public class RiderServer {

    static final String OK = "00000", FAIL = "A00001", TOKEN_OUT = "A00004", ERROR = "A00005";
    /** Same key and cipher as the app's AES256Encryption (PKCS5 is PKCS7 for AES's 16-byte blocks). */
    static final String AES_KEY = "YOUR_AES_KEY_PLACEHOLDER_32_BYTE";
    static final long MINUTE = 60_000L;

    static class Addr { String addr, address, mobile; double lat, lng; }
    static class Item { String pic, spuName, skuName; int count; long price; }
    static class Order { int deliveryType; String remarks; long transfee, createOffset; List<Item> orderItems; }
    static class Withdrawal { long amount, applyOffset, applyTime; int status; }
    static class Rider {
        long id, balance, withdrawableBalance;
        int status, authType;
        String telephone, password, name, idNo, idImg, img, rejectReason;
        List<Withdrawal> withdrawals = new ArrayList<>();
    }
    static class Bill {
        long deliveryBillId, orderId, shopId, daySerial, deliveryFee, riderId;
        int status, transferStatus;
        long hopeBeginOffset, hopeEndOffset, hopeDeliveryBeginTime, hopeDeliveryEndTime, reachTime, createTime;
        Long reachOffset;
        Addr fromAddr, toAddr;
        Order order;
    }
    static class Seed {
        Map<String, String> settings = new HashMap<>(), files = new HashMap<>();
        List<Rider> riders = new ArrayList<>();
        List<Bill> bills = new ArrayList<>();
    }

    /** A failure answered as {"code":code,"msg":message}; http is the HTTP status it goes out with. */
    static class Fail extends RuntimeException {
        final String code;
        final int http;
        Fail(String code, String msg, int http) { super(msg); this.code = code; this.http = http; }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final int requestedPort;
    private final Seed state;
    private final Map<String, Long> tokens = new HashMap<>();
    /** "purpose:mobile" to the code last sent for it. */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    /** One-time flag from a code check to the "purpose:mobile" it proves. */
    private final Map<String, String> flags = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final String ossAccessId = "rider-" + hex(4), ossSecret = hex(16);
    private HttpServer server;

    public RiderServer(int port, File seed) throws IOException {
        this.requestedPort = port;
        try (Reader in = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
            state = gson.fromJson(in, Seed.class);
        }
        long now = System.currentTimeMillis();
        for (Bill b : state.bills) {
            b.hopeDeliveryBeginTime = now + b.hopeBeginOffset * MINUTE;
            b.hopeDeliveryEndTime = now + b.hopeEndOffset * MINUTE;
            b.reachTime = b.reachOffset == null ? 0 : now + b.reachOffset * MINUTE;
            b.createTime = now + b.order.createOffset * MINUTE;
            if (b.transferStatus == 0) b.transferStatus = 1;
        }
        for (Rider r : state.riders) {
            for (Withdrawal w : r.withdrawals) w.applyTime = now + w.applyOffset * MINUTE;
        }
        state.files.forEach((path, data) -> files.put(path, Base64.getDecoder().decode(data)));
    }

    /** Binds 127.0.0.1 at the port given to the constructor (0 = any free one) and returns the bound port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The last SMS code sent to this phone (what the console printed), or null. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        RiderServer s = new RiderServer(port, seed);
        System.out.println("RiderServer listening on http://127.0.0.1:" + s.start());
    }

    // ==========================================================
    // HTTP
    // ==========================================================

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        int http = 200;
        Map<String, Object> envelope;
        try {
            synchronized (this) {
                byte[] file = "GET".equals(method) ? files.get(path) : null;
                if (file != null) {
                    // A GET for any stored path, whether from the seed files or an upload, returns
                    // the bytes with a Content-Type sniffed from their first bytes, or
                    // application/octet-stream when sniffing fails. OSS instead returns the
                    // Content-Type recorded for the object at upload.
                    String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
                    send(ex, 200, type == null ? "application/octet-stream" : type, file);
                    return;
                }
                Object data = "POST".equals(method) && "/upload".equals(path) ? upload(ex) : route(ex, method, path);
                envelope = map("code", OK, "msg", "", "data", data);
            }
        } catch (Fail f) {
            http = f.http;
            envelope = map("code", f.code, "msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            http = 500;
            envelope = map("code", ERROR, "msg", "服务器异常");
        }
        send(ex, http, "application/json;charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Query string (GET) or JSON body (POST/PUT) as strings, the way RequestEntityBuilder2 sends them. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonNull()) {
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        }
        return p;
    }

    private Object route(HttpExchange ex, String method, String path) throws IOException {
        Map<String, String> p = params(ex);
        Rider me = null;
        if (path.contains("/r/")) {
            Long id = tokens.get(ex.getRequestHeaders().getFirst("Authorization"));
            if (id == null) throw new Fail(TOKEN_OUT, "登录状态已过期，请重新登录", 200);
            me = rider(r -> r.id == id);
        }
        final String bills = "/mall4cloud_delivery/r/delivery_bill", info = "/mall4cloud_delivery/r/delivery_rider_info";
        final String sms = "/mall4cloud_biz/ua/sms/rider/verification_code";
        if ("GET".equals(method) && path.startsWith(bills + "/delivery_bill/")) {
            return view(visibleBill(me, number(path.substring(path.lastIndexOf('/') + 1))));
        }
        switch (method + " " + path) {
            // ---- login, register, settings ----
            case "POST /mall4cloud_auth/ua/login_rider_pwd": {
                Rider r = rider(x -> x.telephone.equals(p.get("userName")));
                if (r == null || !r.password.equals(decrypt(p.get("passWord")))) throw fail("账号或密码错误");
                return login(r);
            }
            case "PUT /mall4cloud_biz/ua/sms/verification_code/login_code":
                if (rider(x -> x.telephone.equals(p.get("mobile"))) == null) throw fail("该手机号未注册");
                return sendCode("login", p.get("mobile"));
            case "POST /mall4cloud_auth/ua/login_rider_valid_code":
                useCode("login", p.get("mobile"), p.get("validCode"));
                return login(rider(x -> x.telephone.equals(p.get("mobile"))));
            case "PUT " + sms + "/register":
                if (rider(x -> x.telephone.equals(p.get("mobile"))) != null) throw fail("该手机号已注册");
                return sendCode("register", p.get("mobile"));
            case "PUT " + sms + "/check_register":
                useCode("register", p.get("mobile"), p.get("validCode"));
                return newFlag("register", p.get("mobile"));
            case "POST /mall4cloud_delivery/ua/delivery_rider_info/register": {
                useFlag("register", p.get("mobile"), p.get("checkRegisterSmsFlag"));
                if (rider(x -> x.telephone.equals(p.get("mobile"))) != null) throw fail("该手机号已注册");
                Rider r = new Rider();
                r.id = state.riders.stream().mapToLong(x -> x.id).max().orElse(0) + 1;
                r.telephone = p.get("mobile");
                r.password = decrypt(p.get("password"));
                r.status = 3;
                state.riders.add(r);
                return login(r);
            }
            case "GET /mall4cloud_admin/ua/app/sys_config/rider_server_protocal":
                return state.settings.getOrDefault("riderServerProtocal", "");
            case "GET /mall4cloud_admin/ua/app/sys_config/rider_privacy_protocol":
                return state.settings.getOrDefault("riderPrivacyProtocol", "");
            case "GET /mall4cloud_auth/ua/get_rider_show_validcode_login_flag":
                return state.settings.getOrDefault("showValidcodeLoginFlag", "0");

            // ---- rider profile ----
            case "GET " + info + "/info":
                return map("img", me.img, "telephone", me.telephone, "idNo", me.idNo, "name", me.name, "authType", me.authType,
                        "status", me.status, "idImg", me.idImg, "rejectReason", me.rejectReason);
            case "GET " + info + "/my":
                return figures(me);
            case "PUT " + info + "/img":
                me.img = required(p, "img");
                return me.img;
            case "PUT " + info + "/realnameAuth":
                if (approved(me)) throw fail("您已完成实名认证");
                me.name = required(p, "name");
                me.idNo = required(p, "idNo");
                me.idImg = required(p, "idImg");
                me.status = 4;
                return "实名认证已提交，请等待审核";
            case "PUT " + sms + "/update_phone":
                if (rider(x -> x.telephone.equals(p.get("mobile"))) != null) throw fail("该手机号已被使用");
                return sendCode("update_phone", p.get("mobile"));
            case "PUT " + sms + "/check_update_phone":
                useCode("update_phone", p.get("mobile"), p.get("validCode"));
                return newFlag("update_phone", p.get("mobile"));
            case "PUT " + info + "/update_rider_telphone":
                useFlag("update_phone", p.get("telephone"), p.get("checkUpdatePhoneSmsFlag"));
                if (rider(x -> x.telephone.equals(p.get("telephone"))) != null) throw fail("该手机号已被使用");
                me.telephone = p.get("telephone");
                return "手机号修改成功";
            case "PUT " + info + "/update_rider_pwd":
                if (!me.password.equals(decrypt(p.get("oldPassword")))) throw fail("原密码错误");
                me.password = decrypt(p.get("newPassword"));
                return "密码修改成功";

            // ---- money ----
            case "GET /mall4cloud_delivery/r/delivery_rider_withdraw_record/page": {
                List<Object> rows = me.withdrawals.stream().sorted(Comparator.comparingLong((Withdrawal w) -> -w.applyTime))
                        .map(w -> map("amount", w.amount, "applyTime", format(w.applyTime, "yyyy-MM-dd HH:mm:ss"), "status", w.status))
                        .collect(Collectors.toList());
                return page(rows, p);
            }
            case "POST /mall4cloud_delivery/r/delivery_rider_withdraw_record": {
                long amount = number(required(p, "amount"));
                if (amount <= 0) throw fail("提现金额必须大于0");
                if (amount > me.withdrawableBalance) throw fail("可提现余额不足");
                Withdrawal w = new Withdrawal();
                w.amount = amount;
                w.applyTime = System.currentTimeMillis();
                w.status = 1;
                me.withdrawals.add(w);
                me.withdrawableBalance -= amount;
                me.balance -= amount;
                return "提现申请已提交";
            }
            case "GET " + bills + "/incomePage": {
                List<Object> rows = mine(me, 4).stream()
                        .map(b -> map("orderId", b.orderId, "deliveryFee", b.deliveryFee, "reachTime", b.reachTime,
                                "reachTimeStr", format(b.reachTime, "yyyy-MM-dd HH:mm")))
                        .collect(Collectors.toList());
                return page(rows, p);
            }
            case "GET /mall4cloud_biz/ua/oss/info": {
                String dir = "rider/" + format(System.currentTimeMillis(), "yyyyMMdd") + "/";
                long expire = System.currentTimeMillis() + 30 * MINUTE;
                // The policy holds only expire (epoch millis) and dir. An OSS PostObject policy is
                // JSON with an ISO 8601 expiration and a conditions array, and OSS checks every
                // condition in it.
                String policy = Base64.getEncoder().encodeToString(gson.toJson(map("expire", expire, "dir", dir))
                        .getBytes(StandardCharsets.UTF_8));
                return map("accessid", ossAccessId, "policy", policy, "signature", sign(policy), "dir", dir,
                        "host", "http://" + ex.getRequestHeaders().getFirst("Host") + "/upload", "fileName", hex(16) + ".jpg");
            }

            // ---- delivery bills ----
            case "GET " + bills + "/page": {
                List<Object> rows = listed(me, (int) number(required(p, "status"))).stream().map(this::view).collect(Collectors.toList());
                return page(rows, p);
            }
            case "GET " + bills + "/group_by_status": {
                List<Object> counts = new ArrayList<>();
                for (int s = 1; s <= 4; s++) counts.add(map("status", s, "count", listed(me, s).size()));
                return counts;
            }
            case "POST " + bills + "/allocation": {
                if (!approved(me)) throw fail("请先完成实名认证");
                Bill b = bill(p);
                if (!inPool(me, b)) throw fail("手慢了，订单已被抢走");
                b.riderId = me.id;
                b.status = 2;
                b.transferStatus = 1;
                return "抢单成功";
            }
            case "POST " + bills + "/pickedup": {
                Bill b = own(me, bill(p), 2, "订单不是待取货状态");
                b.status = 3;
                b.transferStatus = 1;
                return "取货成功";
            }
            case "POST " + bills + "/transfer": {
                Bill b = own(me, bill(p), 2, "只有待取货的订单可以转单");
                if (b.transferStatus == 2) throw fail("订单已在转单中");
                b.transferStatus = 2;
                return "转单成功";
            }
            case "POST " + bills + "/delivered": {
                Bill b = own(me, bill(p), 3, "订单不是配送中状态");
                b.status = 4;
                b.reachTime = System.currentTimeMillis();
                me.balance += b.deliveryFee;
                me.withdrawableBalance += b.deliveryFee;
                return "送达成功";
            }
            case "GET /mall4cloud_order/r/rider_order/order_detail": {
                Bill b = visibleBill(me, number(required(p, "orderId")));
                long total = b.order.orderItems.stream().mapToLong(i -> i.price * i.count).sum();
                String window = " (" + format(b.hopeDeliveryBeginTime, "HH:mm") + "-" + format(b.hopeDeliveryEndTime, "HH:mm") + ")";
                return map("total", total, "actualTotal", total + b.order.transfee, "transfee", b.order.transfee,
                        "deliveryType", b.order.deliveryType, "deliveryTimesDesc", window,
                        "createTime", format(b.createTime, "yyyy-MM-dd HH:mm:ss"), "orderItems", b.order.orderItems,
                        "remarks", b.order.remarks);
            }
            default:
                throw new Fail("A00404", "接口不存在", 404);
        }
    }

    // ==========================================================
    // Riders, codes and flags
    // ==========================================================

    private Rider rider(Predicate<Rider> test) {
        return state.riders.stream().filter(test).findFirst().orElse(null);
    }

    private static boolean approved(Rider r) {
        return r.status == 1 || r.status == 2;
    }

    private Map<String, Object> login(Rider r) {
        if (r == null) throw fail("该手机号未注册");
        String token = hex(16);
        tokens.put(token, r.id);
        return map("token", token);
    }

    private String sendCode(String purpose, String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(purpose + ":" + mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("[SMS] " + mobile + " (" + purpose + ") 验证码: " + code);
        return "验证码已发送";
    }

    /** The code is good for one successful check. */
    private void useCode(String purpose, String mobile, String code) {
        String key = purpose + ":" + mobile;
        if (code == null || code.isEmpty() || !code.equals(codes.get(key))) throw fail("验证码错误或已失效");
        codes.remove(key);
    }

    private String newFlag(String purpose, String mobile) {
        String flag = hex(16);
        flags.put(flag, purpose + ":" + mobile);
        return flag;
    }

    private void useFlag(String purpose, String mobile, String flag) {
        if (flag == null || !(purpose + ":" + mobile).equals(flags.remove(flag))) throw fail("验证已失效，请重新获取验证码");
    }

    /** Undoes AesUtils.encrypt(currentTimeMillis + password): Base64, AES/ECB, then the 13-digit prefix dropped. */
    private static String decrypt(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            String plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
            if (!plain.matches("\\d{13}.*")) throw fail("密码格式错误");
            return plain.substring(13);
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            throw fail("密码格式错误");
        }
    }

    /** Today's deliveries, unsettled fees (bills taken but not delivered), on-time share and balances. */
    private Map<String, Object> figures(Rider me) {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<Bill> done = mine(me, 4);
        long onTime = done.stream().filter(b -> b.reachTime <= b.hopeDeliveryEndTime).count();
        long unsettled = state.bills.stream().filter(b -> b.riderId == me.id && (b.status == 2 || b.status == 3))
                .mapToLong(b -> b.deliveryFee).sum();
        return map("todayOrderNum", done.stream().filter(b -> b.reachTime >= today).count(), "unSettlementAmount", unsettled,
                "onTimeRate", done.isEmpty() ? 100 : onTime * 100 / done.size(), "balance", me.balance,
                "withdrawableBalance", me.withdrawableBalance);
    }

    // ==========================================================
    // Delivery bills
    // ==========================================================

    /** The pool: unclaimed bills, and bills other riders are transferring; only approved riders see it. */
    private static boolean inPool(Rider me, Bill b) {
        return approved(me) && (b.status == 1 || b.status == 2 && b.transferStatus == 2 && b.riderId != me.id);
    }

    private List<Bill> mine(Rider me, int status) {
        return state.bills.stream().filter(b -> b.riderId == me.id && b.status == status)
                .sorted(Comparator.comparingLong((Bill b) -> -b.reachTime)).collect(Collectors.toList());
    }

    private List<Bill> listed(Rider me, int status) {
        if (status == 4) return mine(me, 4);
        return state.bills.stream().filter(b -> status == 1 ? inPool(me, b) : b.riderId == me.id && b.status == status)
                .sorted(Comparator.comparingLong((Bill b) -> b.hopeDeliveryEndTime)).collect(Collectors.toList());
    }

    private Bill bill(Map<String, String> p) {
        long id = number(required(p, "deliveryBillId"));
        return state.bills.stream().filter(b -> b.deliveryBillId == id).findFirst().orElseThrow(() -> fail("订单不存在"));
    }

    /** A bill by the order id the detail screens pass, if it is in the rider's pool or the rider's own. */
    private Bill visibleBill(Rider me, long orderId) {
        return state.bills.stream().filter(b -> b.orderId == orderId && (b.riderId == me.id || inPool(me, b)))
                .findFirst().orElseThrow(() -> fail("订单不存在"));
    }

    private static Bill own(Rider me, Bill b, int status, String wrongStatus) {
        if (b.riderId != me.id) throw fail("这不是您的订单");
        if (b.status != status) throw fail(wrongStatus);
        return b;
    }

    /** A bill as ListModel reads it. */
    private Map<String, Object> view(Bill b) {
        Rider rider = rider(r -> r.id == b.riderId);
        return map("deliveryBillId", b.deliveryBillId, "orderId", b.orderId, "shopId", b.shopId,
                "actualTotal", b.order.orderItems.stream().mapToLong(i -> i.price * i.count).sum() + b.order.transfee,
                "deliveryFee", b.deliveryFee, "daySerial", b.daySerial,
                "surplusEndTime", (b.hopeDeliveryEndTime - System.currentTimeMillis()) / 1000,
                "hopeDeliveryBeginTime", b.hopeDeliveryBeginTime, "hopeDeliveryEndTime", b.hopeDeliveryEndTime,
                "reachTime", b.reachTime, "riderId", b.riderId, "riderName", rider == null ? null : rider.name,
                "status", b.status, "transferStatus", b.transferStatus, "fromAddr", b.fromAddr, "toAddr", b.toAddr,
                "createTime", format(b.createTime, "yyyy-MM-dd HH:mm:ss"));
    }

    // ==========================================================
    // Upload (the OSS bucket)
    // ==========================================================

    private String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(ossSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Checks the form oss/info issued, then stores the file under "/" + key, where GET serves it. */
    private String upload(HttpExchange ex) throws IOException {
        Map<String, byte[]> form = multipart(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
        String policy = text(form, "policy"), key = text(form, "key");
        // Only the access id, the signature, the expiry and the key's dir prefix are checked. The
        // id must arrive in a field named exactly ossaccessKeyId, because the form map matches
        // names case-sensitively. Other fields, such as success_action_status or a Content-Type
        // field, are read but have no effect, unlike on OSS.
        if (!ossAccessId.equals(text(form, "ossaccessKeyId")) || !sign(policy).equals(text(form, "signature"))) {
            throw new Fail(FAIL, "上传签名无效", 403);
        }
        Map<?, ?> rule = gson.fromJson(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8), Map.class);
        if (((Number) rule.get("expire")).longValue() < System.currentTimeMillis()) throw new Fail(FAIL, "上传凭证已过期", 403);
        if (key.isEmpty() || !key.startsWith((String) rule.get("dir")) || form.get("file") == null) {
            throw new Fail(FAIL, "上传内容有误", 400);
        }
        files.put("/" + key, form.get("file"));
        return key;
    }

    /** multipart/form-data fields by name; the boundary comes from the Content-Type header. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> form = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) throw new Fail(FAIL, "不是multipart/form-data请求", 400);
        // ISO-8859-1 maps bytes to chars one to one, so the file's bytes survive the round trip.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        // Fields may arrive in any order here, whereas OSS requires the file field to be the last
        // field of a PostObject form.
        for (String part : all.split(Pattern.quote("--" + boundary.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            form.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return form;
    }

    private static String text(Map<String, byte[]> form, String name) {
        byte[] value = form.get(name);
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    // ==========================================================
    // Helpers
    // ==========================================================

    private static Fail fail(String msg) {
        return new Fail(FAIL, msg, 200);
    }

    private static String required(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) throw fail("缺少参数 " + name);
        return value;
    }

    private static long number(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw fail("参数格式错误: " + value);
        }
    }

    /** PageBean: {pages, list}, pages = ceil(total / pageSize). */
    private static Map<String, Object> page(List<Object> all, Map<String, String> p) {
        int num = (int) Math.max(1, number(p.getOrDefault("pageNum", "1")));
        int size = (int) Math.max(1, number(p.getOrDefault("pageSize", "20")));
        int from = (int) Math.min(all.size(), (long) (num - 1) * size);
        return map("pages", (all.size() + size - 1) / size, "list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    private static String format(long millis, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
