package com.calnovia.bdcard.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.bdcard.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sctek.smartglasses.zxing.CaptureActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Seeds coupons through the server as the app would, and plays the scanner screen, for the coupon
 * job tests.
 */
public final class CouponSeed {

    /** A validity that has begun and does not end soon. */
    public static final String VALID = "2020-1-1|2099-12-31";

    private CouponSeed() {
    }

    /**
     * The merchant's new company card with one product per name, each with a 5 yuan coupon valid
     * as given and the total given after its name (null = no limit); answers the card id.
     */
    public static String companyCard(StubServer server, String uid, String cardName, String times, Object... nameAndTotal) {
        StringBuilder produce = new StringBuilder("[");
        for (int i = 0; i < nameAndTotal.length; i += 2) {
            produce.append(i == 0 ? "" : ",").append("{\"produceName\":\"").append(nameAndTotal[i])
                    .append("\",\"producePrice\":30,\"discountCoupon\":{\"money\":5,\"times\":\"").append(times)
                    .append("\",\"totalnumbers\":").append(nameAndTotal[i + 1]).append("}}");
        }
        JsonObject answer = server.post("/BdDirecting/card/saveOrUpdateBeidouCompanyPosition", "uid", uid,
                "cardName", cardName, "lat", "39.9", "lng", "116.4", "produce", produce.append("]").toString())
                .getAsJsonObject();
        return answer.getAsJsonObject("data").get("cardId").getAsString();
    }

    /** The merchant's product of that name, as the product list row. */
    public static JsonObject product(StubServer server, String merchantUid, String produceName) {
        for (JsonElement e : server.products(merchantUid)) {
            if (produceName.equals(e.getAsJsonObject().get("produceName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no product " + produceName);
    }

    /** The customer takes the coupon of the merchant's product; answers the taken coupon's id. */
    public static String take(StubServer server, String merchantUid, String produceName, String customerUid) {
        JsonObject p = product(server, merchantUid, produceName);
        JsonObject answer = server.post("/BdDirecting/card/saveDiscountCoupon", "uid", customerUid,
                "produceId", p.get("produceId").getAsString(),
                "discountCouponId", p.getAsJsonObject("discountCoupon").get("discountCouponId").getAsString())
                .getAsJsonObject();
        return answer.getAsJsonObject("data").get("otherdiscountCouponId").getAsString();
    }

    /**
     * The scanner the activity just started (CaptureActivity): the text is "scanned" (typed and
     * confirmed) and its result handed back to the activity.
     */
    public static void scan(Activity activity, String text) {
        ShadowActivity host = shadowOf(activity);
        Intent started = host.getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
        ((EditText) capture.findViewById(R.id.capture_text)).setText(text);
        capture.findViewById(R.id.capture_confirm).performClick();
        ShadowActivity scanner = shadowOf(capture);
        host.receiveResult(started, scanner.getResultCode(), scanner.getResultIntent());
    }

    /** Every text shown in the view and its children, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The list row's view of the id at that position (the list laid out as on screen). */
    public static View rowView(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }
}
