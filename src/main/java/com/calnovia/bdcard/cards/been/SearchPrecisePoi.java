package com.calnovia.bdcard.cards.been;

import java.io.Serializable;
import java.util.List;

/**
 * Address suggestions of searchPrecisePoi: {"server_status":"200","data":{"datas":[{name,address,
 * city,lat,lng,bdgridCode}]}}.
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

        public static class SearchPoiData implements Serializable {
            private String name;
            private String address;
            private String city;
            private double lat;
            private double lng;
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

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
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
