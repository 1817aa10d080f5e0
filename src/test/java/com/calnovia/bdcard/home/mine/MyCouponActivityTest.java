/*
 * Seeds a merchant with two company cards and their coupons and lets a customer take three of
 * them. It then opens 我的优惠券 from the 我的 tab and checks the grouped list, the 使用 dialog and the 进店
 * link. Another account takes one 拿铁 first, and the merchant marks it used, so that coupon's stock
 * row shows a partly drawn count. Rows are read with the CouponSeed helpers rowView and texts, and
 * waitUntil holds each step until the list or dialog reaches the expected state.
 */
package com.calnovia.bdcard.home.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.cards.activity.CompanyCardInfoActivity;
import com.calnovia.bdcard.home.MainActivity;
import com.calnovia.bdcard.views.PTRRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.calnovia.bdcard.home.CouponSeed.VALID;
import static com.calnovia.bdcard.home.CouponSeed.companyCard;
import static com.calnovia.bdcard.home.CouponSeed.rowView;
import static com.calnovia.bdcard.home.CouponSeed.take;
import static com.calnovia.bdcard.home.CouponSeed.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的 → 我的优惠券 lists the taken coupons grouped by card; 使用 shows the QR the server made
 * (asked once per coupon), 进店 opens the card.
 */
public class MyCouponActivityTest extends AppTestBase {

    @Test
    public void couponsGroupedByCardUseShowsServerQrAndIntoStoreOpensCard() {
        String merchant = server.login("13800000025")[0];
        // 星光咖啡 carries 拿铁 with a count of 3 and 摩卡 with null, which the list shows as 不限量; 面包坊
        // carries 吐司 with 10.
        String cafe = companyCard(server, merchant, "星光咖啡", VALID, "拿铁", 3, "摩卡", null);
        companyCard(server, merchant, "面包坊", VALID, "吐司", 10);
        String other = server.login("13900000125")[0];
        String customer = loginAs("13900000025");
        take(server, merchant, "吐司", customer);
        // The merchant marks the other account's 拿铁 as used before the customer takes one, and the
        // 拿铁 row later shows 剩余2张 with progress 1 of 3.
        server.post("/BdDirecting/card/saveUsingDiscountCoupon", "uid", merchant,
                "discountCouponId", take(server, merchant, "拿铁", other));
        take(server, merchant, "拿铁", customer);
        take(server, merchant, "摩卡", customer);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = null;
        // Keeps the view of the last MineFragment among the home screen's fragments; if none is
        // attached, mine stays null and the click below throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            mine = f instanceof MineFragment ? f.getView() : mine;
        }
        mine.findViewById(R.id.myCoupon).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCouponActivity.class.getName(), open.getComponent().getClassName());
        MyCouponActivity activity = Robolectric.buildActivity(MyCouponActivity.class, open).setup().get();
        PTRRecyclerView ptr = activity.findViewById(R.id.ptrRecyclerView);
        waitUntil("the coupon list", () -> ptr.getItemCount() == 3);
        RecyclerView list = ptr.getRecyclerView();

        // Latest taken first: 摩卡 and 拿铁 under 星光咖啡, then 吐司 under 面包坊.
        assertEquals(Arrays.asList("星光咖啡", "进店"), texts(rowView(list, 0, R.id.head)));
        assertTrue(texts(rowView(list, 0, R.id.couponPart)).containsAll(Arrays.asList("不限量", "摩卡", "优惠5.00元")));
        // Row 1 belongs to the same 星光咖啡 card as row 0, so its head is hidden instead of repeating
        // the card.
        assertEquals(View.GONE, rowView(list, 1, R.id.head).getVisibility());
        assertTrue(texts(rowView(list, 1, R.id.couponPart)).containsAll(Arrays.asList("剩余2张", "拿铁", "优惠5.00元")));
        ProgressBar progress = (ProgressBar) rowView(list, 1, R.id.progress);
        assertEquals(3, progress.getMax());
        assertEquals(1, progress.getProgress());
        assertEquals(Arrays.asList("面包坊", "进店"), texts(rowView(list, 2, R.id.head)));
        assertTrue(texts(rowView(list, 2, R.id.couponPart)).contains("剩余10张"));
        // The historyCoupon link is expected visible on row 2, the last of the three rows.
        assertEquals(View.VISIBLE, rowView(list, 2, R.id.historyCoupon).getVisibility());

        // 使用: the server makes the QR image; the dialog fades from its placeholder to the loaded image.
        rowView(list, 1, R.id.useCoupon).performClick();
        // The dialog counts as loaded only once the QR view holds a TransitionDrawable; waiting
        // for the dialog alone would pass before the image arrives.
        waitUntil("the coupon's QR", () -> ShadowDialog.getLatestDialog() instanceof CouponUseDialog
                && ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.qrCode)).getDrawable()
                instanceof TransitionDrawable);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("拿铁", "￥5.00")));

        // Closed and used again: the QR kept on the coupon shows at once, without a new request.
        dialog.onBackPressed();
        rowView(list, 1, R.id.useCoupon).performClick();
        // assertSame proves that the second tap shows the first dialog instance again instead of
        // building a new one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();

        // 进店 on row 0 must open the info screen of the 星光咖啡 card, passed as the cardId extra.
        rowView(list, 0, R.id.intoStore).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyCardInfoActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(cafe, store.getStringExtra("cardId"));
    }
}
