/*
 * Retrofit endpoint declarations for card calls under /BdDirecting/card: location-based home page
 * and POI search, saving person and company cards, reading card, collection and product details,
 * and coupon and product updates. Every method except getUploadToken, which is a GET with a query
 * parameter, is a form-encoded POST. Many replies come wrapped in the cards.been BaseObj, from
 * which callers unwrap the payload. Coordinates are boxed Double values, and Retrofit leaves a
 * null @Field value out of the form instead of sending it.
 */
package com.calnovia.bdcard.net;

import com.calnovia.bdcard.bean.BaseResponse;
import com.calnovia.bdcard.bean.CardCollectCheck;
import com.calnovia.bdcard.cards.been.BaseObj;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;
import com.calnovia.bdcard.cards.been.BeidouHomePageBeen;
import com.calnovia.bdcard.cards.been.BeidouPersonPositionInfo;
import com.calnovia.bdcard.cards.been.CreateConCardBeen;
import com.calnovia.bdcard.cards.been.PerSonalCardInfoBeen;
import com.calnovia.bdcard.cards.been.PoiSearchBeen;
import com.calnovia.bdcard.cards.been.SearchPrecisePoi;
import com.calnovia.bdcard.cards.been.UploadTokenBeen;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CardService {
    @POST("/BdDirecting/card/getBeiDouHomePage")
    @FormUrlEncoded
    Call<BeidouHomePageBeen> getBeiDouHomePage(@Field("lng") Double lng, @Field("lat") Double lat);

    @POST("/BdDirecting/card/searchPrecisePoi")
    @FormUrlEncoded
    Call<SearchPrecisePoi> searchPrecisePoi(@Field("text") String text, @Field("type") String type);

    /**
     * Paged POI search around lng and lat. geoLevel, pageNum and pageSize are primitive ints, so
     * they are always sent.
     */
    @POST("/BdDirecting/card/searchPois")
    @FormUrlEncoded
    Call<PoiSearchBeen> searchpois(@Field("text") String text, @Field("type") String type, @Field("lng") Double lng, @Field("lat") Double lat, @Field("geoLevel") int geoLevel, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * The only GET in this interface; key travels in the URL query string rather than the body.
     */
    @GET("/BdDirecting/utils/getQiniuUpToken")
    Call<UploadTokenBeen> getUploadToken(@Query("key") String key);

    /**
     * Takes 17 positional fields, 15 of them Strings, so swapping two String arguments compiles
     * without error and silently sends wrong data. photos is a single string field.
     */
    @POST("/BdDirecting/card/saveOrUpdateBeiDouPersonCard")
    @FormUrlEncoded
    Call<CreateConCardBeen> saveOrUpdateBeiDouPersonCard(@Field("cardId") String cardId, @Field("cardType") String cardType, @Field("cardName") String cardName, @Field("uid") String uid, @Field("address") String address, @Field("lng") Double lng, @Field("lat") Double lat, @Field("iwhereCode") String iwhereCode, @Field("contact") String contact, @Field("tel") String tel, @Field("moreLink") String moreLink, @Field("name") String name, @Field("companyName") String companyName, @Field("ocupertino") String ocupertino, @Field("designation") String designation, @Field("photos") String photos, @Field("coverPhoto") String coverPhoto);

    /**
     * Takes 16 fields, and lng and lat come after tel here, whereas in the person-card call they
     * follow address. Argument order therefore differs between the two save calls.
     */
    @POST("/BdDirecting/card/saveOrUpdateBeidouCompanyPosition")
    @FormUrlEncoded
    Call<CreateConCardBeen> saveOrUpdateBeidouCompanyPosition(@Field("cardId") String cardId, @Field("cardType") String cardType, @Field("cardName") String cardName, @Field("uid") String uid, @Field("address") String address, @Field("iwhereCode") String iwhereCode, @Field("contact") String contact, @Field("tel") String tel, @Field("lng") Double lng, @Field("lat") Double lat, @Field("moreLink") String moreLink, @Field("companyintroduction") String companyintroduction, @Field("produce") String produce, @Field("logoUrl") String logoUrl, @Field("coverPhoto") String coverPhoto, @Field("producePhotos") String producePhotos);

    /**
     * Posts the same endpoint and fields as getAPPBeidouPersonPositionInfo2 but parses the reply
     * as BaseObj<BeidouPersonPositionInfo>. A caller should pick the method whose response type it
     * reads.
     */
    @POST("/BdDirecting/card/getAPPBeidouPersonPositionInfo")
    @FormUrlEncoded
    Call<BaseObj<BeidouPersonPositionInfo>> getAPPBeidouPersonPositionInfo(@Field("cardId") String cardId, @Field("cardType") String cardType, @Field("uid") String uid);

    /**
     * Returns the same BaseObj<CardCollectCheck> as getBeidouCollect, which additionally sends
     * otherUid and cardType.
     */
    @POST("/BdDirecting/card/isBeidouCollectOrMyself")
    @FormUrlEncoded
    Call<BaseObj<CardCollectCheck>> isBeidouCollectOrMyself(@Field("cardId") String cardId, @Field("uid") String uid);

    @POST("/BdDirecting/card/getBeidouCollect")
    @FormUrlEncoded
    Call<BaseObj<CardCollectCheck>> getBeidouCollect(@Field("cardId") String cardId, @Field("uid") String uid, @Field("otherUid") String otherUid, @Field("cardType") String cardType);

    @POST("/BdDirecting/card/getBeidouCompanyPositionInfo")
    @FormUrlEncoded
    Call<BeidouCompanyPositionInfo> getBeidouCompanyPositionInfo(@Field("cardId") String cardId, @Field("cardType") String cardType, @Field("uid") String uid);

    /**
     * The reply is parsed into the Produce type nested in BeidouCompanyPositionInfo.
     */
    @POST("/BdDirecting/card/getBeidouProduceInfo")
    @FormUrlEncoded
    Call<BaseObj<BeidouCompanyPositionInfo.Produce>> getBeidouProduceInfo(@Field("produceId") String produceId, @Field("uid") String uid);

    /**
     * The Java parameter userID is sent under the field name "uid".
     */
    @POST("/BdDirecting/card/saveDiscountCoupon")
    @FormUrlEncoded
    Call<BaseObj<BaseResponse>> saveDiscountCoupon(@Field("uid") String userID, @Field("produceId") String produceId, @Field("discountCouponId") String discountCouponId);

    /**
     * Same request as getAPPBeidouPersonPositionInfo, but the reply is parsed directly as
     * PerSonalCardInfoBeen with no BaseObj wrapper.
     */
    @FormUrlEncoded
    @POST("/BdDirecting/card/getAPPBeidouPersonPositionInfo")
    Call<PerSonalCardInfoBeen> getAPPBeidouPersonPositionInfo2(@Field("cardId") String cardId, @Field("cardType") String cardType, @Field("uid") String uid);

    /**
     * producePrice is a primitive double, so it cannot be left out and is sent as its string form,
     * for example 12.5 becomes "12.5". discountCoupon is one string field.
     */
    @FormUrlEncoded
    @POST("/BdDirecting/card/updateProduce")
    Call<BaseObj<BaseResponse>> updateProduce(@Field("uid") String uid, @Field("produceId") String produceId, @Field("produceName") String produceName, @Field("producePrice") double producePrice, @Field("produceIntro") String produceIntro, @Field("producePhotos") String producePhotos, @Field("discountCoupon") String discountCoupon);
}
