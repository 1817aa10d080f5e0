package com.calnovia.bdcard.bean;

import java.util.List;

/**
 * Paged list response: {"data":{"list":[...],"total":n}}, where total is the number of items
 * over all pages (a server_status beside data is not read).
 */
public class BaseList<T> {
    private Data<T> data;

    public Data<T> getData() {
        return data;
    }

    public void setData(Data<T> data) {
        this.data = data;
    }

    /**
     * One page: its items and the total over all pages.
     */
    public static class Data<T> {
        private List<T> list;
        private int total;

        public List<T> getList() {
            return list;
        }

        public void setList(List<T> list) {
            this.list = list;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
