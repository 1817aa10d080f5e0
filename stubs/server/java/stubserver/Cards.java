// Stand-in for the backend's card, product and coupon services (/BdDirecting/card/...).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Cards: personal and company cards, collects, remarks, products with their coupons, the coupons
 * users took (with their QR images, ownership check and redemption).
 * <p>
 * Coupon counts: a product's coupon may have a total (null = no limit); each redemption uses one
 * up, and "totalnumbers" in every answer is what is left (total - used). Taking needs one left,
 * and each user takes a product's coupon once. A taken coupon is active, used (redeemed),
 * expired (its end date passed unused) or invalid (the coupon, product or card was removed).
 */
final class Cards {
    static final String PERSONAL = "1";
    static final String COMPANY = "2";

    /** A card; the JSON parts (moreLink, photos, companyintroduction) are kept as the app sent them. */
    static final class Card {
        String cardId;
        String cardType;
        String uid;
        String cardName = "";
        String address = "";
        String iwhereCode = "";
        String contact = "";
        String tel = "";
        double lat;
        double lng;
        JsonElement moreLink;
        String name = "";
        String companyName = "";
        String ocupertino = "";
        String designation = "";
        JsonElement photos;
        String coverPhoto = "";
        String logoUrl = "";
        String producePhotos = "";
        JsonElement companyintroduction;
        long createdAt;
        long updatedAt;
        boolean deleted;
    }

    static final class Collect {
        String collectId;
        String uid;
        String cardId;
        long at;
    }

    static final class Remark {
        String remarkId;
        String uid;
        String cardId;
        String remark;
    }

    static final class Product {
        String produceId;
        String cardId;
        String uid;
        String produceName = "";
        Double producePrice;
        String produceIntro = "";
        JsonElement producePhotos;
        long createdAt;
        boolean deleted;
        CouponDef coupon;
    }

    static final class CouponDef {
        String id;
        String produceId;
        double money;
        /** "start|end" dates, null = no limit */
        String times;
        /** null = no limit */
        Integer total;
        int used;
        boolean removed;
    }

    enum HeldState { ACTIVE, USED, EXPIRED, INVALID }

    static final class Held {
        String id;
        String defId;
        String uid;
        long takenAt;
        boolean used;
        long usedAt;
        String usedBy;
    }

    private final Accounts accounts;
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<String, Collect> collects = new LinkedHashMap<>();
    private final Map<String, Remark> remarks = new LinkedHashMap<>();
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, CouponDef> defs = new LinkedHashMap<>();
    private final Map<String, Held> held = new LinkedHashMap<>();
    private final Map<String, byte[]> qrImages = new LinkedHashMap<>();
    private long nextCard = 2000001;
    private long nextProduct = 3000001;
    private long nextDef = 4000001;
    private long nextHeld = 5000001;
    private long nextCollect = 6000001;
    private long nextRemark = 7000001;
    private long nextQr = 1;

    Cards(Accounts accounts) {
        this.accounts = accounts;
    }

    Card card(String cardId) {
        Card c = cardId == null ? null : cards.get(cardId);
        return c == null || c.deleted ? null : c;
    }

    // ------------------------------------------------------------------ lists

    /** POST /BdDirecting/card/getBeidouPositionList: the user's own cards, then the collected ones. */
    Http.Resp homeList(Http.Req r) {
        String uid = r.s("uid");
        List<JsonObject> rows = new ArrayList<>();
        if (accounts.user(uid) != null) {
            rows.addAll(ownRows(uid));
            rows.addAll(collectRows(uid));
        }
        return page(rows, r.i("pageNum", 1), r.i("pageSize", 10));
    }

    /** POST /BdDirecting/card/getBeidouCardList: the user's own cards, newest first. */
    Http.Resp myCards(Http.Req r) {
        return page(ownRows(r.s("uid")), r.i("pageNum", 1), r.i("pageSize", 10));
    }

    /** POST /BdDirecting/card/getBeidouCollectList: the cards the user collected, latest first. */
    Http.Resp myCollects(Http.Req r) {
        return page(collectRows(r.s("uid")), r.i("pageNum", 1), r.i("pageSize", 10));
    }

    List<JsonObject> ownRows(String uid) {
        List<JsonObject> rows = new ArrayList<>();
        List<Card> list = new ArrayList<>(cards.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            Card c = list.get(i);
            if (!c.deleted && c.uid.equals(uid)) {
                rows.add(row(c, uid, ""));
            }
        }
        return rows;
    }

    List<JsonObject> collectRows(String uid) {
        List<JsonObject> rows = new ArrayList<>();
        List<Collect> list = new ArrayList<>(collects.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            Collect col = list.get(i);
            Card c = card(col.cardId);
            if (c != null && col.uid.equals(uid)) {
                rows.add(row(c, uid, col.collectId));
            }
        }
        return rows;
    }

    private JsonObject row(Card c, String viewer, String collectId) {
        Remark rem = remark(viewer, c.cardId);
        return Json.obj("cardId", c.cardId, "cardName", c.cardName, "cardType", c.cardType, "uid", c.uid,
                "collectId", collectId, "remark", rem == null ? "" : rem.remark,
                "remarkId", rem == null ? "" : rem.remarkId, "cardTime", time(c.updatedAt),
                "address", c.address, "iwhereCode", c.iwhereCode);
    }

    /** A 1-based page of rows: {"server_status":"200","data":{"list":[...],"total":n}}. */
    static Http.Resp page(List<? extends JsonElement> rows, int pageNum, int pageSize) {
        if (pageSize <= 0) {
            pageSize = 10;
        }
        pageNum = Math.max(1, pageNum);
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < rows.size() && i < pageNum * pageSize; i++) {
            list.add(rows.get(i));
        }
        return Http.Resp.json(Json.ok(Json.obj("list", list, "total", rows.size())));
    }

    // ------------------------------------------------------------------ delete, collect, remark

    /** POST /BdDirecting/card/deleteBeidouPosition (cardId, uid): the owner deletes a card and its products. */
    Http.Resp deleteCard(Http.Req r) {
        Card c = card(r.s("cardId"));
        if (c == null) {
            return Http.Resp.json(Json.fail("404", "名片不存在", Json.process("01")));
        }
        if (!c.uid.equals(r.s("uid"))) {
            return Http.Resp.json(Json.fail("403", "不能删除他人的名片", Json.process("01")));
        }
        c.deleted = true;
        c.updatedAt = System.currentTimeMillis();
        List<String> drop = new ArrayList<>();
        for (Collect col : collects.values()) {
            if (col.cardId.equals(c.cardId)) {
                drop.add(col.collectId);
            }
        }
        for (String id : drop) {
            collects.remove(id);
        }
        for (Product p : products.values()) {
            if (!p.deleted && p.cardId.equals(c.cardId)) {
                deleteProduct(p);
            }
        }
        return Http.Resp.json(Json.ok(Json.process("00")));
    }

    /** POST /BdDirecting/card/deleteBeidouCollect (collectId, uid): removes one of the user's collects. */
    Http.Resp deleteCollect(Http.Req r) {
        Collect col = collects.get(r.s("collectId"));
        if (col == null) {
            return Http.Resp.json(Json.fail("404", "收藏不存在", Json.process("01")));
        }
        if (!col.uid.equals(r.s("uid"))) {
            return Http.Resp.json(Json.fail("403", "不能删除他人的收藏", Json.process("01")));
        }
        collects.remove(col.collectId);
        return Http.Resp.json(Json.ok(Json.process("00")));
    }

    /**
     * POST /BdDirecting/card/isBeidouCollectOrMyself (cardId, uid): myselfProcess "00" for the
     * owner, process "00" when the user collected the card ("01" otherwise).
     */
    Http.Resp collectCheck(Http.Req r) {
        Card c = card(r.s("cardId"));
        if (c == null) {
            return Http.Resp.json(Json.fail("404", "名片不存在", null));
        }
        String uid = r.s("uid");
        JsonObject data = Json.obj("myselfProcess", c.uid.equals(uid) ? "00" : "01",
                "process", findCollect(uid, c.cardId) != null ? "00" : "01");
        return Http.Resp.json(Json.ok(data));
    }

    /**
     * POST /BdDirecting/card/getBeidouCollect (cardId, uid, otherUid, cardType): the user
     * collects another user's card; process "00" when it is (now or already) collected, "01" for
     * the user's own card.
     */
    Http.Resp collect(Http.Req r) {
        Card c = card(r.s("cardId"));
        String uid = r.s("uid");
        if (c == null) {
            return Http.Resp.json(Json.fail("404", "名片不存在", null));
        }
        if (accounts.user(uid) == null) {
            return Http.Resp.json(Json.fail("401", "请先登录", null));
        }
        if (c.uid.equals(uid)) {
            return Http.Resp.json(Json.ok(Json.obj("process", "01", "myselfProcess", "00")));
        }
        if (findCollect(uid, c.cardId) == null) {
            Collect col = new Collect();
            col.collectId = String.valueOf(nextCollect++);
            col.uid = uid;
            col.cardId = c.cardId;
            col.at = System.currentTimeMillis();
            collects.put(col.collectId, col);
        }
        return Http.Resp.json(Json.ok(Json.obj("process", "00", "myselfProcess", "01")));
    }

    Collect findCollect(String uid, String cardId) {
        for (Collect col : collects.values()) {
            if (col.uid.equals(uid) && col.cardId.equals(cardId)) {
                return col;
            }
        }
        return null;
    }

    /** POST /BdDirecting/card/saveOrUpdateBeidouRemark (uid, cardId, cardType, remark, remarkId). */
    Http.Resp saveRemark(Http.Req r) {
        String uid = r.s("uid");
        Card c = card(r.s("cardId"));
        if (c == null || accounts.user(uid) == null) {
            return Http.Resp.json(Json.fail("404", "名片不存在", Json.process("01")));
        }
        Remark rem = remark(uid, c.cardId);
        if (rem == null) {
            rem = new Remark();
            rem.remarkId = String.valueOf(nextRemark++);
            rem.uid = uid;
            rem.cardId = c.cardId;
            remarks.put(rem.remarkId, rem);
        }
        rem.remark = r.s("remark");
        return Http.Resp.json(Json.ok(Json.obj("process", "00", "remarkId", rem.remarkId)));
    }

    private Remark remark(String uid, String cardId) {
        for (Remark rem : remarks.values()) {
            if (rem.uid.equals(uid) && rem.cardId.equals(cardId)) {
                return rem;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ card save and detail

    /** POST /BdDirecting/card/saveOrUpdateBeiDouPersonCard: creates (no cardId) or updates a personal card. */
    Http.Resp savePersonCard(Http.Req r) {
        Card c = beginSave(r, PERSONAL);
        if (c == null) {
            return saveRefused(r, PERSONAL);
        }
        c.name = keep(r, "name", c.name);
        c.companyName = keep(r, "companyName", c.companyName);
        c.ocupertino = keep(r, "ocupertino", c.ocupertino);
        c.designation = keep(r, "designation", c.designation);
        if (r.p("photos") != null) {
            c.photos = Http.parseJson(r.p("photos"));
        }
        c.coverPhoto = keep(r, "coverPhoto", c.coverPhoto);
        return saved(c);
    }

    /** POST /BdDirecting/card/saveOrUpdateBeidouCompanyPosition: creates or updates a company card and its products. */
    Http.Resp saveCompanyCard(Http.Req r) {
        Card c = beginSave(r, COMPANY);
        if (c == null) {
            return saveRefused(r, COMPANY);
        }
        if (r.p("companyintroduction") != null) {
            c.companyintroduction = Http.parseJson(r.p("companyintroduction"));
        }
        c.logoUrl = keep(r, "logoUrl", c.logoUrl);
        c.coverPhoto = keep(r, "coverPhoto", c.coverPhoto);
        c.producePhotos = keep(r, "producePhotos", c.producePhotos);
        JsonElement produce = Http.parseJson(r.p("produce"));
        if (produce != null && produce.isJsonArray()) {
            for (JsonElement e : produce.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    saveProduceEntry(c, e.getAsJsonObject());
                }
            }
        }
        return saved(c);
    }

    /**
     * The card to save: a new one when cardId is empty (for a known uid, with a name), else the
     * caller's existing card of that type; null when refused. Common fields are applied.
     */
    private Card beginSave(Http.Req r, String type) {
        String uid = r.s("uid");
        if (accounts.user(uid) == null) {
            return null;
        }
        String cardId = r.s("cardId");
        Card c;
        if (cardId.isEmpty()) {
            if (r.s("cardName").isEmpty()) {
                return null;
            }
            c = new Card();
            c.cardId = String.valueOf(nextCard++);
            c.cardType = type;
            c.uid = uid;
            c.createdAt = System.currentTimeMillis();
            cards.put(c.cardId, c);
        } else {
            c = card(cardId);
            if (c == null || !c.uid.equals(uid) || !c.cardType.equals(type)) {
                return null;
            }
        }
        c.cardName = keep(r, "cardName", c.cardName);
        c.address = keep(r, "address", c.address);
        c.contact = keep(r, "contact", c.contact);
        c.tel = keep(r, "tel", c.tel);
        Double lat = r.d("lat");
        Double lng = r.d("lng");
        if (lat != null && lng != null) {
            c.lat = lat;
            c.lng = lng;
        }
        String code = r.s("iwhereCode");
        if (!code.isEmpty()) {
            c.iwhereCode = code;
        } else if (lat != null && lng != null) {
            c.iwhereCode = Places.gridCode(lat, lng);
        }
        if (r.p("moreLink") != null) {
            c.moreLink = Http.parseJson(r.p("moreLink"));
        }
        c.updatedAt = System.currentTimeMillis();
        return c;
    }

    private Http.Resp saveRefused(Http.Req r, String type) {
        if (accounts.user(r.s("uid")) == null) {
            return Http.Resp.json(Json.fail("401", "请先登录", null));
        }
        if (r.s("cardId").isEmpty()) {
            return Http.Resp.json(Json.fail("400", "请填写名片名称", null));
        }
        return Http.Resp.json(Json.fail("404", "名片不存在", null));
    }

    private Http.Resp saved(Card c) {
        return Http.Resp.json(Json.ok(Json.obj("cardId", c.cardId, "cardType", c.cardType, "process", "00")));
    }

    private static String keep(Http.Req r, String key, String old) {
        String v = r.p(key);
        return v == null ? old : v.trim();
    }

    /**
     * POST /BdDirecting/card/getAPPBeidouPersonPositionInfo (cardId, cardType, uid): a personal
     * card as anyone may view it.
     */
    Http.Resp personDetail(Http.Req r) {
        Card c = card(r.s("cardId"));
        if (c == null || !c.cardType.equals(PERSONAL)) {
            return Http.Resp.json(Json.fail("404", "名片不存在", null));
        }
        return Http.Resp.json(Json.ok(personJson(c)));
    }

    JsonObject personJson(Card c) {
        return Json.obj("cardId", c.cardId, "cardType", c.cardType, "cardName", c.cardName, "uid", c.uid,
                "address", c.address, "lat", c.lat, "lng", c.lng, "iwhereCode", c.iwhereCode, "contact", c.contact,
                "tel", c.tel, "moreLink", c.moreLink == null ? new JsonObject() : c.moreLink, "name", c.name, "companyName", c.companyName,
                "ocupertino", c.ocupertino, "designation", c.designation,
                "photos", c.photos == null ? new JsonArray() : c.photos, "coverPhoto", c.coverPhoto,
                "createTime", time(c.createdAt));
    }

    /**
     * POST /BdDirecting/card/getBeidouCompanyPositionInfo (cardId, cardType, uid): a company card
     * with its products; each product's coupon tells whether this uid took it (isgetdis "00").
     */
    Http.Resp companyDetail(Http.Req r) {
        Card c = card(r.s("cardId"));
        if (c == null || !c.cardType.equals(COMPANY)) {
            return Http.Resp.json(Json.fail("404", "名片不存在", null));
        }
        return Http.Resp.json(Json.ok(companyJson(c, r.s("uid"))));
    }

    JsonObject companyJson(Card c, String viewer) {
        JsonArray produce = new JsonArray();
        for (Product p : products.values()) {
            if (!p.deleted && p.cardId.equals(c.cardId)) {
                produce.add(produceJson(p, viewer));
            }
        }
        return Json.obj("cardId", c.cardId, "cardType", c.cardType, "cardName", c.cardName, "uid", c.uid,
                "address", c.address, "iwhereCode", c.iwhereCode, "contact", c.contact, "tel", c.tel,
                "lat", c.lat, "lng", c.lng, "logoUrl", c.logoUrl, "coverPhoto", c.coverPhoto,
                "producePhotos", c.producePhotos, "moreLink", c.moreLink == null ? new JsonObject() : c.moreLink,
                "companyintroduction", c.companyintroduction == null
                        ? Json.obj("companyPhotos", new JsonArray()) : c.companyintroduction, "produce", produce, "createTime", time(c.createdAt));
    }

    JsonObject cardJson(Card c) {
        return c.cardType.equals(COMPANY) ? companyJson(c, c.uid) : personJson(c);
    }

    // ------------------------------------------------------------------ products

    private void saveProduceEntry(Card c, JsonObject e) {
        String id = Http.str(e, "produceId");
        Product p = id == null || id.isEmpty() ? null : products.get(id);
        if (p != null && (p.deleted || !p.cardId.equals(c.cardId))) {
            return;
        }
        if ("1".equals(Http.str(e, "delFlag"))) {
            if (p != null) {
                deleteProduct(p);
            }
            return;
        }
        if (p == null) {
            if (id != null && !id.isEmpty()) {
                return;
            }
            p = new Product();
            p.produceId = String.valueOf(nextProduct++);
            p.cardId = c.cardId;
            p.uid = c.uid;
            p.createdAt = System.currentTimeMillis();
            products.put(p.produceId, p);
        }
        if (Http.str(e, "produceName") != null) {
            p.produceName = Http.str(e, "produceName");
        }
        if (e.has("producePrice")) {
            p.producePrice = Http.num(e, "producePrice");
        }
        if (Http.str(e, "produceIntro") != null) {
            p.produceIntro = Http.str(e, "produceIntro");
        }
        if (e.has("producePhotos") && !e.get("producePhotos").isJsonNull()) {
            p.producePhotos = e.get("producePhotos");
        }
        JsonElement dc = e.get("discountCoupon");
        applyCoupon(p, dc != null && dc.isJsonObject() ? dc.getAsJsonObject() : null);
    }

    /**
     * Sets a product's coupon from the app's JSON: none (or no money) removes it; otherwise the
     * product's coupon is updated, or made when it has none. "totalnumbers" is the number left
     * (null = no limit), so the total becomes used + left.
     */
    private void applyCoupon(Product p, JsonObject dc) {
        Double money = dc == null ? null : Http.num(dc, "money");
        if (money == null) {
            if (p.coupon != null) {
                p.coupon.removed = true;
                p.coupon = null;
            }
            return;
        }
        CouponDef d = p.coupon;
        if (d == null) {
            d = new CouponDef();
            d.id = String.valueOf(nextDef++);
            d.produceId = p.produceId;
            defs.put(d.id, d);
            p.coupon = d;
        }
        d.money = money;
        String times = Http.str(dc, "times");
        d.times = times == null || times.trim().isEmpty() ? null : times.trim();
        Double left = Http.num(dc, "totalnumbers");
        d.total = left == null ? null : Math.max(0, left.intValue()) + d.used;
    }

    private void deleteProduct(Product p) {
        p.deleted = true;
        if (p.coupon != null) {
            p.coupon.removed = true;
        }
    }

    JsonObject produceJson(Product p, String viewer) {
        Card c = cards.get(p.cardId);
        JsonObject coupon = null;
        if (p.coupon != null) {
            CouponDef d = p.coupon;
            coupon = Json.obj("discountCouponId", d.id, "money", d.money,
                    "totalnumbers", d.total == null ? null : d.total - d.used,
                    "numbers", d.total == null ? "" : String.valueOf(d.total), "usenumbers", d.used,
                    "times", d.times, "isgetdis", heldBy(viewer, d.id) != null ? "00" : "01");
        }
        return Json.obj("produceId", p.produceId, "produceName", p.produceName, "producePrice", p.producePrice,
                "produceTime", time(p.createdAt), "produceIntro", p.produceIntro,
                "producePhotos", p.producePhotos == null ? new JsonArray() : p.producePhotos,
                "discountCoupon", coupon, "cardName", c == null ? "" : c.cardName, "cardId", p.cardId,
                "delFlag", "0", "uid", p.uid);
    }

    /** POST /BdDirecting/card/getBeidouProduceInfo (produceId, uid). */
    Http.Resp productDetail(Http.Req r) {
        Product p = products.get(r.s("produceId"));
        if (p == null || p.deleted) {
            return Http.Resp.json(Json.fail("404", "产品不存在", null));
        }
        return Http.Resp.json(Json.ok(produceJson(p, r.s("uid"))));
    }

    /**
     * POST /BdDirecting/card/updateProduce (uid, produceId, produceName, producePrice,
     * produceIntro, producePhotos, discountCoupon): the owner edits one product.
     */
    Http.Resp updateProduct(Http.Req r) {
        Product p = products.get(r.s("produceId"));
        if (p == null || p.deleted) {
            return Http.Resp.json(Json.fail("404", "产品不存在", Json.process("01")));
        }
        if (!p.uid.equals(r.s("uid"))) {
            return Http.Resp.json(Json.fail("403", "不能修改他人的产品", Json.process("01")));
        }
        if (r.s("produceName").isEmpty()) {
            return Http.Resp.json(Json.fail("400", "请填写产品名称", Json.process("01")));
        }
        p.produceName = r.s("produceName");
        if (r.d("producePrice") != null) {
            p.producePrice = r.d("producePrice");
        }
        if (r.p("produceIntro") != null) {
            p.produceIntro = r.s("produceIntro");
        }
        JsonElement photos = Http.parseJson(r.p("producePhotos"));
        if (photos != null) {
            p.producePhotos = photos;
        }
        JsonElement dc = Http.parseJson(r.p("discountCoupon"));
        applyCoupon(p, dc != null && dc.isJsonObject() ? dc.getAsJsonObject() : null);
        Card c = cards.get(p.cardId);
        if (c != null) {
            c.updatedAt = System.currentTimeMillis();
        }
        return Http.Resp.json(Json.ok(Json.process("00")));
    }

    /** POST /BdDirecting/card/getProduceList (uid, pageSize, pageNum): the user's products with totals. */
    Http.Resp myProducts(Http.Req r) {
        return page(productRows(r.s("uid")), r.i("pageNum", 1), r.i("pageSize", 10));
    }

    List<JsonObject> productRows(String uid) {
        List<JsonObject> rows = new ArrayList<>();
        List<Product> list = new ArrayList<>(products.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            Product p = list.get(i);
            if (p.deleted || !p.uid.equals(uid) || card(p.cardId) == null) {
                continue;
            }
            JsonObject coupon = null;
            if (p.coupon != null) {
                CouponDef d = p.coupon;
                coupon = Json.obj("discountCouponId", d.id, "money", d.money, "times", d.times,
                        "totalnumbers", d.total == null ? null : String.valueOf(d.total - d.used),
                        "numbers", d.total == null ? "" : String.valueOf(d.total), "usenumbers", d.used,
                        "produceId", p.produceId, "produceName", p.produceName, "producePhoto", firstPhoto(p));
            }
            rows.add(Json.obj("cardName", cards.get(p.cardId).cardName, "cardId", p.cardId, "uid", p.uid,
                    "produceId", p.produceId, "produceName", p.produceName, "producePrice", p.producePrice,
                    "produceIntro", p.produceIntro, "discountCoupon", coupon,
                    "producePhotos", p.producePhotos == null ? new JsonArray() : p.producePhotos));
        }
        return rows;
    }

    private static String firstPhoto(Product p) {
        String first = "";
        if (p.producePhotos != null && p.producePhotos.isJsonArray()) {
            for (JsonElement e : p.producePhotos.getAsJsonArray()) {
                if (!e.isJsonObject()) {
                    continue;
                }
                String url = Http.str(e.getAsJsonObject(), "url");
                if (url == null) {
                    continue;
                }
                if (!"1".equals(Http.str(e.getAsJsonObject(), "type"))) {
                    return url;
                }
                if (first.isEmpty()) {
                    first = url;
                }
            }
        }
        return first;
    }

    // ------------------------------------------------------------------ coupons

    Held heldBy(String uid, String defId) {
        for (Held h : held.values()) {
            if (h.uid.equals(uid) && h.defId.equals(defId)) {
                return h;
            }
        }
        return null;
    }

    HeldState state(Held h) {
        if (h.used) {
            return HeldState.USED;
        }
        CouponDef d = defs.get(h.defId);
        Product p = d == null ? null : products.get(d.produceId);
        if (d == null || d.removed || p == null || p.deleted || card(p.cardId) == null) {
            return HeldState.INVALID;
        }
        LocalDate[] range = range(d.times);
        if (range != null && LocalDate.now().isAfter(range[1])) {
            return HeldState.EXPIRED;
        }
        return HeldState.ACTIVE;
    }

    /** "yyyy-M-d|yyyy-M-d" as two dates, or null for no limit or unreadable text. */
    static LocalDate[] range(String times) {
        if (times == null || !times.contains("|")) {
            return null;
        }
        String[] parts = times.split("\\|");
        if (parts.length != 2) {
            return null;
        }
        LocalDate a = date(parts[0]);
        LocalDate b = date(parts[1]);
        return a == null || b == null ? null : new LocalDate[]{a, b};
    }

    private static LocalDate date(String text) {
        String[] p = text.trim().split("[-./]");
        if (p.length != 3) {
            return null;
        }
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * POST /BdDirecting/card/saveDiscountCoupon (uid, produceId, discountCouponId): the user takes
     * the product's coupon; "01" when it is not there, ended, none is left or the user has one.
     */
    Http.Resp take(Http.Req r) {
        String uid = r.s("uid");
        Product p = products.get(r.s("produceId"));
        if (accounts.user(uid) == null) {
            return Http.Resp.json(Json.fail("401", "请先登录", Json.process("01")));
        }
        if (p == null || p.deleted || card(p.cardId) == null || p.coupon == null
                || !p.coupon.id.equals(r.s("discountCouponId"))) {
            return Http.Resp.json(Json.fail("404", "优惠券不存在", Json.process("01")));
        }
        CouponDef d = p.coupon;
        LocalDate[] range = range(d.times);
        if (range != null && LocalDate.now().isAfter(range[1])) {
            return Http.Resp.json(Json.fail("410", "优惠券已过期", Json.process("01")));
        }
        if (d.total != null && d.total - d.used <= 0) {
            return Http.Resp.json(Json.fail("410", "优惠券已领完", Json.process("01")));
        }
        if (heldBy(uid, d.id) != null) {
            return Http.Resp.json(Json.fail("409", "已领取过该优惠券", Json.process("01")));
        }
        Held h = new Held();
        h.id = String.valueOf(nextHeld++);
        h.defId = d.id;
        h.uid = uid;
        h.takenAt = System.currentTimeMillis();
        held.put(h.id, h);
        return Http.Resp.json(Json.ok(Json.obj("process", "00", "otherdiscountCouponId", h.id)));
    }

    JsonObject heldJson(Held h) {
        CouponDef d = defs.get(h.defId);
        Product p = d == null ? null : products.get(d.produceId);
        Card c = p == null ? null : cards.get(p.cardId);
        return Json.obj("discountCouponId", h.defId, "otherdiscountCouponId", h.id,
                "money", d == null ? 0 : d.money, "times", d == null ? null : d.times,
                "totalnumbers", d == null || d.total == null ? null : String.valueOf(d.total - d.used),
                "numbers", d == null || d.total == null ? "" : String.valueOf(d.total),
                "usenumbers", d == null ? 0 : d.used, "produceId", p == null ? "" : p.produceId,
                "produceName", p == null ? "" : p.produceName, "producePhoto", p == null ? "" : firstPhoto(p),
                "uid", h.uid, "cardId", c == null ? "" : c.cardId, "cardName", c == null ? "" : c.cardName,
                "takeTime", time(h.takenAt), "useTime", h.used ? time(h.usedAt) : "",
                "state", state(h).name().toLowerCase());
    }

    List<Held> heldOf(String uid, HeldState want) {
        List<Held> out = new ArrayList<>();
        List<Held> list = new ArrayList<>(held.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            Held h = list.get(i);
            if (h.uid.equals(uid) && (want == null || state(h) == want)) {
                out.add(h);
            }
        }
        return out;
    }

    /**
     * POST /BdDirecting/card/getDiscountCouponList (uid, pageSize, pageNum): the user's active
     * coupons grouped per card (a page of groups, latest taken first).
     */
    Http.Resp myCoupons(Http.Req r) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (Held h : heldOf(r.s("uid"), HeldState.ACTIVE)) {
            JsonObject coupon = heldJson(h);
            String cardId = Http.str(coupon, "cardId");
            JsonObject g = groups.get(cardId);
            if (g == null) {
                g = Json.obj("cardId", cardId, "cardName", Http.str(coupon, "cardName"), "discountList", new JsonArray());
                groups.put(cardId, g);
            }
            g.getAsJsonArray("discountList").add(coupon);
        }
        return page(new ArrayList<>(groups.values()), r.i("pageNum", 1), r.i("pageSize", 10));
    }

    /** The used, expired and invalid coupon lists (uid, pageSize, pageNum). */
    Http.Resp history(Http.Req r, HeldState state) {
        List<JsonObject> rows = new ArrayList<>();
        for (Held h : heldOf(r.s("uid"), state)) {
            rows.add(heldJson(h));
        }
        return page(rows, r.i("pageNum", 1), r.i("pageSize", 10));
    }

    /**
     * POST /BdDirecting/card/saveAPPDiscountCouponqrCode (uid, discountCouponId,
     * otherdiscountCouponId, heigh, width): a QR image of the user's active coupon, holding
     * "uid=holder&discountCouponId=taken id&otherdiscountCouponId=taken id".
     */
    Http.Resp makeQr(Http.Req r) {
        String uid = r.s("uid");
        Held h = held.get(r.s("otherdiscountCouponId"));
        if (h == null || !h.uid.equals(uid)
                || (!r.s("discountCouponId").isEmpty() && !r.s("discountCouponId").equals(h.defId))) {
            return Http.Resp.json(Json.fail("404", "优惠券不存在", Json.process("01")));
        }
        if (state(h) != HeldState.ACTIVE) {
            return Http.Resp.json(Json.ok(Json.obj("process", "01", "qrCodeUrl", "")));
        }
        int w = clamp(r.i("width", 300));
        int ht = clamp(r.i("heigh", r.i("height", w)));
        String text = qrText(h);
        byte[] png;
        try {
            png = qrPng(text, w, ht);
        } catch (WriterException | IOException e) {
            return Http.Resp.json(Json.fail("500", "生成二维码失败", Json.process("01")));
        }
        String id = "q" + (nextQr++);
        qrImages.put(id, png);
        return Http.Resp.json(Json.ok(Json.obj("process", "00",
                "qrCodeUrl", r.base() + "/BdDirecting/qrcode/" + id + ".png", "qrText", text)));
    }

    static String qrText(Held h) {
        return "uid=" + h.uid + "&discountCouponId=" + h.id + "&otherdiscountCouponId=" + h.id;
    }

    private static int clamp(int size) {
        return Math.max(64, Math.min(1024, size));
    }

    static byte[] qrPng(String text, int w, int h) throws WriterException, IOException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** GET /BdDirecting/qrcode/{id}.png */
    Http.Resp qrImage(String id) {
        byte[] png = qrImages.get(id);
        return png == null ? Http.Resp.notFound() : Http.Resp.bytes("image/png", png);
    }

    /**
     * POST /BdDirecting/card/isMyselfDiscount (otherdiscountCouponId, uid): whether the scanned
     * coupon is one of this merchant's products' (myselfdiscount "00"); process "01" when the
     * coupon is unknown, removed, expired or not yet valid.
     */
    Http.Resp ownCheck(Http.Req r) {
        Held h = held.get(r.s("otherdiscountCouponId"));
        if (h == null) {
            return Http.Resp.json(Json.ok(Json.obj("process", "01", "myselfdiscount", "01")));
        }
        HeldState s = state(h);
        CouponDef d = defs.get(h.defId);
        LocalDate[] range = d == null ? null : range(d.times);
        if (s == HeldState.INVALID || s == HeldState.EXPIRED
                || (range != null && LocalDate.now().isBefore(range[0]))) {
            return Http.Resp.json(Json.ok(Json.obj("process", "01", "myselfdiscount", "01")));
        }
        Product p = products.get(d.produceId);
        boolean mine = p.uid.equals(r.s("uid"));
        return Http.Resp.json(Json.ok(Json.obj("process", "00", "myselfdiscount", mine ? "00" : "01")));
    }

    /**
     * POST /BdDirecting/card/saveUsingDiscountCoupon (uid, discountCouponId): the merchant (uid)
     * redeems the scanned coupon: "00" done, "02" already used, "01" none left.
     */
    Http.Resp redeem(Http.Req r) {
        Held h = held.get(r.s("discountCouponId"));
        if (h == null) {
            return Http.Resp.json(Json.fail("404", "优惠券不存在", null));
        }
        CouponDef d = defs.get(h.defId);
        Product p = d == null ? null : products.get(d.produceId);
        if (p == null || !p.uid.equals(r.s("uid"))) {
            return Http.Resp.json(Json.fail("403", "不是您的优惠券", null));
        }
        if (h.used) {
            return Http.Resp.json(Json.ok(Json.process("02")));
        }
        if (state(h) != HeldState.ACTIVE) {
            return Http.Resp.json(Json.fail("410", "优惠券已失效", null));
        }
        if (d.total != null && d.total - d.used <= 0) {
            return Http.Resp.json(Json.ok(Json.process("01")));
        }
        h.used = true;
        h.usedAt = System.currentTimeMillis();
        h.usedBy = r.s("uid");
        d.used++;
        return Http.Resp.json(Json.ok(Json.process("00")));
    }

    /** POST /BdDirecting/card/checkDiscountCouponUsedOrNot (uid, otherdiscountCouponId): usedFlg "01" once used. */
    Http.Resp usedCheck(Http.Req r) {
        Held h = held.get(r.s("otherdiscountCouponId"));
        if (h == null) {
            return Http.Resp.json(Json.ok(Json.obj("process", "01", "usedFlg", "00")));
        }
        return Http.Resp.json(Json.ok(Json.obj("process", "00", "usedFlg", h.used ? "01" : "00")));
    }

    // ------------------------------------------------------------------ accessors for tests

    List<Card> cardsOf(String uid) {
        List<Card> out = new ArrayList<>();
        for (Card c : cards.values()) {
            if (!c.deleted && c.uid.equals(uid)) {
                out.add(c);
            }
        }
        return out;
    }

    List<Product> productsOf(String uid) {
        List<Product> out = new ArrayList<>();
        for (Product p : products.values()) {
            if (!p.deleted && p.uid.equals(uid)) {
                out.add(p);
            }
        }
        return out;
    }

    Held heldCoupon(String id) {
        return held.get(id);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
