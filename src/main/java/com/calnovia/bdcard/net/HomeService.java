/*
 * Retrofit endpoint declarations for the home and mine screens. They cover paged lists of cards,
 * collections, coupons, products and orders, plus shopping-cart edits, coupon checks, order
 * cancel, receipt and invoice, remarks and coupon QR creation. Every method is a form-encoded POST
 * under /BdDirecting/card or /BdDirecting/pay. List calls wrap items in BaseList or BaseCDList,
 * and writes return BaseObj<BaseResponse>, CDResponse or ShoppingCartResponse. Methods that take a
 * Map send each entry as one form field, so the caller supplies the field names.
 */
package com.calnovia.bdcard.net;

import com.calnovia.bdcard.bean.BDCard;
import com.calnovia.bdcard.bean.BaseCDList;
import com.calnovia.bdcard.bean.BaseList;
import com.calnovia.bdcard.bean.BaseObj;
import com.calnovia.bdcard.bean.BaseResponse;
import com.calnovia.bdcard.bean.CDResponse;
import com.calnovia.bdcard.bean.CouponCostVerify;
import com.calnovia.bdcard.bean.CouponList;
import com.calnovia.bdcard.bean.CouponOwnJudge;
import com.calnovia.bdcard.bean.CouponQRResponse;
import com.calnovia.bdcard.bean.Order;
import com.calnovia.bdcard.bean.Product;
import com.calnovia.bdcard.bean.ShoppingCartResponse;
import com.calnovia.bdcard.bean.SignagePreOrderList;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HomeService {
    /**
     * These card lists take pageSize, pageNum, uid, while the coupon and product lists put uid
     * first. Two adjacent int parameters that get swapped would still compile.
     */
    @FormUrlEncoded
    @POST("/BdDirecting/card/getBeidouCardList")
    Call<BaseList<BDCard>> getMyCardList(@Field("pageSize") int pageSize, @Field("pageNum") int pageNum, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("/BdDirecting/card/getBeidouCollectList")
    Call<BaseList<BDCard>> getMyCollectList(@Field("pageSize") int pageSize, @Field("pageNum") int pageNum, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("/BdDirecting/card/getBeidouPositionList")
    Call<BaseList<BDCard>> getBDCardList(@Field("pageSize") int pageSize, @Field("pageNum") int pageNum, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("/BdDirecting/card/deleteBeidouCollect")
    Call<BaseObj<BaseResponse>> deleteCollectCard(@Field("collectId") String collectId, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("/BdDirecting/card/deleteBeidouPosition")
    Call<BaseObj<BaseResponse>> deleteBDCard(@Field("cardId") String cardId, @Field("uid") String uid);

    /**
     * Returns a CouponList, while the invalid, expired and used lists below return
     * BaseList<CouponList.Coupon>, so each needs its own parsing.
     */
    @FormUrlEncoded
    @POST("/BdDirecting/card/getDiscountCouponList")
    Call<CouponList> getMyCouponList(@Field("uid") String uid, @Field("pageSize") int pageSize, @Field("pageNum") int pageNum);

    @FormUrlEncoded
    @POST("/BdDirecting/card/getDisabledcountCouponList")
    Call<BaseList<CouponList.Coupon>> getInvalidCouponList(@Field("uid") String uid, @Field("pageSize") int pageSize, @Field("pageNum") int pageNum);

    @FormUrlEncoded
    @POST("/BdDirecting/card/getdisDateDiscountCouponList")
    Call<BaseList<CouponList.Coupon>> getExpiredCouponList(@Field("uid") String uid, @Field("pageSize") int pageSize, @Field("pageNum") int pageNum);

    @FormUrlEncoded
    @POST("/BdDirecting/card/getUsingDiscountCouponList")
    Call<BaseList<CouponList.Coupon>> getUsedCouponList(@Field("uid") String uid, @Field("pageSize") int pageSize, @Field("pageNum") int pageNum);
    @FormUrlEncoded
    @POST("/BdDirecting/card/getProduceList")
    Call<BaseList<Product>> getProductList(@Field("uid") String uid, @Field("pageSize") int pageSize, @Field("pageNum") int pageNum);

    /**
     * The /pay endpoints name the user field "userId", whereas the /card endpoints use "uid".
     */
    @FormUrlEncoded
    @POST("/BdDirecting/pay/getZlbpShoppingCartList")
    Call<SignagePreOrderList> getShoppingCartList(@Field("userId") String userId);

    /**
     * cartIds is one string field, so several ids must be combined by the caller.
     */
    @FormUrlEncoded
    @POST("/BdDirecting/pay/delZlbpShoppingCartItem")
    Call<ShoppingCartResponse> deleteShoppingCart(@Field("userId") String userId, @Field("cartIds") String cartIds);

    /**
     * The single-item and batch edits hit different endpoints but share this map signature. Map
     * keys go out verbatim as field names and values are converted to strings.
     */
    @FormUrlEncoded
    @POST("/BdDirecting/pay/editZlbpShoppingCartItem")
    Call<ShoppingCartResponse> changeShoppingCartItemStatus(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/BdDirecting/pay/editZlbpShoppingCart")
    Call<ShoppingCartResponse> changeShoppingCartItemStatusBatch(@FieldMap Map<String, Object> params);

    /**
     * This check and isCouponUsed send the same two strings in opposite parameter order.
     */
    @FormUrlEncoded
    @POST("/BdDirecting/card/isMyselfDiscount")
    Call<BaseObj<CouponOwnJudge>> isMyselfCoupon(@Field("otherdiscountCouponId") String otherdiscountCouponId, @Field("uid") String uid);

    @FormUrlEncoded
    @POST("/BdDirecting/card/checkDiscountCouponUsedOrNot")
    Call<BaseObj<CouponCostVerify>> isCouponUsed(@Field("uid") String uid, @Field("otherdiscountCouponId") String otherdiscountCouponId);

    @FormUrlEncoded
    @POST("/BdDirecting/card/saveUsingDiscountCoupon")
    Call<BaseObj<BaseResponse>> saveUsingCoupon(@Field("uid") String uid, @Field("discountCouponId") String discountCouponId);

    /**
     * Orders page with the field "page" rather than "pageNum", plus an int type. The items are the
     * same Order type that OrderPayHandler pays.
     */
    @FormUrlEncoded
    @POST("/BdDirecting/pay/getMyZlbpTradeList")
    Call<BaseCDList<Order>> getMyOrderList(@Field("userId") String userId, @Field("pageSize") int pageSize, @Field("page") int page, @Field("type") int type);

    /**
     * Cancel and confirmReceipt both identify the order by userId and tradeNo and return a
     * CDResponse.
     */
    @FormUrlEncoded
    @POST("/BdDirecting/pay/cancelZlbpTrade")
    Call<CDResponse> cancleOrder(@Field("userId") String userId, @Field("tradeNo") String tradeNo);

    @FormUrlEncoded
    @POST("/BdDirecting/pay/receiptZlbpTrade")
    Call<CDResponse> confirmReceipt(@Field("userId") String userId, @Field("tradeNo") String tradeNo);

    /**
     * Invoice details arrive as a free-form map, so the field names come entirely from the caller.
     */
    @FormUrlEncoded
    @POST("/BdDirecting/pay/addZlbpTradeInvoice")
    Call<CDResponse> updateOrderInvoiceInfo(@FieldMap Map<String, Object> params);

    /**
     * Also map-based; the form fields are whatever keys the caller puts in.
     */
    @FormUrlEncoded
    @POST("/BdDirecting/card/saveOrUpdateBeidouRemark")
    Call<BaseObj<BaseResponse>> updateRemark(@FieldMap Map<String, Object> params);
    /**
     * The QR request fields come from the map, and the reply is a BaseObj<CouponQRResponse>.
     */
    @FormUrlEncoded
    @POST("/BdDirecting/card/saveAPPDiscountCouponqrCode")
    Call<BaseObj<CouponQRResponse>> createCouponQR(@FieldMap Map<String, Object> params);

}
