/*
 * Stand-in for the SDK's backend (accounts, orders, statistics, pages): a plain HTTPS server on
 * 127.0.0.1:443 that the hosts file and the trust store in pom.xml point the SDK's host names at.
 * It keeps its state in memory, answers every request from what the request carries, and keeps
 * every request for tests to read. Tests steer it through the methods below.
 */
package com.meldaza.yinghe.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class BackendServer {
    /** Private half of the key in OutilTool: passwords arrive encrypted with it. */
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAKo8dMGCnokLbqHIWc/r5HQIvKas5z0LtfwjqW7W/jPUX0KkuqefJuchfpZ3zGSo2Yl43bv7kWYaFHep2A4ZDtC/6c/Xc5jSbpauPy52WRBLgS3ezebUvxKoLj6TJUGXWGVXoFWbEYKa2XF4p3SyNsXiRS6ooeqP+T0wwQom1KEPAgMBAAECgYB2y0tagjDpR14DbZEm4+D/C93BneSbl+F9utEQdNzdBDUZh2RtdkUqgxgYHi82ixGKuhpZhLq4+jgQLSiE5f2MkLRdQFjqD8S19vy7PNVgqf2YenXJ+KlZp6TEyyJd2aUVdrIX9+ncdCMnWCI3Sr2h42GFMnbCb5xwPoNvrAh5AQJBANueN6C27XonMfTpsX/X5+Da55sQQAL1qvgLLzKK1xQ1K+jrlUyGB0psjF+khE/XXRPDO8DnBIClwYwj+v0U0o8CQQDGcACYjOhJ8zSV2g1DWK8EXHMDK3Wf0d3za0YOaq86yw3iLZXQh7qrRdTXIQB9NtEgICGZ8z17mQHgV8UO2ImBAkEAh/uAUCfUBRWtzgrBF/qUndqNG6tFJ0/765fpQm9LWzzNEmyERhya+Q8bH8FbF6CvBiSVpAym8g0wOVix+PBiqwJAZLgUlVlvzZkT57t1X+lza9NAzSsR2Ly82wBn3olnx3+o3FQm5mD97lDTZx3pEaTxIE0uwOUlH8bZnPTvoEloAQJBAIuFXDytLj8ktOhV7tzZ8ZY1pNWbQN+oBmY+kRpZZWGe+hiQtpO7oOF60BDVRWCU5LkDEkT6z1SjTnJ1rirhZ4Y=";

    private static BackendServer instance;

    /** One account: its ids, password, bound phone and real-name state. */
    public static final class Account {
        public final String uid;
        public volatile String account;
        public volatile String password;
        public volatile String phone = "";
        /** Certified age, 0 = not certified. */
        public volatile int age;
        /** The anti-addiction pay type for an uncertified player. */
        public volatile int payType;
        public volatile String touristMessage = "";
        public volatile boolean payButNotCertification;

        Account(String uid, String account, String password) {
            this.uid = uid;
            this.account = account;
            this.password = password;
        }
    }

    /** One request as it arrived. */
    public static final class Request {
        public final String host;
        public final String path;
        public final String file;
        public final String method;
        public final Map<String, String> params;

        Request(String host, String path, String method, Map<String, String> params) {
            this.host = host;
            this.path = path;
            this.file = path.substring(path.lastIndexOf('/') + 1);
            this.method = method;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    /** An order; every order starts unpaid. */
    public static final class Order {
        public final String id;
        public final Map<String, String> params;
        public volatile boolean paid;

        Order(String id, Map<String, String> params) {
            this.id = id;
            this.params = params;
        }
    }

    private final List<Request> requests = new ArrayList<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Account> linked = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Set<String> failingHosts = new HashSet<>();
    private final Set<String> joined = new HashSet<>();
    private final Map<String, String> pages = new HashMap<>();
    private final Random random = new Random();
    private String vipInfo;
    private String redPacketInfo;
    private String joinFailure;
    private int unread;
    private int nextUid = 10001;

    private BackendServer() {
    }

    /** Starts the server once for this JVM and returns it. */
    public static synchronized BackendServer start() throws Exception {
        if (instance == null) {
            BackendServer server = new BackendServer();
            char[] password = System.getProperty("backend.password").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("backend.keystore"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = bind();
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.setExecutor(Executors.newCachedThreadPool());
            https.createContext("/", server::handle);
            https.start();
            instance = server;
        }
        return instance;
    }

    /** Another test run on this machine may hold the port: wait for it, up to five minutes. */
    private static HttpsServer bind() throws Exception {
        for (int tries = 0; ; tries++) {
            try {
                return HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (java.net.BindException e) {
                if (tries == 300) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    /** Forgets everything: accounts, requests and every steering setting. */
    public synchronized void reset() {
        requests.clear();
        accounts.clear();
        tokens.clear();
        linked.clear();
        smsCodes.clear();
        orders.clear();
        failingHosts.clear();
        joined.clear();
        pages.clear();
        vipInfo = null;
        redPacketInfo = null;
        joinFailure = null;
        unread = 0;
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests to the endpoint with this file name (e.g. "ApiLogin.php"). */
    public synchronized List<Request> requests(String file) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.file.equals(file)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The newest request to the endpoint, or null. */
    public synchronized Request last(String file) {
        List<Request> found = requests(file);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    public synchronized Account createAccount(String name, String password) {
        Account account = new Account(String.valueOf(nextUid++), name, password);
        accounts.put(name, account);
        return account;
    }

    public synchronized Account account(String name) {
        return accounts.get(name);
    }

    /** The account a login token belongs to, or null. */
    public synchronized Account accountOfToken(String token) {
        return tokens.get(token);
    }

    /** A token that logs the account in, as a login would hand out. */
    public synchronized String issueToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    /** The SMS code last sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized Order order(String id) {
        return orders.get(id);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    /** The host's domain check answers status false from now on. */
    public synchronized void failHost(String host) {
        failingHosts.add(host);
    }

    /**
     * The page an endpoint hands out: key is the endpoint's file name ("ApiGetPage.php",
     * "ApiGetMarketGameUrl.php"), for ApiGetMarketUrl.php with "?type=" and the type.
     */
    public synchronized void setPage(String key, String url) {
        pages.put(key, url);
    }

    /** The VIP float settings ("info" of ApiGetVipSdkInfo.php); null = none. */
    public synchronized void setVipInfo(String infoJson) {
        vipInfo = infoJson;
    }

    /** The running red-packet activity ("info" of ApiGetActivity.php, less is_join); null = none. */
    public synchronized void setRedPacket(String infoJson) {
        redPacketInfo = infoJson;
    }

    /** Joining an activity is refused with this message; null = joining works. */
    public synchronized void setJoinFailure(String message) {
        joinFailure = message;
    }

    public synchronized void setUnread(int count) {
        unread = count;
    }

    private void handle(HttpExchange exchange) {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            try (InputStream in = exchange.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            Request request = new Request(host, exchange.getRequestURI().getPath(), exchange.getRequestMethod(), params);
            String body;
            synchronized (this) {
                requests.add(request);
                body = answer(request, exchange.getRemoteAddress().getAddress().getHostAddress());
            }
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static void parse(String form, Map<String, String> into) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private String answer(Request request, String remoteIp) throws Exception {
        Map<String, String> p = request.params;
        switch (request.file) {
            case "ApiCheckDomain.php":
            case "ApiCheckDomain.json":
                return status(!failingHosts.contains(request.host), "");
            case "ApiGetip.php":
                return remoteIp;
            case "ApiAccountRegister.php":
                return register(p);
            case "ApiLogin.php":
                return login(p);
            case "ApiLoginThirdparty.php":
                return linkedLogin("third:" + p.get("third_type") + ":", p.get("third_id"), p.get("third_token"), null);
            case "ApiOnceLogin.php":
                return linkedLogin("phone:", p.get("login_token"), p.get("login_token"), decrypt(p.get("password")));
            case "ApiYunLogin.php":
                return linkedLogin("yun:", p.get("yun_token"), p.get("yun_token"), null);
            case "ApiLoginUnion.php":
                return unionLogin(p);
            case "ApiUnionToSyAccount.php":
                return unionToAccount(p);
            case "ApiGetAliOnceLoginToken.php":
                return empty(p.get("package_name")) ? status(false, "缺少包名")
                        : status(true, "auth-" + md5(p.get("package_name")));
            case "ApiSendMessage.php":
                return sendSms(p);
            case "ApiUpdatePhone.php":
                return bindPhone(p);
            case "ApiGetUserAge.php": {
                Account account = session(p);
                return account == null ? status(false, "登录已失效") : "{\"status\":true,\"info\":" + account.age + "}";
            }
            case "ApiGetGameMessageNum.php":
                return session(p) == null ? status(false, "登录已失效") : "{\"status\":true,\"info\":" + unread + "}";
            case "ApiGetVipSdkInfo.php":
                return vipInfo == null ? status(false, "无VIP配置") : "{\"status\":true,\"info\":" + vipInfo + "}";
            case "ApiGetActivity.php":
                return redPacketInfo == null ? status(false, "暂无活动") : "{\"status\":true,\"info\":" + activity(p) + "}";
            case "ApiJoinActivity.php":
                if (joinFailure != null) {
                    return status(false, joinFailure);
                }
                joined.add(p.get("uid") + ":" + p.get("activity_id"));
                return status(true, "参与成功");
            case "ApiGetMarketUrl.php":
                return page(pages.get(request.file + "?type=" + p.get("type")));
            case "ApiGetPage.php":
            case "ApiGetMarketGameUrl.php":
                return page(pages.get(request.file));
            case "ApiMobilePayUnion.php":
                return purchase(p);
            case "androidOpen.php":
                return status(signOk(p), "");
            case "ApiIgnoreUserLoginDays.php":
            case "ApiSetDeviceUid.php":
            case "ApiGetOrderPostBack.php":
            case "androidInit.php":
            case "androidLogin.php":
            case "androidLoginPower.php":
            case "androidNode.php":
            case "androidOnline.php":
            case "androidErrorLog.php":
            case "androidLogInput.php":
                return status(true, "ok");
            default:
                return null;
        }
    }

    private static String status(boolean ok, String info) {
        return "{\"status\":" + ok + ",\"info\":" + JSONObject.quote(info) + "}";
    }

    private static String page(String url) {
        return url == null ? status(false, "暂无页面") : "{\"status\":true,\"info\":{\"url\":" + JSONObject.quote(url) + "}}";
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private Account session(Map<String, String> p) {
        Account account = tokens.get(p.get("token"));
        return account != null && account.uid.equals(p.get("uid")) ? account : null;
    }

    /** The login answer the SDK parses: a new token and the account's real-name state. */
    private String loginAnswer(Account account, boolean isNew) throws Exception {
        JSONObject limit = new JSONObject();
        limit.put("age_certification", account.age);
        limit.put("tourist_pay_type", account.payType);
        limit.put("tourist_toast_message", account.touristMessage);
        limit.put("pay_but_not_certification", account.payButNotCertification ? 1 : 0);
        JSONObject info = new JSONObject();
        info.put("uid", account.uid);
        info.put("account", account.account);
        info.put("phone", account.phone);
        info.put("token", issueToken(account));
        info.put("is_new", isNew ? 1 : 0);
        info.put("realnamelimit", account.age == 0 ? 1 : 0);
        info.put("realnamelimit3", limit);
        JSONObject answer = new JSONObject();
        answer.put("status", true);
        answer.put("flag", isNew ? "register" : "login");
        answer.put("url", "");
        answer.put("info", info);
        return answer.toString();
    }

    /** The running activity, with is_join from the joins recorded for the request's uid. */
    private String activity(Map<String, String> p) throws Exception {
        JSONObject info = new JSONObject(redPacketInfo);
        return info.put("is_join", joined.contains(p.get("uid") + ":" + info.optString("id")) ? 1 : 0).toString();
    }

    private String register(Map<String, String> p) throws Exception {
        String name = p.get("account");
        String password = decrypt(p.get("password"));
        if (empty(name) || empty(password)) {
            return status(false, "账号或密码不能为空");
        }
        if (accounts.containsKey(name)) {
            return status(false, "账号已存在");
        }
        return loginAnswer(createAccount(name, password), true);
    }

    private String login(Map<String, String> p) throws Exception {
        if ("3".equals(p.get("login_type"))) {
            Account account = tokens.get(p.get("token"));
            return account == null ? status(false, "登录已过期，请重新登录") : loginAnswer(account, false);
        }
        Account account = accounts.get(p.get("account"));
        if (account == null) {
            return status(false, "账号不存在");
        }
        if (!account.password.equals(decrypt(p.get("password")))) {
            return status(false, "密码错误");
        }
        return loginAnswer(account, false);
    }

    /** A login by an outside id: the first one creates the account the id stays mapped to. */
    private String linkedLogin(String kind, String id, String token, String password) throws Exception {
        if (empty(id) || empty(token)) {
            return status(false, "参数错误");
        }
        Account account = linked.get(kind + id);
        boolean isNew = account == null;
        if (isNew) {
            account = createAccount(kind.replace(":", "") + "_" + nextUid, password == null ? "" : password);
            linked.put(kind + id, account);
        }
        return loginAnswer(account, isNew);
    }

    private String unionLogin(Map<String, String> p) throws Exception {
        String openId = p.get("open_id");
        if (empty(openId) || empty(p.get("token"))) {
            return status(false, "参数错误");
        }
        Account account = linked.get("union:" + openId);
        boolean isNew = account == null;
        if (isNew) {
            account = new Account(String.valueOf(nextUid++), "", "");
            linked.put("union:" + openId, account);
        }
        JSONObject info = new JSONObject();
        info.put("uid", account.uid);
        info.put("token", issueToken(account));
        info.put("puid", openId);
        info.put("is_new", isNew ? 1 : 0);
        return new JSONObject().put("status", true).put("info", info).toString();
    }

    /** Gives a union player's account a name and password of its own; its tokens stay valid. */
    private String unionToAccount(Map<String, String> p) throws Exception {
        Account account = session(p);
        if (account == null) {
            return status(false, "登录已失效");
        }
        accounts.remove(account.account, account);
        account.account = "ry" + account.uid;
        account.password = UUID.randomUUID().toString().substring(0, 8);
        accounts.put(account.account, account);
        JSONObject info = new JSONObject();
        info.put("uid", account.uid);
        info.put("account", account.account);
        info.put("password", account.password);
        info.put("token", issueToken(account));
        return new JSONObject().put("status", true).put("flag", "union").put("url", "").put("info", info).toString();
    }

    private String sendSms(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("\\d{11}")) {
            return status(false, "手机号码有误");
        }
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return status(true, "验证码已发送");
    }

    private String bindPhone(Map<String, String> p) {
        String phone = p.get("phone");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(p.get("code"))) {
            return status(false, "验证码错误");
        }
        Account account = session(p);
        if (account == null) {
            return status(false, "登录已失效");
        }
        account.phone = phone;
        smsCodes.remove(phone);
        return status(true, "绑定成功");
    }

    private String purchase(Map<String, String> p) throws Exception {
        if (session(p) == null) {
            return status(false, "登录已失效");
        }
        double money;
        try {
            money = Double.parseDouble(p.get("money"));
        } catch (Exception e) {
            money = 0;
        }
        if (!(money > 0)) {
            return status(false, "金额错误");
        }
        String id = "RY" + System.currentTimeMillis() + orders.size();
        orders.put(id, new Order(id, new LinkedHashMap<>(p)));
        JSONObject info = new JSONObject();
        info.put("order", id);
        info.put("rate", "1");
        info.put("sign", md5(id + p.get("money")));
        info.put("receive_url", "https://pay.sdk.example/app/main/api/ApiPayNotify.php");
        return new JSONObject().put("status", true).put("info", info).toString();
    }

    /** The open statistic's sign: MD5 of pdata and gdata as sorted k=v& pairs, then rectime. */
    private static boolean signOk(Map<String, String> p) {
        try {
            String text = sorted(new JSONObject(p.get("pdata"))) + sorted(new JSONObject(p.get("gdata"))) + p.get("rectime");
            return md5(text).equals(p.get("sign"));
        } catch (Exception e) {
            return false;
        }
    }

    private static String sorted(JSONObject object) {
        TreeMap<String, String> map = new TreeMap<>();
        for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, String.valueOf(object.opt(key)));
        }
        StringBuilder builder = new StringBuilder();
        map.forEach((k, v) -> builder.append(k).append('=').append(v).append('&'));
        return builder.toString();
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static String decrypt(String encrypted) {
        if (empty(encrypted)) {
            return "";
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
