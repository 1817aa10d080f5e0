package com.calnovia.bdcard.cards;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.cards.activity.LocationChooseActivity;
import com.calnovia.bdcard.cards.activity.LocationChooseSearchActivity;
import com.calnovia.bdcard.cards.activity.PerCardCreateActivity;
import com.calnovia.bdcard.cards.adapter.LocationAddressChooseAdapter;
import com.calnovia.bdcard.home.LocationPreViewActivity;
import com.calnovia.bdcard.utils.NavgationIntentUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.calnovia.bdcard.cards.CardScreens.follow;
import static com.calnovia.bdcard.cards.CardScreens.open;
import static com.calnovia.bdcard.cards.CardScreens.returnResult;
import static com.calnovia.bdcard.cards.CardScreens.row;
import static com.calnovia.bdcard.cards.CardScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J20 choose a location (nearby list, text search) for the create screen; J21 show a point and
 * navigate to it.
 */
public class LocationJobsTest extends AppTestBase {

    @Test
    public void chooseNearbyAndSearchedPlaceForTheCard() {
        loginAs("13800000031");
        final PerCardCreateActivity create = open(Robolectric.buildActivity(PerCardCreateActivity.class));
        waitUntil("address of the current place", () -> text(create, R.id.et_address).length() > 0);
        tap(create.findViewById(R.id.iv_map));
        final LocationChooseActivity choose = follow(LocationChooseActivity.class);
        final RecyclerView nearby = choose.findViewById(R.id.rlv_address);
        final LocationAddressChooseAdapter places = (LocationAddressChooseAdapter) nearby.getAdapter();
        waitUntil("places near the map centre", () -> places.getItemCount() > 1);

        // pick a row and confirm: the screen's address line takes it
        tap(row(nearby, 1));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        assertEquals(places.getmDatas().get(1).getAddress(), text(choose, R.id.et_input_address));

        // text search returns a place; the map moves there and searches around it
        tap(choose.findViewById(R.id.iv_search));
        final LocationChooseSearchActivity search = follow(LocationChooseSearchActivity.class);
        ((EditText) search.findViewById(R.id.country_et_search)).setText("国贸");
        final RecyclerView found = search.findViewById(R.id.rlv_address);
        waitUntil("search answers", () -> found.getAdapter().getItemCount() > 0);
        tap(row(found, 0));
        tap(search.findViewById(R.id.tv_sure));
        final Intent place = shadowOf(search).getResultIntent();
        returnResult(choose, search);
        final LatLng target = ((TextureMapView) choose.findViewById(R.id.tmv_map)).getMap().getCameraPosition().target;
        assertEquals(place.getDoubleExtra("lat", 0), target.latitude, 1e-6);
        waitUntil("places near the searched one", () -> places.getItemCount() > 0
                && place.getStringExtra("name").equals(places.getmDatas().get(0).getTitle()));

        // with no other row tapped, 确定 takes the searched place (row 0, whose code is shown)
        tap(choose.findViewById(R.id.commit));
        Intent chosen = shadowOf(choose).getResultIntent();
        returnResult(create, choose);
        assertEquals(place.getStringExtra("name"), chosen.getStringExtra("name"));
        String address = chosen.getStringExtra("address");
        assertTrue(address.length() > 0);
        assertEquals(address, text(create, R.id.et_address));
        assertTrue(text(create, R.id.tv_beidou_code).endsWith(
                com.calnovia.bdcard.cards.helper.BdCodeHelper.getBdCode(chosen.getStringExtra("beidouCode"))));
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
        assertEquals(lat, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(lng, map.getMapScreenMarkers().get(0).getPosition().longitude, 1e-6);

        tap(preview.findViewById(R.id.navigation));
        Dialog apps = ShadowDialog.getLatestDialog();
        tap(apps.findViewById(R.id.tvMapBaidu));
        String baidu = shadowOf(app()).getNextStartedActivity().getData().toString();
        double[] bd = NavgationIntentUtil.gaoDeToBaidu(lng, lat);
        assertTrue(baidu, baidu.contains("&destination=" + bd[1] + "," + bd[0] + "&"));

        tap(apps.findViewById(R.id.tvMapGaode));
        String gaode = shadowOf(app()).getNextStartedActivity().getData().toString();
        assertTrue(gaode, gaode.contains("&to=" + lng + "," + lat + "&"));
    }
}
