/*
 * Shows the cards the signed-in user has collected in a pull-to-refresh list. The private adapter
 * pages through the collect list from HomeService, keyed by the user id from the application. A
 * BDCardHandler is installed as the adapter's function, receives activity results, and is released
 * on destroy. When nothing has been collected, a full-size image stands in for the list.
 */
package com.calnovia.bdcard.home.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnovia.baseres.adapter.IPtr;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.bean.BDCard;
import com.calnovia.bdcard.bean.BaseList;
import com.calnovia.bdcard.home.home.BDCardHandler;
import com.calnovia.bdcard.home.home.HomeCardAdapter;
import com.calnovia.bdcard.net.HomeService;
import com.calnovia.bdcard.utils.RetrofitDataLoader;
import com.calnovia.bdcard.views.PTRRecyclerView;
import com.calnovia.net.Api;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MyCollectActivity extends AppBaseActivity{

    /**
     * Created in initViews and used unguarded by onDestroy and onActivityResult, so those rely on
     * initViews having run.
     */
    private BDCardHandler bdCardHandler;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_collect);
        setAppBack();
        setAppTitleLeft("我的收藏");
        PTRRecyclerView ptrRecyclerView = findViewById(R.id
                .ptrRecyclerView);
        ptrRecyclerView.setOnPTRErrorCallback(new PTRRecyclerView.OnPTRErrorCallback() {
            @Override
            public View getErrorView(PTRRecyclerView.ErrorType errorType, ViewGroup parent,
                                     Context context) {
                View view;
                switch (errorType) {

                    case NoData:
                        // The empty state is built in code: one image filling the parent and
                        // center-cropped, with no click handling.
                        ImageView imageView = new ImageView(context);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup
                                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageResource(R.mipmap.ic_collect_no_data);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        view = imageView;
                        break;

                    // Other error types return null, leaving their display to PTRRecyclerView.
                    default:
                        view = null;
                        break;
                }
                return view;
            }
        });
        Adapter adapter = new Adapter(this);
        // The handler gets the adapter and is set as its function before setAdapterWithFirstLoad
        // starts loading.
        bdCardHandler = new BDCardHandler(this, adapter);
        adapter.setFunction(bdCardHandler);
        ptrRecyclerView.setAdapterWithFirstLoad(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bdCardHandler.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results pass straight to the handler, which does its own request-code matching.
        bdCardHandler.onActivityResult(requestCode, resultCode, data);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MyCollectActivity.class);
        context.startActivity(starter);
    }

    /**
     * Card adapter with remarks turned off, reading the collected-card list instead of the home
     * list.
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
                    // Page size is passed before page index, and the user id is read again for
                    // every page.
                    return Api.getService(HomeService.class).getMyCollectList(pageSize, pageIndex,
                            uId);
                }

                @Override
                public List<BDCard> convertData(BaseList<BDCard> callData) {
                    // A null response or null data becomes an empty list, so the loader always has
                    // a list object to work with.
                    return callData != null && callData.getData() != null ? callData.getData()
                            .getList() : new ArrayList<BDCard>();
                }
            };
        }
    }
}
