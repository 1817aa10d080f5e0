/*
 * Each test seeds a merchant's company card with a 拿铁 product and a 5 yuan coupon through
 * CouponSeed, has a customer take that coupon, and turns it into QR text with the stub server. The
 * merchant then opens one of three scan entries. CouponSeed.scan types the QR text into
 * CaptureActivity and hands its result back to the host activity. assertResult waits for
 * CouponUseResponseDialog and checks the hint string and icon for each server answer. The coupon
 * state and the product's usenumbers on the server then show whether the redemption went through.
 */
package com.calnovia.bdcard.home.home;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.home.MainActivity;
import com.calnovia.bdcard.home.mine.MineFragment;
import com.calnovia.bdcard.home.mine.MyProductActivity;
import com.calnovia.bdcard.views.PTRRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.calnovia.bdcard.home.CouponSeed.VALID;
import static com.calnovia.bdcard.home.CouponSeed.companyCard;
import static com.calnovia.bdcard.home.CouponSeed.product;
import static com.calnovia.bdcard.home.CouponSeed.rowView;
import static com.calnovia.bdcard.home.CouponSeed.scan;
import static com.calnovia.bdcard.home.CouponSeed.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The merchant scans a customer's coupon QR (首页 scan icon, 我的 → 扫一扫, a 我的产品 row's 扫一扫)
 * and redeems it; the result dialog tells each answer the server can give.
 */
public class CouponQRScannerTest extends AppTestBase {

    @Test
    public void homeScanRedeemsThenTheSameQrIsAlreadyUsed() {
        // The logged-in merchant allows 3 coupons; the first scan from the home scan icon redeems,
        // so the coupon turns "used" and usenumbers becomes 1.
        String merchant = loginAs("13800000027");
        companyCard(server, merchant, "星光咖啡", VALID, "拿铁", 3);
        String customer = server.login("13900000027")[0];
        String qr = server.couponQrText(take(server, merchant, "拿铁", customer));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View homeScan = fragmentView(main, HomeFragment.class).findViewById(R.id.title_img_left);
        homeScan.performClick();
        scan(main, qr);
        Dialog dialog = assertResult(R.string.qrCouponSuccess, R.mipmap.ic_coupon_success);
        assertEquals("used", server.coupons(customer).get(0).getAsJsonObject().get("state").getAsString());
        assertEquals(1, product(server, merchant, "拿铁").getAsJsonObject("discountCoupon").get("usenumbers").getAsInt());

        // Once iKnow is tapped, scanning the same QR again reuses the same dialog instance, now
        // with the already-used text, and usenumbers stays at 1, so the repeat counts nothing.
        dialog.findViewById(R.id.iKnow).performClick();
        homeScan.performClick();
        scan(main, qr);
        assertSame(dialog, assertResult(R.string.qrCouponUsed, R.mipmap.ic_coupon_failed));
        assertEquals(1, product(server, merchant, "拿铁").getAsJsonObject("discountCoupon").get("usenumbers").getAsInt());
    }

    @Test
    public void mineScanOfAnotherMerchantsCouponIsNotYours() {
        // The card and coupon belong to one merchant, but a third account is logged in, so its
        // scan from 我的's scanQR is answered as not yours and the coupon stays "active".
        String merchant = server.login("13800000127")[0];
        companyCard(server, merchant, "星光咖啡", VALID, "拿铁", 3);
        String customer = server.login("13900000127")[0];
        String qr = server.couponQrText(take(server, merchant, "拿铁", customer));
        loginAs("13800000227");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragmentView(main, MineFragment.class).findViewById(R.id.scanQR).performClick();
        scan(main, qr);
        assertResult(R.string.qrCouponNotYours, R.mipmap.ic_coupon_failed);
        assertEquals("active", server.coupons(customer).get(0).getAsJsonObject().get("state").getAsString());
    }

    @Test
    public void productRowScanWhenNoneIsLeftIsUsedUp() {
        // With a total of 1, the first customer's coupon is redeemed directly through the server.
        // The second customer's coupon then finds none left when scanned from the product row, and
        // it stays "active".
        String merchant = loginAs("13800000327");
        companyCard(server, merchant, "星光咖啡", VALID, "拿铁", 1);
        String first = server.login("13900000327")[0];
        String second = server.login("13900000427")[0];
        String firstCoupon = take(server, merchant, "拿铁", first);
        String qr = server.couponQrText(take(server, merchant, "拿铁", second));
        server.post("/BdDirecting/card/saveUsingDiscountCoupon", "uid", merchant, "discountCouponId", firstCoupon);

        MyProductActivity products = productRowScan();
        scan(products, qr);
        assertResult(R.string.qrCouponNoRemain, R.mipmap.ic_coupon_failed);
        assertEquals("active", server.coupons(second).get(0).getAsJsonObject().get("state").getAsString());
    }

    @Test
    public void scanOfAnExpiredCouponFails() {
        String merchant = loginAs("13800000427");
        companyCard(server, merchant, "星光咖啡", VALID, "拿铁", 3);
        String customer = server.login("13900000527")[0];
        String qr = server.couponQrText(take(server, merchant, "拿铁", customer));
        // Updating the product with a validity whose end has already passed outdates the coupon
        // already taken; the scan fails with qrCouponFailed and the server marks the coupon
        // "expired".
        server.post("/BdDirecting/card/updateProduce", "uid", merchant, "produceName", "拿铁",
                "produceId", product(server, merchant, "拿铁").get("produceId").getAsString(),
                "discountCoupon", "{\"money\":5,\"times\":\"2020-1-1|2020-12-31\"}");

        MyProductActivity products = productRowScan();
        scan(products, qr);
        assertResult(R.string.qrCouponFailed, R.mipmap.ic_coupon_failed);
        assertEquals("expired", server.coupons(customer).get(0).getAsJsonObject().get("state").getAsString());
    }

    @Test
    public void unknownQrTextIsToldInAToast() {
        loginAs("13800000527");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fragmentView(main, HomeFragment.class).findViewById(R.id.title_img_left).performClick();
        scan(main, "http://example.com/menu");
        // Text that is no coupon QR is reported in a toast naming the text, and no result dialog
        // appears; idling first lets that toast be posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("不能识别的二维码格式:http://example.com/menu", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CouponUseResponseDialog);
    }

    /** 我的产品 with the merchant's products listed; the first row's 扫一扫 tapped. */
    private MyProductActivity productRowScan() {
        // Opens 我的产品 as the logged-in merchant and waits for its single product row. rowView lays
        // the list out so the row's holder exists before scanQR is tapped. The activity is
        // returned because CaptureActivity is started from it and scan reads it there.
        MyProductActivity products = Robolectric.buildActivity(MyProductActivity.class).setup().get();
        PTRRecyclerView ptr = products.findViewById(R.id.ptrRecyclerView);
        waitUntil("the product list", () -> ptr.getItemCount() == 1);
        rowView(ptr.getRecyclerView(), 0, R.id.scanQR).performClick();
        return products;
    }

    /**
     * Returns the view of the first fragment of that type among MainActivity's fragments, failing
     * the test if there is none.
     */
    private static View fragmentView(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for the result dialog and checks its text and icon. */
    private static Dialog assertResult(int text, int icon) {
        // The result dialog only appears after the server answers, so the wait needs the latest
        // dialog to be a showing CouponUseResponseDialog. The icon is checked through the resource
        // id its drawable was created from. The dialog is returned so a caller can close it or
        // compare it with a later one.
        waitUntil("the result dialog", () -> ShadowDialog.getLatestDialog() instanceof CouponUseResponseDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(dialog.getContext().getString(text), ((TextView) dialog.findViewById(R.id.hint)).getText().toString());
        assertEquals(icon, shadowOf(((ImageView) dialog.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        return dialog;
    }
}
