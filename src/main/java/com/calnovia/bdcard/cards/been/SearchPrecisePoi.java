/*
 * Reads the address suggestion answer: BaseObj wraps a list of rows that reuse the search row type
 * from PoiSearchBeen and add a city. Those rows inherit their other fields and Serializable from
 * that type.
 */
package com.calnovia.bdcard.cards.been;

import java.io.Serializable;
import java.util.List;

/**
 * Address suggestions of searchPrecisePoi: {"server_status":"200","data":{"datas":[{name,address,
 * city,lat,lng,bdgridCode}]}}, the rows of searchPois with their city.
 */
public class SearchPrecisePoi extends BaseObj<SearchPrecisePoi.SearchPrecisePoiData> {

    public static class SearchPrecisePoiData implements Serializable {
        private List<SearchPoiData> datas;

        public List<SearchPoiData> getDatas() {
            return datas;
        }

        public void setDatas(List<SearchPoiData> datas) {
            this.datas = datas;
        }

        /**
         * Inherits name, address, lat, lng and bdgridCode from the search row, so changing that
         * class changes these rows too.
         */
        public static class SearchPoiData extends PoiSearchBeen.DataBeen.DatasBeen {
            private String city;

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }
        }
    }
}
