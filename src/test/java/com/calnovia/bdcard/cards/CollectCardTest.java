/*
 * The first test logs one user in and seeds a person card owned by a second user. It then opens
 * that card's page, taps collect, and checks the button's background, the server's record and the
 * first row of MyCollectActivity. The second test seeds a company card for the logged-in user and
 * waits for collect to be hidden on its page. Both wait on the main looper because the card
 * arrives over the network.
 */
package com.calnovia.bdcard.cards;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.cards.activity.CompanyCardInfoActivity;
import com.calnovia.bdcard.cards.activity.PersonalCardInfoActivity;
import com.calnovia.bdcard.home.CardListTestBase;
import com.calnovia.bdcard.home.mine.MyCollectActivity;
import com.calnovia.bdcard.views.PTRRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 收藏 on a card page collects the card, which then shows in 我的收藏; my own card has no 收藏.
 */
public class CollectCardTest extends CardListTestBase {

    @Test
    public void collectGreysTheButtonAndTheCardShowsInMyCollects() {
        String uid = loginAs("13900001401");
        // server.login on a second phone yields another owner's uid, so the page shows a card the
        // viewer does not own.
        String cardId = seedCard(server.login("13900001402")[0], "1", "值得收藏");
        PersonalCardInfoActivity page = Robolectric.buildActivity(PersonalCardInfoActivity.class,
                new Intent(app(), PersonalCardInfoActivity.class).putExtra("cardId", cardId)).setup().get();
        waitUntil("card shown", () -> ((TextView) page.findViewById(R.id.name)).length() > 0);
        TextView collect = page.findViewById(R.id.collect);
        assertEquals(View.VISIBLE, collect.getVisibility());

        collect.performClick();
        // The background's source resource id is compared, since collecting changes the drawable
        // rather than any text.
        waitUntil("grey button", () -> shadowOf(collect.getBackground()).getCreatedFromResId()
                == R.drawable.bg_radius_35_solid_d4d4d4);
        // Exactly one collect is recorded for the viewer, so a repeated request would show as 2.
        assertEquals(1, server.collectedCards(uid).size());

        MyCollectActivity collects = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        PTRRecyclerView list = collects.findViewById(R.id.ptrRecyclerView);
        waitForRows(list, 1);
        assertEquals("值得收藏", rowName(list, 0));
    }

    @Test
    public void ownCardPageHidesCollect() {
        String uid = loginAs("13900001403");
        String cardId = seedCard(uid, "2", "我的公司");
        CompanyCardInfoActivity page = Robolectric.buildActivity(CompanyCardInfoActivity.class,
                new Intent(app(), CompanyCardInfoActivity.class).putExtra("cardId", cardId)).setup().get();
        // The wait ends only once the page has loaded and hidden the button; checking right after
        // setup could pass before the load.
        waitUntil("collect hidden", () -> page.findViewById(R.id.collect).getVisibility() != View.VISIBLE);
        assertTrue(((TextView) page.findViewById(R.id.tv_card_name)).getText().toString().contains("我的公司"));
    }
}
