/*
 * Lets the user search for a place by typing and pick one result, then returns that place's
 * coordinates, address, name and grid code to the caller with RESULT_OK. Each text change cancels
 * pending answers, resets to page 1 and sends a server search through CardService; the callback
 * turns the items into PoiAddressBean rows for the RecyclerView adapter. Rows are chosen one at a
 * time through onItemClikListener, and the Sure button reads the chosen flag back from the
 * adapter. curPage and isLoadMore are shared between onLoadmore and the two result handlers and
 * decide whether an answer ends a load-more or replaces the list. A second, map-SDK search path
 * builds the same rows in onPoiSearched.
 */
package com.calnovia.bdcard.cards.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.cards.adapter.LocationAddressChooseAdapter;
import com.calnovia.bdcard.cards.been.PoiAddressBean;
import com.calnovia.bdcard.cards.been.PoiSearchBeen;
import com.calnovia.bdcard.net.CardService;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class LocationChooseSearchActivity extends BaseActivity implements OnLoadmoreListener, LocationAddressChooseAdapter.OnItemClickListener, TextWatcher, PoiSearch.OnPoiSearchListener {

    /**
     * Holds the binding made in initViews; onDestroy unbinds it, which nulls the view fields.
     */
    private Unbinder bind;
    @BindView(R.id.country_et_search)
    EditText countryEtSearch;
    @BindView(R.id.country_iv_cleartext)
    ImageView countryIvCleartext;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.rlv_address)
    RecyclerView rlvAddress;
    @BindView(R.id.ptr)
    SmartRefreshLayout ptr;
    @BindView(R.id.tv_no_msg)
    TextView tvNoMsg;
    @BindView(R.id.layoutContainer)
    FrameLayout layoutContainer;
    /**
     * Owns the displayed rows and their chosen flags, which both the row-click handler and the
     * Sure button read.
     */
    private LocationAddressChooseAdapter adapter;
    private final ApiCall apiCall = new ApiCall(this);
    /**
     * Page counter starting at 1; text edits and the clear button reset it, and onLoadmore raises
     * it.
     */
    private int curPage = 1;

    @Override
    protected void initViews() {
        // The content view must exist before binding, since binding looks up every annotated id
        // inside it.
        setContentView(R.layout.activity_location_cs);
        bind = ButterKnife.bind(this);
        initRV();
        initlistenser();
    }

    private void initlistenser() {
        countryEtSearch.addTextChangedListener(this);
    }

    private void initRV() {
        rlvAddress.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ptr.setOnLoadmoreListener(this);
        ptr.setEnableRefresh(false);
        ptr.setEnableLoadmore(false);
        adapter = new LocationAddressChooseAdapter(this);
        // Row taps come back to onItemClikListener with the adapter position.
        adapter.setItemClikListener(this);
        rlvAddress.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending answers are dropped before unbind, so no late callback reaches the views that
        // unbind nulls.
        apiCall.release();
        bind.unbind();
    }

    @OnClick({R.id.country_iv_cleartext, R.id.tv_cancel, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.country_iv_cleartext:
                // setText("") also fires afterTextChanged with empty text, which resets the page
                // and empties the list through the watcher.
                countryIvCleartext.setVisibility(View.GONE);
                countryEtSearch.setText("");
                curPage = 1;
                adapter.clearDatas();
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_sure:
                // If no row is flagged, nothing is returned and the screen stays open.
                for (PoiAddressBean data : adapter.getmDatas()) {
                    if (data.isChoose()) {
                        Intent intent = new Intent();
                        intent.putExtra("lat", data.getLat());
                        intent.putExtra("lng", data.getLng());
                        // TextUtils.isEmpty covers both null and "", so the caller gets "" rather
                        // than a missing address.
                        if (TextUtils.isEmpty(data.getAddress())) {
                            intent.putExtra("address", "");
                        } else {
                            intent.putExtra("address", data.getAddress());
                        }
                        intent.putExtra("name", data.getTitle());
                        // Only rows built from the server answer set a bdgridCode; onPoiSearched
                        // never sets one.
                        intent.putExtra("beidouCode", data.getBdgridCode());
                        this.setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * True between onLoadmore and the next answer. It tells the handlers to finish the load-more
     * footer instead of clearing and replacing the list.
     */
    private boolean isLoadMore;

    @Override
    public void onLoadmore(final RefreshLayout refreshlayout) {
        curPage++;
        isLoadMore = true;
        doServerSearchQuery();
    }

    @Override
    public void onItemClikListener(int position) {
        // Tapping the row that is already chosen changes nothing; otherwise, with three rows and
        // row 0 chosen, tapping row 2 leaves the flags false, false, true.
        if (!adapter.getmDatas().get(position).isChoose()) {
            for (int i = 0; i < adapter.getmDatas().size(); i++) {
                if (i == position) {
                    adapter.getmDatas().get(position).setChoose(true);
                } else {
                    adapter.getmDatas().get(i).setChoose(false);
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit makes the list area visible again.
        if (ptr.getVisibility() == View.GONE) {
            ptr.setVisibility(View.VISIBLE);
        }
        // The clear icon shows only while there is text to clear.
        if (s.toString().equals("")) {
            countryIvCleartext.setVisibility(View.GONE);
        } else {
            countryIvCleartext.setVisibility(View.VISIBLE);
        }
        // Every edit drops the answers still pending for the earlier text, restarts at page 1 and
        // re-arms load-more after an earlier "no more data".
        apiCall.release();
        curPage = 1;
        ptr.resetNoMoreData();
        // Empty text never queries; it just empties the list.
        if (!s.toString().equals("")) {
            doServerSearchQuery();
        } else {
            adapter.clearDatas();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds a map-SDK place query for the current text, 20 per page at page curPage; the answer
     * arrives in onPoiSearched. With empty text it only shows tvNoMsg with blank text.
     */
    private void doSearchQuery() {
        if (TextUtils.isEmpty(countryEtSearch.getText().toString())) {
            tvNoMsg.setText("");
            tvNoMsg.setVisibility(View.VISIBLE);
        } else {
            // Any running load-more footer is stopped before the new query is sent.
            if (ptr.isLoading()) {
                ptr.finishLoadmore();
            }
            PoiSearch.Query query = new PoiSearch.Query(countryEtSearch.getText().toString(), "");
            query.setPageSize(20);
            query.setPageNum(curPage);
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }

    private void doServerSearchQuery() {
        // Searches through CardService with the current text. ApiCall delivers the callback on the
        // main thread, so views can be updated in it.
        Call<PoiSearchBeen> poiSearch = Api.getService(CardService.class).searchpois(
                countryEtSearch.getText().toString(), null, null, null, 14, 1, 20
        );
        apiCall.enqueue(poiSearch, new ApiCallBack<PoiSearchBeen>() {
            @Override
            public void onSuccess(@NonNull PoiSearchBeen body) {
                // The item's name fills both cityName and title.
                List<PoiAddressBean> poiAddressBeans = new ArrayList<>();
                tvNoMsg.setVisibility(View.GONE);
                if (body.getData().getDatas().size() != 0) {
                    for (PoiSearchBeen.DataBeen.DatasBeen poi : body.getData().getDatas()) {
                        PoiAddressBean poiAddressBean = new PoiAddressBean();
                        poiAddressBean.setAddress(poi.getAddress());
                        poiAddressBean.setCityName(poi.getName());
                        poiAddressBean.setLat(poi.getLat());
                        poiAddressBean.setLng(poi.getLng());
                        poiAddressBean.setTitle(poi.getName());
                        poiAddressBean.setBdgridCode(poi.getBdgridCode());
                        poiAddressBeans.add(poiAddressBean);
                    }
                }
                // On a load-more, an empty page only marks the footer as having no more data and
                // leaves the list alone; a non-empty page is handed to the adapter without
                // clearing it first.
                if (isLoadMore) {
                    isLoadMore = false;
                    if (body.getData().getDatas().size() == 0) {
                        ptr.finishLoadmoreWithNoMoreData();
                    } else {
                        ptr.finishLoadmore();
                        adapter.setDatas(poiAddressBeans);
                    }
                } else {
                    // On a fresh search, an empty answer empties the list and shows tvNoMsg;
                    // otherwise the list is replaced and scrolled to the top.
                    if (body.getData().getDatas().size() == 0) {
                        adapter.clearDatas();
                        adapter.notifyDataSetChanged();
                        tvNoMsg.setVisibility(View.VISIBLE);
                    } else {
                        // Re-arms load-more in case an earlier load-more ended with no more data.
                        ptr.resetNoMoreData();
                        adapter.clearDatas();
                        adapter.setDatas(poiAddressBeans);
                        rlvAddress.scrollToPosition(0);
                    }
                }
            }

            @Override
            public void onFailure(@Nullable Throwable t) {
                // A failure only shows a toast; the list and footer stay as they were.
                Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // From here on tvNoMsg carries this no-results text whenever it is shown.
        tvNoMsg.setText("暂时未搜索到相关位置");
        // An empty page on a load-more ends paging and shows a toast.
        if (poiResult.getPois().size() == 0 && isLoadMore) {
            isLoadMore = false;
            ptr.finishLoadmoreWithNoMoreData();
            Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
        } else {
            // An empty result is shown only when the query was not a load-more and both page count
            // and item count are zero.
            if (poiResult.getPageCount() == 0 && poiResult.getPois().size() == 0 && !isLoadMore) {
                adapter.clearDatas();
                adapter.notifyDataSetChanged();
                tvNoMsg.setVisibility(View.VISIBLE);
            } else {
                tvNoMsg.setVisibility(View.GONE);
                List<PoiAddressBean> poiAddressBeans = new ArrayList<>();
                // Items with an empty snippet are dropped, so a page of 20 with 3 blank snippets
                // yields 17 rows.
                for (PoiItem poi : poiResult.getPois()) {
                    PoiAddressBean poiAddressBean = new PoiAddressBean();
                    poiAddressBean.setAddress(poi.getSnippet());
                    poiAddressBean.setCityName(poi.getCityName());
                    poiAddressBean.setLat(poi.getLatLonPoint().getLatitude());
                    poiAddressBean.setLng(poi.getLatLonPoint().getLongitude());
                    poiAddressBean.setTitle(poi.getTitle());
                    if (!poi.getSnippet().equals("")) {
                        poiAddressBeans.add(poiAddressBean);
                    }
                }
                // A load-more page is handed over without clearing, and paging is re-armed.
                if (isLoadMore) {
                    adapter.setDatas(poiAddressBeans);
                    isLoadMore = false;
                    ptr.resetNoMoreData();
                } else {
                    adapter.clearDatas();
                    adapter.setDatas(poiAddressBeans);
                    rlvAddress.scrollToPosition(0);
                }
            }

        }
    }

    /**
     * Required by the listener interface; single-item results are ignored.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
