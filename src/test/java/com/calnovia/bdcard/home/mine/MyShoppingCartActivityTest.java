/*
 * Runs MyShoppingCartActivity against a cart seeded on the stub server, checking after each click
 * both the status saved on the server and the totals on screen. The first test walks one sequence:
 * toggles of an item, a card and select-all, count and width edits, a delete and 结算. The second
 * test points the app at a stopped server for one select-all so that request fails. item and
 * status read the server's cart back by cartId, and totals waits for the amount before checking
 * the 结算 label.
 */
package com.calnovia.bdcard.home.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.pay.ConfirmOrderActivity;
import com.calnovia.bdcard.pay.Shop;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart grouped by card; select an item, a card or all; change count and size; delete the
 * selected; totals; 结算.
 */
@Config(qualifiers = "h1200dp")
public class MyShoppingCartActivityTest extends AppTestBase {

    @Test
    public void selectEditDeleteAndSettle() {
        String uid = loginAs("13700000030");
        String a = Shop.companyCard(server, uid, "甲店");
        String b = Shop.companyCard(server, uid, "乙店");
        String desk = Shop.addToCart(server, uid, a, "甲店", 2, 1, 0, 0);
        String qr = Shop.addToCart(server, uid, a, "甲店", 5, 2, 0, 0);
        // door, the only item on 乙店, is the one whose width is edited later; desk and qr share the
        // 甲店 card.
        String door = Shop.addToCart(server, uid, b, "乙店", 0, 1, 2, 1);
        MyShoppingCartActivity activity = Robolectric.buildActivity(MyShoppingCartActivity.class).setup().get();
        ViewGroup root = activity.findViewById(android.R.id.content);
        waitUntil("cart", () -> {
            Shop.settle();
            return Shop.rows(root).size() == 3;
        });
        List<View> rows = Shop.rows(root);
        // 乙店 (latest) first with its head, then 甲店's two boards under one head
        assertTrue(rows.get(0).findViewById(R.id.header).isShown());
        assertTrue(Shop.text(rows.get(1), "甲店") != null);
        assertFalse(rows.get(2).findViewById(R.id.header).isShown());
        // All four pieces start selected: 1 desk, 2 qr and 1 door.
        totals(root, "￥829.00", "结算(4)");

        rows.get(2).findViewById(R.id.selectItem).performClick();
        waitUntil("item unselected", () -> status(uid, qr) == 0);
        // Unselecting qr removes its 2 pieces and ￥24, taking 829 to 805 and 4 to 2, so each qr
        // piece costs 12.
        totals(root, "￥805.00", "结算(2)");
        CheckBox cardA = rows.get(1).findViewById(R.id.selectAllCard);
        CheckBox all = activity.findViewById(R.id.selectAll);
        assertFalse(cardA.isChecked() || all.isChecked());

        cardA.performClick();
        waitUntil("card selected", () -> status(uid, qr) == 1);
        // Selecting 甲店's card box selects qr again, which leaves every item selected, so the
        // bottom select-all becomes checked too.
        totals(root, "￥829.00", "结算(4)");
        assertTrue(all.isChecked());

        all.performClick();
        waitUntil("all unselected", () -> status(uid, desk) + status(uid, qr) + status(uid, door) == 0);
        totals(root, "￥0.00", "结算(0)");
        activity.findViewById(R.id.delete).performClick();
        // With nothing selected, delete answers only with a toast.
        assertEquals("没有选择要删除的宝贝", ShadowToast.getTextOfLatestToast());

        // editing a board selects it: count 2 -> 3, width 2 -> 3
        plus(rows.get(2).findViewById(R.id.count));
        // Raising the count selects qr again on the server, so the totals hold only its 3 × 12 =
        // 36.
        waitUntil("count", () -> item(uid, qr).get("num").getAsInt() == 3 && status(uid, qr) == 1);
        totals(root, "￥36.00", "结算(3)");
        plus(rows.get(0).findViewById(R.id.width));
        waitUntil("width", () -> item(uid, door).get("width").getAsInt() == 3);
        // After the width change, door alone is worth 1140, and 36 + 1140 gives the 1176 total for
        // 3 + 1 pieces.
        assertEquals(1140.0, item(uid, door).get("amount").getAsDouble(), 0.001);
        totals(root, "￥1176.00", "结算(4)");

        // Delete now removes the two selected items, qr and door, leaving only desk in the cart.
        activity.findViewById(R.id.delete).performClick();
        Shop.confirm("您确定要删除吗？");
        waitUntil("deleted", () -> server.cart(uid).size() == 1);
        assertEquals(desk, server.cart(uid).get(0).getAsJsonObject().get("cartId").getAsString());

        Shop.text(root, "结算(").performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("", confirm.getStringExtra("cartId"));
    }

    @Test
    public void failedSelectAllLeavesTheCardsAsSaved() {
        String uid = loginAs("13700000037");
        String c = Shop.companyCard(server, uid, "丙店");
        Shop.addToCart(server, uid, c, "丙店", 2, 1, 0, 0);
        // The second 丙店 item is saved unselected, so the screen opens with 1 piece selected at
        // ￥45.00.
        server.post(Shop.PAY + "editZlbpShoppingCartItem", "userId", uid, "cartId",
                Shop.addToCart(server, uid, c, "丙店", 5, 1, 0, 0), "status", "0");
        MyShoppingCartActivity activity = Robolectric.buildActivity(MyShoppingCartActivity.class).setup().get();
        ViewGroup root = activity.findViewById(android.R.id.content);
        totals(root, "￥45.00", "结算(1)");

        // the batch request meets no server; the next requests do
        StubServer dead = StubServer.start(0);
        dead.stop();
        System.setProperty("bdcard.server", dead.baseUrl());
        CheckBox all = activity.findViewById(R.id.selectAll);
        all.performClick();
        System.setProperty("bdcard.server", server.baseUrl());
        waitUntil("cards as saved", () -> {
            Shop.settle();
            List<View> rows = Shop.rows(root);
            // After the failure the screen must show the saved state: select-all enabled and
            // unchecked, the card box unchecked, and exactly one of the two items checked, with !=
            // acting as exclusive or.
            return all.isEnabled() && !all.isChecked() && rows.size() == 2
                    && !((CheckBox) rows.get(0).findViewById(R.id.selectAllCard)).isChecked()
                    && ((CheckBox) rows.get(0).findViewById(R.id.selectItem)).isChecked()
                    != ((CheckBox) rows.get(1).findViewById(R.id.selectItem)).isChecked();
        });
    }

    private static void totals(ViewGroup root, String amount, String settlement) {
        waitUntil(amount, () -> amount.contentEquals(((TextView) root.findViewById(R.id.totalCost)).getText()));
        assertTrue(Shop.text(root, settlement) != null);
    }

    private static JsonObject item(String uid, String cartId) {
        JsonArray cart = server.cart(uid);
        for (JsonElement e : cart) {
            if (e.getAsJsonObject().get("cartId").getAsString().equals(cartId)) {
                return e.getAsJsonObject();
            }
        }
        // Returns null when no cart entry has that cartId, and status would then throw a
        // NullPointerException.
        return null;
    }

    private static int status(String uid, String cartId) {
        return item(uid, cartId).get("status").getAsInt();
    }

    /**
     * Clicks the third child of the box's second child, the button these tests use to raise a
     * count or width by one; it depends on the layout order of the box.
     */
    private static void plus(View box) {
        ((ViewGroup) ((ViewGroup) box).getChildAt(1)).getChildAt(2).performClick();
    }
}
