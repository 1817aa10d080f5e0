// Stand-in for the AMap search SDK's PoiSearch: AMap's servers can't be reached here, so the search
// runs over a small built-in table of places in Beijing. It keeps the places whose title or address
// snippet contains the keyword (an empty keyword keeps all) and, when a bound is set, those within
// its radius in metres of its centre; it sorts them by distance from that centre when asked, cuts
// out page pageNum (1 = first) of pageSize, and answers on the main thread with code 1000 (success).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    /** AMap's result code for a successful search. */
    private static final int CODE_SUCCESS = 1000;

    /** The places searched: title, address snippet, latitude, longitude (all in 北京市). */
    private static final Object[][] PLACES = {
            {"天安门广场", "东城区东长安街", 39.903182, 116.397755},
            {"故宫博物院", "东城区景山前街4号", 39.916345, 116.397155},
            {"北京站", "东城区毛家湾胡同甲13号", 39.902842, 116.427341},
            {"王府井步行街", "东城区王府井大街", 39.914492, 116.410725},
            {"天坛公园", "东城区天坛东里甲1号", 39.881913, 116.410829},
            {"北海公园", "西城区文津街1号", 39.925165, 116.389567},
            {"北京西站", "丰台区莲花池东路118号", 39.894923, 116.321295},
            {"三里屯太古里", "朝阳区三里屯路19号", 39.933497, 116.454342},
            {"国家体育场", "朝阳区国家体育场南路1号", 39.992907, 116.396713},
            {"中关村", "海淀区中关村大街", 39.983424, 116.315868},
            {"颐和园", "海淀区新建宫门路19号", 39.999982, 116.275461},
            {"北京首都国际机场", "顺义区首都机场路", 40.079850, 116.603039},
    };
    private static final String CITY = "北京市";

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /** context is not used: the search needs no system service. */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = search();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private PoiResult search() {
        String keyword = query.keyword == null ? "" : query.keyword.trim();
        List<PoiItem> found = new ArrayList<>();
        for (Object[] p : PLACES) {
            String title = (String) p[0];
            String snippet = (String) p[1];
            LatLonPoint point = new LatLonPoint((Double) p[2], (Double) p[3]);
            if (!keyword.isEmpty() && !title.contains(keyword) && !snippet.contains(keyword)) {
                continue;
            }
            if (bound != null && distance(bound.center, point) > bound.radius) {
                continue;
            }
            found.add(new PoiItem(title, snippet, CITY, point));
        }
        if (bound != null && query.distanceSort) {
            final LatLonPoint center = bound.center;
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(distance(center, a.getLatLonPoint()), distance(center, b.getLatLonPoint()));
                }
            });
        }
        int size = Math.max(1, query.pageSize);
        int from = (Math.max(1, query.pageNum) - 1) * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < found.size() && i < from + size; i++) {
            page.add(found.get(i));
        }
        return new PoiResult(page, (found.size() + size - 1) / size);
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static class Query {
        private final String keyword;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean distanceSort;

        public Query(String keyword, String type) {
            this(keyword, type, "");
        }

        /** type and city are not used: the table holds places of one city. */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
