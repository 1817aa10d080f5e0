/*
 * Shows the user's orders in a ViewPager with one tab and one pull-to-refresh list per Order.Type
 * value, in enum order. The activity is the MyOrderAdapter.Function for every page, so row actions
 * come back here: cancel, pay, add an invoice and confirm receipt. Each action builds its dialog
 * once, keeps it and shows it again with the new order. After a server call or payment succeeds,
 * orderPagerAdapter.update asks every page adapter created so far to reload if it needs to.
 * apiCall and orderPayHandler are created in initViews and released in onDestroy, after any
 * dialogs that were built are dismissed.
 */
package com.calnovia.bdcard.home.mine;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.bean.CDResponse;
import com.calnovia.bdcard.bean.Order;
import com.calnovia.bdcard.net.HomeService;
import com.calnovia.bdcard.net.NetErrorHandler;
import com.calnovia.bdcard.views.PTRRecyclerView;
import com.calnovia.bdcard.views.YesOrNoDialog;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;

import java.util.Objects;

import retrofit2.Call;

public class MyOrderActivity extends AppBaseActivity implements MyOrderAdapter.Function {
    /**
     * Every request this screen sends goes through this ApiCall, and it is released in onDestroy.
     */
    private ApiCall apiCall;
    private OrderPagerAdapter orderPagerAdapter;
    /**
     * Shared by the pay dialog's callbacks; its isPaying flag stops a second payment from starting
     * while one is running.
     */
    private OrderPayHandler orderPayHandler;
    private PayDialog payDialog;
    private YesOrNoDialog cancelOrderDialog;
    private InvoiceInputDialog invoiceInputDialog;
    private YesOrNoDialog confirmReceiptDialog;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_order);
        setAppBack();
        setAppTitle("我的订单");
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // Tabs and pager pages both follow the order of Order.Type.values(), so tab i and page i
        // always refer to the same type.
        for(Order.Type type : Order.Type.values()){
            TabLayout.Tab tabAt = tabLayout.newTab();
            tabAt.setText(type.getInfo());
            tabLayout.addTab(tabAt);
        }
        // requireNonNull throws if Order.Type has no values, because then no tab exists at index
        // 0.
        Objects.requireNonNull(tabLayout.getTabAt(0)).select();

        ViewPager viewPager = findViewById(R.id.pager);
        orderPagerAdapter = new OrderPagerAdapter(this);
        viewPager.setAdapter(orderPagerAdapter);
        // TabLayout.setupWithViewPager rebuilds the tabs from the pager adapter's getPageTitle.
        // Those titles use the same getInfo text as the tabs added above.
        tabLayout.setupWithViewPager(viewPager);

        apiCall = new ApiCall(this);
        // Only a successful payment changes the screen. The start and failure callbacks are left
        // empty.
        orderPayHandler = new OrderPayHandler(this, new OrderPayHandler.OnPayListener() {
            @Override
            public void onPayStart(Order order) {
            }
            @Override
            public void onPaySuccess(Order order) {
                //支付成功更新
                orderPagerAdapter.update(order);
            }

            @Override
            public void onPayFailed(Order order) {

            }
        });
    }

    /**
     * Dismissing the dialogs that were built keeps a dialog that is still showing from leaking its
     * window once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(cancelOrderDialog != null){
            cancelOrderDialog.dismiss();
        }
        if(invoiceInputDialog != null){
            invoiceInputDialog.dismiss();
        }
        if(payDialog != null){
            payDialog.dismiss();
        }
        if(confirmReceiptDialog != null){
            confirmReceiptDialog.dismiss();
        }
        // This assumes initViews has already run; otherwise orderPayHandler and apiCall are still
        // null here.
        orderPayHandler.release();
        apiCall.release();
    }

    @Override
    public void cancelOrder(Order order) {
        // The dialog and its callback are built only once. The callback reads the order from the
        // data given to show, not from this method's parameter, so reusing the dialog for later
        // orders acts on the right one.
        if(cancelOrderDialog == null) {
            cancelOrderDialog = new YesOrNoDialog(this, "确认取消订单？", new YesOrNoDialog.ICallback() {
                @Override
                public void clickYes(Object data) {
                    if(data != null && data instanceof Order) {
                        String uid = IApplication.getInstance().getUId();
                        // Kept final so the network callback below can capture it.
                        final Order mOrder = (Order)data;
                        String tradeNo = mOrder.getTradeNo();
                        Call<CDResponse> cdResponseCall = Api.getService(HomeService.class).cancleOrder(uid, tradeNo);
                        apiCall.enqueue(cdResponseCall, new ApiCallBack<CDResponse>() {
                            @Override
                            public void onSuccess(@NonNull CDResponse cdResponse) {
                                // A false isSuccess means the server refused the cancel. Transport
                                // errors go to onFailure instead.
                                if(cdResponse.isSuccess()){
                                    orderPagerAdapter.update(mOrder);
                                }else{
                                    ToastUtil.showToastShort("取消订单失败，请稍候重试");
                                }
                            }

                            @Override
                            public void onFailure(@Nullable Throwable throwable) {
                                NetErrorHandler.handleNetError(throwable);
                            }
                        });
                    }
                }

                @Override
                public void clickNo(Object data) {

                }
            });
        }
        cancelOrderDialog.show(order);
    }

    @Override
    public void payOrder(Order order) {
        // The pay dialog is built on first use. Both pay buttons ignore the tap while
        // orderPayHandler reports a payment in progress, so double taps do not start two payments.
        if(payDialog == null){
            payDialog = new PayDialog(this);
            payDialog.setFunction(new PayDialog.Function() {
                @Override
                public void onAliPay(Order o) {
                    if(!orderPayHandler.isPaying()){
                        orderPayHandler.payAli(o);
                    }
                }

                @Override
                public void onWxPay(Order o) {
                    if(!orderPayHandler.isPaying()){
                        orderPayHandler.payWx(o);
                    }
                }
            });
        }
        payDialog.show(order);
    }

    @Override
    public void needInvoice(Order order) {
        // The invoice dialog does its own request and reports back. success false means the server
        // refused, while onFailed carries a transport error.
        if(invoiceInputDialog == null){
            invoiceInputDialog = new InvoiceInputDialog(this);
            invoiceInputDialog.setOnInvoiceUpdateListener(new InvoiceInputDialog.OnInvoiceUpdateListener() {
                @Override
                public void onUpdate(Order order, boolean success) {
                    if(success){
                        orderPagerAdapter.update(order);
                    }else{
                        ToastUtil.showToastShort("添加发票信息失败");
                    }
                }

                @Override
                public void onFailed(Order order, Throwable t) {
                    NetErrorHandler.handleNetError(t);
                }
            });
        }
        invoiceInputDialog.show(order);
    }

    @Override
    public void confirmReceipt(final Order order) {
        if(confirmReceiptDialog == null){
           // SimpleICallback lets this dialog override only clickYes, so pressing No does nothing.
           confirmReceiptDialog = new YesOrNoDialog(this, "是否确认收货", new YesOrNoDialog.SimpleICallback() {
                @Override
                public void clickYes(Object data) {
                    if(data != null && data instanceof Order){
                        realConfirmReceipt(((Order)data));
                    }
                }
            });
        }
        confirmReceiptDialog.show(order);
    }

    /**
     * The order is final because the async callback uses it to refresh the lists once the server
     * confirms.
     */
    private void realConfirmReceipt(final Order order) {
        String uid = IApplication.getInstance().getUId();
        Call<CDResponse> cdResponseCall = Api.getService(HomeService.class).confirmReceipt(uid, order.getTradeNo());
        apiCall.enqueue(cdResponseCall, new ApiCallBack<CDResponse>() {
            @Override
            public void onSuccess(@NonNull CDResponse cdResponse) {
                if(cdResponse.isSuccess()){
                    //确认收货成功 更新订单状态
                    orderPagerAdapter.update(order);
                }else{
                    ToastUtil.showToastShort("确认收货失败");
                }
            }

            @Override
            public void onFailure(@Nullable Throwable throwable) {
                NetErrorHandler.handleNetError(throwable);
            }
        });
    }

    /**
     * Builds each page's PTRRecyclerView and MyOrderAdapter once and caches them by position. Both
     * arrays are sized to the number of Order.Type values, so position p always maps to
     * Order.Type.values()[p].
     */
    private static class OrderPagerAdapter extends PagerAdapter {
        private PTRRecyclerView[] recyclerViews;
        private MyOrderAdapter[] adapters;
        private MyOrderAdapter.Function function;

        OrderPagerAdapter(MyOrderAdapter.Function function){
            this.recyclerViews = new PTRRecyclerView[Order.Type.values().length];
            this.adapters = new MyOrderAdapter[Order.Type.values().length];
            this.function = function;
        }

        @Override
        public int getCount() {
            return Order.Type.values().length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view is removed from the container but stays in the array, so coming back to the
            // page reuses it along with the data already loaded.
            container.removeView(recyclerViews[position]);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            PTRRecyclerView ptrRecyclerView = recyclerViews[position];
            MyOrderAdapter myOrderAdapter = adapters[position];
            // This is the first visit to this position: build the list and its adapter for the
            // matching order type.
            if(ptrRecyclerView == null) {
                ptrRecyclerView = new PTRRecyclerView(container.getContext());
                if (myOrderAdapter == null) {
                    myOrderAdapter = new MyOrderAdapter(container.getContext(), Order.Type.values()[position]);
                    myOrderAdapter.setFunction(function);
                }
                // A custom empty view is given only for NoData. Other error types return null.
                ptrRecyclerView.setOnPTRErrorCallback(new PTRRecyclerView.OnPTRErrorCallback() {
                    @Override
                    public View getErrorView(PTRRecyclerView.ErrorType errorType, ViewGroup viewGroup, Context context) {
                        View view = null;
                        switch (errorType){
                            case NoData:
                                view = LayoutInflater.from(context).inflate(R.layout.view_order_no_data, viewGroup, false);
                                break;
                            default:
                                break;
                        }
                        return view;
                    }
                });
                ptrRecyclerView.setAdapterWithFirstLoad(myOrderAdapter);
                adapters[position] = myOrderAdapter;
                recyclerViews[position] = ptrRecyclerView;
            }
            // A cached view may still have a parent; ViewGroup.addView throws
            // IllegalStateException when a child already has one.
            if(ptrRecyclerView.getParent() != null){
                ViewGroup parent = (ViewGroup)ptrRecyclerView.getParent();
                parent.removeView(ptrRecyclerView);
            }
            container.addView(ptrRecyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return ptrRecyclerView;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Becomes the tab text when the TabLayout rebuilds its tabs from this adapter.
            return Order.Type.values()[position].getInfo();
        }

        /**
         * Pages never opened have no adapter yet and are skipped. Each existing adapter decides
         * through reloadIfNeeded whether the changed order concerns its list.
         */
        void update(Order order){
            for(MyOrderAdapter adapter : adapters){
                if(adapter != null){
                    adapter.reloadIfNeeded(order);
                }
            }
        }
    }

    /**
     * Starting with the caller's context means a non-activity context would need
     * FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    public static void start(Context context){
        Intent starter = new Intent(context, MyOrderActivity.class);
        context.startActivity(starter);
    }
}
