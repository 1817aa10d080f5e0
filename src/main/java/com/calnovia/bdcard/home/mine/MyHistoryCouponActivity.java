/*
 * Shows past coupons in three tabs, one each for used, expired and invalid coupons, swiped through
 * a ViewPager. Each tab has its own MyHistoryCouponAdapter, created up front with that tab's type.
 * The pager builds a PTRRecyclerView for a page the first time it is shown and keeps it in an
 * array, so that page's first load happens only once. Tab labels and page titles both come from
 * TAB_TEXT.
 */
package com.calnovia.bdcard.home.mine;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.androidkun.xtablayout.XTabLayout;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.views.PTRRecyclerView;

public class MyHistoryCouponActivity extends AppBaseActivity {

    /**
     * Its order must match the adapter array: index 0 used, 1 expired, 2 invalid.
     */
    public static final String[] TAB_TEXT = new String[]{"已使用", "已过期", "已失效"};

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_historycoupon);
        setAppBack();
        setAppTitleLeft("历史优惠券");
        XTabLayout tabLayout = findViewById(R.id.tabLayout);
        for (String text : TAB_TEXT) {
            XTabLayout.Tab tab = tabLayout.newTab();
            tab.setText(text);
            tabLayout.addTab(tab);
        }

        ViewPager viewPager = findViewById(R.id.pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MyHistoryCouponActivity.class);
        context.startActivity(starter);
    }

    private static class ViewPagerAdapter extends PagerAdapter {

        private PTRRecyclerView[] recyclerViews;
        /**
         * Fixed at three entries, matching recyclerViews and TAB_TEXT; getCount reads
         * recyclerViews.length.
         */
        private MyHistoryCouponAdapter[] myHistoryCouponAdapter = new MyHistoryCouponAdapter[3];

        ViewPagerAdapter(Context context) {
            myHistoryCouponAdapter[0] = new MyHistoryCouponAdapter(context, MyHistoryCouponAdapter.TYPE_USED);
            myHistoryCouponAdapter[1] = new MyHistoryCouponAdapter(context, MyHistoryCouponAdapter.TYPE_EXPIRED);
            myHistoryCouponAdapter[2] = new MyHistoryCouponAdapter(context, MyHistoryCouponAdapter.TYPE_INVALID);
            recyclerViews = new PTRRecyclerView[3];
        }

        @Override
        public int getCount() {
            return recyclerViews.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup parent, int position) {
            PTRRecyclerView recyclerView = recyclerViews[position];
            // First visit: the view is built, filled to the parent, and starts its first load;
            // later visits reuse the cached view without loading again.
            if (recyclerView == null) {
                recyclerView = new PTRRecyclerView(parent.getContext());
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                recyclerView.setLayoutParams(lp);
                recyclerView.setAdapterWithFirstLoad(myHistoryCouponAdapter[position]);
                recyclerViews[position] = recyclerView;
            } else if (recyclerView.getParent() != null) {
                ViewGroup vg = (ViewGroup) recyclerView.getParent();
                vg.removeView(recyclerView);
            }
            parent.addView(recyclerView);
            return recyclerView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object o) {
            // The view is removed from the pager but stays in the cache, so returning to the tab
            // shows the same list without a new first load.
            parent.removeView(recyclerViews[position]);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TEXT[position];
        }
    }
}
