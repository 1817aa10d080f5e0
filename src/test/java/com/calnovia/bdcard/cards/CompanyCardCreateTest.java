/*
 * Drives the company-card editors screen by screen. Each child screen is built from the Intent its
 * parent started, filled through the base class helpers, and its result handed back with returnTo
 * before the parent is checked. The long test ends by reading the saved card from the in-process
 * server and matching fields, upload keys and the coupon text. The other tests open one editor
 * directly with hand-built extras to cover refusals, recreation, the map entry, a row delete and a
 * double delete tap.
 */
package com.calnovia.bdcard.cards;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.cards.activity.ConCardCreateActivity;
import com.calnovia.bdcard.cards.activity.ConEditProduceActivity;
import com.calnovia.bdcard.cards.activity.ConJieShaoEditActivity;
import com.calnovia.bdcard.cards.activity.ConListProEditActivity;
import com.calnovia.bdcard.cards.activity.ElaborateMapActivity;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;
import com.calnovia.bdcard.home.ExpectationActivity;
import com.calnovia.bdcard.home.mine.MyCardActivity;
import com.calnovia.bdcard.wxapi.WXEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating a company card with its introduction and a product with coupon; a refused product;
 * 精细地图定制 and 敬请期待.
 */
public class CompanyCardCreateTest extends CompanyTestBase {

    private static final String FILES = "http://qiniu.files.example/";

    @Test
    public void createCompanyCardWithIntroductionAndProduct() throws Exception {
        final String uid = loginAs("13700000150");
        // The images are put in place before any screen opens, so the album picks below can find
        // them by name.
        putImage("logo.png");
        putImage("intro.png");
        putImage("prod.png");

        final MyCardActivity myCards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        // The create button appears only after the empty card list has loaded, so it is looked up
        // again after the wait.
        waitUntil("empty list", () -> shownView(content(myCards), R.id.createMyCard) != null);
        shownView(content(myCards), R.id.createMyCard).performClick();
        // The card-type chooser is a dialog and not part of the activity content, so it is
        // searched through dialogWith.
        dialogWith(R.id.companyCard).findViewById(R.id.companyCard).performClick();
        Intent createIntent = started(myCards, ConCardCreateActivity.class);
        final ConCardCreateActivity create = Robolectric.buildActivity(ConCardCreateActivity.class, createIntent).setup().get();
        // The wait lets the address field fill in before anything is typed on the screen.
        waitUntil("address", () -> !text(content(create), R.id.et_address).isEmpty());

        click(create, R.id.rl_logo);
        pickFromAlbum(create, "logo.png");
        type(create, R.id.et_card_name, "新华书店");
        type(create, R.id.et_contact, "李店长");
        type(create, R.id.et_phone, "13700000150");

        // 企业介绍: a picture, the intro in the head, links in the foot.
        click(create, R.id.rl_con_detail);
        Intent introIntent = started(create, ConJieShaoEditActivity.class);
        ConJieShaoEditActivity intro = Robolectric.buildActivity(ConJieShaoEditActivity.class, introIntent).setup().get();
        type(intro, R.id.et_jianjie1, "七十年老书店");
        click(intro, R.id.ll_add_photo_vedio);
        pickFromAlbum(intro, "intro.png");
        type(intro, R.id.et_weixin, "xinhua_wx");
        type(intro, R.id.et_net, "www.xinhua.example");
        click(intro, R.id.tv_save);
        // The intro screen's result carries a MoreLinkBeen as a Serializable under "morelink",
        // checked here before it is handed back.
        BeidouCompanyPositionInfo.MoreLinkBeen link = (BeidouCompanyPositionInfo.MoreLinkBeen)
                shadowOf(intro).getResultIntent().getSerializableExtra("morelink");
        assertEquals("七十年老书店", link.getIntro());
        returnTo(create, introIntent, intro);
        // After one intro picture the label reads 1 in its brackets.
        assertEquals("企业介绍（1）", text(content(create), R.id.tv_con_detail));

        // 产品展示 → 添加: a picture, a recorded video, price, title, description and a coupon.
        click(create, R.id.rl_produce_detail);
        Intent listIntent = started(create, ConListProEditActivity.class);
        ConListProEditActivity list = Robolectric.buildActivity(ConListProEditActivity.class, listIntent).setup().get();
        click(list, R.id.tv_add_produce);
        Intent editIntent = started(list, ConEditProduceActivity.class);
        ConEditProduceActivity edit = Robolectric.buildActivity(ConEditProduceActivity.class, editIntent).setup().get();
        // On an empty grid, tile 0 is the add tile, for both the picture grid and the video grid.
        tapTile((RecyclerView) edit.findViewById(R.id.rlv_pics), 0);
        pickFromAlbum(edit, "prod.png");
        tapTile((RecyclerView) edit.findViewById(R.id.rlv_videos), 0);
        recordVideo(edit);
        type(edit, R.id.et_title, "精装字典");
        type(edit, R.id.et_price, "120");
        type(edit, R.id.et_pro_ms, "商务印书馆");
        type(edit, R.id.et_price_reduce, "20");
        type(edit, R.id.et_number, "30");
        // Months are zero-based, as in Calendar. So (2025, 0, 1) is January 1 and (2099, 11, 31)
        // is December 31, stored later as "2025-1-1|2099-12-31".
        pickDate(edit, R.id.et_begin_time, 2025, 0, 1);
        pickDate(edit, R.id.et_end_time, 2099, 11, 31);
        click(edit, R.id.tv_gabu);
        returnTo(list, editIntent, edit);
        assertEquals("共发布1件宝贝", text(content(list), R.id.tv_total_number));
        // Leaving the list with back is what returns its products to the create screen as a
        // result.
        list.onBackPressed();
        returnTo(create, listIntent, list);
        assertEquals("产品展示（1）", text(content(create), R.id.tv_produce_detail));

        click(create, R.id.tv_save);
        // The wait repeats, idling the looper, until saving finishes the screen.
        waitUntil("saved", create::isFinishing);
        returnTo(myCards, createIntent, create);
        waitUntil("listed", () -> shows(content(myCards), "新华书店"));

        // Index 0 is the card saved above, since this phone number is used by no other test.
        JsonObject card = server.cards(uid).get(0).getAsJsonObject();
        assertEquals("新华书店", card.get("cardName").getAsString());
        assertEquals("李店长", card.get("contact").getAsString());
        assertTrue(card.get("logoUrl").getAsString().startsWith(FILES));
        assertEquals("七十年老书店", card.getAsJsonObject("moreLink").get("intro").getAsString());
        assertEquals("xinhua_wx", card.getAsJsonObject("moreLink").get("wechat").getAsString());
        String introPhoto = card.getAsJsonObject("companyintroduction").getAsJsonArray("companyPhotos")
                .get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(introPhoto.startsWith(FILES));
        JsonObject produce = card.getAsJsonArray("produce").get(0).getAsJsonObject();
        assertEquals("精装字典", produce.get("produceName").getAsString());
        assertEquals(120.0, produce.get("producePrice").getAsDouble(), 0);
        JsonArray photos = produce.getAsJsonArray("producePhotos");
        // One picture and one recorded video; the video comes second, with type "1".
        assertEquals(2, photos.size());
        assertEquals("1", photos.get(1).getAsJsonObject().get("type").getAsString());
        for (int i = 0; i < photos.size(); i++) {
            // Every stored URL, minus FILES, must be a key the server received as an upload.
            String key = photos.get(i).getAsJsonObject().get("url").getAsString().substring(FILES.length());
            assertTrue(server.uploadedKeys().contains(key));
        }
        JsonObject coupon = produce.getAsJsonObject("discountCoupon");
        assertEquals(20.0, coupon.get("money").getAsDouble(), 0);
        // The typed 30 comes back as the string under numbers, while money is read as a number.
        assertEquals("30", coupon.get("numbers").getAsString());
        assertEquals("2025-1-1|2099-12-31", coupon.get("times").getAsString());
    }

    @Test
    public void productMissingFieldsIsRefused() {
        loginAs("13700000151");
        // The editor is opened directly with number 0, without going through the list screen.
        Intent intent = new Intent(app(), ConEditProduceActivity.class).putExtra("number", 0);
        ConEditProduceActivity edit = Robolectric.buildActivity(ConEditProduceActivity.class, intent).setup().get();
        type(edit, R.id.et_title, "精装字典");
        type(edit, R.id.et_price, "120");
        click(edit, R.id.tv_gabu);
        // The checks run in order: the description is asked for before the pictures, so the second
        // tap reports the missing picture.
        assertEquals("请填写产品描述", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_pro_ms, "商务印书馆");
        click(edit, R.id.tv_gabu);
        assertEquals("请上传产品图片", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the editor open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void introductionKeepsTypedTextsWhenRecreated() {
        loginAs("13700000152");
        // Empty beans open the editor for a card with no introduction or links yet.
        Intent intent = new Intent(app(), ConJieShaoEditActivity.class)
                .putExtra("conintroduce", new BeidouCompanyPositionInfo.Companyintroduction())
                .putExtra("morelink", new BeidouCompanyPositionInfo.MoreLinkBeen());
        ActivityController<ConJieShaoEditActivity> controller = Robolectric.buildActivity(ConJieShaoEditActivity.class, intent).setup();
        type(controller.get(), R.id.et_jianjie1, "七十年老书店");
        type(controller.get(), R.id.et_weixin, "xinhua_wx");
        // recreate destroys the activity and creates a new one with its saved state; idle lets the
        // restored views settle before the texts are read.
        ConJieShaoEditActivity intro = controller.recreate().get();
        idle();
        assertEquals("七十年老书店", text(content(intro), R.id.et_jianjie1));
        assertEquals("xinhua_wx", text(content(intro), R.id.et_weixin));
    }

    @Test
    public void elaborateMapOpensMiniProgramAndExpectationPage() {
        loginAs("13700000240");
        Intent intent = new Intent(app(), ConJieShaoEditActivity.class)
                .putExtra("conintroduce", new BeidouCompanyPositionInfo.Companyintroduction())
                .putExtra("morelink", new BeidouCompanyPositionInfo.MoreLinkBeen());
        ConJieShaoEditActivity intro = Robolectric.buildActivity(ConJieShaoEditActivity.class, intent).setup().get();
        click(intro, R.id.ll_add_photo_vedio);
        // The add button's popup offers the map item, which leads to ElaborateMapActivity.
        popupItem(R.id.tv_add_detail_maop);
        ElaborateMapActivity map = open(intro, ElaborateMapActivity.class);
        assertEquals("精细地图定制", text(content(map), R.id.title_text_center));
        click(map, R.id.tv_guanzhu);
        Intent wx = started(map, WXEntryActivity.class);
        // The started Intent must carry 19 under this extra. WXEntryActivity built from it must
        // then be finishing right after setup.
        assertEquals(19, wx.getIntExtra("_wxresp_type", 0));
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get().isFinishing());

        ExpectationActivity expectation = Robolectric.buildActivity(ExpectationActivity.class).setup().get();
        assertTrue(shows(content(expectation), "敬请期待"));
    }

    @Test
    public void typedIntroOutlivesARefreshWhileTheFootIsOffScreen() {
        loginAs("13700000152");
        java.util.List<BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto> photos = new java.util.ArrayList<>();
        // Eight photos make the list long enough that its foot rows are off screen.
        for (int i = 0; i < 8; i++) {
            BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto photo = new BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto();
            photo.setType("0");
            photo.setUrl(FILES + "c" + i + ".jpg");
            photos.add(photo);
        }
        BeidouCompanyPositionInfo.Companyintroduction conintroduce = new BeidouCompanyPositionInfo.Companyintroduction();
        conintroduce.setCompanyPhotos(photos);
        BeidouCompanyPositionInfo.MoreLinkBeen link = new BeidouCompanyPositionInfo.MoreLinkBeen();
        link.setIntro("百年老店");
        Intent intent = new Intent(app(), ConJieShaoEditActivity.class)
                .putExtra("conintroduce", conintroduce).putExtra("morelink", link);
        ConJieShaoEditActivity intro = Robolectric.buildActivity(ConJieShaoEditActivity.class, intent).setup().get();
        idle();
        type(intro, R.id.et_jianjie1, "七十年老书店");
        RecyclerView rows = intro.findViewById(R.id.rlv_list);
        // Setting the row at position 2 as cover refreshes the list; the intro typed in the head
        // must survive the rebind.
        rows.getLayoutManager().findViewByPosition(2).findViewById(R.id.iv_set_fengmian).performClick();
        idle();
        assertEquals("七十年老书店", text(content(intro), R.id.et_jianjie1));
    }

    @Test
    public void productRowShowsItsOwnPrice() {
        loginAs("13700000153");
        java.util.List<BeidouCompanyPositionInfo.Produce> produces = new java.util.ArrayList<>();
        for (String name : new String[]{"精装字典", "空白本"}) {
            BeidouCompanyPositionInfo.Produce produce = new BeidouCompanyPositionInfo.Produce();
            produce.setProduceName(name);
            // Only the first product has a price (120.0); the second's is null. After the first is
            // deleted, the remaining row must show an empty price and not the deleted 120.
            produce.setProducePrice(produces.isEmpty() ? 120.0 : null);
            produces.add(produce);
        }
        BeidouCompanyPositionInfo.CompanyCardBeen data = new BeidouCompanyPositionInfo.CompanyCardBeen();
        data.setProduce(produces);
        BeidouCompanyPositionInfo homebeen = new BeidouCompanyPositionInfo();
        homebeen.setData(data);
        Intent intent = new Intent(app(), ConListProEditActivity.class).putExtra("homebeen", homebeen);
        ConListProEditActivity list = Robolectric.buildActivity(ConListProEditActivity.class, intent).setup().get();
        idle();
        RecyclerView rows = list.findViewById(R.id.rlv_content);
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_delect).performClick();
        // Deleting asks for confirmation in a dialog; sure carries it out.
        dialogWith(R.id.sure).findViewById(R.id.sure).performClick();
        idle();
        View row = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("空白本", text(row, R.id.tv_name));
        assertEquals("", text(row, R.id.tv_price));
    }

    @Test
    public void secondDeleteTapBeforeTheGridIsLaidOutIsIgnored() throws Exception {
        loginAs("13700000154");
        putImage("prod.png");
        Intent intent = new Intent(app(), ConEditProduceActivity.class).putExtra("number", 0);
        ConEditProduceActivity edit = Robolectric.buildActivity(ConEditProduceActivity.class, intent).setup().get();
        RecyclerView pics = edit.findViewById(R.id.rlv_pics);
        tapTile(pics, 0);
        pickFromAlbum(edit, "prod.png");
        idle();
        // Both taps hit the same view with no idle between, so the grid is not laid out again in
        // between. Only the first tap may take effect, leaving one item.
        View delete = pics.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_delet);
        delete.performClick();
        delete.performClick();
        assertEquals(1, pics.getAdapter().getItemCount());
    }
}
