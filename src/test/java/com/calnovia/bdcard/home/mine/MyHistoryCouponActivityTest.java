/*
 * Builds one coupon of each history kind for a customer. It then checks that 我的优惠券, with nothing
 * active, offers the history link, and that MyHistoryCouponActivity sorts the coupons into three
 * tabs. The 拿铁 coupon is marked used, and the 吐司 and 摩卡 products are edited after their coupons
 * were taken: 吐司 gets a coupon whose time range has ended, and 摩卡 is saved with no coupon. The
 * loop selects each tab in turn and compares its single row with the expected name, icon,
 * background and name colour, all arrays indexed by tab.
 */
package com.calnovia.bdcard.home.mine;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.views.PTRRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.calnovia.bdcard.home.CouponSeed.VALID;
import static com.calnovia.bdcard.home.CouponSeed.companyCard;
import static com.calnovia.bdcard.home.CouponSeed.product;
import static com.calnovia.bdcard.home.CouponSeed.rowView;
import static com.calnovia.bdcard.home.CouponSeed.take;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * With no active coupon left, 我的优惠券's empty state opens the history, whose tabs list the
 * used, expired and invalid coupons, each styled as its kind.
 */
public class MyHistoryCouponActivityTest extends AppTestBase {

    @Test
    public void emptyListOpensHistoryWithUsedExpiredAndInvalidTabs() {
        String merchant = server.login("13800000026")[0];
        companyCard(server, merchant, "星光咖啡", VALID, "拿铁", 3, "吐司", null, "摩卡", null);
        String customer = loginAs("13900000026");
        server.post("/BdDirecting/card/saveUsingDiscountCoupon", "uid", merchant,
                "discountCouponId", take(server, merchant, "拿铁", customer));
        take(server, merchant, "吐司", customer);
        take(server, merchant, "摩卡", customer);
        // Rewriting 吐司 with a discountCoupon whose times range has ended makes the coupon already
        // taken for it expired, which puts it in the second tab.
        server.post("/BdDirecting/card/updateProduce", "uid", merchant, "produceName", "吐司",
                "produceId", product(server, merchant, "吐司").get("produceId").getAsString(),
                "discountCoupon", "{\"money\":5,\"times\":\"2020-1-1|2020-12-31\"}");
        // 摩卡 is saved without a discountCoupon field, which leaves its taken coupon invalid, in
        // the third tab.
        server.post("/BdDirecting/card/updateProduce", "uid", merchant, "produceName", "摩卡",
                "produceId", product(server, merchant, "摩卡").get("produceId").getAsString());

        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        // findViewById can return null until the empty state is inflated, so the null check guards
        // the isShown call.
        waitUntil("the empty state", () -> coupons.findViewById(R.id.historyCoupon) != null
                && coupons.findViewById(R.id.historyCoupon).isShown());
        coupons.findViewById(R.id.historyCoupon).performClick();
        Intent open = shadowOf(coupons).getNextStartedActivity();
        assertEquals(MyHistoryCouponActivity.class.getName(), open.getComponent().getClassName());

        MyHistoryCouponActivity history = Robolectric.buildActivity(MyHistoryCouponActivity.class, open).setup().get();
        TabLayout tabs = history.findViewById(R.id.tabLayout);
        ViewPager pager = history.findViewById(R.id.pager);
        assertEquals(3, tabs.getTabCount());
        String[] names = {"拿铁", "吐司", "摩卡"};
        int[] icons = {R.mipmap.ic_historycoupon_used, R.mipmap.ic_historycoupon_expired, R.mipmap.ic_historycoupon_invalid};
        // Expired and invalid coupons share the expired background; only the name colour,
        // color_333333 against color_cccccc, tells them apart.
        int[] backgrounds = {R.mipmap.bg_coupon, R.mipmap.bg_coupon_expired, R.mipmap.bg_coupon_expired};
        int[] nameColors = {R.color.color_333333, R.color.color_333333, R.color.color_cccccc};
        for (int i = 0; i < 3; i++) {
            assertEquals(MyHistoryCouponActivity.TAB_TEXT[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            assertEquals(i, pager.getCurrentItem());
            PTRRecyclerView page = page(pager, i);
            waitUntil("the list of " + MyHistoryCouponActivity.TAB_TEXT[i], () -> page.getItemCount() == 1);
            RecyclerView list = page.getRecyclerView();
            TextView name = (TextView) rowView(list, 0, R.id.merchandiseName);
            assertEquals(names[i], name.getText().toString());
            assertEquals("优惠5.00元", ((TextView) rowView(list, 0, R.id.money)).getText().toString());
            assertEquals(history.getResources().getColor(nameColors[i]), name.getCurrentTextColor());
            assertEquals(icons[i], shadowOf(rowView(list, 0, R.id.icon).getBackground()).getCreatedFromResId());
            assertEquals(backgrounds[i], shadowOf(rowView(list, 0, R.id.couponPart).getBackground()).getCreatedFromResId());
        }
        // The expired coupon shows its range with the bar of the times value turned into a dash
        // between the two ends.
        assertEquals("2020-1-1-2020-12-31", ((TextView) rowView(page(pager, 1).getRecyclerView(), 0, R.id.timeRange)).getText().toString());
    }

    /** The pager's page at that position, found where the pager lays it out. */
    private static PTRRecyclerView page(ViewPager pager, int position) {
        // Measuring and laying out the pager at 1080 by 1800 pixels places page n at left n ×
        // 1080, so position 2 is the child whose left is 2160; the order of the children is not
        // relied on.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1800);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * 1080) {
                return (PTRRecyclerView) pager.getChildAt(i);
            }
        }
        // Only pages the pager currently holds as children can be found; any other position fails
        // the test here.
        throw new AssertionError("no page " + position);
    }
}
