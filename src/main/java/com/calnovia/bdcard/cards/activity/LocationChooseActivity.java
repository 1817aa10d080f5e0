/*
 * Lets the user pick a place on a map and hands it back to the caller as an Intent result.
 * onCreate reads the starting coordinates, address and code from the launching Intent, centres the
 * map there and registers this activity as camera listener. Each finished camera move recomputes
 * the centre point from the map view's size and asks CardService for nearby places, page by page,
 * into the list adapter. Tapping a row opens a save dialog that marks that row chosen, fills the
 * shared result Intent and moves the map while suppressing the next search. Commit, also reached
 * by the back key, returns only once result is non-null.
 */
package com.calnovia.bdcard.cards.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.cards.adapter.LocationAddressChooseAdapter;
import com.calnovia.bdcard.cards.been.PoiAddressBean;
import com.calnovia.bdcard.cards.been.PoiSearchBeen;
import com.calnovia.bdcard.cards.helper.BdCodeHelper;
import com.calnovia.bdcard.cards.helper.IAmapAddGGOverlayHelper;
import com.calnovia.bdcard.net.CardService;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for camera moves, SDK place searches, load-more and row taps, so all
 * list state lives in the fields below.
 */
public class LocationChooseActivity extends BaseActivity implements AMap.OnCameraChangeListener, PoiSearch.OnPoiSearchListener, OnLoadmoreListener, LocationAddressChooseAdapter.OnItemClickListener {


    @BindView(R.id.title_img_left)
    ImageView llBack;
    @BindView(R.id.title_text_center)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.tmv_map)
    com.amap.api.maps.TextureMapView tmvMap;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_search2)
    ImageView ivSearch2;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.et_input_address)
    EditText etInputAddress;
    @BindView(R.id.tv_choose_city)
    TextView tvChooseCity;
    @BindView(R.id.rlv_address)
    protected RecyclerView rlvAddress;
    private Unbinder bind;
    @BindView(R.id.tv_card_name)
    TextView tvCardName;
    private String cardName;
    /**
     * Page requested from the server; reset to 1 on every finished camera move and raised by
     * onLoadmore.
     */
    private int curPage = 1;
    protected String address;
    protected String lat;
    protected String lng;
    protected String beidouCode;
    @BindView(R.id.beidouCode)
    protected TextView beidouCodeTv;
    private List<Marker> markers = new ArrayList<>();
    /**
     * Stays true until the first server reply succeeds and is passed to onNoPoiLocation, so
     * subclasses can tell the opening empty result from later ones.
     */
    protected boolean firstLoad = true;
    @BindView(R.id.tv_no_msg)
    protected TextView tvNoMsg;
    @BindView(R.id.ptr)
    protected SmartRefreshLayout ptr;
    protected LocationAddressChooseAdapter adapter;
    /**
     * Set by onLoadmore and cleared when a reply or failure is handled, so it decides whether a
     * reply appends a page or replaces the list.
     */
    protected boolean isLoadMore;
    protected LatLng latLngInit;
    protected LatLng centerLatLng;
    protected com.amap.api.maps.AMap aMap;
    private ShowOnBottomDialog sureDialog;
    /**
     * Set just before a row tap moves the camera, so the search that the move would start is
     * skipped once and the chosen row stays in the list.
     */
    boolean itemClickMove = false;
    /**
     * Created on the first saved choice and then only overwritten, so once any place is saved
     * commit can finish even after the list is replaced.
     */
    protected android.content.Intent result = null;
    private final ApiCall apiCall = new ApiCall(this);

    @Override
    protected void initViews() {

    }

    /**
     * Only load-more is enabled on the refresh layout; pull-to-refresh is off because the list is
     * reloaded by camera moves instead.
     */
    private void initRV() {
        rlvAddress.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ptr.setOnLoadmoreListener(this);
        ptr.setEnableRefresh(false);

        adapter = new LocationAddressChooseAdapter(this);
        adapter.setItemClikListener(this);
        rlvAddress.setAdapter(adapter);
    }


    /**
     * Position is captured by the click listener, so the dialog saves the row that was tapped when
     * it was built.
     */
    private void creatSureDialog(final int position) {
        sureDialog = creatDialog(R.layout.item_quit, new int[]{R.id.sure, R.id.cancle}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // No break here: after saving, control falls into the cancel case, so both
                    // buttons close the dialog.
                    case R.id.sure:
                        sureChangeLocation(position);
                    case R.id.cancle:
                        sureDialog.cancel();
                        break;
                }
            }
        }, Gravity.CENTER);
        View showView = sureDialog.getShowView();
        TextView title = showView.findViewById(R.id.dialogTitle);
        TextView cancle = showView.findViewById(R.id.cancle);
        TextView sure = showView.findViewById(R.id.sure);
        cancle.setText("不保存");
        sure.setText("保存");
        cancle.setTextColor(getResources().getColor(R.color.black));
        sure.setTextColor(getResources().getColor(R.color.color_10c196));
        title.setText("是否保存新选地址？");
    }

    private void initMap(Bundle savedInstanceState) {
        tmvMap.onCreate(savedInstanceState);
        // The null check makes the map setup run only while aMap is unset, so a second call keeps
        // the existing map and camera.
        if (aMap == null) {
            aMap = tmvMap.getMap();
            // 设置所有手势功能
            aMap.getUiSettings().setAllGesturesEnabled(true);
            // 设置我的定位位置是否点击可以回到中心点
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            // 设置是否显示比例尺
            aMap.getUiSettings().setScaleControlsEnabled(true);
            // 设置是否显示缩放控制器按钮
            aMap.getUiSettings().setZoomControlsEnabled(false);
            // 设置是否允许手势旋转
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            com.amap.api.maps.model.MyLocationStyle myLocationStyle = new com.amap.api.maps.model.MyLocationStyle();
            com.amap.api.maps.model.BitmapDescriptor mMyLocationBitmapDescriptor = com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.icon_mylocation_map);
            myLocationStyle.myLocationIcon(mMyLocationBitmapDescriptor);
            // All four argb values are 0, so the accuracy ring around the location icon is fully
            // transparent, as is the fill below.
            myLocationStyle.strokeColor(android.graphics.Color.argb(000, 000, 000, 000));
            myLocationStyle.strokeWidth(0);
            myLocationStyle.radiusFillColor(android.graphics.Color.argb(0, 0, 0, 0));
            myLocationStyle.showMyLocation(true);
            myLocationStyle.myLocationType(5);
            //将样式添加到地图中
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
            //定位坐标
            if (!TextUtils.isEmpty(lat)) {
                // Float.valueOf parses the stored strings at float precision, about seven
                // significant digits, before they are widened into the LatLng.
                latLngInit = new LatLng(Float.valueOf(lat), Float.valueOf(lng));
            } else {
                latLngInit = new LatLng(IApplication.getInstance().getLocation()
                        .getLatitude(), IApplication.getInstance().getLocation().getLongitude());
            }
            aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLng(latLngInit
            ));
            // Zoom is applied as a second camera update after centring, leaving the map at zoom
            // level 16 on the start point.
            aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.zoomTo(16));
        }
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_choose);
        bind = ButterKnife.bind(this);
        llBack.setVisibility(View.VISIBLE);
        llBack.setImageResource(R.mipmap.icon_back);
        Intent intent = getIntent();
        tvTitle.setText("修改位置");
        // A missing latitude stays null, so initMap starts at the last known location.
        lat = intent.hasExtra("lat") ? intent.getDoubleExtra("lat", 0) + "" : null;
        lng = intent.getDoubleExtra("lng", 0) + "";
        address = intent.getStringExtra("address");
        beidouCode = intent.getStringExtra("beidouCode");
        cardName = intent.getStringExtra("cardName");
        tvCardName.setText(cardName);
        etInputAddress.setText(address);
        // The code row is hidden when no code was passed and otherwise shows the helper's
        // rendering of it.
        if (TextUtils.isEmpty(beidouCode)) {
            beidouCodeTv.setVisibility(View.GONE);
        } else {
            beidouCodeTv.setVisibility(View.VISIBLE);
            beidouCodeTv.setText("北斗位置代码：" + BdCodeHelper.getBdCode(beidouCode));
        }
        // Map setup must precede initListener, which wraps aMap; the list is built last, before
        // any camera reply can reach the adapter.
        initMap(savedInstanceState);
        initListener();
        initRV();
    }

    private void initListener() {
        new IAmapAddGGOverlayHelper(aMap).setOnCameraChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the calls enqueued through apiCall before the map is destroyed; unbind comes
        // last because tmvMap is itself a bound view.
        apiCall.release();
        if (tmvMap != null) {
            tmvMap.onDestroy();
        }
        bind.unbind();
    }

    /**
     * Picks the first row marked chosen and copies it into result; if no row is chosen, an earlier
     * saved choice still lets the activity finish.
     */
    protected void commit() {
        for (PoiAddressBean datas : adapter.getmDatas()) {
            if (datas.isChoose()) {
                setResultInfo(datas.getLat(), datas.getLng(), datas.getAddress(),
                        datas.getTitle(), datas.getBdgridCode());
                break;
            }
        }
        if (result != null) {
            setResult(RESULT_OK, result);
            finish();
        } else
            showToast("请选择位置");
    }

    @OnClick({R.id.commit, R.id.title_img_left, R.id.iv_location, R.id.iv_search, R.id.rl_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_img_left: {
                onBackPressed();
                break;
            }
            case R.id.commit:
                commit();
                break;
            // Recentres on the application's last known location at zoom 14; any list refresh
            // comes from the camera callback, not from here.
            case R.id.iv_location:
                LatLng latLng = new LatLng(IApplication.getInstance().getLocation()
                        .getLatitude(), IApplication.getInstance().getLocation().getLongitude());
                aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(latLng, 14));
                break;
            case R.id.rl_search:
            case R.id.iv_search: {
                Intent intent = new Intent(this, LocationChooseSearchActivity.class);
                // The search screen's reply arrives in onActivityResult under the GO_SEARCH
                // request code.
                startActivityForResult(intent, GO_SEARCH);

                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        tmvMap.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tmvMap.onResume();
    }

    private int mapHeight;
    private int mapWidth;

    /**
     * The map's size is only known once the window is laid out, so it is cached here and the
     * centre point is computed from it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mapHeight = tmvMap.getHeight();
        mapWidth = tmvMap.getWidth();
        getcenterlatlng();

    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        getcenterlatlng();
        curPage = 1;
        doServerSearchQuery();
    }

    /**
     * Searches the map SDK with an empty keyword and type around centerLatLng with radius 6000, 15
     * per page sorted by distance; the reply arrives in onPoiSearched.
     */
    private void doSearchQuery() {
        PoiSearch.Query query = new PoiSearch.Query("", "");
        query.setPageSize(15);// 页宽
        query.setPageNum(curPage);// 页码
        query.setDistanceSort(true);//按距离排序
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(centerLatLng
                .latitude, centerLatLng.longitude), 6000));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    // 通过服务端查询地图中心点附近的地点
    private void doServerSearchQuery() {
        Log.e("yk", "doServerSearchQuery " + itemClickMove);
        // Consumes the flag set by sureChangeLocation, so exactly one search after a row tap is
        // dropped.
        if (itemClickMove) {
            itemClickMove = false;
        } else {
            // The centre is captured per request so onNoPoiLocation gets the point that was
            // searched, even if the map moved before the reply.
            final LatLng searchLatlng = centerLatLng;
            apiCall.enqueue(Api.getService(CardService.class).searchpois(null, null, centerLatLng.longitude, centerLatLng.latitude, 14, curPage, 20), new ApiCallBack<PoiSearchBeen>() {
                @Override
                public void onSuccess(@NonNull PoiSearchBeen poiSearchBeen) {
                    List<PoiAddressBean> pois = new ArrayList<>();
                    tvNoMsg.setVisibility(View.GONE);
                    if (poiSearchBeen != null && poiSearchBeen.getData().getDatas().size() != 0) {
                        for (PoiSearchBeen.DataBeen.DatasBeen datasBeen : poiSearchBeen.getData().getDatas()) {
                            PoiAddressBean poiAddressBean = new PoiAddressBean();
                            poiAddressBean.setAddress(datasBeen.getAddress());
                            // The server gives no city, so the place name fills both the city and
                            // title fields.
                            poiAddressBean.setCityName(datasBeen.getName());
                            poiAddressBean.setLat(datasBeen.getLat());
                            poiAddressBean.setLng(datasBeen.getLng());
                            poiAddressBean.setTitle(datasBeen.getName());
                            poiAddressBean.setBdgridCode(datasBeen.getBdgridCode());
                            pois.add(poiAddressBean);
                        }
                    }
                    // A load-more reply is passed to setDatas without clearing first; an empty one
                    // shows the no-more-data footer instead.
                    if (isLoadMore) {
                        isLoadMore = false;
                        if (poiSearchBeen == null || poiSearchBeen.getData().getDatas().size() == 0) {
//                        显示没有更多
                            ptr.finishLoadmoreWithNoMoreData();
                        } else {
                            ptr.finishLoadmore();
                            adapter.setDatas(pois);
                        }
                    } else {
                        if (poiSearchBeen == null || poiSearchBeen.getData().getDatas().size() == 0) {
//                        显示没有数据
                            adapter.clearDatas();
                            adapter.notifyDataSetChanged();
                            tvNoMsg.setVisibility(View.VISIBLE);
                        } else {
                            // Ticks row 0, the place nearest the map centre, whose code is shown below.
                            int select = 0;
//                          判断是否是第一次添加数据,是否有位置信息
                            beidouCodeTv.setText("北斗位置代码：" + BdCodeHelper.getBdCode(poiSearchBeen.getData()
                                    .getDatas().get(0).getBdgridCode()));
                            // A fresh page clears the no-more-data state left by an earlier
                            // load-more, so paging works again for the new centre.
                            ptr.resetNoMoreData();
                            adapter.clearDatas();
                            adapter.setDatas(pois, select);
                            rlvAddress.scrollToPosition(0);
                        }
                        // Reached only when the refresh reply is empty; the hook's return value is
                        // ignored.
                        if (poiSearchBeen == null || poiSearchBeen.getData().getDatas().size() <= 0) {
                            onNoPoiLocation(searchLatlng, firstLoad);
                        }

                    }
                    firstLoad = false;
                }

                @Override
                public void onFailure(@Nullable Throwable t) {
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    // A failed load-more gives its page back, so the next camera move replaces the list.
                    if (isLoadMore) {
                        isLoadMore = false;
                        curPage--;
                        ptr.finishLoadmore();
                    }
                }
            });
        }
    }

    /**
     * Subclass hook for an empty first-page reply; this class does nothing and returns false.
     */
    protected boolean onNoPoiLocation(LatLng location, boolean isFirstLoad) {
        return false;
    }

    /**
     * Converts the screen point at the middle of the map view into coordinates; for a 1080 by 800
     * view that is pixel (540, 400). Before window focus both sizes are 0, giving pixel (0, 0).
     */
    private void getcenterlatlng() {
        Log.i("Info", "=-====h" + mapHeight + "========w=" + mapWidth);
        android.graphics.Point pointRd = new android.graphics.Point();
        pointRd.x = mapWidth / 2;
        pointRd.y = mapHeight / 2;
        centerLatLng = aMap.getProjection().fromScreenLocation(pointRd);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        Log.i("Info", "========-==poiResult.getPageCount()=" + poiResult.getPageCount() + "===poiResult.getPois().size()" + poiResult.getPois().size());
        // Three cases: an empty load-more page ends paging, an empty first page clears the list
        // and markers, anything else fills the list.
        if (poiResult.getPois().size() == 0 && isLoadMore) {
            isLoadMore = false;
            ptr.finishLoadmoreWithNoMoreData();
        } else if (poiResult.getPageCount() == 0 && poiResult.getPois().size() == 0 && !isLoadMore) {
            adapter.clearDatas();
            adapter.notifyDataSetChanged();
            tvNoMsg.setVisibility(View.VISIBLE);
            clearMaker();
        } else {
            tvNoMsg.setVisibility(View.GONE);
            List<PoiAddressBean> pois = new ArrayList<>();
            for (PoiItem poiItem : poiResult.getPois()) {
                PoiAddressBean poiAddressBean = new PoiAddressBean();
                poiAddressBean.setAddress(poiItem.getSnippet());
                poiAddressBean.setCityName(poiItem.getCityName());
                poiAddressBean.setLat(poiItem.getLatLonPoint().getLatitude());
                poiAddressBean.setLng(poiItem.getLatLonPoint().getLongitude());
                poiAddressBean.setTitle(poiItem.getTitle());
                // Places whose snippet is empty are dropped, so a page can add fewer rows than the
                // SDK returned.
                if (!poiItem.getSnippet().equals(""))
                    pois.add(poiAddressBean);
            }
            if (isLoadMore) {
                adapter.setDatas(pois);
                isLoadMore = false;
                ptr.finishLoadmore();
            } else {
                ptr.resetNoMoreData();
                adapter.clearDatas();
                adapter.setDatas(pois);
                rlvAddress.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        curPage++;
        isLoadMore = true;
        doServerSearchQuery();
    }

    private void clearMaker() {
        // Removes every marker from the map before emptying the list, so no marker stays drawn
        // after its reference is lost.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    @Override
    public void onItemClikListener(int position) {
        creatSureDialog(position);
    }


    private void sureChangeLocation(int position) {
        // Choosing an already chosen row skips the loop; otherwise only the tapped row ends up
        // chosen and its data goes into result.
        if (!adapter.getmDatas().get(position).isChoose()) {
            for (int i = 0; i < adapter.getmDatas().size(); i++) {
                PoiAddressBean datas = adapter.getmDatas().get(i);
                if (i == position) {
                    setResultInfo(datas.getLat(), datas.getLng(), datas.getAddress(),
                            datas.getTitle(), datas.getBdgridCode());
                    datas.setChoose(true);
                } else {
                    datas.setChoose(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
        PoiAddressBean bean = adapter.getmDatas().get(position);
        beidouCodeTv.setText("北斗位置代码：" + BdCodeHelper.getBdCode(bean.getBdgridCode()));
        // The flag must be set before moveCamera, since the move leads to the camera-finish
        // callback that checks it.
        itemClickMove = true;

        aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLng(new LatLng(bean.getLat(), bean.getLng())));
    }


    /**
     * Each call overwrites the same extras; a null or empty address is stored as an empty string,
     * while name and code are stored as given.
     */
    public void setResultInfo(double lat, double lng, String address, String name, String beidouCode) {
        if (result == null)
            result = new android.content.Intent();
        result.putExtra("lat", lat);
        result.putExtra("lng", lng);
        if (TextUtils.isEmpty(address)) {
            result.putExtra("address", "");
        } else
            result.putExtra("address", address);
        result.putExtra("name", name);
        result.putExtra("beidouCode", beidouCode);
        etInputAddress.setText(address);
    }

    @Override
    public void onBackPressed() {
        commit();
    }

    /**
     * Request code that ties the search screen's reply to onActivityResult.
     */
    private static final int GO_SEARCH = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera moves here, to the returned point with 0 for a missing coordinate; the
        // list follows from the resulting camera callback.
        if (requestCode == GO_SEARCH && resultCode == RESULT_OK) {
            aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLng(new LatLng(data.getDoubleExtra("lat", 0),
                    data.getDoubleExtra("lng", 0))));

        }
    }
}
