package com.calnovia.bdcard.pay;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.calnovia.bdcard.AppTestBase.findView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Small helpers shared by the sign board, cart and order job tests: seeding through the server as
 * the app would, and finding what the user sees.
 */
public final class Shop {
    public static final String PAY = "/BdDirecting/pay/";

    private Shop() {
    }

    /** A company card of the user, made as the create screen saves it; answers its cardId. */
    public static String companyCard(StubServer server, String uid, String name) {
        JsonObject o = server.post("/BdDirecting/card/saveOrUpdateBeidouCompanyPosition", "uid", uid,
                "cardName", name, "lat", "39.9087", "lng", "116.3975", "contact", "王五", "tel", "13800000000")
                .getAsJsonObject();
        return o.getAsJsonObject("data").get("cardId").getAsString();
    }

    /** Puts a board into the cart (accumulate 1: selected); answers the cartId. */
    public static String addToCart(StubServer server, String uid, String cardId, String cardName, int type,
                                   int num, int width, int height) {
        return server.post(PAY + "addZlbpShoppingCart", "userId", uid, "cardId", cardId, "cardName", cardName,
                "zlbpType", String.valueOf(type), "num", String.valueOf(num), "width", String.valueOf(width),
                "height", String.valueOf(height), "accumulate", "1").getAsJsonObject().get("cartId").getAsString();
    }

    /** An unpaid order of one cart item, without invoice; answers the tradeNo. */
    public static String order(StubServer server, String uid, String cartId) {
        return server.post(PAY + "createZlbpTradeNew", "userId", uid, "consignee", "张三", "contact", "13912345678",
                "address", "北京市东城区", "invoiceType", "-1", "cartIds", "[\"" + cartId + "\"]")
                .getAsJsonObject().get("tradeNo").getAsString();
    }

    /** Runs the main looper for a while, so posted frames lay the lists out. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The laid-out rows of a list, top first. */
    public static List<View> rows(ViewGroup root) {
        RecyclerView list = findView(root, RecyclerView.class, v -> true);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The first shown TextView whose text starts with the prefix, or null. */
    public static TextView text(View root, String prefix) {
        return findView(root, TextView.class, v -> v.isShown() && v.getText().toString().startsWith(prefix));
    }

    /** Taps 确定 on the YesOrNoDialog showing the question. */
    public static void confirm(String question) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog dialog = null;
        for (int i = shown.size() - 1; dialog == null && i >= 0; i--) {
            dialog = shown.get(i).isShowing() && shown.get(i).findViewById(com.calnovia.bdcard.R.id.tv_content) != null
                    ? shown.get(i) : null;
        }
        assertNotNull("no question showing; last toast: " + ShadowToast.getTextOfLatestToast(), dialog);
        assertEquals(question, ((TextView) dialog.findViewById(com.calnovia.bdcard.R.id.tv_content)).getText()
                .toString());
        dialog.findViewById(com.calnovia.bdcard.R.id.btn_yes).performClick();
    }
}
