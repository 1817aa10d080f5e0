// Stand-in for the app's backend, its authorisation server, WeChat's token endpoint, Qiniu and AMap's static maps: the HTTP server and its routes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The stand-in backend of the app: one small HTTP server (the JDK's) with its state in memory.
 * It serves the app's backend (/BdDirecting/...), its authorisation server, WeChat's token
 * endpoint (/sns/oauth2/access_token), the Qiniu upload hosts, the file host
 * qiniu.files.example and AMap's static map renderer (restapi.amap.com/v3/staticmap); requests
 * for those fixed hosts arrive through the JVM's http.proxyHost /
 * http.proxyPort (absolute request URI or Host header).
 * <p>
 * Alone: {@code java -cp ... stubserver.StubServer 18080}. In tests: {@code StubServer.start(0)}.
 * The public accessors below let tests read the state and play the shipping system.
 */
public final class StubServer {
    private interface Route {
        Http.Resp handle(Http.Req r) throws IOException;
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final PrintStream log;
    private final boolean verbose;
    private final Accounts accounts;
    private final Cards cards;
    private final Places places;
    private final Uploads uploads;
    final Shop shop;
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer(String bindHost, int port, PrintStream log) throws IOException {
        this.log = log;
        this.verbose = Boolean.getBoolean("stubserver.verbose");
        accounts = new Accounts(log);
        cards = new Cards(accounts);
        places = new Places();
        uploads = new Uploads();
        shop = new Shop(accounts);
        addRoutes();
        server = HttpServer.create(new InetSocketAddress(bindHost, port), 64);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private int n;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stubserver-" + (++n));
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0 = any free port); it runs until stop(). */
    public static StubServer start(int port) {
        try {
            return new StubServer("127.0.0.1", port, System.out);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    /** Runs the server alone: args[0] the port (default 18080), args[1] the address to bind (default 127.0.0.1). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        String bind = args.length > 1 ? args[1] : "127.0.0.1";
        StubServer s = new StubServer(bind, port, System.out);
        System.out.println("stub server listening on http://127.0.0.1:" + s.port());
        System.out.flush();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port, the value for the system property bdcard.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void addRoutes() {
        // authorisation server and profile
        routes.put("/BdDirecting/authroize/sendSms", accounts::sendSms);
        routes.put("/BdDirecting/authroize/phoneLogin", accounts::phoneLogin);
        routes.put("/BdDirecting/authroize/uidLogin", accounts::uidLogin);
        routes.put("/BdDirecting/user/getUserInfo", accounts::userInfo);
        routes.put("/sns/oauth2/access_token", accounts::wxAccessToken);
        // cards
        routes.put("/BdDirecting/card/getBeidouPositionList", cards::homeList);
        routes.put("/BdDirecting/card/getBeidouCardList", cards::myCards);
        routes.put("/BdDirecting/card/getBeidouCollectList", cards::myCollects);
        routes.put("/BdDirecting/card/deleteBeidouPosition", cards::deleteCard);
        routes.put("/BdDirecting/card/deleteBeidouCollect", cards::deleteCollect);
        routes.put("/BdDirecting/card/isBeidouCollectOrMyself", cards::collectCheck);
        routes.put("/BdDirecting/card/getBeidouCollect", cards::collect);
        routes.put("/BdDirecting/card/saveOrUpdateBeidouRemark", cards::saveRemark);
        routes.put("/BdDirecting/card/saveOrUpdateBeiDouPersonCard", cards::savePersonCard);
        routes.put("/BdDirecting/card/saveOrUpdateBeidouCompanyPosition", cards::saveCompanyCard);
        routes.put("/BdDirecting/card/getAPPBeidouPersonPositionInfo", cards::personDetail);
        routes.put("/BdDirecting/card/getBeidouCompanyPositionInfo", cards::companyDetail);
        // products and coupons
        routes.put("/BdDirecting/card/getBeidouProduceInfo", cards::productDetail);
        routes.put("/BdDirecting/card/updateProduce", cards::updateProduct);
        routes.put("/BdDirecting/card/getProduceList", cards::myProducts);
        routes.put("/BdDirecting/card/saveDiscountCoupon", cards::take);
        routes.put("/BdDirecting/card/getDiscountCouponList", cards::myCoupons);
        routes.put("/BdDirecting/card/getUsingDiscountCouponList", r -> cards.history(r, Cards.HeldState.USED));
        routes.put("/BdDirecting/card/getdisDateDiscountCouponList", r -> cards.history(r, Cards.HeldState.EXPIRED));
        routes.put("/BdDirecting/card/getDisabledcountCouponList", r -> cards.history(r, Cards.HeldState.INVALID));
        routes.put("/BdDirecting/card/saveAPPDiscountCouponqrCode", cards::makeQr);
        routes.put("/BdDirecting/card/isMyselfDiscount", cards::ownCheck);
        routes.put("/BdDirecting/card/saveUsingDiscountCoupon", cards::redeem);
        routes.put("/BdDirecting/card/checkDiscountCouponUsedOrNot", cards::usedCheck);
        // places
        routes.put("/BdDirecting/card/getBeiDouHomePage", places::homePage);
        routes.put("/BdDirecting/card/searchPois", places::searchPois);
        routes.put("/BdDirecting/card/searchPrecisePoi", places::searchPrecisePoi);
        // uploads
        routes.put("/BdDirecting/utils/getQiniuUpToken", uploads::token);
        // sign boards, cart, orders, payment
        routes.put("/BdDirecting/pay/getZlbpPrice", r -> shop.prices());
        routes.put("/BdDirecting/pay/addZlbpShoppingCart", shop::add);
        routes.put("/BdDirecting/pay/getZlbpShoppingCartList", shop::cartList);
        routes.put("/BdDirecting/pay/editZlbpShoppingCartItem", shop::editItem);
        routes.put("/BdDirecting/pay/editZlbpShoppingCart", shop::editMany);
        routes.put("/BdDirecting/pay/delZlbpShoppingCartItem", shop::delete);
        routes.put("/BdDirecting/pay/getZlbpBuyingList", shop::buyingList);
        routes.put("/BdDirecting/pay/createZlbpTradeNew", shop::createTrade);
        routes.put("/BdDirecting/pay/getMyZlbpTradeList", shop::orderList);
        routes.put("/BdDirecting/pay/cancelZlbpTrade", shop::cancel);
        routes.put("/BdDirecting/pay/receiptZlbpTrade", shop::receipt);
        routes.put("/BdDirecting/pay/addZlbpTradeInvoice", shop::addInvoice);
        routes.put("/BdDirecting/pay/ali/createTrade", shop::aliTrade);
        routes.put("/BdDirecting/pay/wx/createTrade", shop::wxTrade);
    }

    private void serve(HttpExchange ex) throws IOException {
        Http.Resp resp;
        Http.Req req = null;
        try {
            req = new Http.Req(ex);
            synchronized (this) {
                resp = dispatch(req);
            }
        } catch (RuntimeException | IOException e) {
            log.println("stub server error: " + e);
            e.printStackTrace(log);
            resp = Http.Resp.json(500, Json.cd(500, "服务器错误: " + e.getMessage()));
        }
        if (verbose && req != null) {
            log.println(req.method + " " + req.host + req.path + " -> " + resp.status);
        }
        resp.send(ex, req != null && req.method.equals("HEAD"));
    }

    private Http.Resp dispatch(Http.Req r) throws IOException {
        if (r.host.equals("qiniu.files.example")) {
            return r.method.equals("GET") || r.method.equals("HEAD") ? uploads.handleFile(r)
                    : Http.Resp.text(405, "method not allowed");
        }
        if (isUploadHost(r.host)) {
            return uploads.handleUpload(r);
        }
        if (r.host.equals(StaticMap.HOST) && r.path.equals(StaticMap.PATH)) {
            return StaticMap.png(r);
        }
        if (r.path.startsWith("/BdDirecting/qrcode/") && r.path.endsWith(".png")) {
            String id = r.path.substring("/BdDirecting/qrcode/".length(), r.path.length() - 4);
            return cards.qrImage(id);
        }
        Route route = routes.get(r.path);
        if (route == null) {
            return Http.Resp.notFound();
        }
        return route.handle(r);
    }

    /** Qiniu's upload hosts (upload.qiniu.com, up-z1.qiniu.com, upload-z1.qiniup.com and the like). */
    private static boolean isUploadHost(String host) {
        return (host.startsWith("up") || host.startsWith("upload"))
                && (host.endsWith(".qiniu.com") || host.endsWith(".qiniup.com") || host.endsWith(".qbox.me"));
    }

    // ------------------------------------------------------------------ Java API for tests

    /** The last SMS code sent to a phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return accounts.lastSmsCode(phone);
    }

    /**
     * Logs a phone number in without an SMS (creating its account the first time): {uid,
     * access_token}, the values AuthroizeTool keeps in SharedPreferences "authroize".
     */
    public synchronized String[] login(String phone) {
        return accounts.login(phone);
    }

    /** The uid of a phone number's account, or null. */
    public synchronized String uidOfPhone(String phone) {
        Accounts.User u = accounts.userByPhone(phone);
        return u == null ? null : u.uid;
    }

    /** The profile of a user ({uid, nick_name, phone, avatar_small}), or null. */
    public synchronized JsonObject user(String uid) {
        Accounts.User u = accounts.user(uid);
        return u == null ? null : Json.obj("uid", u.uid, "nick_name", u.nickName, "phone", u.phone,
                "avatar_small", u.avatar);
    }

    /** Marks a paid order shipped with its delivery text; false when it is not paid and waiting. */
    public synchronized boolean markOrderShipped(String tradeNo, String expressInfo) {
        return shop.markShipped(tradeNo, expressInfo);
    }

    /** The user's own cards, oldest first, in the form of the card detail answers. */
    public synchronized JsonArray cards(String uid) {
        JsonArray out = new JsonArray();
        for (Cards.Card c : cards.cardsOf(uid)) {
            out.add(cards.cardJson(c));
        }
        return out;
    }

    /** One card (not deleted) in the form of its detail answer, or null. */
    public synchronized JsonObject card(String cardId) {
        Cards.Card c = cards.card(cardId);
        return c == null ? null : cards.cardJson(c);
    }

    /** The cards the user collected, as the collect list rows (with collectId), latest first. */
    public synchronized JsonArray collectedCards(String uid) {
        return Json.arr(cards.collectRows(uid));
    }

    /** The user's products, as the product list rows, newest first. */
    public synchronized JsonArray products(String uid) {
        return Json.arr(cards.productRows(uid));
    }

    /**
     * Every coupon the user took, latest first, as the coupon list rows plus "state" (active,
     * used, expired or invalid), "cardId" and "cardName".
     */
    public synchronized JsonArray coupons(String uid) {
        JsonArray out = new JsonArray();
        for (Cards.Held h : cards.heldOf(uid, null)) {
            out.add(cards.heldJson(h));
        }
        return out;
    }

    /** The QR text of a taken coupon (as its QR image holds it), or null. */
    public synchronized String couponQrText(String otherdiscountCouponId) {
        Cards.Held h = cards.heldCoupon(otherdiscountCouponId);
        return h == null ? null : Cards.qrText(h);
    }

    /** The user's cart, as the cart list items, in list order. */
    public synchronized JsonArray cart(String uid) {
        JsonArray out = new JsonArray();
        for (Shop.CartItem c : shop.cartOf(uid)) {
            out.add(shop.signage(c));
        }
        return out;
    }

    /** The user's orders, cancelled ones included ("cancelled": true), newest first. */
    public synchronized JsonArray orders(String uid) {
        JsonArray out = new JsonArray();
        for (Shop.Order o : shop.ordersOf(uid)) {
            out.add(shop.orderJson(o));
        }
        return out;
    }

    /** One order with its payment trades under "payments", or null. */
    public synchronized JsonObject order(String tradeNo) {
        Shop.Order o = shop.order(tradeNo);
        if (o == null) {
            return null;
        }
        JsonObject j = shop.orderJson(o);
        j.add("payments", Json.arr(o.payments));
        return j;
    }

    /**
     * Sends a form POST to one of this server's paths over HTTP, as the app would, and answers
     * the parsed JSON (null for an answer that is not JSON); e.g. post("/BdDirecting/card/
     * saveDiscountCoupon", "uid", uid, "produceId", id, "discountCouponId", couponId).
     */
    public JsonElement post(String path, String... keyValues) {
        StringBuilder form = new StringBuilder();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                if (keyValues[i + 1] == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + path).openConnection(Proxy.NO_PROXY);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = c.getOutputStream();
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            byte[] body = in == null ? new byte[0] : Http.readAll(in);
            c.disconnect();
            return Http.parseJson(new String(body, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("POST " + path + " failed", e);
        }
    }

    /** The bytes stored under an upload key, or null. */
    public synchronized byte[] uploadedFile(String key) {
        Uploads.StoredFile f = uploads.file(key);
        return f == null ? null : f.data.clone();
    }

    /** The keys of the stored uploads, in upload order. */
    public synchronized List<String> uploadedKeys() {
        return new ArrayList<>(uploads.keys());
    }
}
