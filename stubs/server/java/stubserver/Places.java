// Stand-in for the backend's Beidou location and POI search services.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Places: the POI list read from the data file stubserver/pois.json, the Beidou grid code of a
 * point, the home page lookup (address and code of a point) and the two POI searches.
 */
final class Places {
    /** One named place. */
    static final class Poi {
        String name;
        String address;
        String city;
        String type;
        double lat;
        double lng;
        String bdgridCode;
    }

    private final List<Poi> pois = new ArrayList<>();

    Places() {
        InputStream in = Places.class.getResourceAsStream("/stubserver/pois.json");
        if (in == null) {
            throw new IllegalStateException("stubserver/pois.json is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonArray list = Http.GSON.fromJson(reader, JsonArray.class);
            for (JsonElement e : list) {
                JsonObject o = e.getAsJsonObject();
                Poi p = new Poi();
                p.name = Http.str(o, "name");
                p.address = Http.str(o, "address");
                p.city = Http.str(o, "city");
                p.type = Http.str(o, "type");
                p.lat = o.get("lat").getAsDouble();
                p.lng = o.get("lng").getAsDouble();
                p.bdgridCode = Http.str(o, "bdgridCode");
                if (p.bdgridCode == null || p.bdgridCode.isEmpty()) {
                    p.bdgridCode = gridCode(p.lat, p.lng);
                }
                pois.add(p);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    List<Poi> all() {
        return Collections.unmodifiableList(pois);
    }

    /**
     * Beidou grid code of a point, six levels down to 2" x 2" cells, e.g. "N50J47539b82":
     * level 1 hemisphere, 6-degree longitude zone (01..60) and 4-degree latitude row (A..V);
     * level 2 a 30' cell (column 0..b, row 0..7); level 3 a 15' x 10' cell (0..5);
     * level 4 a 1' cell (column 0..e, row 0..9); level 5 a 4" cell (column and row 0..e);
     * level 6 a 2" cell (0..3).
     */
    static String gridCode(double lat, double lng) {
        lat = Math.max(-89.999999, Math.min(89.999999, lat));
        lng = Math.max(-180, Math.min(179.999999, lng));
        StringBuilder sb = new StringBuilder();
        sb.append(lat >= 0 ? 'N' : 'S');
        int zone = (int) Math.floor((lng + 180) / 6) + 1;
        sb.append(String.format(Locale.ROOT, "%02d", zone));
        double absLat = Math.abs(lat);
        int row = (int) Math.floor(absLat / 4);
        sb.append((char) ('A' + row));
        // seconds inside the level-1 cell
        double x = (lng + 180 - (zone - 1) * 6) * 3600;
        double y = (absLat - row * 4) * 3600;
        // level 2: 30' = 1800"
        int c2 = (int) Math.floor(x / 1800);
        int r2 = (int) Math.floor(y / 1800);
        sb.append(Integer.toHexString(Math.min(c2, 11))).append(Math.min(r2, 7));
        x -= c2 * 1800;
        y -= r2 * 1800;
        // level 3: 15' x 10' = 900" x 600"
        int c3 = (int) Math.floor(x / 900);
        int r3 = (int) Math.floor(y / 600);
        sb.append(Math.min(r3, 2) * 2 + Math.min(c3, 1));
        x -= c3 * 900;
        y -= r3 * 600;
        // level 4: 1' = 60"
        int c4 = (int) Math.floor(x / 60);
        int r4 = (int) Math.floor(y / 60);
        sb.append(Integer.toHexString(Math.min(c4, 14))).append(Math.min(r4, 9));
        x -= c4 * 60;
        y -= r4 * 60;
        // level 5: 4"
        int c5 = (int) Math.floor(x / 4);
        int r5 = (int) Math.floor(y / 4);
        sb.append(Integer.toHexString(Math.min(c5, 14))).append(Integer.toHexString(Math.min(r5, 14)));
        x -= c5 * 4;
        y -= r5 * 4;
        // level 6: 2"
        int c6 = (int) Math.floor(x / 2);
        int r6 = (int) Math.floor(y / 2);
        sb.append(Math.min(r6, 1) * 2 + Math.min(c6, 1));
        return sb.toString();
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /**
     * POST /BdDirecting/card/getBeiDouHomePage (lng, lat): the grid code of the point and its
     * address: the nearest place's address when one lies within 2 km, else the coordinates.
     */
    Http.Resp homePage(Http.Req r) {
        Double lng = r.d("lng");
        Double lat = r.d("lat");
        if (lng == null || lat == null) {
            return Http.Resp.json(Json.obj("server_status", "400", "server_error", "缺少经纬度", "data", null));
        }
        Poi near = nearest(lat, lng);
        String address;
        if (near != null && distance(lat, lng, near.lat, near.lng) <= 2000) {
            address = near.address;
        } else {
            address = String.format(Locale.ROOT, "%s%.5f, %s%.5f", lat >= 0 ? "北纬" : "南纬", Math.abs(lat),
                    lng >= 0 ? "东经" : "西经", Math.abs(lng));
        }
        JsonObject data = Json.obj("iwhereCode", gridCode(lat, lng), "address", address,
                "lat", lat, "lng", lng);
        return Http.Resp.json(Json.obj("server_status", "200", "server_error", "", "data", data));
    }

    /**
     * POST /BdDirecting/card/searchPois (text, type, lng, lat, geoLevel, pageNum, pageSize):
     * places whose name, address or city contains the text (all places without text), nearest
     * first when a point is given; one page (pageNum from 1) under data.datas.
     */
    Http.Resp searchPois(Http.Req r) {
        List<Poi> found = match(r.s("text"), r.s("type"));
        final Double lat = r.d("lat");
        final Double lng = r.d("lng");
        if (lat != null && lng != null) {
            Collections.sort(found, new Comparator<Poi>() {
                @Override
                public int compare(Poi a, Poi b) {
                    return Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng));
                }
            });
        }
        int pageSize = r.i("pageSize", 20);
        if (pageSize <= 0) {
            pageSize = 20;
        }
        int pageNum = Math.max(1, r.i("pageNum", 1));
        JsonArray datas = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < found.size() && i < pageNum * pageSize; i++) {
            Poi p = found.get(i);
            JsonObject o = toJson(p);
            if (lat != null && lng != null) {
                o.addProperty("distance", Math.round(distance(lat, lng, p.lat, p.lng)));
            }
            datas.add(o);
        }
        JsonObject data = Json.obj("datas", datas, "total", found.size(), "pageNum", pageNum, "pageSize", pageSize);
        return Http.Resp.json(Json.obj("server_status", "200", "server_error", "", "data", data));
    }

    /**
     * POST /BdDirecting/card/searchPrecisePoi (text, type): every place whose name, address or
     * city contains the text, in file order; an empty text finds nothing.
     */
    Http.Resp searchPrecisePoi(Http.Req r) {
        JsonArray list = new JsonArray();
        if (!r.s("text").isEmpty()) {
            for (Poi p : match(r.s("text"), r.s("type"))) {
                list.add(toJson(p));
            }
        }
        JsonObject data = Json.obj("datas", list, "total", list.size());
        return Http.Resp.json(Json.obj("server_status", "200", "server_error", "", "data", data));
    }

    private List<Poi> match(String text, String type) {
        String t = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        List<Poi> found = new ArrayList<>();
        for (Poi p : pois) {
            if (type != null && !type.isEmpty() && p.type != null && !p.type.contains(type)) {
                continue;
            }
            if (t.isEmpty() || contains(p.name, t) || contains(p.address, t) || contains(p.city, t)) {
                found.add(p);
            }
        }
        return found;
    }

    private static boolean contains(String field, String lowerText) {
        return field != null && field.toLowerCase(Locale.ROOT).contains(lowerText);
    }

    private Poi nearest(double lat, double lng) {
        Poi best = null;
        double bestD = Double.MAX_VALUE;
        for (Poi p : pois) {
            double d = distance(lat, lng, p.lat, p.lng);
            if (d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    private static JsonObject toJson(Poi p) {
        return Json.obj("name", p.name, "address", p.address, "city", p.city, "cityName", p.city, "type", p.type,
                "lat", p.lat, "lng", p.lng, "bdgridCode", p.bdgridCode);
    }
}
