/*
 * Reads the place search answer: BaseObj wraps a DataBeen whose datas list holds one DatasBeen per
 * place. DatasBeen is the parent of the row type in SearchPrecisePoi, so a field added or renamed
 * here changes those rows as well. All the nested types are Serializable, like the wrapper.
 */
package com.calnovia.bdcard.cards.been;

import java.io.Serializable;
import java.util.List;

/**
 * Places found by searchPois: {"server_status":"200","data":{"datas":[{name,address,lat,lng,
 * bdgridCode}]}}.
 */
public class PoiSearchBeen extends BaseObj<PoiSearchBeen.DataBeen> {

    public static class DataBeen implements Serializable {
        /**
         * null when the answer carries no list, so check before looping; an empty list means the
         * search found nothing.
         */
        private List<DatasBeen> datas;

        public List<DatasBeen> getDatas() {
            return datas;
        }

        public void setDatas(List<DatasBeen> datas) {
            this.datas = datas;
        }

        /**
         * One place with its 北斗 grid code.
         */
        public static class DatasBeen implements Serializable {
            private String name;
            private String address;
            /**
             * Primitive doubles, so a place with no coordinates reads 0.0 rather than null.
             */
            private double lat;
            private double lng;
            /**
             * The grid code arrives as text and is passed on as is, never worked out from lat and
             * lng here.
             */
            private String bdgridCode;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public String getBdgridCode() {
                return bdgridCode;
            }

            public void setBdgridCode(String bdgridCode) {
                this.bdgridCode = bdgridCode;
            }
        }
    }
}
