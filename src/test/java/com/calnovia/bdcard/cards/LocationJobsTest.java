/*
 * Tests the location screens: picking a place for a new personal card from the nearby list or by
 * text search, the nearby and search lists when the server fails or answers late, the cleanup of
 * the map detail screen, and the preview's navigation links. Screen helpers come from CardScreens.
 * The failure cases point the bdcard.server system property at a dead or failing server only while
 * the call that sends the request runs, and restore the shared test server in a finally block.
 * awaitQueuedAnswer and leaveWithAnswerQueued hold a server answer on the main looper so a screen
 * can be destroyed before that answer is handled.
 */
package com.calnovia.bdcard.cards;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.cards.activity.LocationChooseActivity;
import com.calnovia.bdcard.cards.activity.LocationChooseSearchActivity;
import com.calnovia.bdcard.cards.activity.MapLocationDetailActivity;
import com.calnovia.bdcard.cards.activity.PerCardCreateActivity;
import com.calnovia.bdcard.cards.adapter.LocationAddressChooseAdapter;
import com.calnovia.bdcard.home.LocationPreViewActivity;
import com.calnovia.bdcard.utils.NavgationIntentUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import stubserver.StubServer;

import static com.calnovia.bdcard.cards.CardScreens.follow;
import static com.calnovia.bdcard.cards.CardScreens.open;
import static com.calnovia.bdcard.cards.CardScreens.returnResult;
import static com.calnovia.bdcard.cards.CardScreens.row;
import static com.calnovia.bdcard.cards.CardScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choose a location (nearby list, text search) for the create screen; show a point and
 * navigate to it.
 */
public class LocationJobsTest extends AppTestBase {

    @Test
    public void chooseNearbyAndSearchedPlaceForTheCard() {
        loginAs("13800000031");
        final PerCardCreateActivity create = open(Robolectric.buildActivity(PerCardCreateActivity.class));
        // The create screen fills its address from the current place; the map is tapped only once
        // that has happened.
        waitUntil("address of the current place", () -> text(create, R.id.et_address).length() > 0);
        tap(create.findViewById(R.id.iv_map));
        final LocationChooseActivity choose = follow(LocationChooseActivity.class);
        final RecyclerView nearby = choose.findViewById(R.id.rlv_address);
        final LocationAddressChooseAdapter places = (LocationAddressChooseAdapter) nearby.getAdapter();
        // More than one place is needed so that row 1 exists.
        waitUntil("places near the map centre", () -> places.getItemCount() > 1);

        // pick a row and confirm: the screen's address line takes it
        tap(row(nearby, 1));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        // The address line now holds the address of row 1, the row that was tapped.
        assertEquals(places.getmDatas().get(1).getAddress(), text(choose, R.id.et_input_address));

        // text search returns a place; the map moves there and searches around it
        tap(choose.findViewById(R.id.iv_search));
        final LocationChooseSearchActivity search = follow(LocationChooseSearchActivity.class);
        ((EditText) search.findViewById(R.id.country_et_search)).setText("国贸");
        // Setting the text alone starts the search; nothing is tapped to send it.
        final RecyclerView found = search.findViewById(R.id.rlv_address);
        waitUntil("search answers", () -> found.getAdapter().getItemCount() > 0);
        tap(row(found, 0));
        tap(search.findViewById(R.id.tv_sure));
        // The result Intent is kept before returnResult, so its lat and name can be compared
        // later.
        final Intent place = shadowOf(search).getResultIntent();
        returnResult(choose, search);
        final LatLng target = ((TextureMapView) choose.findViewById(R.id.tmv_map)).getMap().getCameraPosition().target;
        // The camera has moved to the searched place's latitude.
        assertEquals(place.getDoubleExtra("lat", 0), target.latitude, 1e-6);
        // Waits until the list around the new centre has its first row titled as the searched
        // place.
        waitUntil("places near the searched one", () -> places.getItemCount() > 0
                && place.getStringExtra("name").equals(places.getmDatas().get(0).getTitle()));

        // with no other row tapped, 确定 takes the searched place (row 0, whose code is shown)
        tap(choose.findViewById(R.id.commit));
        Intent chosen = shadowOf(choose).getResultIntent();
        returnResult(create, choose);
        // The name returned to the create screen is the searched place's name.
        assertEquals(place.getStringExtra("name"), chosen.getStringExtra("name"));
        String address = chosen.getStringExtra("address");
        assertTrue(address.length() > 0);
        assertEquals(address, text(create, R.id.et_address));
        // The shown Beidou code ends with the value BdCodeHelper.getBdCode gives for the returned
        // beidouCode extra.
        assertTrue(text(create, R.id.tv_beidou_code).endsWith(
                com.calnovia.bdcard.cards.helper.BdCodeHelper.getBdCode(chosen.getStringExtra("beidouCode"))));
    }

    @Test
    public void nearbyListWithoutAPointFailedLoadMoreAndLeaving() throws Exception {
        ActivityController<LocationChooseActivity> controller = Robolectric.buildActivity(LocationChooseActivity.class);
        final LocationChooseActivity choose = open(controller);
        com.amap.api.maps.AMap map = ((TextureMapView) choose.findViewById(R.id.tmv_map)).getMap();
        // With no place chosen, the camera starts at the application's current location.
        assertEquals(IApplication.getInstance().getLocation().getLatitude(), map.getCameraPosition().target.latitude, 1e-6);
        final LocationAddressChooseAdapter places = (LocationAddressChooseAdapter) ((RecyclerView) choose.findViewById(R.id.rlv_address)).getAdapter();
        waitUntil("places near the map centre", () -> places.getItemCount() > 0);

        // load-more fails: the spinner ends, and the next camera move replaces the list
        final int page = places.getItemCount();
        // The first title and the page size are kept, so a later change of the list can be
        // detected.
        final String first = places.getmDatas().get(0).getTitle();
        SmartRefreshLayout ptr = choose.findViewById(R.id.ptr);
        StubServer dead = StubServer.start(0);
        dead.stop();
        // Starting a server on port 0 and stopping it yields an address where nothing listens; the
        // property points there only while autoLoadmore sends its request.
        System.setProperty("bdcard.server", dead.baseUrl());
        try {
            assertTrue(ptr.autoLoadmore());
        } finally {
            System.setProperty("bdcard.server", server.baseUrl());
        }
        // The failure shows as the toast 网络错误.
        waitUntil("the failure", () -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        // The load-more spinner stops after the failure.
        assertFalse(ptr.isLoading());
        com.calnovia.bdcard.cards.been.PoiAddressBean last = places.getmDatas().get(page - 1);
        // Moving the camera to the last listed place starts a fresh search around it.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(last.getLat(), last.getLng())));
        // Waits until the list changed in size or first title, whichever shows the new answer.
        waitUntil("places near the new centre", () -> places.getItemCount() != page
                || !first.equals(places.getmDatas().get(0).getTitle()));
        // Same size as the first page: the new answer replaced the list. Had it been appended to a
        // page of N, the count would exceed N.
        assertEquals(page, places.getItemCount());

        // leaving while a search is pending
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(39.9, 116.4)));
        // Idling delivers the camera change, so the search for the new centre goes out before the
        // screen is left.
        shadowOf(Looper.getMainLooper()).idle();
        leaveWithAnswerQueued(controller);
    }

    @Test
    public void searchFailsCleanlyDropsStaleAnswersAndLeaving() throws Exception {
        ActivityController<LocationChooseSearchActivity> controller = Robolectric.buildActivity(LocationChooseSearchActivity.class);
        LocationChooseSearchActivity search = open(controller);
        EditText input = search.findViewById(R.id.country_et_search);
        final RecyclerView found = search.findViewById(R.id.rlv_address);

        // the server answers an error with no body
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers 500 with length -1, which in this server means no response body.
        failing.createContext("/", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        // The property points at the failing server only while setText sends the search.
        System.setProperty("bdcard.server", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        try {
            input.setText("国贸");
        } finally {
            System.setProperty("bdcard.server", server.baseUrl());
        }
        // Any toast counts, as the wording of this failure is not fixed.
        waitUntil("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        // stop(0) closes the failing server at once, so later searches reach the test server
        // again.
        failing.stop(0);

        // the text is cleared before the answer for "国贸商城" is handled: the list stays empty
        input.setText("国贸商城");
        // The answer for 国贸商城 now waits on the main looper without having run.
        awaitQueuedAnswer();
        input.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the text before that answer runs leaves the list empty, so the late answer is
        // dropped.
        assertEquals(0, found.getAdapter().getItemCount());

        input.setText("国贸");
        // A new search is sent and the screen is left while its answer waits.
        leaveWithAnswerQueued(controller);
    }

    @Test
    public void dragPickerReleasesItsMapAndLookupWhenLeft() throws Exception {
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Listeners already present, so only those this screen adds are counted.
        int before = shadowOf(locations).getLocationUpdateListeners().size();
        // Here lat and lng are passed as strings; the preview below takes doubles.
        Intent start = new Intent(app(), MapLocationDetailActivity.class).putExtra("lat", "39.916345")
                .putExtra("lng", "116.397155").putExtra("bdgridCode", "N50J47584ce2");
        ActivityController<MapLocationDetailActivity> controller = Robolectric.buildActivity(MapLocationDetailActivity.class, start);
        open(controller);
        // Opening the screen adds at least one location listener.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().size() > before);
        leaveWithAnswerQueued(controller);
        // Leaving with an answer queued still removes every listener the screen added.
        assertEquals(before, shadowOf(locations).getLocationUpdateListeners().size());
    }

    /** Waits, without running it, until a server answer is queued for the main thread. */
    private static void awaitQueuedAnswer() throws InterruptedException {
        // The wait is capped at 15 s and then returns without failing, whether or not an answer
        // came.
        long end = System.currentTimeMillis() + 15000;
        // The looper is idle while nothing is queued, so the loop ends once an answer is posted
        // and does not run it.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** Closes the screen while the answer to its last request waits, then lets the answer come. */
    private static void leaveWithAnswerQueued(ActivityController<?> controller) throws InterruptedException {
        awaitQueuedAnswer();
        // The screen is destroyed before the looper runs, so the queued answer is handled by a
        // destroyed screen; the test passes if that throws nothing.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewShowsCodeAndNavigatesWithRightCoordinates() {
        loginAs("13800000032");
        double lat = 39.916345;
        double lng = 116.397155;
        Intent start = new Intent(app(), LocationPreViewActivity.class).putExtra("lat", lat)
                .putExtra("lng", lng).putExtra("iwhereCode", "N50J47584ce2");
        LocationPreViewActivity preview = open(Robolectric.buildActivity(LocationPreViewActivity.class, start));
        assertTrue(text(preview, R.id.beidouCode).startsWith("北斗位置代码："));
        com.amap.api.maps.AMap map = ((com.amap.api.maps.MapView) preview.findViewById(R.id.map)).getMap();
        // Both the camera and the first marker sit on the coordinates passed in.
        assertEquals(lat, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(lng, map.getMapScreenMarkers().get(0).getPosition().longitude, 1e-6);

        tap(preview.findViewById(R.id.navigation));
        Dialog apps = ShadowDialog.getLatestDialog();
        tap(apps.findViewById(R.id.tvMapBaidu));
        // The Baidu option starts an Intent whose data URI holds the destination.
        String baidu = shadowOf(app()).getNextStartedActivity().getData().toString();
        double[] bd = NavgationIntentUtil.gaoDeToBaidu(lng, lat);
        // gaoDeToBaidu takes longitude first; the URI must hold its result with bd[1] before
        // bd[0].
        assertTrue(baidu, baidu.contains("&destination=" + bd[1] + "," + bd[0] + "&"));

        tap(apps.findViewById(R.id.tvMapGaode));
        String gaode = shadowOf(app()).getNextStartedActivity().getData().toString();
        // The Gaode URI carries the coordinates unconverted, longitude before latitude.
        assertTrue(gaode, gaode.contains("&to=" + lng + "," + lat + "&"));
    }
}
