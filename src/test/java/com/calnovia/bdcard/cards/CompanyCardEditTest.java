/*
 * Drives a company card owner's edit flows under Robolectric against the shared test server: each
 * test logs in, puts a card with products on the server, builds the screens in the order the app
 * starts them, and checks both the shown text and the server's stored JSON. A child screen is
 * built from the Intent its parent recorded, found with started. Its result goes back through
 * returnTo, so the child must already be finishing before the parent can show the change. One test
 * rebinds a recycled 我的产品 row, and one checks that a coupon's start date changes alone on both
 * product edit screens.
 */
package com.calnovia.bdcard.cards;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.cards.activity.CompanyProductInfoActivity;
import com.calnovia.bdcard.cards.activity.ConCardCreateActivity;
import com.calnovia.bdcard.cards.activity.ConEditProduceActivity;
import com.calnovia.bdcard.cards.activity.ConListProEditActivity;
import com.calnovia.bdcard.cards.activity.SingleProduceEditActivity;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;
import com.calnovia.bdcard.home.mine.MyCardActivity;
import com.calnovia.bdcard.home.mine.MyProductActivity;
import com.calnovia.bdcard.views.PTRRecyclerView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing a company card from its row (rename, delete its product); 我的产品: the list with
 * its total, a product opened, and edited with a new picture.
 */
public class CompanyCardEditTest extends CompanyTestBase {

    @Test
    public void editCardFromRowRenamesAndDeletesProduct() {
        final String uid = loginAs("13600000160");
        // seedCard stores one product with two pictures and a coupon, and answers the card id that
        // the edit Intent must carry.
        String cardId = seedCard(uid, "老街茶馆", "龙井礼盒");

        final MyCardActivity myCards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        // The card list fills only after the server answers, so the row text is polled before the
        // edit view is looked up.
        waitUntil("row", () -> shows(content(myCards), "老街茶馆"));
        shownView(content(myCards), R.id.edit).performClick();
        // The edit screen is then built from this same Intent, so it gets the cardId extra the way
        // the system would deliver it.
        Intent editIntent = started(myCards, ConCardCreateActivity.class);
        assertEquals(cardId, editIntent.getStringExtra("cardId"));
        final ConCardCreateActivity edit = Robolectric.buildActivity(ConCardCreateActivity.class, editIntent).setup().get();
        // The fields fill only after the card loads, so the name field is polled before the other
        // fields are compared.
        waitUntil("loaded", () -> "老街茶馆".equals(text(content(edit), R.id.et_card_name)));
        assertEquals("王经理", text(content(edit), R.id.et_contact));
        assertEquals("产品展示（1）", text(content(edit), R.id.tv_produce_detail));
        // The new name is only typed here; the server sees it only when tv_save is clicked below.
        type(edit, R.id.et_card_name, "老街茶馆总店");

        click(edit, R.id.rl_produce_detail);
        Intent listIntent = started(edit, ConListProEditActivity.class);
        ConListProEditActivity list = Robolectric.buildActivity(ConListProEditActivity.class, listIntent).setup().get();
        idle();
        assertTrue(shows(content(list), "龙井礼盒"));
        RecyclerView rows = list.findViewById(R.id.rlv_content);
        // The delete view of the first row opens a confirm dialog; dialogWith picks the newest
        // dialog holding the confirm button, skipping loading dialogs shown in between.
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_delect).performClick();
        dialogWith(R.id.sure).findViewById(R.id.sure).performClick();
        idle();
        // The total reads 0 here, so the list dropped its only product before the screen is left.
        assertEquals("共发布0件宝贝", text(content(list), R.id.tv_total_number));
        list.onBackPressed();
        // returnTo asserts the list is finishing and hands its result to the edit screen; that
        // result is what turns the header from a count into 未添加.
        returnTo(edit, listIntent, list);
        assertEquals("产品展示（未添加）", text(content(edit), R.id.tv_produce_detail));

        click(edit, R.id.tv_save);
        // Saving is asynchronous; the edit screen finishes only after the save completes, so
        // finishing is the signal to hand its result back.
        waitUntil("saved", edit::isFinishing);
        returnTo(myCards, editIntent, edit);
        waitUntil("renamed row", () -> shows(content(myCards), "老街茶馆总店"));
        JsonObject card = server.card(cardId);
        assertEquals("老街茶馆总店", card.get("cardName").getAsString());
        // The card's produce array and the user's product list are both empty, so the deletion
        // made on the list screen reached the server with the save.
        assertEquals(0, card.getAsJsonArray("produce").size());
        assertEquals(0, server.products(uid).size());
    }

    @Test
    public void myProductsListOpenAndEditWithNewPicture() throws Exception {
        final String uid = loginAs("13600000190");
        seedCard(uid, "老街茶馆", "龙井礼盒");
        // putImage writes a 1x1 PNG into DCIM, the folder the album picker lists.
        putImage("tea.png");

        final MyProductActivity products = Robolectric.buildActivity(MyProductActivity.class).setup().get();
        waitUntil("list", () -> shows(content(products), "龙井礼盒"));
        assertTrue(shows(content(products), "共1个产品"));
        ((View) shownView(content(products), R.id.totalCountTv).getParent()).performClick();
        // started only checks which screen the click asked for; the info screen itself is not
        // built.
        started(products, CompanyProductInfoActivity.class);

        shownView(content(products), R.id.edit).performClick();
        Intent editIntent = started(products, SingleProduceEditActivity.class);
        SingleProduceEditActivity edit = Robolectric.buildActivity(SingleProduceEditActivity.class, editIntent).setup().get();
        assertEquals("龙井礼盒", text(content(edit), R.id.et_title));
        RecyclerView pics = edit.findViewById(R.id.rlv_pics);
        // tapTile sends touch events because the grid ignores clicks; the last tile is the one
        // that opens the media popup here.
        tapTile(pics, pics.getAdapter().getItemCount() - 1);
        // Taps 相册 in the popup, picks tea.png in the picker and confirms, which adds it to the
        // grid after the two seeded pictures.
        pickFromAlbum(edit, "tea.png");
        type(edit, R.id.et_title, "龙井新茶");
        click(edit, R.id.tv_gabu);
        waitUntil("saved", edit::isFinishing);
        returnTo(products, editIntent, edit);
        waitUntil("changed row", () -> shows(content(products), "龙井新茶"));

        JsonObject product = server.products(uid).get(0).getAsJsonObject();
        assertEquals("龙井新茶", product.get("produceName").getAsString());
        JsonArray photos = product.getAsJsonArray("producePhotos");
        // Three photos: the two seeded ones plus the picked one, which comes last at index 2.
        assertEquals(3, photos.size());
        String url = photos.get(2).getAsJsonObject().get("url").getAsString();
        // Cutting the file host prefix off the stored url leaves the key, which must be one the
        // server saw uploaded, so the picture went up before the product was saved.
        assertTrue(server.uploadedKeys().contains(url.substring("http://qiniu.files.example/".length())));
        // The coupon of 10 from seedCard survives the edit unchanged.
        assertEquals(10.0, product.getAsJsonObject("discountCoupon").get("money").getAsDouble(), 0);
    }

    /** A 我的产品 row that showed a product's picture, bound again to a product without media, shows the default. */
    @Test
    public void recycledMyProductRowWithoutMediaShowsDefaultPicture() throws Exception {
        // The absolute file path serves as the photo url, so the first product's picture loads
        // from the local file.
        String picture = putImage("tea.png").getAbsolutePath();
        server.post("/BdDirecting/card/saveOrUpdateBeidouCompanyPosition", "cardType", "2", "cardName", "老街茶馆",
                "uid", loginAs("13600000192"), "lng", "116.3162", "lat", "39.9841",
                "produce", "[{\"produceName\":\"龙井礼盒\",\"producePrice\":88.0,\"producePhotos\":[{\"type\":\"0\",\"url\":\""
                        + picture + "\"}]},{\"produceName\":\"散茶\",\"producePrice\":8.0,\"producePhotos\":[]}]");
        MyProductActivity products = Robolectric.buildActivity(MyProductActivity.class).setup().get();
        final RecyclerView rows = ((PTRRecyclerView) products.findViewById(R.id.ptrRecyclerView)).getRecyclerView();
        waitUntil("rows", () -> rows.getLayoutManager().findViewByPosition(1) != null);
        // The row order is not assumed: pictured is 0 when row 0 shows 龙井礼盒, else 1, and 1 -
        // pictured is the row without media.
        int pictured = shows(rows.getLayoutManager().findViewByPosition(0), "龙井礼盒") ? 0 : 1;
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(pictured);
        final ImageView image = holder.itemView.findViewById(R.id.productImg);
        // Waits until the real picture has replaced any default drawable, so the rebind below
        // starts from a shown picture.
        waitUntil("picture", () -> image.getDrawable() != null
                && shadowOf(image.getDrawable()).getCreatedFromResId() != R.mipmap.ic_default_merchandise);
        // Rebinding the same holder to the other position is what a recycled row goes through; a
        // row that kept its old drawable would fail the last assertion.
        rows.getAdapter().bindViewHolder(holder, 1 - pictured);
        idle();
        assertTrue(shows(holder.itemView, "散茶"));
        assertEquals(R.mipmap.ic_default_merchandise, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /** A coupon valid 2020-1-1 to 2099-12-31 whose start alone moves to 2030-6-1 is saved so, on both edit screens. */
    @Test
    public void couponWithSavedDatesTakesANewStartDateAlone() {
        final String uid = loginAs("13600000191");
        seedCard(uid, "老街茶馆", "龙井礼盒");
        // Gson turns the server's stored product into the Produce both edit screens take, so both
        // start from the saved coupon times.
        BeidouCompanyPositionInfo.Produce saved = new Gson().fromJson(server.products(uid).get(0),
                BeidouCompanyPositionInfo.Produce.class);

        ConEditProduceActivity cardEdit = Robolectric.buildActivity(ConEditProduceActivity.class,
                new Intent(app(), ConEditProduceActivity.class).putExtra("number", 1).putExtra("produce", saved)).setup().get();
        // The picker's month is 0-based, so 5 is the sixth month, stored as 6 without a leading
        // zero.
        pickDate(cardEdit, R.id.et_begin_time, 2030, 5, 1);
        click(cardEdit, R.id.tv_gabu);
        BeidouCompanyPositionInfo.Produce result = (BeidouCompanyPositionInfo.Produce)
                shadowOf(cardEdit).getResultIntent().getSerializableExtra("produce");
        // Only the part before the | changes; the end date after it stays as saved.
        assertEquals("2030-6-1|2099-12-31", result.getDiscountCoupon().getTimes());

        final SingleProduceEditActivity edit = Robolectric.buildActivity(SingleProduceEditActivity.class,
                new Intent(app(), SingleProduceEditActivity.class).putExtra("number", 1).putExtra("produce", saved)).setup().get();
        pickDate(edit, R.id.et_begin_time, 2030, 5, 1);
        click(edit, R.id.tv_gabu);
        // This screen saves to the server itself, so its result is checked in the server's stored
        // product.
        waitUntil("saved", edit::isFinishing);
        assertEquals("2030-6-1|2099-12-31", server.products(uid).get(0).getAsJsonObject()
                .getAsJsonObject("discountCoupon").get("times").getAsString());
    }
}
