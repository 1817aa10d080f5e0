/*
 * Seeds three orders for one user: one paid and shipped, one left unpaid and one that gets
 * cancelled. A single test then works through MyOrderActivity on them. Each order shows as a
 * content row followed by a footer row; rows() lists both, and content and footer find them by the
 * board name each order carries. The steps depend on each other: the unpaid order gathers two
 * failed payments and an invoice, then the newest order is cancelled and the shipped one is
 * received.
 */
package com.calnovia.bdcard.home.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.pay.Shop;
import com.calnovia.bdcard.views.ift.InfoTextView;
import com.calnovia.bdcard.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.PaidOrders;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders by type, paged from 0; pay through PayDialog (unpaid again, Alipay and WeChat);
 * add an invoice with its checks; show/hide it; cancel; confirm receipt of a shipped order.
 */
@Config(qualifiers = "h2000dp")
public class MyOrderActivityTest extends AppTestBase {

    private String uid;
    /**
     * The activity's content view, which rows() searches for order rows on every call.
     */
    private ViewGroup root;

    @Test
    public void ordersPayInvoiceCancelAndReceipt() {
        uid = loginAs("13700000033");
        String cardId = Shop.companyCard(server, uid, "北斗面馆");
        String shipped = Shop.order(server, uid, Shop.addToCart(server, uid, cardId, "北斗面馆", 5, 1, 0, 0));
        // The shipped order is paid on the server directly and given the tracking text that its
        // footer is checked for later.
        assertTrue(PaidOrders.markPaid(server, shipped) && server.markOrderShipped(shipped, "顺丰 SF1001"));
        String unpaid = Shop.order(server, uid, Shop.addToCart(server, uid, cardId, "北斗面馆", 2, 1, 0, 0));
        String cancelled = Shop.order(server, uid, Shop.addToCart(server, uid, cardId, "北斗面馆", 301, 1, 0, 0));
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        root = activity.findViewById(android.R.id.content);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("待付款", tabs.getTabAt(1).getText().toString());
        // Three orders with two rows each give the six rows.
        waitUntil("orders", () -> rows().size() == 6);
        assertNotNull(Shop.text(footer("二维码贴"), "顺丰 SF1001"));

        // pay: Alipay's cashier and WeChat both answer unpaid
        footer("桌牌").findViewById(R.id.pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_alipay).performClick();
        // Each payment attempt reopens the pay dialog from the 桌牌 footer; the Alipay cashier
        // answers with the 支付取消 toast.
        waitUntil("alipay", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        footer("桌牌").findViewById(R.id.pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_weixin).performClick();
        Intent[] wx = new Intent[1];
        // The WeChat intent is started from the application, not the order screen, so it is taken
        // from the application's shadow and replayed by building WXPayEntryActivity, which shows
        // 支付失败.
        waitUntil("wechat", () -> (wx[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(WXPayEntryActivity.class.getName(), wx[0].getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, wx[0]).setup();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Both attempts are recorded as payments on the server while payStatus stays 0.
        assertEquals(2, server.order(unpaid).getAsJsonArray("payments").size());
        assertEquals(0, server.order(unpaid).get("payStatus").getAsInt());

        // invoice, with its field checks
        footer("桌牌").findViewById(R.id.needInvoice2).performClick();
        Dialog invoice = ShadowDialog.getLatestDialog();
        invoice.findViewById(R.id.rbCompany).performClick();
        // Each submit with a field still empty must raise that field's toast, so these steps
        // follow the order of the dialog's checks: company name, tax number, then receiver name,
        // phone and address.
        submit(invoice, "请填写单位名称");
        ((TextView) invoice.findViewById(R.id.companyName)).setText("北斗面馆有限公司");
        submit(invoice, "请填写纳税人识别号");
        ((TextView) invoice.findViewById(R.id.companyCode)).setText("91110000MA01234567");
        submit(invoice, "请输入收票人姓名");
        ((InfoTextView) invoice.findViewById(R.id.iftName)).getInfoView().setText("王小二");
        submit(invoice, "请输入收票人手机");
        ((InfoTextView) invoice.findViewById(R.id.iftPhone)).getInfoView().setText("13911112222");
        submit(invoice, "请输入收票人地址");
        ((InfoTextView) invoice.findViewById(R.id.iftAddress)).getInfoView().setText("北京市西城区");
        invoice.findViewById(R.id.commit).performClick();
        waitUntil("invoice", () -> footer("桌牌").findViewById(R.id.invoiceMsg1).isShown());
        assertEquals("北斗面馆有限公司", server.order(unpaid).getAsJsonObject("invoice").get("invoiceTitle")
                .getAsString());

        // show and hide the invoice details
        View invoiceRoot = footer("桌牌").findViewById(R.id.invoiceRoot);
        footer("桌牌").findViewById(R.id.invoiceMsg1).performClick();
        assertTrue(invoiceRoot.isShown());
        assertNotNull(Shop.text(invoiceRoot, "王小二"));
        footer("桌牌").findViewById(R.id.invoiceMsg1).performClick();
        assertFalse(invoiceRoot.isShown());

        // cancel the newest order; the others keep their own invoice state
        footer("立式指示牌").findViewById(R.id.cancelOrder).performClick();
        Shop.confirm("确认取消订单？");
        waitUntil("cancelled", () -> rows().size() == 4);
        assertTrue(server.order(cancelled).get("cancelled").getAsBoolean());
        // The shipped order must not take on the invoice filled in on the unpaid one: it shows no
        // icon, and no receiver name after expanding.
        assertFalse(footer("二维码贴").findViewById(R.id.icon).isShown());
        footer("二维码贴").findViewById(R.id.invoiceMsg).performClick();
        assertNull(Shop.text(footer("二维码贴"), "王小二"));

        // confirm receipt of the shipped order
        View receipt = content("二维码贴").findViewById(R.id.confirmReceipt);
        // Only the shipped order offers 确认收货; the unpaid 桌牌 order hides it.
        assertTrue(receipt.isShown());
        assertFalse(content("桌牌").findViewById(R.id.confirmReceipt).isShown());
        receipt.performClick();
        Shop.confirm("是否确认收货");
        // Receipt is confirmed once the server's status for the shipped order becomes 2.
        waitUntil("received", () -> server.order(shipped).get("status").getAsInt() == 2);
    }

    private List<View> rows() {
        Shop.settle();
        return Shop.rows(root);
    }

    /** The content row of the order's board. */
    private View content(String board) {
        for (View row : rows()) {
            // The confirmReceipt check picks the content row over any other row that holds the
            // board's text.
            if (Shop.text(row, board) != null && row.findViewById(R.id.confirmReceipt) != null) {
                return row;
            }
        }
        throw new AssertionError("no row of " + board);
    }

    /** The footer row of the order of the board (each order here has one board). */
    private View footer(String board) {
        List<View> rows = rows();
        // The footer is the row right after the content row. This needs both rows() calls to
        // return the same view objects; otherwise indexOf gives -1 and row 0 is returned.
        return rows.get(rows.indexOf(content(board)) + 1);
    }

    private static void submit(Dialog invoice, String toast) {
        invoice.findViewById(R.id.commit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
