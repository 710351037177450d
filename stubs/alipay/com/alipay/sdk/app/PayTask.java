// Stand-in for the Alipay SDK's PayTask: no payment is ever made, written from the app's calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * payV2 answers "6001" (cancelled, not paid) unless a test set the next answer with setNextResult.
 * A set answer is used once; after it the default unpaid answer comes back.
 */
public class PayTask {

    private static Map<String, String> sNextResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of the next payV2 call. */
    public static synchronized void setNextResult(Map<String, String> result) {
        sNextResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            Map<String, String> result = sNextResult;
            sNextResult = null;
            if (result != null) {
                return new HashMap<>(result);
            }
        }
        Map<String, String> unpaid = new HashMap<>();
        unpaid.put("resultStatus", "6001");
        unpaid.put("result", "");
        unpaid.put("memo", "cancelled");
        return unpaid;
    }
}
