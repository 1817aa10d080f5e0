/*
 * Exercises what a visitor sees on someone else's company card, against the shared test server:
 * the card is seeded under one login, and a second login then views it, so collecting and taking
 * coupons count for the viewer. Screens reached by taps are built with open from the Intent the
 * previous screen recorded, and server answers are awaited by polling with waitUntil. Beyond what
 * is shown, the tests check that the card screen gives back its location listeners when destroyed,
 * that a card id of "0" leaves sharing inert, that a recycled product row drops its old picture,
 * and that a coupon can be taken only once.
 */
package com.calnovia.bdcard.cards;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.cards.activity.CompanyCardInfoActivity;
import com.calnovia.bdcard.cards.activity.CompanyDescriptionActivity;
import com.calnovia.bdcard.cards.activity.CompanyProductInfoActivity;
import com.calnovia.bdcard.cards.activity.CompanyProductListActivity;
import com.calnovia.bdcard.home.LocationPreViewActivity;
import com.calnovia.bdcard.home.mine.MyCouponActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Viewing another user's company card, its introduction, products and one product; taking
 * the product's coupon.
 */
public class CompanyCardViewTest extends CompanyTestBase {

    @Test
    public void viewCardIntroductionProductsAndProduct() {
        final String cardId = seedCard(loginAs("13900000170"), "老街茶馆", "龙井礼盒");
        // The later login is the one the screens act for, as the collect check below confirms.
        final String viewer = loginAs("13900000171");

        Intent intent = new Intent(app(), CompanyCardInfoActivity.class).putExtra("cardId", cardId);
        final CompanyCardInfoActivity card = Robolectric.buildActivity(CompanyCardInfoActivity.class, intent).setup().get();
        // The card loads asynchronously, so the name is polled before any other field is read.
        waitUntil("card", () -> "老街茶馆".equals(text(content(card), R.id.tv_card_name)));
        assertEquals("联系人：王经理", text(content(card), R.id.contact));
        assertEquals("电话：010-62345678", text(content(card), R.id.phone));
        AMap map = ((MapView) card.findViewById(R.id.iv_map)).getMap();
        // Exactly one marker, at the latitude seedCard stored.
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(39.9841, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);
        // A click at any point of the map, not only at the marker, opens the location preview.
        map.performMapClick(new LatLng(39.9, 116.3));
        started(card, LocationPreViewActivity.class);

        click(card, R.id.collect);
        // Collecting is confirmed on the server under the viewer's uid, not just on screen.
        waitUntil("collect", () -> server.collectedCards(viewer).size() == 1);
        click(card, R.id.tv_share);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        click(card, R.id.rl_con_detail);
        // open builds the description screen from the Intent the card screen started.
        CompanyDescriptionActivity description = open(card, CompanyDescriptionActivity.class);
        idle();
        View page = content(description);
        assertTrue(shows(page, "百年老店"));
        // wechat and website from moreLink are shown; gzNum and weibo are not checked.
        assertTrue(shows(page, "wx_shop"));
        assertTrue(shows(page, "www.shop.example"));
        assertTrue(shows(page, "北京市海淀区中关村大街1号"));

        click(card, R.id.rl_produce_detail);
        CompanyProductListActivity list = open(card, CompanyProductListActivity.class);
        idle();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("龙井礼盒", text(row, R.id.name));
        // The stored price 88.0 is shown with ￥ and two decimals.
        assertEquals("￥88.00", text(row, R.id.price));
        row.performClick();
        final CompanyProductInfoActivity product = open(list, CompanyProductInfoActivity.class);
        waitUntil("product", () -> "龙井礼盒".equals(text(content(product), R.id.name)));
        assertEquals("￥88.00", text(content(product), R.id.price));
        // The pager starts on the first of the two seeded pictures.
        assertEquals("1/2", text(content(product), R.id.picPage));
        // The coupon money 10.0 gets the same ￥ and two-decimal format as the price.
        assertEquals("￥10.00", text(content(product), R.id.couponPrice));
        // The stored times string is shown with its - turned into . and its | into -.
        assertEquals("2020.1.1-2099.12.31", text(content(product), R.id.couponTime));
        assertEquals("领取", text(content(product), R.id.couponGet));
    }

    @Test
    public void closedCardStopsLocatingAndUnknownCardSharesNothing() {
        final String cardId = seedCard(loginAs("13900000172"), "老街茶馆", "龙井礼盒");
        ShadowLocationManager locations = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        // The listener count before opening, so only the listeners this screen adds are compared.
        int before = locations.getLocationUpdateListeners().size();
        ActivityController<CompanyCardInfoActivity> controller = Robolectric.buildActivity(CompanyCardInfoActivity.class,
                new Intent(app(), CompanyCardInfoActivity.class).putExtra("cardId", cardId)).setup();
        waitUntil("card", () -> "老街茶馆".equals(text(content(controller.get()), R.id.tv_card_name)));
        assertTrue(locations.getLocationUpdateListeners().size() > before);
        // Runs the full teardown; the count returning to its earlier value means the screen
        // removed every listener it added.
        controller.pause().stop().destroy();
        assertEquals(before, locations.getLocationUpdateListeners().size());

        final CompanyCardInfoActivity unknown = Robolectric.buildActivity(CompanyCardInfoActivity.class,
                new Intent(app(), CompanyCardInfoActivity.class).putExtra("cardId", "0")).setup().get();
        // The loading dialog closes once the lookup of card "0" is answered, so sharing is tried
        // only after that.
        waitUntil("answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(unknown, R.id.tv_share);
        // With no card loaded, share opens no dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A row that showed a product's picture, bound again to a product without photos, shows the placeholder. */
    @Test
    public void recycledProductRowWithoutPhotosShowsPlaceholder() throws Exception {
        String picture = putImage("tea.png").getAbsolutePath();
        // The card id is read from data.cardId in the save answer, as seedCard does.
        String cardId = server.post("/BdDirecting/card/saveOrUpdateBeidouCompanyPosition", "cardType", "2",
                "cardName", "老街茶馆", "uid", loginAs("13900000173"), "lng", "116.3162", "lat", "39.9841",
                "produce", "[{\"produceName\":\"龙井礼盒\",\"producePrice\":88.0,\"producePhotos\":[{\"type\":\"0\",\"url\":\""
                        + picture + "\"}]},{\"produceName\":\"散茶\",\"producePrice\":8.0,\"producePhotos\":[]}]")
                .getAsJsonObject().getAsJsonObject("data").get("cardId").getAsString();
        CompanyProductListActivity list = Robolectric.buildActivity(CompanyProductListActivity.class,
                new Intent(app(), CompanyProductListActivity.class).putExtra("cardId", cardId)).setup().get();
        final RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil("rows", () -> rows.getLayoutManager().findViewByPosition(0) != null);
        // Row 0 holds 龙井礼盒, the product whose photo is the local file.
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(0);
        final ImageView image = holder.itemView.findViewById(R.id.image);
        waitUntil("picture", () -> image.getDrawable() != null
                && shadowOf(image.getDrawable()).getCreatedFromResId() != R.mipmap.ic_default_merchandise);
        // Rebinding the holder to position 1, 散茶 with an empty photo list, is what a recycled row
        // goes through.
        rows.getAdapter().bindViewHolder(holder, 1);
        idle();
        assertEquals("散茶", text(holder.itemView, R.id.name));
        assertEquals(R.mipmap.ic_default_merchandise, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void takeCouponOnceThenSeeItInMyCoupons() throws Exception {
        String owner = loginAs("13900000180");
        // firstProductId reads the produceId the server gave the seeded product.
        final String productId = firstProductId(seedCard(owner, "老街茶馆", "龙井礼盒"));
        // The taker logs in after the owner, so the coupon is taken for this uid.
        final String uid = loginAs("13900000181");

        Intent intent = new Intent(app(), CompanyProductInfoActivity.class)
                .putExtra("productId", productId).putExtra("cardName", "老街茶馆");
        final CompanyProductInfoActivity product = Robolectric.buildActivity(CompanyProductInfoActivity.class, intent).setup().get();
        waitUntil("product", () -> "龙井礼盒".equals(text(content(product), R.id.name)));

        click(product, R.id.couponGet);
        // The button label changes only after the server accepts the take.
        waitUntil("taken", () -> "已领取".equals(text(content(product), R.id.couponGet)));
        // dialogWith finds the success dialog by its title view, skipping loading dialogs.
        final Dialog dialog = dialogWith(R.id.title);
        assertEquals("恭喜您，领取成功", text(dialog.getWindow().getDecorView(), R.id.title));
        assertEquals(1, server.coupons(uid).size());

        // A second tap sends nothing; the server refuses a second take anyway.
        click(product, R.id.couponGet);
        // settle runs the main looper for 1.5 s, long enough for a request sent by the second tap
        // to be answered.
        settle(1500);
        // The same dialog is still the latest with a title, so the second tap showed no new
        // success dialog.
        assertEquals(dialog, dialogWith(R.id.title));
        // The coupon id is dug out of the owner's card on the server:
        // produce[0].discountCoupon.discountCouponId.
        String couponId = server.card(server.products(owner).get(0).getAsJsonObject().get("cardId").getAsString())
                .getAsJsonArray("produce").get(0).getAsJsonObject().getAsJsonObject("discountCoupon")
                .get("discountCouponId").getAsString();
        // A direct second take gets process "01" and the count stays at 1, so the server refuses
        // repeats on its own.
        assertEquals("01", server.post("/BdDirecting/card/saveDiscountCoupon", "uid", uid, "produceId", productId,
                "discountCouponId", couponId).getAsJsonObject().getAsJsonObject("data").get("process").getAsString());
        assertEquals(1, server.coupons(uid).size());

        // Opened again, the product shows the coupon as taken.
        final CompanyProductInfoActivity again = Robolectric.buildActivity(CompanyProductInfoActivity.class, intent).setup().get();
        waitUntil("reopened", () -> "龙井礼盒".equals(text(content(again), R.id.name)));
        // The taken state comes from the server on a fresh load, not from the first screen.
        assertEquals("已领取", text(content(again), R.id.couponGet));

        // The dialog's right button leads to the user's coupons.
        dialog.getWindow().getDecorView().findViewById(R.id.right).performClick();
        final MyCouponActivity coupons = open(product, MyCouponActivity.class);
        waitUntil("my coupons", () -> shows(content(coupons), "龙井礼盒"));
        JsonArray held = server.coupons(uid);
        // The held coupon's state is active.
        assertEquals("active", held.get(0).getAsJsonObject().get("state").getAsString());
    }
}
