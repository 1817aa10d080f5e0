// Stand-in for the backend's sign-board shop: prices, cart, orders, invoices and payment trades (/BdDirecting/pay/...).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Sign boards: board types and prices (data file stubserver/boards.json), the cart, the buying
 * list, orders made from cart items (list by type, cancel, invoice, receipt) and payment trades
 * for Alipay and WeChat. Nothing here marks an order paid: only the tests can. The Java API
 * marks a paid order shipped (markShipped), standing in for the shipping system.
 */
final class Shop {
    static final String WX_APP_ID = "YOUR_WX_APP_ID";
    static final String WX_PARTNER_ID = "1900000109";
    static final String ALI_APP_ID = "2021000000000000";
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");

    /** One board type of the price list. */
    static final class BoardType {
        int type;
        int parent;
        String name;
        int sizeType;
        String price;
        String unit;
        String caption;
    }

    static final class CartItem {
        int cartId;
        String uid;
        String cardId;
        String cardName;
        int zlbpType;
        int num;
        int width;
        int height;
        int status;
        long createdAt;
    }

    static final class Invoice {
        int invoiceType;
        String invoiceTitle = "";
        String taxpayerNumber = "";
        String consignee = "";
        String contact = "";
        String address = "";
    }

    static final class Order {
        String tradeNo;
        String uid;
        String consignee;
        String contact;
        String address;
        /** snapshots of the ordered cart items (Signage JSON) */
        final List<JsonObject> goods = new ArrayList<>();
        BigDecimal totalAmount = BigDecimal.ZERO;
        int totalCount;
        /** 0 unpaid, 1 paid */
        int payStatus;
        /** 0 awaiting shipment, 1 shipped (awaiting receipt), 2 received */
        int status;
        boolean cancelled;
        long createdAt;
        String expressInfo = "";
        Invoice invoice;
        /** payment trades made for the order: {"channel":"ali"|"wx","time":..., ...} */
        final List<JsonObject> payments = new ArrayList<>();
    }

    private final Accounts accounts;
    private final Map<Integer, BoardType> types = new LinkedHashMap<>();
    private final Map<Integer, CartItem> cart = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * Drawn fresh by each Shop's constructor, so signatures from sign() differ from one run to the
     * next and match no key that Alipay or WeChat Pay knows.
     */
    private final byte[] signKey = new byte[32];
    private int nextCart = 1;
    private int nextTrade = 1;

    Shop(Accounts accounts) {
        this.accounts = accounts;
        random.nextBytes(signKey);
        InputStream in = Shop.class.getResourceAsStream("/stubserver/boards.json");
        if (in == null) {
            throw new IllegalStateException("stubserver/boards.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (JsonElement e : Http.GSON.fromJson(reader, JsonArray.class)) {
                JsonObject o = e.getAsJsonObject();
                BoardType t = new BoardType();
                t.type = o.get("zlbpType").getAsInt();
                t.parent = o.get("zlbpParentType").getAsInt();
                t.name = Http.str(o, "name");
                t.sizeType = o.get("sizeType").getAsInt();
                t.price = Http.str(o, "price");
                t.unit = Http.str(o, "unit");
                t.caption = Http.str(o, "caption");
                types.put(t.type, t);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ board types

    /** POST /BdDirecting/pay/getZlbpPrice: the whole price list. */
    Http.Resp prices() {
        JsonArray list = new JsonArray();
        for (BoardType t : types.values()) {
            list.add(Json.obj("zlbpType", t.type, "zlbpParentType", t.parent, "name", t.name,
                    "sizeType", t.sizeType, "price", t.price, "unit", t.unit, "caption", t.caption));
        }
        JsonObject o = Json.cd(200, "");
        o.add("list", list);
        return Http.Resp.json(o);
    }

    private boolean hasChildren(BoardType t) {
        for (BoardType c : types.values()) {
            if (c.parent == t.type && c.type != t.type) {
                return true;
            }
        }
        return false;
    }

    private BoardType parentOf(BoardType t) {
        BoardType p = types.get(t.parent);
        return p == null ? t : p;
    }

    /** price x num, times width x height (metres) for boards sized by area. */
    BigDecimal amount(CartItem item) {
        BoardType t = types.get(item.zlbpType);
        BigDecimal a = new BigDecimal(t.price).multiply(BigDecimal.valueOf(item.num));
        if (parentOf(t).sizeType == 1) {
            a = a.multiply(BigDecimal.valueOf(item.width)).multiply(BigDecimal.valueOf(item.height));
        }
        return a.setScale(2, RoundingMode.HALF_UP);
    }

    JsonObject signage(CartItem item) {
        BoardType t = types.get(item.zlbpType);
        BoardType p = parentOf(t);
        return Json.obj("cartId", item.cartId, "cardId", item.cardId, "cardName", item.cardName,
                "zlbpType", t.type, "zlbpTypeName", t.name, "zlbpParentType", p.type, "zlbpParentName", p.name,
                "zlbpParentTypeName", p.name, "num", item.num, "width", item.width, "height", item.height,
                "sizeType", p.sizeType, "createTime", time(item.createdAt), "amount", amount(item).doubleValue(),
                "price", t.price, "unit", t.unit, "status", item.status);
    }

    // ------------------------------------------------------------------ cart

    /**
     * POST /BdDirecting/pay/addZlbpShoppingCart (userId, cardId, cardName, zlbpType, num, width,
     * height, accumulate): accumulate 1 puts the board into the cart (selected), adding the count
     * to an equal item already there; 0 ("buy now") always makes a separate, unselected item.
     */
    Http.Resp add(Http.Req r) {
        String uid = r.s("userId");
        if (accounts.user(uid) == null) {
            return cd(401, "请先登录");
        }
        BoardType t;
        try {
            t = types.get(Integer.parseInt(r.s("zlbpType")));
        } catch (NumberFormatException e) {
            t = null;
        }
        if (t == null || hasChildren(t)) {
            return cd(400, "请选择标识类型");
        }
        if (r.s("cardId").isEmpty()) {
            return cd(400, "缺少名片");
        }
        int num = r.i("num", 0);
        if (num < 1) {
            return cd(400, "数量至少为1");
        }
        int width = 0;
        int height = 0;
        if (parentOf(t).sizeType == 1) {
            width = r.i("width", 0);
            height = r.i("height", 0);
            if (width < 1 || height < 1) {
                return cd(400, "请填写宽和高");
            }
        }
        boolean accumulate = r.i("accumulate", 1) == 1;
        CartItem item = null;
        if (accumulate) {
            for (CartItem c : cart.values()) {
                if (c.uid.equals(uid) && c.cardId.equals(r.s("cardId")) && c.zlbpType == t.type
                        && c.width == width && c.height == height) {
                    item = c;
                    break;
                }
            }
        }
        if (item == null) {
            item = new CartItem();
            item.cartId = nextCart++;
            item.uid = uid;
            item.cardId = r.s("cardId");
            item.cardName = r.s("cardName");
            item.zlbpType = t.type;
            item.width = width;
            item.height = height;
            item.createdAt = System.currentTimeMillis();
            cart.put(item.cartId, item);
        }
        item.num += num;
        item.status = accumulate ? 1 : 0;
        if (!r.s("cardName").isEmpty()) {
            item.cardName = r.s("cardName");
        }
        JsonObject o = Json.cd(200, "");
        o.addProperty("cartId", String.valueOf(item.cartId));
        o.addProperty("amount", amount(item).doubleValue());
        return Http.Resp.json(o);
    }

    /** The user's cart items, grouped by card (cards in order of their latest item), oldest item first in a group. */
    List<CartItem> cartOf(String uid) {
        Map<String, List<CartItem>> groups = new LinkedHashMap<>();
        List<CartItem> all = new ArrayList<>(cart.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            CartItem c = all.get(i);
            if (!c.uid.equals(uid)) {
                continue;
            }
            List<CartItem> g = groups.get(c.cardId);
            if (g == null) {
                g = new ArrayList<>();
                groups.put(c.cardId, g);
            }
            g.add(0, c);
        }
        List<CartItem> out = new ArrayList<>();
        for (List<CartItem> g : groups.values()) {
            out.addAll(g);
        }
        return out;
    }

    /** POST /BdDirecting/pay/getZlbpShoppingCartList (userId): the whole cart and the selected totals. */
    Http.Resp cartList(Http.Req r) {
        String uid = r.s("userId");
        if (accounts.user(uid) == null) {
            return cd(401, "请先登录");
        }
        JsonArray list = new JsonArray();
        for (CartItem c : cartOf(uid)) {
            list.add(signage(c));
        }
        JsonObject o = totals(uid, Json.cd(200, ""));
        o.add("list", list);
        return Http.Resp.json(o);
    }

    private JsonObject totals(String uid, JsonObject o) {
        BigDecimal sum = BigDecimal.ZERO;
        int count = 0;
        for (CartItem c : cart.values()) {
            if (c.uid.equals(uid) && c.status == 1) {
                sum = sum.add(amount(c));
                count += c.num;
            }
        }
        o.addProperty("totalAmount", sum.doubleValue());
        o.addProperty("totalCount", count);
        return o;
    }

    /**
     * POST /BdDirecting/pay/editZlbpShoppingCartItem (userId, cartId, status, num, width, height):
     * changes one item; width and height count only for boards sized by area.
     */
    Http.Resp editItem(Http.Req r) {
        String uid = r.s("userId");
        CartItem c = cart.get(r.i("cartId", -1));
        if (c == null || !c.uid.equals(uid)) {
            return cd(404, "购物车中没有该商品");
        }
        int status = r.i("status", c.status);
        int num = r.i("num", c.num);
        if ((status != 0 && status != 1) || num < 1) {
            return cd(400, "数量至少为1");
        }
        int width = c.width;
        int height = c.height;
        if (parentOf(types.get(c.zlbpType)).sizeType == 1) {
            width = r.i("width", c.width);
            height = r.i("height", c.height);
            if (width < 1 || height < 1) {
                return cd(400, "宽和高至少为1");
            }
        }
        c.status = status;
        c.num = num;
        c.width = width;
        c.height = height;
        JsonObject o = totals(uid, Json.cd(200, ""));
        o.addProperty("amount", amount(c).doubleValue());
        o.addProperty("cartId", c.cartId);
        return Http.Resp.json(o);
    }

    /**
     * POST /BdDirecting/pay/editZlbpShoppingCart (userId, carts=[{"cartId":1,"status":1},...]):
     * selects or unselects several items; "amount" is that of the first cart item (in list order)
     * of the first named item's card.
     */
    Http.Resp editMany(Http.Req r) {
        String uid = r.s("userId");
        JsonElement carts = Http.parseJson(r.p("carts"));
        if (accounts.user(uid) == null || carts == null || !carts.isJsonArray()) {
            return cd(400, "参数错误");
        }
        List<CartItem> changed = new ArrayList<>();
        List<Integer> status = new ArrayList<>();
        for (JsonElement e : carts.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                return cd(400, "参数错误");
            }
            Double id = Http.num(e.getAsJsonObject(), "cartId");
            Double st = Http.num(e.getAsJsonObject(), "status");
            CartItem c = id == null ? null : cart.get(id.intValue());
            if (c == null || !c.uid.equals(uid)) {
                return cd(404, "购物车中没有该商品");
            }
            if (st == null || (st.intValue() != 0 && st.intValue() != 1)) {
                return cd(400, "参数错误");
            }
            changed.add(c);
            status.add(st.intValue());
        }
        for (int i = 0; i < changed.size(); i++) {
            changed.get(i).status = status.get(i);
        }
        JsonObject o = totals(uid, Json.cd(200, ""));
        double amount = 0;
        if (!changed.isEmpty()) {
            for (CartItem c : cartOf(uid)) {
                if (c.cardId.equals(changed.get(0).cardId)) {
                    amount = amount(c).doubleValue();
                    break;
                }
            }
        }
        o.addProperty("amount", amount);
        return Http.Resp.json(o);
    }

    /** POST /BdDirecting/pay/delZlbpShoppingCartItem (userId, cartIds=[1,2]): removes the user's items. */
    Http.Resp delete(Http.Req r) {
        String uid = r.s("userId");
        List<Integer> ids = ids(r.p("cartIds"));
        if (accounts.user(uid) == null || ids == null || ids.isEmpty()) {
            return cd(400, "请选择要删除的商品");
        }
        for (Integer id : ids) {
            CartItem c = cart.get(id);
            if (c == null || !c.uid.equals(uid)) {
                return cd(404, "购物车中没有该商品");
            }
        }
        for (Integer id : ids) {
            cart.remove(id);
        }
        JsonObject o = totals(uid, Json.cd(200, ""));
        o.addProperty("amount", 0);
        return Http.Resp.json(o);
    }

    /** A JSON array of ids (numbers or texts), or null when unreadable. */
    private static List<Integer> ids(String json) {
        JsonElement e = Http.parseJson(json);
        if (e == null || !e.isJsonArray()) {
            return null;
        }
        Set<Integer> out = new LinkedHashSet<>();
        for (JsonElement x : e.getAsJsonArray()) {
            try {
                out.add(new BigDecimal(x.getAsString().trim()).intValueExact());
            } catch (RuntimeException ex) {
                return null;
            }
        }
        return new ArrayList<>(out);
    }

    // ------------------------------------------------------------------ buying and orders

    /**
     * POST /BdDirecting/pay/getZlbpBuyingList (userId, cartId): the items to order: that one
     * cart item, or with no cartId every selected item.
     */
    Http.Resp buyingList(Http.Req r) {
        String uid = r.s("userId");
        if (accounts.user(uid) == null) {
            return cd(401, "请先登录");
        }
        List<CartItem> items = new ArrayList<>();
        if (!r.s("cartId").isEmpty()) {
            CartItem c;
            try {
                c = cart.get(Integer.parseInt(r.s("cartId")));
            } catch (NumberFormatException e) {
                c = null;
            }
            if (c == null || !c.uid.equals(uid)) {
                return cd(404, "购物车中没有该商品");
            }
            items.add(c);
        } else {
            for (CartItem c : cartOf(uid)) {
                if (c.status == 1) {
                    items.add(c);
                }
            }
        }
        JsonArray list = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        int count = 0;
        for (CartItem c : items) {
            list.add(signage(c));
            sum = sum.add(amount(c));
            count += c.num;
        }
        JsonObject o = Json.cd(200, "");
        o.addProperty("totalAmount", sum.doubleValue());
        o.addProperty("totalCount", count);
        o.add("list", list);
        return Http.Resp.json(o);
    }

    /**
     * POST /BdDirecting/pay/createZlbpTradeNew: an unpaid order of the given cart items (JSON
     * array cartIds), which leave the cart; invoiceType -1 none, 0 personal, 1 company.
     */
    Http.Resp createTrade(Http.Req r) {
        String uid = r.s("userId");
        if (accounts.user(uid) == null) {
            return cd(401, "请先登录");
        }
        if (r.s("consignee").isEmpty() || r.s("contact").isEmpty() || r.s("address").isEmpty()) {
            return cd(400, "请填写完整收件人信息");
        }
        if (!PHONE.matcher(r.s("contact")).matches()) {
            return cd(400, "请填写正确的手机号");
        }
        Invoice invoice = null;
        int invoiceType = r.i("invoiceType", -1);
        if (invoiceType == 0 || invoiceType == 1) {
            invoice = invoice(invoiceType, r.s("invoiceTitle"), r.s("taxpayerNumber"), r.s("invoiceConsignee"),
                    r.s("invoiceContact"), r.s("invoiceAddress"));
            if (invoice == null) {
                return cd(400, "请填写完整发票信息");
            }
        } else if (invoiceType != -1) {
            return cd(400, "发票类型错误");
        }
        List<Integer> ids = ids(r.p("cartIds"));
        if (ids == null || ids.isEmpty()) {
            return cd(400, "没有要购买的商品");
        }
        List<CartItem> items = new ArrayList<>();
        for (Integer id : ids) {
            CartItem c = cart.get(id);
            if (c == null || !c.uid.equals(uid)) {
                return cd(404, "购物车中没有该商品");
            }
            items.add(c);
        }
        Order o = new Order();
        o.createdAt = System.currentTimeMillis();
        o.tradeNo = "BD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.createdAt))
                + String.format(Locale.ROOT, "%04d", nextTrade++);
        o.uid = uid;
        o.consignee = r.s("consignee");
        o.contact = r.s("contact");
        o.address = r.s("address");
        o.invoice = invoice;
        for (CartItem c : items) {
            JsonObject g = signage(c);
            g.addProperty("status", 1);
            o.goods.add(g);
            o.totalAmount = o.totalAmount.add(amount(c));
            o.totalCount += c.num;
            cart.remove(c.cartId);
        }
        orders.put(o.tradeNo, o);
        JsonObject answer = Json.cd(200, "");
        answer.addProperty("tradeNo", o.tradeNo);
        answer.addProperty("totalAmount", o.totalAmount.doubleValue());
        return Http.Resp.json(answer);
    }

    private static Invoice invoice(int type, String title, String taxNo, String consignee, String contact,
                                   String address) {
        if (consignee.isEmpty() || contact.isEmpty() || address.isEmpty()) {
            return null;
        }
        if (type == 1 && (title.isEmpty() || taxNo.isEmpty())) {
            return null;
        }
        Invoice inv = new Invoice();
        inv.invoiceType = type;
        inv.invoiceTitle = type == 1 ? title : "";
        inv.taxpayerNumber = type == 1 ? taxNo : "";
        inv.consignee = consignee;
        inv.contact = contact;
        inv.address = address;
        return inv;
    }

    JsonObject orderJson(Order o) {
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        for (JsonObject g : o.goods) {
            String cardId = Http.str(g, "cardId");
            JsonObject s = stores.get(cardId);
            if (s == null) {
                s = Json.obj("cardId", cardId, "cardName", Http.str(g, "cardName"), "goods", new JsonArray());
                stores.put(cardId, s);
            }
            s.getAsJsonArray("goods").add(g.deepCopy());
        }
        JsonObject invoice = null;
        if (o.invoice != null) {
            invoice = Json.obj("invoiceType", o.invoice.invoiceType, "invoiceTitle", o.invoice.invoiceTitle,
                    "taxpayerNumber", o.invoice.taxpayerNumber, "consignee", o.invoice.consignee,
                    "contact", o.invoice.contact, "address", o.invoice.address);
        }
        return Json.obj("tradeNo", o.tradeNo, "payStatus", o.payStatus, "status", o.status,
                "totalCount", o.totalCount, "totalAmount", o.totalAmount.doubleValue(), "createTime", time(o.createdAt),
                "expressInfo", o.expressInfo, "consignee", o.consignee, "contact", o.contact, "address", o.address,
                "details", Json.arr(new ArrayList<>(stores.values())), "invoice", invoice,
                "cancelled", o.cancelled);
    }

    /** Whether an order shows under a tab type: 0 all, 1 unpaid, 2 to ship, 3 to receive, 4 finished. */
    static boolean ofType(Order o, int type) {
        if (o.cancelled) {
            return false;
        }
        switch (type) {
            case 0:
                return true;
            case 1:
                return o.payStatus == 0;
            case 2:
                return o.payStatus == 1 && o.status == 0;
            case 3:
                return o.payStatus == 1 && o.status == 1;
            case 4:
                return o.payStatus == 1 && o.status == 2;
            default:
                return false;
        }
    }

    /**
     * POST /BdDirecting/pay/getMyZlbpTradeList (userId, pageSize, page, type): the user's orders
     * of a tab type, newest first, pages counted from 0; cancelled orders are not listed.
     */
    Http.Resp orderList(Http.Req r) {
        String uid = r.s("userId");
        if (accounts.user(uid) == null) {
            return cd(401, "请先登录");
        }
        int type = r.i("type", 0);
        int size = r.i("pageSize", 10);
        if (size <= 0) {
            size = 10;
        }
        int page = Math.max(0, r.i("page", 0));
        List<Order> mine = ordersOf(uid);
        List<JsonObject> rows = new ArrayList<>();
        for (Order o : mine) {
            if (ofType(o, type)) {
                rows.add(orderJson(o));
            }
        }
        JsonArray list = new JsonArray();
        for (int i = page * size; i < rows.size() && i < (page + 1) * size; i++) {
            list.add(rows.get(i));
        }
        JsonObject answer = Json.cd(200, "");
        answer.add("list", list);
        answer.addProperty("total", rows.size());
        return Http.Resp.json(answer);
    }

    /** The user's orders, cancelled ones included, newest first. */
    List<Order> ordersOf(String uid) {
        List<Order> out = new ArrayList<>();
        List<Order> all = new ArrayList<>(orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).uid.equals(uid)) {
                out.add(all.get(i));
            }
        }
        return out;
    }

    Order order(String tradeNo) {
        return tradeNo == null ? null : orders.get(tradeNo);
    }

    private Order usersOrder(Http.Req r) {
        Order o = orders.get(r.s("tradeNo"));
        return o == null || !o.uid.equals(r.s("userId")) ? null : o;
    }

    /** POST /BdDirecting/pay/cancelZlbpTrade (userId, tradeNo): cancels an unpaid order. */
    Http.Resp cancel(Http.Req r) {
        Order o = usersOrder(r);
        if (o == null || o.cancelled) {
            return cd(404, "订单不存在");
        }
        if (o.payStatus != 0) {
            return cd(400, "已支付的订单不能取消");
        }
        o.cancelled = true;
        return cd(200, "");
    }

    /** POST /BdDirecting/pay/receiptZlbpTrade (userId, tradeNo): confirms receipt of a shipped order. */
    Http.Resp receipt(Http.Req r) {
        Order o = usersOrder(r);
        if (o == null || o.cancelled) {
            return cd(404, "订单不存在");
        }
        if (o.payStatus != 1 || o.status != 1) {
            return cd(400, "订单尚未发货");
        }
        o.status = 2;
        return cd(200, "");
    }

    /**
     * POST /BdDirecting/pay/addZlbpTradeInvoice (userId, tradeNo, invoiceType, invoiceTitle,
     * taxpayerNumber, invoiceConsignee, invoiceContact, invoiceAddress): adds the invoice
     * details to an order that has none.
     */
    Http.Resp addInvoice(Http.Req r) {
        Order o = usersOrder(r);
        if (o == null || o.cancelled) {
            return cd(404, "订单不存在");
        }
        if (o.invoice != null) {
            return cd(400, "该订单已有发票信息");
        }
        int type = r.i("invoiceType", -1);
        if (type != 0 && type != 1) {
            return cd(400, "发票类型错误");
        }
        Invoice inv = invoice(type, r.s("invoiceTitle"), r.s("taxpayerNumber"), r.s("invoiceConsignee"),
                r.s("invoiceContact"), r.s("invoiceAddress"));
        if (inv == null) {
            return cd(400, "请填写完整发票信息");
        }
        o.invoice = inv;
        return cd(200, "");
    }

    // ------------------------------------------------------------------ payment trades

    private Order payable(String tradeNo) {
        Order o = orders.get(tradeNo);
        return o == null || o.cancelled || o.payStatus != 0 ? null : o;
    }

    /** POST /BdDirecting/pay/ali/createTrade (tradeNo): a signed Alipay order string for an unpaid order. */
    Http.Resp aliTrade(Http.Req r) {
        Order o = payable(r.s("tradeNo"));
        if (o == null) {
            return cd(400, "订单不存在或已支付");
        }
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject biz = Json.obj("out_trade_no", o.tradeNo, "total_amount", o.totalAmount.toPlainString(),
                "subject", "北斗标识订单" + o.tradeNo, "product_code", "QUICK_MSECURITY_PAY", "timeout_express", "30m");
        Map<String, String> p = new LinkedHashMap<>();
        p.put("app_id", ALI_APP_ID);
        p.put("biz_content", Http.GSON.toJson(biz));
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("notify_url", r.base() + "/BdDirecting/pay/ali/notify");
        // Alipay's app pay signs this order string with RSA2 (or RSA) using the app's private key.
        // Here sign_type is HMAC-SHA256, and the sign appended below is an HMAC under signKey,
        // which no payment service holds.
        p.put("sign_type", "HMAC-SHA256");
        p.put("timestamp", timestamp);
        p.put("version", "1.0");
        StringBuilder plain = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (plain.length() > 0) {
                plain.append('&');
                encoded.append('&');
            }
            plain.append(e.getKey()).append('=').append(e.getValue());
            encoded.append(e.getKey()).append('=').append(enc(e.getValue()));
        }
        String sign = sign(plain.toString());
        encoded.append("&sign=").append(enc(sign));
        o.payments.add(Json.obj("channel", "ali", "time", timestamp, "amount", o.totalAmount.toPlainString()));
        JsonObject answer = Json.cd(200, "");
        answer.addProperty("orderStr", encoded.toString());
        return Http.Resp.json(answer);
    }

    /** POST /BdDirecting/pay/wx/createTrade (tradeNo): a WeChat pay request for an unpaid order. */
    Http.Resp wxTrade(Http.Req r) {
        Order o = payable(r.s("tradeNo"));
        if (o == null) {
            return cd(400, "订单不存在或已支付");
        }
        // In the real flow the prepay id comes back from WeChat Pay's order call. Here it is made
        // locally from the current time and 40 random bits, so WeChat Pay holds no order under it.
        String prepayId = "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + Long.toHexString(random.nextLong() & 0xffffffffffL);
        String nonce = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String pkg = "Sign=WXPay";
        String plain = "appid=" + WX_APP_ID + "&noncestr=" + nonce + "&package=" + pkg + "&partnerid="
                + WX_PARTNER_ID + "&prepayid=" + prepayId + "&timestamp=" + timestamp;
        o.payments.add(Json.obj("channel", "wx", "time", timestamp, "prepayId", prepayId,
                "amount", o.totalAmount.toPlainString()));
        JsonObject answer = Json.cd(200, "");
        answer.addProperty("appId", WX_APP_ID);
        answer.addProperty("partnerId", WX_PARTNER_ID);
        answer.addProperty("prepayId", prepayId);
        answer.addProperty("nonceStr", nonce);
        answer.addProperty("timestamp", timestamp);
        answer.addProperty("packagz", pkg);
        // WeChat Pay checks this sign against the merchant's API key. This stub signs with its own
        // random signKey instead, so the value has the usual upper-case hex form but would not
        // pass WeChat Pay's check.
        answer.addProperty("sign", sign(plain).toUpperCase(Locale.ROOT));
        return Http.Resp.json(answer);
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            byte[] d = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ Java API

    /** Marks a paid order shipped (awaiting receipt) with its delivery information. */
    boolean markShipped(String tradeNo, String expressInfo) {
        Order o = orders.get(tradeNo);
        if (o == null || o.cancelled || o.payStatus != 1 || o.status != 0) {
            return false;
        }
        o.status = 1;
        o.expressInfo = expressInfo == null ? "" : expressInfo;
        return true;
    }

    private static Http.Resp cd(int status, String error) {
        return Http.Resp.json(Json.cd(status, error));
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
