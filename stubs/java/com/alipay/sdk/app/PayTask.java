/*
 * Stand-in for Alipay's SDK (com.alipay.sdk.app.PayTask): the Alipay cashier. Billing cannot run
 * here, so the cashier never pays: payV2 answers resultStatus 6001 (the user left the cashier)
 * always. Only tests may make it answer paid, through the one hook below.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /**
     * FOR TESTS ONLY: a test (in this package) may set this to true so that payV2 answers paid
     * (resultStatus 9000). Main code never sets it; it stays false, so every payment is unpaid.
     */
    static volatile boolean paidForTests = false;

    public PayTask(Activity activity) {
    }

    /**
     * Runs the cashier for the order string and blocks until it closes, so callers use a worker
     * thread. The map holds resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (paidForTests) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo == null ? "" : orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
