/*
 * Drives the personal-card screens end to end under Robolectric against the test server. The main
 * test starts from the empty 我的名片 list and goes through the create dialog, the media screen
 * (picker, recorder, cover, reorder, delete), the more-details screen with its birthday wheel and
 * the map fine-tuning screen, then saves. It then checks the stored card fields and uploaded files
 * on the server. Each child screen is reached with follow and its result fed back with
 * returnResult, so the steps must keep this order. Two shorter tests check that a double delete
 * tap removes one row and that saving without a name is refused.
 */
package com.calnovia.bdcard.cards;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.cards.activity.ChangjingPicShowAcitivity;
import com.calnovia.bdcard.cards.activity.EditMoreInfoAcitivity;
import com.calnovia.bdcard.cards.activity.MapLocationDetailActivity;
import com.calnovia.bdcard.cards.activity.PerCardCreateActivity;
import com.calnovia.bdcard.cards.been.PerSonalCardInfoBeen;
import com.calnovia.bdcard.cards.helper.BdCodeHelper;
import com.calnovia.bdcard.cards.views.AppTimePickerWheelView;
import com.calnovia.bdcard.home.mine.MyCardActivity;
import com.calnovia.bdcard.net.CardService;
import com.calnovia.net.Api;
import com.calnovia.baseres.utils.TimeUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.hai.mediapicker.activity.MediaPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.calnovia.bdcard.cards.CardScreens.follow;
import static com.calnovia.bdcard.cards.CardScreens.returnResult;
import static com.calnovia.bdcard.cards.CardScreens.row;
import static com.calnovia.bdcard.cards.CardScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A personal card made from the create dialog, with media, more details and a fine-tuned
 * location, uploaded and saved; and a save refused for a missing required field.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PerCardCreateActivityTest extends AppTestBase {

    @Test
    public void createPersonalCardWithMediaDetailsAndLocation() throws Exception {
        // The uid is kept to read this user's stored cards from the server at the end.
        final String uid = loginAs("13800000011");
        // These two DCIM photos are what the picker lists, hence the count of 2 below.
        CardScreens.dcimPhoto("IMG_1.jpg", 1600, 1200);
        CardScreens.dcimPhoto("IMG_2.jpg", 800, 600);

        // 我的名片 with no card: its empty view offers the create dialog
        final MyCardActivity myCards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        final View root = myCards.getWindow().getDecorView();
        waitUntil("empty list", () -> shownView(root, R.id.createMyCard) != null);
        tap(shownView(root, R.id.createMyCard));
        Dialog entrance = ShadowDialog.getLatestDialog();
        tap(entrance.findViewById(R.id.personalCard));
        final PerCardCreateActivity create = follow(PerCardCreateActivity.class);
        // The address of the current place is filled in the background; waiting for it keeps the
        // later steps from racing it.
        waitUntil("address of the current place", () -> text(create, R.id.et_address).length() > 0);

        ((EditText) create.findViewById(R.id.et_name)).setText("张三");
        ((EditText) create.findViewById(R.id.et_phone)).setText("13800000011");
        ((EditText) create.findViewById(R.id.et_zhicheng)).setText("工程师");
        ((EditText) create.findViewById(R.id.et_zhiwu)).setText("经理");
        ((EditText) create.findViewById(R.id.et_danwei)).setText("北斗公司");

        // photos and videos: pick two photos on the device, record a video, set the video as
        // cover, move the last row first, delete the last one
        tap(create.findViewById(R.id.rl_add_photo_vedio));
        ChangjingPicShowAcitivity media = follow(ChangjingPicShowAcitivity.class);
        // Recording a video needs the audio permission to be granted first.
        shadowOf(app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        addMedia(media, R.id.tv_select_xiangce);
        MediaPickerActivity picker = follow(MediaPickerActivity.class);
        ListView files = picker.findViewById(R.id.mp_list);
        assertEquals(2, files.getCount());
        // Clicking positions 0 and 1 selects both photos before done.
        files.performItemClick(null, 0, 0);
        files.performItemClick(null, 1, 1);
        tap(picker.findViewById(R.id.mp_done));
        addMedia(media, R.id.tv_take_vedio);
        // A second picker opens for video, and its shutter records one.
        tap(follow(MediaPickerActivity.class).findViewById(R.id.mp_shutter));
        RecyclerView rows = media.findViewById(R.id.rlv_content);
        // Two photos plus one video give three rows. Row 0 has view type 1, and setting it as
        // cover is what later makes coverPhoto an .mp4.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(1, rows.getAdapter().getItemViewType(0));
        tap(row(rows, 0).findViewById(R.id.iv_set_fengmian));
        assertEquals("设置封面成功", ShadowToast.getTextOfLatestToast());
        // The last row is moved first, then the row that is now last is deleted, leaving two.
        tap(row(rows, 2).findViewById(R.id.iv_set_first_location));
        tap(row(rows, 2).findViewById(R.id.iv_delet));
        assertEquals(2, rows.getAdapter().getItemCount());
        // Going back delivers the media result to the create screen, whose add icon hides once
        // media exist.
        tap(media.findViewById(R.id.title_img_left));
        returnResult(create, media);
        assertFalse(create.findViewById(R.id.iv_add_icon).isShown());

        // more details: birthday on the wheel shows age and constellation, and links
        tap(create.findViewById(R.id.tv_wanshan_info));
        EditMoreInfoAcitivity more = follow(EditMoreInfoAcitivity.class);
        tap(more.findViewById(R.id.ll_birth));
        Dialog birth = ShadowDialog.getLatestDialog();
        ((AppTimePickerWheelView) birth.findViewById(R.id.wv_picker)).setYMDNow(1990, 5, 25);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The expected age is the current year minus 1990.
        assertEquals(String.valueOf(TimeUtil.getCurrentYear() - 1990),
                ((android.widget.TextView) birth.findViewById(R.id.tv_age)).getText().toString());
        assertEquals("双子座", ((android.widget.TextView) birth.findViewById(R.id.tv_xingzuo)).getText().toString());
        tap(birth.findViewById(R.id.tv_sure));
        ((EditText) more.findViewById(R.id.et_weixin)).setText("zhangsan_wx");
        ((EditText) more.findViewById(R.id.et_email)).setText("zs@example.com");
        tap(more.findViewById(R.id.tv_save));
        returnResult(create, more);

        // fine-tune the location by dragging the map
        tap(create.findViewById(R.id.rl_xitiao_weizhi));
        final MapLocationDetailActivity fine = follow(MapLocationDetailActivity.class);
        com.amap.api.maps.TextureMapView map = fine.findViewById(R.id.map);
        // Moving the camera changes the map's centre, which is the point the screen looks up.
        map.getMap().moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLng(
                new com.amap.api.maps.model.LatLng(39.916345, 116.397155)));
        // an answer for the first point may still come first: wait for the one for the map's new centre
        com.amap.api.maps.model.LatLng centre = map.getMap().getProjection()
                .fromScreenLocation(new android.graphics.Point(map.getWidth() / 2, map.getHeight() / 2));
        // The expected code is asked of the server for the centre as projected from the middle of
        // the view, which may differ slightly from the requested point, and is converted by
        // BdCodeHelper as the screen does.
        final String code = BdCodeHelper.getBdCode(Api.getService(CardService.class)
                .getBeiDouHomePage(centre.longitude, centre.latitude).execute().body().getData().getIwhereCode());
        // Matching the end of the label skips an earlier answer for the first point.
        waitUntil("北斗 code of the new point", () -> text(fine, R.id.beidouCode).endsWith(code));
        tap(fine.findViewById(R.id.tv_save));
        returnResult(create, fine);

        // 保存: the local media are uploaded, then the card is saved and the list shows it
        tap(create.findViewById(R.id.tv_save));
        waitUntil("saved", create::isFinishing);
        returnResult(myCards, create);
        RecyclerView list = ((com.calnovia.bdcard.views.PTRRecyclerView) myCards.findViewById(R.id.ptrRecyclerView)).getRecyclerView();
        waitUntil("list shows the card", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(textWith(row(list, 0), "张三") != null);

        // The server copy must hold exactly one card with the typed fields.
        JsonArray cards = server.cards(uid);
        assertEquals(1, cards.size());
        JsonObject card = cards.get(0).getAsJsonObject();
        assertEquals("13800000011", card.get("tel").getAsString());
        assertEquals("工程师", card.get("designation").getAsString());
        assertEquals("经理", card.get("ocupertino").getAsString());
        assertEquals("北斗公司", card.get("companyName").getAsString());
        // Latitude must be within 0.001 of the point the map was dragged to.
        assertEquals(39.9163, card.get("lat").getAsDouble(), 0.001);
        JsonObject moreLink = card.getAsJsonObject("moreLink");
        assertEquals("1990-05-25", moreLink.get("birthday").getAsString());
        assertEquals("zhangsan_wx", moreLink.get("wechat").getAsString());
        JsonArray photos = card.getAsJsonArray("photos");
        // Two media remain after the delete, and each URL must name a file the server actually
        // received.
        assertEquals(2, photos.size());
        for (int i = 0; i < photos.size(); i++) {
            String url = photos.get(i).getAsJsonObject().get("url").getAsString();
            assertTrue(url, url.startsWith("http://qiniu.files.example/"));
            assertTrue(url, server.uploadedFile(url.substring("http://qiniu.files.example/".length())) != null);
        }
        // The video set as cover must be the stored cover.
        assertTrue(card.get("coverPhoto").getAsString().endsWith(".mp4"));
    }

    /**
     * Opens the add popup, then taps the given option in the latest popup window.
     */
    private void addMedia(ChangjingPicShowAcitivity media, int choice) {
        tap(media.findViewById(R.id.ll_add_photo_vedio));
        tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(choice));
    }

    @Test
    public void secondDeleteTapBeforeTheListIsLaidOutIsIgnored() {
        loginAs("13800000013");
        // Two remote photos of type 0 are built straight into the card and passed as the
        // personnalbeen extra.
        PerSonalCardInfoBeen.PerSonalCardBeen card = new PerSonalCardInfoBeen.PerSonalCardBeen();
        card.setPhotos(new java.util.ArrayList<>());
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            PerSonalCardInfoBeen.PerSonalCardBeen.Photo photo = new PerSonalCardInfoBeen.PerSonalCardBeen.Photo();
            photo.setType("0");
            photo.setUrl("http://qiniu.files.example/" + name);
            card.getPhotos().add(photo);
        }
        PerSonalCardInfoBeen been = new PerSonalCardInfoBeen();
        been.setData(card);
        ChangjingPicShowAcitivity media = CardScreens.open(Robolectric.buildActivity(ChangjingPicShowAcitivity.class,
                new android.content.Intent(app(), ChangjingPicShowAcitivity.class).putExtra("personnalbeen", been)));
        RecyclerView rows = media.findViewById(R.id.rlv_content);
        View delete = row(rows, 0).findViewById(R.id.iv_delet);
        // Two clicks on the same view without idling: the second comes before the list is laid out
        // again and must not delete a second row, so two rows become one.
        delete.performClick();
        delete.performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void saveWithoutNameIsRefused() {
        String uid = loginAs("13800000012");
        // setup() runs the full lifecycle so the save button is live.
        PerCardCreateActivity create = Robolectric.buildActivity(PerCardCreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.et_phone)).setText("13800000012");
        tap(create.findViewById(R.id.tv_save));
        // Idling lets the refusal toast be posted before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // A refused save must store nothing for this user.
        assertEquals(0, server.cards(uid).size());
    }
}
