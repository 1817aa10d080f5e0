/*
 * Shows the signed-in user's own cards in a pull-to-refresh list, with a button for creating a new
 * card. The private adapter pages through the user's card list from HomeService, keyed by the user
 * id held by the application. One BDCardHandler serves several roles: it is the adapter's
 * function, it handles both create-card buttons, it receives activity results, and it is released
 * on destroy. After each successful load, the top create button is shown only if the list has
 * items; an empty list shows a no-data view with its own create button.
 */
package com.calnovia.bdcard.home.mine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.baseres.adapter.IPtr;
import com.calnovia.baseres.adapter.SimpleOnDataLoadListener;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.bean.BDCard;
import com.calnovia.bdcard.bean.BaseList;
import com.calnovia.bdcard.home.home.BDCardHandler;
import com.calnovia.bdcard.home.home.HomeCardAdapter;
import com.calnovia.bdcard.net.HomeService;
import com.calnovia.bdcard.utils.BindingUtil;
import com.calnovia.bdcard.utils.RetrofitDataLoader;
import com.calnovia.bdcard.views.PTRRecyclerView;
import com.calnovia.net.Api;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyCardActivity extends AppBaseActivity {

    /**
     * Built in initViews; onActivityResult, onDestroy and createMyCard use it without a null
     * check, so they rely on initViews having run first.
     */
    private BDCardHandler bdCardHandler;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_card);
        setAppBack();
        setAppTitleLeft("我的名片");

        View createMyCard = findViewById(R.id.createMyCard);
        final PTRRecyclerView ptrRecyclerView = findViewById(R.id
                .ptrRecyclerView);
        Adapter adapter = new Adapter(this);
        // Only the NoData case gets a custom view; every other error type returns null and leaves
        // the display to PTRRecyclerView.
        ptrRecyclerView.setOnPTRErrorCallback(new PTRRecyclerView.OnPTRErrorCallback() {
            @Override
            public View getErrorView(PTRRecyclerView.ErrorType errorType, ViewGroup parent,
                                     Context context) {
                View view;
                switch (errorType) {

                    case NoData:
                        view = LayoutInflater.from(context).inflate(R
                                .layout.view_card_no_data, parent, false);
                        view.findViewById(R.id.createMyCard).setOnClickListener(new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The handler is only assigned at the end of initViews, so this
                                // click checks for null rather than assuming it exists.
                                if (bdCardHandler != null) {
                                    bdCardHandler.createMyCard();
                                }
                            }
                        });
                        break;

                    default:
                        view = null;
                        break;
                }
                return view;
            }
        });
        createMyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createMyCard();
            }
        });
        ptrRecyclerView.setOnLoadListener(new SimpleOnDataLoadListener() {
            @Override
            public void onLoadSuccess(IPtr.LoadType loadType, int pageNum) {
                // An empty result hides the top button because the no-data view already offers
                // one; for example, a first page of zero cards leaves only the empty view's button
                // visible.
                if (ptrRecyclerView.getItemCount() > 0) {
                    BindingUtil.visible(createMyCard, true);
                } else {
                    BindingUtil.visible(createMyCard, false);
                }
            }
        });
        // The handler is built and set on the adapter before setAdapterWithFirstLoad, so the
        // adapter has its function before any data arrives.
        bdCardHandler = new BDCardHandler(this, adapter);
        adapter.setFunction(bdCardHandler);
        ptrRecyclerView.setAdapterWithFirstLoad(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered; matching request codes is left to the handler.
        bdCardHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bdCardHandler.release();
    }

    private void createMyCard() {
        bdCardHandler.createMyCard();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MyCardActivity.class);
        context.startActivity(starter);
    }

    /**
     * Card adapter with remarks turned off, loading the user's own cards instead of the home list.
     */
    private static class Adapter extends HomeCardAdapter {

        Adapter(Context context) {
            super(context);
        }

        @Override
        protected boolean canRemark() {
            return false;
        }

        @Override
        public IPtr.DataLoader<BDCard> getDataLoader() {
            return new RetrofitDataLoader<BaseList<BDCard>, BDCard>() {

                @Override
                public Call<BaseList<BDCard>> getCall(int pageIndex, int pageSize, IPtr.LoadType
                        loadType) {
                    String uId = IApplication.getInstance().getUId();
                    // Page size comes before page index here, and the user id is read fresh on
                    // each page request.
                    return Api.getService(HomeService.class).getMyCardList(pageSize, pageIndex,
                            uId);
                }

                @Override
                public List<BDCard> convertData(BaseList<BDCard> callData) {
                    // A null response or null data gives an empty list; otherwise the inner list
                    // is returned as it is.
                    return callData != null && callData.getData() != null ? callData.getData()
                            .getList() : new ArrayList<BDCard>();
                }
            };
        }
    }
}
