package com.calnovia.bdcard.home;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.home.home.HomeFragment;
import com.calnovia.bdcard.home.mine.MineFragment;
import com.calnovia.bdcard.views.PTRRecyclerView;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the card list tests: cards seeded on the server as the app saves them, the 首页 tab,
 * and the rows and empty state of a PTRRecyclerView as the user sees them.
 */
public abstract class CardListTestBase extends AppTestBase {

    /** Saves a card ("1" personal, "2" company) of the user as the create screens do; answers its id. */
    protected static String seedCard(String uid, String cardType, String name) {
        String path = "1".equals(cardType) ? "/BdDirecting/card/saveOrUpdateBeiDouPersonCard"
                : "/BdDirecting/card/saveOrUpdateBeidouCompanyPosition";
        JsonObject answer = server.post(path, "cardType", cardType, "cardName", name, "uid", uid,
                "address", "北京市东城区", "lat", "39.9087", "lng", "116.3975", "contact", "张三",
                "tel", "13800000000", "name", "张三").getAsJsonObject();
        return answer.getAsJsonObject("data").get("cardId").getAsString();
    }

    /** The user collects another user's card as the 收藏 button does. */
    protected static void collect(String uid, String cardId) {
        JsonObject card = server.card(cardId);
        server.post("/BdDirecting/card/getBeidouCollect", "cardId", cardId, "uid", uid,
                "otherUid", card.get("uid").getAsString(), "cardType", card.get("cardType").getAsString());
    }

    /** Opens MainActivity, whose first tab is 首页. */
    protected static MainActivity openHome() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the 我的 tab's entry (e.g. R.id.myCard) and answers the Intent it starts. */
    protected static Intent tapMineEntry(MainActivity main, int entryId) {
        TabLayout tabs = main.findViewById(R.id.main_tabLayout);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                f.getView().findViewById(entryId).performClick();
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    protected static HomeFragment homeFragment(MainActivity main) {
        waitUntil("home fragment", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeFragment && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        return null;
    }

    protected static PTRRecyclerView homeList(MainActivity main) {
        return homeFragment(main).getView().findViewById(R.id.ptrRecyclerView);
    }

    protected static void waitForRows(PTRRecyclerView list, int count) {
        waitUntil(count + " rows", () -> list.getItemCount() == count && shownEmptyView(list) == null);
    }

    /** The empty-state view the list shows in place of its rows, or null. */
    protected static View shownEmptyView(PTRRecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (!(child instanceof SmartRefreshLayout) && child.getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    protected static View waitForEmptyView(PTRRecyclerView list) {
        waitUntil("empty state", () -> shownEmptyView(list) != null);
        return shownEmptyView(list);
    }

    protected static SmartRefreshLayout refreshLayout(PTRRecyclerView list) {
        return (SmartRefreshLayout) list.getChildAt(0);
    }

    /** The row at the position, scrolled into view as the user does. */
    protected static View row(PTRRecyclerView list, int position) {
        RecyclerView recycler = list.getRecyclerView();
        recycler.scrollToPosition(position);
        // The next frames lay the list out and let data binding fill the rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String rowName(PTRRecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.cardName)).getText().toString();
    }
}
