/*
 * Checks first load, load-more, reload and retry after a failure through the home card list. The
 * server holds 12 cards and pages hold 10. Each load answer is recorded as a string in events, and
 * each test waits until a given number of answers has arrived before checking the strings and the
 * list contents.
 */
package com.calnovia.baseres.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.home.home.HomeCardAdapter;
import com.calnovia.bdcard.views.PTRRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The paging rules the lists rest on, through the home list (HomeCardAdapter, RetrofitDataLoader)
 * in a PTRRecyclerView against the server, which holds 12 cards of the user: pages of 10.
 */
public class BaseRVPtrAdapterTest extends AppTestBase {

    private static final String PHONE = "13811110001";

    /**
     * Holds one entry per load answer, in order: "FirstLoad 1" on success or "FirstLoad failed
     * NetError" on failure. awaitEvents counts these entries.
     */
    private final List<String> events = new ArrayList<>();
    private PTRRecyclerView list;
    private HomeCardAdapter adapter;

    @BeforeClass
    public static void seedTwelveCards() {
        // Runs once for the class. The uid from the login owns the cards saved below as 名片1 to
        // 名片12.
        String uid = server.login(PHONE)[0];
        for (int i = 1; i <= 12; i++) {
            server.post("/BdDirecting/card/saveOrUpdateBeiDouPersonCard", "uid", uid, "cardName", "名片" + i);
        }
    }

    @Before
    public void openList() {
        loginAs(PHONE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PTRRecyclerView(activity);
        activity.setContentView(list);
        list.setOnLoadListener(new SimpleOnDataLoadListener() {
            @Override
            public void onLoadSuccess(IPtr.LoadType loadType, int pageNum) {
                events.add(loadType + " " + pageNum);
            }

            @Override
            public void onLoadFailed(IPtr.LoadType loadType, LoadError errorCode, @Nullable String msg) {
                events.add(loadType + " failed " + errorCode);
            }
        });
        adapter = new HomeCardAdapter(activity);
    }

    @Test
    public void firstLoadShowsTheFirstPage() {
        list.setAdapterWithFirstLoad(adapter);
        awaitEvents(1);

        assertEquals("FirstLoad 1", events.get(0));
        assertEquals(10, list.getItemCount());
        // Newest first: the first page of 10 runs from 名片12 down to 名片3, since 12 − 9 = 3.
        assertEquals("名片12", adapter.getItem(0).getCardName());
        assertEquals("名片3", adapter.getItem(9).getCardName());
    }

    @Test
    public void pullUpAppendsTheNextPage() {
        list.setAdapterWithFirstLoad(adapter);
        awaitEvents(1);

        assertTrue(pullLayout().autoLoadmore());
        awaitEvents(2);

        assertEquals("LoadMore 2", events.get(1));
        // Page 2 holds the remaining 2 cards and appends them after the first page, so 10 + 2 = 12
        // and the last item is 名片1.
        assertEquals(12, list.getItemCount());
        assertEquals("名片12", adapter.getItem(0).getCardName());
        assertEquals("名片1", adapter.getItem(11).getCardName());
    }

    @Test
    public void reloadReplacesTheData() {
        list.setAdapterWithFirstLoad(adapter);
        awaitEvents(1);
        pullLayout().autoLoadmore();
        awaitEvents(2);

        adapter.reload();
        awaitEvents(3);

        // Reload asks for page 1 again and replaces the 12 loaded items with that page's 10.
        assertEquals("Reload 1", events.get(2));
        assertEquals(10, list.getItemCount());
        assertEquals("名片12", adapter.getItem(0).getCardName());
    }

    @Test
    public void failureIsReportedAndRetryLoads() {
        // Starting on port 0 and stopping at once gives a base URL with no server behind it. The
        // property is restored in finally, so the retry below reaches the live server.
        StubServer dead = StubServer.start(0);
        dead.stop();
        System.setProperty("bdcard.server", dead.baseUrl());
        try {
            list.setAdapterWithFirstLoad(adapter);
            awaitEvents(1);
        } finally {
            System.setProperty("bdcard.server", server.baseUrl());
        }

        assertEquals("FirstLoad failed NetError", events.get(0));
        assertEquals(0, list.getItemCount());

        // Clicks the retry control, which loads page 1 again and reports it as Reload.
        list.findViewById(R.id.refresh).performClick();
        awaitEvents(2);
        assertEquals("Reload 1", events.get(1));
        assertEquals(10, list.getItemCount());
    }

    private SmartRefreshLayout pullLayout() {
        // The SmartRefreshLayout is taken to be the list's first child. autoLoadmore on it
        // triggers the next page as a pull-up would.
        return (SmartRefreshLayout) list.getChildAt(0);
    }

    private void awaitEvents(final int count) {
        waitUntil(count + " load answers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.size() >= count;
            }
        });
    }
}
