/*
 * Stand-in for Alipay's SDK (com.alipay.sdk.app.PayTask): the Alipay cashier. Billing cannot run
 * here, so the cashier never pays: payV2 always answers resultStatus 6001 (the user left the
 * cashier).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Runs the cashier for the order string and blocks until it closes, so callers use a worker
     * thread. The map holds resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
