package com.calnovia.bdcard.bean;

/**
 * Wrapper of the card/coupon endpoints of HomeService: the same answer as the cards' wrapper,
 * {"server_status":"200","server_error":"","data":{...}}.
 */
public class BaseObj<T> extends com.calnovia.bdcard.cards.been.BaseObj<T> {
}
