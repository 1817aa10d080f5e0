/*
 * Drives the 我的名片 and 我的收藏 screens through the 我的 entry of a freshly opened home screen, first for
 * an account with no cards and then after seeding. Each test keeps the intent captured from the
 * tap and builds a second copy of the screen after the server data changes, so the second list is
 * loaded from the seeded state. Both tests seed one card of the user's own and one collected from
 * another account, so each list must show only its own kind.
 */
package com.calnovia.bdcard.home.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.home.CardListTestBase;
import com.calnovia.bdcard.home.MainActivity;
import com.calnovia.bdcard.views.CreateCardEntranceDialog;
import com.calnovia.bdcard.views.PTRRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的名片 and 我的收藏: reached from the 我的 tab, each with its own empty state.
 */
public class MyCardListsTest extends CardListTestBase {

    @Test
    public void myCardsShowEmptyStateWithCreateButtonThenMyCards() {
        String uid = loginAs("13900000601");
        Intent intent = tapMineEntry(openHome(), R.id.myCard);
        MyCardActivity screen = Robolectric.buildActivity(MyCardActivity.class, intent).setup().get();
        PTRRecyclerView list = screen.findViewById(R.id.ptrRecyclerView);
        View empty = waitForEmptyView(list);
        assertNotNull(textWith(empty, "您还没有创建名片"));
        // While the list is empty, the page's own create button stays hidden and the button inside
        // the empty view is the way in; after seeding, the page's button becomes visible again.
        assertEquals(View.GONE, screen.findViewById(R.id.createMyCard).getVisibility());
        empty.findViewById(R.id.createMyCard).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CreateCardEntranceDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The card collected from the other account must not appear here: exactly one row, the
        // user's own card, is expected.
        seedCard(uid, "2", "我的公司");
        String other = server.login("13900000602")[0];
        collect(uid, seedCard(other, "1", "别人的名片"));
        screen = Robolectric.buildActivity(MyCardActivity.class, intent).setup().get();
        PTRRecyclerView cards = screen.findViewById(R.id.ptrRecyclerView);
        waitForRows(cards, 1);
        assertEquals("我的公司", rowName(cards, 0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.createMyCard).getVisibility());
    }

    @Test
    public void myCollectsShowEmptyImageThenCollectedCards() {
        String uid = loginAs("13900000603");
        Intent intent = tapMineEntry(openHome(), R.id.myCollect);
        // The application's registered lifecycle callbacks are read by reflection and counted
        // before the page is built, so the destroy below can be checked to have removed whatever
        // the page added.
        List<?> lifecycleCallbacks = ReflectionHelpers.getField(app(), "mActivityLifecycleCallbacks");
        int callbacks = lifecycleCallbacks.size();
        ActivityController<MyCollectActivity> page = Robolectric.buildActivity(MyCollectActivity.class, intent).setup();
        MyCollectActivity screen = page.get();
        PTRRecyclerView list = screen.findViewById(R.id.ptrRecyclerView);
        View empty = waitForEmptyView(list);
        assertEquals(R.mipmap.ic_collect_no_data,
                shadowOf(((ImageView) empty).getDrawable()).getCreatedFromResId());
        // the closed page leaves nothing of its list's loading dialog with the application
        page.pause().stop().destroy();
        assertEquals(callbacks, lifecycleCallbacks.size());

        // The reverse of the first test: the user's own card must be left out and only the card
        // collected from the other account is listed.
        seedCard(uid, "1", "我自己的");
        String other = server.login("13900000604")[0];
        collect(uid, seedCard(other, "2", "收藏的公司"));
        screen = Robolectric.buildActivity(MyCollectActivity.class, intent).setup().get();
        PTRRecyclerView cards = screen.findViewById(R.id.ptrRecyclerView);
        waitForRows(cards, 1);
        assertEquals("收藏的公司", rowName(cards, 0));
    }
}
