/*
 * Checks editing and viewing a personal card seeded straight into the test server. seedCard posts
 * a card with a photo and a video flagged as cover and returns its id. One test edits the card
 * from its 我的名片 row and checks both the row and the server copy, where media and more-link fields
 * must survive. Another walks the info screen's pager, photo list, details toggle, map marker and
 * entry buttons. The last opens the id "0" and checks that share and navigation open nothing and
 * the screen stays.
 */
package com.calnovia.bdcard.cards;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.cards.activity.PerCardCreateActivity;
import com.calnovia.bdcard.cards.activity.PersonalCardInfoActivity;
import com.calnovia.bdcard.cards.activity.PhotosListActivity;
import com.calnovia.bdcard.home.ExpectationActivity;
import com.calnovia.bdcard.home.LocationPreViewActivity;
import com.calnovia.bdcard.home.PicturePreViewActivity;
import com.calnovia.bdcard.home.mine.MyCardActivity;
import com.calnovia.bdcard.views.PTRRecyclerView;
import com.calnovia.lib_exoplayer.VideoPlayerActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.calnovia.bdcard.cards.CardScreens.follow;
import static com.calnovia.bdcard.cards.CardScreens.open;
import static com.calnovia.bdcard.cards.CardScreens.returnResult;
import static com.calnovia.bdcard.cards.CardScreens.row;
import static com.calnovia.bdcard.cards.CardScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Edit a personal card from its row, view it.
 */
public class PersonalCardEditViewTest extends AppTestBase {

    private static final String PHOTO = "http://qiniu.files.example/bdcard/p1.jpg";
    private static final String VIDEO = "http://qiniu.files.example/bdcard/v1.mp4";

    private String seedCard(String uid, String name) {
        // Posts form fields to the save endpoint; moreLink and photos are JSON strings, and the
        // second media entry, the video, is flagged as cover.
        JsonObject saved = server.post("/BdDirecting/card/saveOrUpdateBeiDouPersonCard", "cardType", "1",
                "cardName", name, "uid", uid, "address", "北京市东城区景山前街4号", "lng", "116.397155",
                "lat", "39.916345", "contact", name, "tel", "13800000021", "name", name,
                "companyName", "北斗公司", "ocupertino", "经理", "designation", "工程师",
                "moreLink", "{\"wechat\":\"ls_wx\",\"intro\":\"你好\"}",
                "photos", "[{\"type\":\"0\",\"url\":\"" + PHOTO + "\"},{\"type\":\"1\",\"url\":\"" + VIDEO
                        + "\",\"fengmian\":true}]").getAsJsonObject();
        // The new card's id is read from the data object of the answer.
        return saved.getAsJsonObject("data").get("cardId").getAsString();
    }

    @Test
    public void editFromRowLoadsSavesAndShows() {
        final String uid = loginAs("13800000021");
        final String cardId = seedCard(uid, "李四");
        MyCardActivity myCards = open(Robolectric.buildActivity(MyCardActivity.class));
        final RecyclerView list = ((PTRRecyclerView) myCards.findViewById(R.id.ptrRecyclerView)).getRecyclerView();
        waitUntil("my card row", () -> list.getAdapter().getItemCount() == 1);
        tap(row(list, 0).findViewById(R.id.edit));

        final PerCardCreateActivity edit = follow(PerCardCreateActivity.class);
        // Waiting for the name shows the saved card has loaded into the edit form.
        waitUntil("the saved card", () -> "李四".equals(text(edit, R.id.et_name)));
        assertEquals("13800000021", text(edit, R.id.et_phone));
        assertEquals("工程师", text(edit, R.id.et_zhicheng));
        assertEquals("经理", text(edit, R.id.et_zhiwu));
        // The add icon is hidden because the seeded card already has media.
        assertFalse(edit.findViewById(R.id.iv_add_icon).isShown());
        ((EditText) edit.findViewById(R.id.et_name)).setText("李四新");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900000021");
        tap(edit.findViewById(R.id.tv_save));
        waitUntil("saved", edit::isFinishing);
        returnResult(myCards, edit);

        waitUntil("row shows the new name", () -> textWith(row(list, 0), "李四新") != null);
        JsonObject card = server.card(cardId);
        assertEquals("13900000021", card.get("tel").getAsString());
        // Saving the edited fields must keep both media and the more-link WeChat value.
        assertEquals(2, card.getAsJsonArray("photos").size());
        assertEquals("ls_wx", card.getAsJsonObject("moreLink").get("wechat").getAsString());
    }

    @Test
    public void viewShowsPagerDetailsMapAndEntries() {
        String uid = loginAs("13800000022");
        String cardId = seedCard(uid, "王五");
        final PersonalCardInfoActivity info = open(Robolectric.buildActivity(PersonalCardInfoActivity.class,
                new Intent(app(), PersonalCardInfoActivity.class).putExtra("cardId", cardId)));
        waitUntil("the card", () -> "王五".equals(text(info, R.id.name)));
        // The job line joins ocupertino and designation with a slash.
        assertEquals("经理/工程师", text(info, R.id.job));
        assertEquals("13800000021", text(info, R.id.phone));
        assertEquals("ls_wx", text(info, R.id.weixin));
        // 1/2 means the first of two media is shown.
        assertEquals("1/2", text(info, R.id.imagesCount));

        // the pager (cover first) opens the list; its photo opens the preview, its video the player
        ViewPager pager = info.findViewById(R.id.images);
        // Page 0 is the cover video; tapping its play control opens the media list.
        tap(pager.getChildAt(0).findViewById(R.id.playOrPause));
        PhotosListActivity photos = follow(PhotosListActivity.class);
        RecyclerView rows = photos.findViewById(R.id.recyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The video is row 0 in the list too. Its tap starts the player with the remote URL as
        // path, read from the started intent without following it.
        tap(row(rows, 0).findViewById(R.id.img));
        Intent player = shadowOf(app()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(VIDEO, player.getStringExtra("path"));
        // The photo row opens the preview with just that one URL.
        tap(row(rows, 1).findViewById(R.id.img));
        PicturePreViewActivity preview = follow(PicturePreViewActivity.class);
        assertArrayEquals(new String[]{PHOTO}, preview.getIntent().getStringArrayExtra("paths"));

        // 展开 shows and hides the details
        View details = info.findViewById(R.id.details);
        // The toggle is checked against the starting state, so the test holds whichever way the
        // details start.
        boolean shown = details.isShown();
        tap(info.findViewById(R.id.showAll));
        assertEquals(!shown, details.isShown());

        // the map marker opens the location preview of the card's point
        ((MapView) info.findViewById(R.id.map)).getMap().performMapClick(new LatLng(10, 10));
        Intent location = shadowOf(app()).getNextStartedActivity();
        assertEquals(LocationPreViewActivity.class.getName(), location.getComponent().getClassName());
        assertEquals(39.916345, location.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(116.397155, location.getDoubleExtra("lng", 0), 1e-6);

        tap(info.findViewById(R.id.beidouWindow));
        follow(ExpectationActivity.class);
        tap(info.findViewById(R.id.newCard));
        // A new card opens an empty create screen, so its add icon shows.
        assertTrue(follow(PerCardCreateActivity.class).findViewById(R.id.iv_add_icon).isShown());
    }

    @Test
    public void unknownCardSharesAndNavigatesNothing() {
        loginAs("13800000023");
        final PersonalCardInfoActivity info = open(Robolectric.buildActivity(PersonalCardInfoActivity.class,
                new Intent(app(), PersonalCardInfoActivity.class).putExtra("cardId", "0")));
        // Waits until the loading dialog for the lookup has closed.
        waitUntil("answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        tap(info.findViewById(R.id.tv_share));
        tap(info.findViewById(R.id.navigation));
        // Neither tap may open a dialog, and the screen must not close.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(info.isFinishing());
    }
}
