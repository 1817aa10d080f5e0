/*
 * Each test logs in a fresh phone, saves a card on the in-process server and reads it back through
 * CardService. It then starts the next screen from a bare Activity and rebuilds the recorded
 * Intent through a Parcel before checking fields. The first test covers a company card's nested
 * introduction, product, video and coupon carried as a Serializable extra; the second covers
 * person photos carried as a Parcelable list. created pulls the new card id from the save answer,
 * and parcelled does the write-and-read round trip.
 */
package com.calnovia.bdcard.bean;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.cards.activity.CompanyProductListActivity;
import com.calnovia.bdcard.cards.activity.PhotosListActivity;
import com.calnovia.bdcard.cards.been.BaseObj;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;
import com.calnovia.bdcard.cards.been.BeidouPersonPositionInfo;
import com.calnovia.bdcard.net.CardService;
import com.calnovia.net.Api;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cards read from the server travel to the next screen in Intents; on a device the Intent is
 * parcelled on the way, so the beans must come back whole from a parcel.
 */
public class IntentBeansTest extends AppTestBase {

    @Test
    public void companyCardWithProductsAndCouponsSurvivesTheIntent() throws IOException {
        // Each test uses its own phone number because the server lives for the whole class and
        // keeps every test's cards.
        String uid = loginAs("13811110006");
        // Nested lists go as JSON strings inside form fields. The product has one video entry
        // (type 1) and a coupon of 10 money with 5 pieces.
        String cardId = created(server.post("/BdDirecting/card/saveOrUpdateBeidouCompanyPosition",
                "uid", uid, "cardName", "北斗茶行",
                "companyintroduction", "{\"companyPhotos\":[{\"type\":\"0\",\"url\":\"http://qiniu.files.example/c.jpg\",\"fengmian\":true}],\"isexistMap\":\"0\"}",
                "produce", "[{\"produceName\":\"龙井\",\"producePrice\":88.5,\"produceIntro\":\"明前\","
                        + "\"producePhotos\":[{\"type\":\"1\",\"url\":\"http://qiniu.files.example/p.mp4\"}],"
                        + "\"discountCoupon\":{\"money\":10,\"totalnumbers\":5,\"times\":\"\"}}]"));
        // execute runs the call synchronously on the test thread, so body is ready without idling
        // the looper.
        BeidouCompanyPositionInfo info = Api.getService(CardService.class)
                .getBeidouCompanyPositionInfo(cardId, "2", uid).execute().body();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CompanyProductListActivity.start(activity, info);
        // In-process Intents keep object references; only the parcel round trip forces every
        // nested bean through Java serialization under the "data" key.
        BeidouCompanyPositionInfo back = (BeidouCompanyPositionInfo) parcelled(shadowOf(activity).getNextStartedActivity())
                .getSerializableExtra("data");

        BeidouCompanyPositionInfo.CompanyCardBeen card = back.getData();
        assertEquals("200", back.getServer_status());
        assertEquals("北斗茶行", card.getCardName());
        assertEquals("http://qiniu.files.example/c.jpg", card.getCompanyintroduction().getCompanyPhotos().get(0).getUrl());
        BeidouCompanyPositionInfo.Produce produce = card.getProduce().get(0);
        assertEquals("龙井", produce.getProduceName());
        assertEquals(88.5, produce.getProducePrice(), 0.001);
        assertEquals("1", produce.getProducePhotos().get(0).getType());
        assertEquals(10.0, produce.getDiscountCoupon().getMoney(), 0.001);
        // totalnumbers is a boxed Integer, so it is compared as Integer.valueOf(5), not as a
        // primitive.
        assertEquals(Integer.valueOf(5), produce.getDiscountCoupon().getTotalnumbers());
    }

    @Test
    public void cardPhotosSurviveTheIntentToThePhotoList() throws IOException {
        String uid = loginAs("13811110007");
        String cardId = created(server.post("/BdDirecting/card/saveOrUpdateBeiDouPersonCard",
                "uid", uid, "cardName", "张三",
                "photos", "[{\"type\":\"0\",\"url\":\"http://qiniu.files.example/a.jpg\",\"fengmian\":true},"
                        + "{\"type\":\"1\",\"url\":\"http://qiniu.files.example/v.mp4\",\"fengmian\":false}]"));
        BaseObj<BeidouPersonPositionInfo> info = Api.getService(CardService.class)
                .getAPPBeidouPersonPositionInfo(cardId, "1", uid).execute().body();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The photos are copied into an ArrayList typed as PhotoBase, since Parcelable list extras
        // are ArrayLists.
        PhotosListActivity.start(activity, new ArrayList<PhotoBase>(info.getData().getPhotos()));
        List<PhotoBase> photos = parcelled(shadowOf(activity).getNextStartedActivity())
                .getParcelableArrayListExtra("photos");

        assertEquals(2, photos.size());
        assertEquals("http://qiniu.files.example/a.jpg", photos.get(0).getUrl());
        // The cast checks that the parcel restores the PhotoPerson subclass and its cover flag,
        // not just the PhotoBase fields.
        assertTrue(((BeidouPersonPositionInfo.PhotoPerson) photos.get(0)).isFengmian());
        assertEquals("1", photos.get(1).getType());
        assertEquals("http://qiniu.files.example/v.mp4", photos.get(1).getUrl());
    }

    private static String created(JsonElement answer) {
        // Expects the save answer to be an object whose data holds cardId; any other shape throws
        // and fails the test.
        return ((JsonObject) answer).getAsJsonObject("data").get("cardId").getAsString();
    }

    /** The Intent as the next screen gets it on a device: written to a parcel and read back. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds to the start; otherwise createFromParcel would read from where the write
            // ended.
            parcel.setDataPosition(0);
            Intent back = Intent.CREATOR.createFromParcel(parcel);
            // Bundle extras are unparcelled lazily, so the loader set here is the one used to find
            // the bean classes when an extra is first read.
            back.setExtrasClassLoader(IntentBeansTest.class.getClassLoader());
            return back;
        } finally {
            // The returned Intent has already read its contents out, so the parcel can go back to
            // the pool.
            parcel.recycle();
        }
    }
}
