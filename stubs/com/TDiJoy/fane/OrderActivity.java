package com.TDiJoy.fane;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.TDiJoy.fane.data.OrderData;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Stand-in for the billing app's order screen (com.TDiJoy.fane, outside this project), which
 * FendetoApi.order starts. It takes no payment: every order is answered unpaid through the broadcast
 * "com.fendeto.topway.order.result" (string extra "result", a JSON object) and the screen closes.
 */
public class OrderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderData orderData = (OrderData) getIntent().getSerializableExtra("orderData");
        answerUnpaid(this, "com.fendeto.topway.order.result", orderData.product,
                orderData.app_transid, null);
    }

    /** Broadcasts {"paid":false, product, app_transid[, coins]} under action and closes activity. */
    static void answerUnpaid(Activity activity, String action, String product, String app_transid,
            Integer coins) {
        JSONObject result = new JSONObject();
        try {
            result.put("paid", false);
            result.put("product", product);
            result.put("app_transid", app_transid);
            result.put("coins", coins);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        activity.sendBroadcast(new Intent(action).putExtra("result", result.toString()));
        activity.finish();
    }
}
