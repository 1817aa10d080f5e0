/*
 * Opens ConfirmOrderActivity for items seeded in the cart and checks the list and total, the order
 * in which the invoice and recipient checks refuse a commit, the order a valid commit creates on
 * the server, and the unpaid Alipay return. Other tests delete the cart item on the server so that
 * the commit or the list load is refused, and check a card total shown with one decimal place.
 * open builds the screen for a single item of zlbpType 302 with count 2 and waits for its price.
 * commit, bill and type are the small steps the first test repeats.
 */
package com.calnovia.bdcard.pay;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.home.mine.MyOrderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The buying list and total; recipient and invoice checks; commit makes the order; Alipay
 * answers unpaid, so 我的订单 opens and the order stays unpaid. Also a commit the server refuses.
 */
public class ConfirmOrderActivityTest extends AppTestBase {

    @Test
    public void checkCommitAndPayUnpaid() {
        String uid = loginAs("13700000031");
        ConfirmOrderActivity activity = open(uid, "北斗书店");
        ViewGroup root = activity.findViewById(android.R.id.content);
        // The count comes from the single item's num of 2.
        assertEquals("共2件，合计：", ((TextView) activity.findViewById(R.id.totalCount)).getText().toString());
        Shop.settle();
        assertNotNull(Shop.text(root, "北斗书店"));
        assertNotNull(Shop.text(root, "立式指示牌-中号"));

        Dialog bill = bill(activity);
        type(bill, R.id.billName, "李四");
        bill.findViewById(R.id.commit).performClick();
        // With only the name typed on the bill, commit fails with the incomplete-invoice toast, so
        // the dialog is opened again and filled in as a company.
        commit(activity, "请填写完整发票信息");
        bill = bill(activity);
        bill.findViewById(R.id.company).performClick();
        type(bill, R.id.companyName, "北斗书店有限公司");
        type(bill, R.id.companyCode, "91110000123456789X");
        type(bill, R.id.billPhone, "13911112222");
        type(bill, R.id.billAddress, "北京市海淀区");
        bill.findViewById(R.id.commit).performClick();

        // With the invoice complete, the recipient fields are checked next, then the phone number,
        // and 12345 is refused.
        commit(activity, "请填写完整收件人信息");
        ((EditText) activity.findViewById(R.id.shoujianren)).setText("张三");
        ((EditText) activity.findViewById(R.id.phone)).setText("12345");
        ((EditText) activity.findViewById(R.id.address)).setText("北京市东城区");
        commit(activity, "请填写正确的手机号");
        ((EditText) activity.findViewById(R.id.phone)).setText("13912345678");
        Shop.settle();
        // A valid commit leads to the pay channel dialog; by then the server holds one order of
        // 780 with the company invoice title, and the cart is empty.
        activity.findViewById(R.id.commit).performClick();
        waitUntil("pay channels", () -> ShadowDialog.getLatestDialog().findViewById(R.id.rb_alipay) != null);
        JsonObject order = server.orders(uid).get(0).getAsJsonObject();
        assertEquals(780.0, order.get("totalAmount").getAsDouble(), 0.001);
        assertEquals("北斗书店有限公司", order.getAsJsonObject("invoice").get("invoiceTitle").getAsString());
        assertEquals(0, server.cart(uid).size());

        ShadowDialog.getLatestDialog().findViewById(R.id.rb_alipay).performClick();
        Intent[] next = new Intent[1];
        // The unpaid Alipay answer opens MyOrderActivity and finishes this screen, leaving one
        // payment recorded with payStatus 0.
        waitUntil("my orders", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(MyOrderActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        order = server.order(order.get("tradeNo").getAsString());
        assertEquals(1, order.getAsJsonArray("payments").size());
        assertEquals(0, order.get("payStatus").getAsInt());
    }

    @Test
    public void refusedCommitIsToldAndCanBeRetried() {
        String uid = loginAs("13700000032");
        ConfirmOrderActivity activity = open(uid, "北斗花店");
        // The cart item is deleted on the server after the screen has loaded it, so each commit
        // refers to an item that is gone.
        server.post(Shop.PAY + "delZlbpShoppingCartItem", "userId", uid, "cartIds",
                "[" + server.cart(uid).get(0).getAsJsonObject().get("cartId").getAsString() + "]");
        ((EditText) activity.findViewById(R.id.shoujianren)).setText("张三");
        ((EditText) activity.findViewById(R.id.phone)).setText("13912345678");
        ((EditText) activity.findViewById(R.id.address)).setText("北京市东城区");
        for (int attempt = 1; attempt <= 2; attempt++) {
            // The toast count is taken before each click so that the wait needs a new toast, not
            // the one left by the first attempt.
            int toasts = ShadowToast.shownToastCount();
            Shop.settle();
            activity.findViewById(R.id.commit).performClick();
            waitUntil("refusal " + attempt, () -> ShadowToast.shownToastCount() > toasts);
            assertEquals("购物车中没有该商品", ShadowToast.getTextOfLatestToast());
        }
        // Neither refused commit may create an order.
        assertEquals(0, server.orders(uid).size());
    }

    @Test
    public void refusedListClosesTheScreen() {
        String uid = loginAs("13700000035");
        String cartId = Shop.addToCart(server, uid, Shop.companyCard(server, uid, "北斗画廊"), "北斗画廊", 601, 1, 1, 1);
        // Here the item is deleted before the screen opens, so the list load itself is refused and
        // the screen closes with the same toast.
        server.post(Shop.PAY + "delZlbpShoppingCartItem", "userId", uid, "cartIds", "[" + cartId + "]");
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent(app(), ConfirmOrderActivity.class).putExtra("cartId", cartId)).setup().get();
        waitUntil("closed", activity::isFinishing);
        assertEquals("购物车中没有该商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardTotalIsInCents() {
        String uid = loginAs("13700000036");
        String cardId = Shop.companyCard(server, uid, "北斗影楼");
        Shop.addToCart(server, uid, cardId, "北斗影楼", 601, 1, 1, 1);
        Shop.addToCart(server, uid, cardId, "北斗影楼", 602, 1, 1, 1);
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent(app(), ConfirmOrderActivity.class).putExtra("cartId", "")).setup().get();
        TextView[] amount = new TextView[1];
        // The amount view is looked up again on every check inside the wait, and the match is kept
        // in a one-element array for the assertion.
        waitUntil("card total", () -> {
            Shop.settle();
            return (amount[0] = findView(activity.findViewById(R.id.list), TextView.class,
                    v -> v.getId() == R.id.amount)) != null;
        });
        // The total shows a single decimal place as given, without padding to two.
        assertEquals("￥112.4", amount[0].getText().toString());
    }

    /** The confirmation of a 立式指示牌 中号 x2 bought at once, with its list loaded. */
    private static ConfirmOrderActivity open(String uid, String cardName) {
        // Adds the item through the cart API directly with accumulate 0, then waits for the ￥780.0
        // price, so every caller starts with the list loaded.
        String cardId = Shop.companyCard(server, uid, cardName);
        String cartId = server.post(Shop.PAY + "addZlbpShoppingCart", "userId", uid, "cardId", cardId, "cardName",
                cardName, "zlbpType", "302", "num", "2", "accumulate", "0").getAsJsonObject().get("cartId")
                .getAsString();
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent(app(), ConfirmOrderActivity.class).putExtra("cartId", cartId)).setup().get();
        TextView price = activity.findViewById(R.id.price);
        waitUntil("buying list", () -> "￥780.0".contentEquals(price.getText()));
        return activity;
    }

    private static Dialog bill(ConfirmOrderActivity activity) {
        // Settling after the click lets the bill dialog open before it is fetched as the latest
        // dialog.
        activity.findViewById(R.id.billNeed).performClick();
        Shop.settle();
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    private static void commit(ConfirmOrderActivity activity, String toast) {
        // Settling before and after the click lets pending edits and the resulting toast land
        // before the toast is compared.
        Shop.settle();
        activity.findViewById(R.id.commit).performClick();
        Shop.settle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
