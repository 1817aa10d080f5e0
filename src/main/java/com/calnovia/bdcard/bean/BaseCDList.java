package com.calnovia.bdcard.bean;

import java.util.List;

/**
 * List response of the order/cart endpoints: {"server_status":200,"list":[...]}; the list sits at
 * the top level, not under data.
 */
public class BaseCDList<T> extends CDResponse {
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
