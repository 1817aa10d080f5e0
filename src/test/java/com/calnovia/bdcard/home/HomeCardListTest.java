/*
 * Checks the 首页 list's empty state, logged out and then logged in, and its paging. The first page
 * shows ten rows, load more brings the rest, and a refresh reloads only the first page.
 */
package com.calnovia.bdcard.home;

import android.view.View;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.views.CreateCardEntranceDialog;
import com.calnovia.bdcard.views.PTRRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The 首页 list of cards, paged, with pull to refresh and load more, and its empty state.
 */
public class HomeCardListTest extends CardListTestBase {

    @Test
    public void emptyListShowsItsOwnCreateButtonAndTheScanIconOnlyWhenLoggedIn() {
        // Logged out, the empty state still appears, but the header's scan icon (title_img_left)
        // stays gone.
        MainActivity loggedOut = openHome();
        PTRRecyclerView list = homeList(loggedOut);
        waitForEmptyView(list);
        View header = homeFragment(loggedOut).getView();
        assertEquals(View.GONE, header.findViewById(R.id.title_img_left).getVisibility());

        loginAs("13900000501");
        MainActivity main = openHome();
        list = homeList(main);
        // Logged in, the empty view carries its own createMyCard button while the header's view of
        // the same id is gone; tapping the empty view's button opens CreateCardEntranceDialog.
        View empty = waitForEmptyView(list);
        header = homeFragment(main).getView();
        assertEquals(View.VISIBLE, header.findViewById(R.id.title_img_left).getVisibility());
        assertNotNull(textWith(empty, "还没有名片"));
        assertEquals(View.GONE, header.findViewById(R.id.createMyCard).getVisibility());

        empty.findViewById(R.id.createMyCard).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CreateCardEntranceDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pagesLoadMoreAndPullToRefresh() {
        String uid = loginAs("13900000502");
        // Twelve cards against a first page of ten: the newest, 名片12, is on top, load more adds
        // the last two so 名片1 ends at position 11, and after a refresh the newly seeded card leads
        // while the count falls back to 10.
        for (int i = 1; i <= 12; i++) {
            seedCard(uid, "1", "名片" + i);
        }
        MainActivity main = openHome();
        PTRRecyclerView list = homeList(main);
        waitForRows(list, 10);
        assertEquals("名片12", rowName(list, 0));
        // With rows present, the header's createMyCard is visible, the reverse of the empty case.
        assertEquals(View.VISIBLE, homeFragment(main).getView().findViewById(R.id.createMyCard).getVisibility());

        assertTrue(refreshLayout(list).autoLoadmore());
        waitForRows(list, 12);
        assertEquals("名片1", rowName(list, 11));

        seedCard(uid, "2", "新公司");
        assertTrue(refreshLayout(list).autoRefresh());
        waitUntil("refreshed first page", () -> "新公司".equals(rowName(list, 0)));
        assertEquals(10, list.getItemCount());
    }
}
