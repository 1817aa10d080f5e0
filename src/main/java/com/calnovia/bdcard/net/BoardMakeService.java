/*
 * Retrofit endpoint declarations for the Zlbp cart, trade and payment calls under
 * /BdDirecting/pay. Each method returns an unexecuted Call; callers such as OrderPayHandler get an
 * implementation from Api.getService and enqueue it. All methods except getZlbpPrice send their
 * arguments as form-encoded POST fields.
 */
package com.calnovia.bdcard.net;

import com.calnovia.bdcard.bean.BoardTypeList;
import com.calnovia.bdcard.bean.ConfirmOrderInfo;
import com.calnovia.bdcard.bean.CreateZlbpTrade;
import com.calnovia.bdcard.bean.OrderAlipay;
import com.calnovia.bdcard.bean.OrderWxPay;
import com.calnovia.bdcard.bean.SignageAddShoppingCart;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BoardMakeService {
    @FormUrlEncoded
    @POST("/BdDirecting/pay/getZlbpBuyingList")
    Call<ConfirmOrderInfo> getZlbpBuyingList(@Field("userId") String userId, @Field("cartId") String cartId);

    /**
     * Every value goes out as a string. cartIds is a single field, so a caller sending several
     * cart ids must already have joined them into one string.
     */
    @FormUrlEncoded
    @POST("/BdDirecting/pay/createZlbpTradeNew")
    Call<CreateZlbpTrade> createZlbpTradeNew(@Field("userId") String userId,
                                             @Field("consignee") String consignee,
                                             @Field("contact") String contact,
                                             @Field("address") String address,
                                             @Field("invoiceType") String invoiceType,
                                             @Field("invoiceTitle") String invoiceTitle,
                                             @Field("taxpayerNumber") String taxpayerNumber,
                                             @Field("invoiceConsignee") String invoiceConsignee,
                                             @Field("invoiceContact") String invoiceContact,
                                             @Field("invoiceAddress") String invoiceAddress,
                                             @Field("cartIds") String cartIds);

    @POST("/BdDirecting/pay/getZlbpPrice")
    Call<BoardTypeList> getZlbpPrice();

    /**
     * accumulate is the only int field here. num, width and height are strings, so the caller
     * formats them.
     */
    @FormUrlEncoded
    @POST("/BdDirecting/pay/addZlbpShoppingCart")
    Call<SignageAddShoppingCart> addZlbpShoppingCart(@Field("userId") String userId,
                                                     @Field("cardId") String cardId,
                                                     @Field("cardName") String cardName,
                                                     @Field("zlbpType") String zlbpType,
                                                     @Field("num") String num,
                                                     @Field("width") String width,
                                                     @Field("height") String height,
                                                     @Field("accumulate") int accumulate);

    /**
     * createTradeAli and createTradeWx take the trade number of an existing order and return what
     * the Alipay or WeChat SDK needs to start payment. OrderPayHandler treats any server_status
     * other than 200 in either reply as a failure.
     */
    @FormUrlEncoded
    @POST("/BdDirecting/pay/ali/createTrade")
    Call<OrderAlipay> createTradeAli(@Field("tradeNo") String tradeNo);

    @FormUrlEncoded
    @POST("/BdDirecting/pay/wx/createTrade")
    Call<OrderWxPay> createTradeWx(@Field("tradeNo") String tradeNo);
}
