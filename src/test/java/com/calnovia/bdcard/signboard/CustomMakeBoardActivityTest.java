/*
 * Drives the board maker screen against the server. Each test seeds a company card for a logged-in
 * user, opens the maker on a chosen board type, taps types, sub-types and number boxes, and then
 * reads the cart back from the server. Type names and prices come from the server, so each test
 * first waits for a known label before tapping anything. Screens started by a tap are read through
 * waitForStart, which consumes one started intent per call, so every tap that starts a screen is
 * matched by exactly one wait.
 */
package com.calnovia.bdcard.signboard;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.home.mine.MyShoppingCartActivity;
import com.calnovia.bdcard.pay.ConfirmOrderActivity;
import com.calnovia.bdcard.pay.Shop;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The maker shows the server's types, sub-types and prices; a board with its size and count
 * goes into the cart (adding up), or is bought at once.
 */
public class CustomMakeBoardActivityTest extends AppTestBase {

    @Test
    public void makeBoardsIntoCartAndBuyNow() {
        String uid = loginAs("13700000029");
        String cardId = Shop.companyCard(server, uid, "北斗茶馆");
        // CHOOSE_TYPE_ID 1 preselects the second type, which the checked state of boardType1 below
        // confirms.
        Intent open = new Intent(app(), CustomMakeBoardActivity.class).putExtra(CustomMakeBoardActivity.CARD_ID, cardId)
                .putExtra(CustomMakeBoardActivity.CARD_NAME, "北斗茶馆").putExtra(CustomMakeBoardActivity.CHOOSE_TYPE_ID, 1);
        CustomMakeBoardActivity activity = Robolectric.buildActivity(CustomMakeBoardActivity.class, open).setup().get();
        TextView type0 = activity.findViewById(R.id.boardType0);
        // The labels arrive from the server after setup, so nothing is read until the first type
        // shows its name.
        waitUntil("types", () -> "门头招牌".contentEquals(type0.getText()));
        assertEquals("立式指示牌", text(activity, R.id.boardType3));
        assertTrue(((CheckedTextView) activity.findViewById(R.id.boardType1)).isChecked());
        assertEquals("亚克力(120元/个)", text(activity, R.id.singleChildType0));
        assertEquals("铜牌(260元/个)", text(activity, R.id.singleChildType2));
        // With a per-piece type chosen the size box stays hidden; it appears only for the
        // area-priced type tapped next.
        assertEquals(View.GONE, activity.findViewById(R.id.sizeChoose).getVisibility());

        // 门头招牌: priced per m², width 2 (plus) x height 3 (typed), count 2
        type0.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sizeChoose).getVisibility());
        assertEquals("380元/米²(按面积计价，宽高以米为单位)", text(activity, R.id.singleChildTypeText));
        // One plus tap makes the width 2 and one makes the count 2, while the height 3 is typed
        // through the number dialog.
        plus(activity.findViewById(R.id.width));
        type(activity.findViewById(R.id.height), "3");
        plus(activity.findViewById(R.id.count));
        // The same board goes into the cart twice, and the server merges the two adds: the cart
        // holds one item with count 2 + 2 = 4, not two items.
        activity.findViewById(R.id.intoShoppingCart).performClick();
        waitForStart(activity, MyShoppingCartActivity.class);
        activity.findViewById(R.id.intoShoppingCart).performClick();
        waitForStart(activity, MyShoppingCartActivity.class);
        JsonArray cart = server.cart(uid);
        assertEquals(1, cart.size());
        JsonObject item = cart.get(0).getAsJsonObject();
        assertEquals(0, item.get("zlbpType").getAsInt());
        assertEquals(4, item.get("num").getAsInt());
        assertEquals(2, item.get("width").getAsInt());
        assertEquals(3, item.get("height").getAsInt());
        // Items added through the cart button are stored with status 1.
        assertEquals(1, item.get("status").getAsInt());
        // The amount is 380 per m² × (2 × 3) m² × 4 boards = 380 × 24 = 9120.
        assertEquals(9120.0, item.get("amount").getAsDouble(), 0.001);

        // 北斗门牌 - 不锈钢, bought at once: a separate item, and the order confirmation for it
        activity.findViewById(R.id.boardType1).performClick();
        activity.findViewById(R.id.singleChildType1).performClick();
        // Buying at once still adds a cart item, a second one because the type differs, and hands
        // that item's cartId to the order confirmation screen.
        activity.findViewById(R.id.confirmPayment).performClick();
        Intent confirm = waitForStart(activity, ConfirmOrderActivity.class);
        cart = server.cart(uid);
        assertEquals(2, cart.size());
        item = cart.get(1).getAsJsonObject();
        assertEquals(102, item.get("zlbpType").getAsInt());
        // The count of 2 set for the first board was never reset, so it carries over to this one.
        assertEquals(2, item.get("num").getAsInt());
        // Unlike the cart adds, this item is stored with status 0.
        assertEquals(0, item.get("status").getAsInt());
        assertEquals(item.get("cartId").getAsString(), confirm.getStringExtra("cartId"));
    }

    @Test
    public void typesWithOneOrTwoChildren() {
        String uid = loginAs("13700000027");
        String cardId = Shop.companyCard(server, uid, "北斗书屋");
        Intent open = new Intent(app(), CustomMakeBoardActivity.class).putExtra(CustomMakeBoardActivity.CARD_ID, cardId)
                .putExtra(CustomMakeBoardActivity.CARD_NAME, "北斗书屋").putExtra(CustomMakeBoardActivity.CHOOSE_TYPE_ID, 3);
        CustomMakeBoardActivity activity = Robolectric.buildActivity(CustomMakeBoardActivity.class, open).setup().get();
        // The list of types must be in from the server before any type can be tapped, so the test
        // waits on the fifth type's label.
        waitUntil("types", () -> "灯箱".contentEquals(((TextView) activity.findViewById(R.id.boardType4)).getText()));

        // 墙体喷绘 has two sub-types: no third button is left from 立式指示牌
        activity.findViewById(R.id.boardType6).performClick();
        assertEquals("背胶写真(66.6元/米²)", text(activity, R.id.singleChildType1));
        // 立式指示牌, chosen on open, fills a third sub-type button; switching to a type with two
        // sub-types must hide that button rather than leave it showing old text.
        assertFalse(activity.findViewById(R.id.singleChildType2).isShown());
        // A second sub-type is picked here, so the next type, which has only one, must drop that
        // choice; the cart must then record 401 for 灯箱.
        activity.findViewById(R.id.singleChildType1).performClick();

        // 灯箱 has one sub-type, ordered as shown
        activity.findViewById(R.id.boardType4).performClick();
        assertEquals("560元/米²(按面积计价，宽高以米为单位)", text(activity, R.id.singleChildTypeText));
        activity.findViewById(R.id.intoShoppingCart).performClick();
        waitForStart(activity, MyShoppingCartActivity.class);
        assertEquals(401, server.cart(uid).get(0).getAsJsonObject().get("zlbpType").getAsInt());
    }

    private static String text(CustomMakeBoardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the box's plus sign. */
    static void plus(View box) {
        ((ViewGroup) ((ViewGroup) box).getChildAt(1)).getChildAt(2).performClick();
    }

    /** Taps the box's number and types a new one into its dialog. */
    static void type(View box, String number) {
        ((ViewGroup) ((ViewGroup) box).getChildAt(1)).getChildAt(1).performClick();
        // The number tap opens an input dialog. The newest dialog is taken to be that one, so no
        // other dialog may open in between.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et)).setText(number);
        dialog.findViewById(R.id.confirm).performClick();
    }

    /**
     * Waits until the activity starts a screen, checks that it is the expected screen, and returns
     * its intent.
     */
    private static Intent waitForStart(CustomMakeBoardActivity activity, Class<?> screen) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns. The lambda therefore stores it in
        // a one-slot array (a lambda can't assign a local), so the same intent can be checked and
        // returned.
        waitUntil(screen.getSimpleName(), () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // If the tap started some other screen, this fails with both class names.
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }
}
