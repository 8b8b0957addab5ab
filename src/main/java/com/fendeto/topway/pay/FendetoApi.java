/*
 * Connects an app to a payment service in two ways. order and consume launch an activity in
 * another package, passing an OrderData or ConsumeData in the intent extras, and receive the
 * outcome through a broadcast receiver registered just before the launch. query, orderLogs and
 * consumeLogs build a request URL from the server base and a parameter map, and run it through
 * doRequest. Every outcome reaches the caller as a string through FendetoApiCallBack.result, and
 * each receiver unregisters itself from the shared context after delivering its result.
 */
package com.fendeto.topway.pay;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.TDiJoy.fane.data.ConsumeData;
import com.TDiJoy.fane.data.OrderData;
import com.fendeto.common.utils.HttpRequest;
import com.fendeto.common.utils.HttpTask;

import java.util.HashMap;
import java.util.Map;

import org.ngb.system.HardwareInfo;

public class FendetoApi {

    private Context context;

    /**
     * Base URL read from the "fendeto.pay.server" system property, with a built-in default.
     * Endpoint names are appended directly after it, so the value must end with a slash, or paths
     * such as "query_order_logs" run into the last segment.
     */
    private final String server = System.getProperty("fendeto.pay.server", "http://172.30.60.39:8000/api/pay/");

    /**
     * Kept in a field so that the receiver's onReceive can pass this same instance to
     * unregisterReceiver once the order result arrives.
     */
    private OrderBroadcastReceiver orderBroadcastReceiver;

    private ConsumeBroadcastReceiver consumeBroadcastReceiver;

    public FendetoApi(Context context) {
        this.context = context;
    }

    public void order(String product, String contents, String spid, String memo1, String memo2,
            String from, String app_transid, final FendetoApiCallBack apiCallBack) {

        // The receiver is registered before the activity starts, so a result broadcast sent back
        // by that activity finds a listener already in place.
        orderBroadcastReceiver = new OrderBroadcastReceiver(apiCallBack);

        // The other app must broadcast this action and put the outcome in the "result" string
        // extra, which is the extra the receiver reads.
        IntentFilter filter = new IntentFilter("com.fendeto.topway.order.result");

        context.registerReceiver(orderBroadcastReceiver, filter);

        Intent intent = new Intent();
        // An explicit component targets that exact activity, so the order is never handled by any
        // other app that matches an intent filter.
        ComponentName com = new ComponentName(
                "com.TDiJoy.fane",
                "com.TDiJoy.fane.OrderActivity");
        intent.setComponent(com);
        Bundle bundle = new Bundle();
        OrderData orderData = new OrderData();
        orderData.app_transid = app_transid;
        orderData.contents = contents;
        orderData.from = from;
        orderData.memo1 = memo1;
        orderData.memo2 = memo2;
        orderData.product = product;
        orderData.spid = spid;
        // The receiving activity reads the object under the "orderData" key. putSerializable
        // requires that OrderData be Serializable to travel in the bundle.
        bundle.putSerializable("orderData", orderData);

        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    public void query(String product, String userid, final FendetoApiCallBack apiCallBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userid);
        // The product id becomes a path segment. With base "B/" and product "p1", the path is
        // "B/p1/query_coins", with userid as the only parameter.
        String url = HttpRequest.requestUrl(server + product + "/query_coins", map);
        doRequest(url, apiCallBack);
    }

    public void consume(String product, String contents, String spid, int coins, int amount,
            String memo, String from, String app_transid, final FendetoApiCallBack apiCallBack) {

        // The same register-before-launch order as order, but on its own action, so consume and
        // order results never reach each other's callbacks.
        consumeBroadcastReceiver = new ConsumeBroadcastReceiver(apiCallBack);

        IntentFilter filter = new IntentFilter("com.fendeto.topway.consume.result");

        context.registerReceiver(consumeBroadcastReceiver, filter);

        ConsumeData consumeData = new ConsumeData();
        consumeData.amount = amount;
        consumeData.app_transid = app_transid;
        consumeData.coins = coins;
        consumeData.contents = contents;
        consumeData.from = from;
        consumeData.memo = memo;
        consumeData.product = product;
        consumeData.spid = spid;

        Intent intent = new Intent();
        ComponentName com = new ComponentName(
                "com.TDiJoy.fane",
                "com.TDiJoy.fane.ConsumeActivity");
        intent.setComponent(com);

        Bundle bundle = new Bundle();
        bundle.putSerializable("consumeData", consumeData);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Returns the smartcard id from hardware properties, or "" when the lookup throws. Catching
     * NoClassDefFoundError and NoSuchMethodError keeps the call from crashing the app when
     * HardwareInfo or its method is missing at runtime.
     */
    public String getUser() {
        String cardID = "";
        try {
            cardID = HardwareInfo.getProperty("smartcard_id");
        } catch (NoClassDefFoundError e) {
            e.getStackTrace();
        } catch (NoSuchMethodError e) {
            e.getStackTrace();
        } catch (Exception e) {
            e.getStackTrace();
        }
        return cardID;
    }

    /**
     * @param userid 用户id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param page 页数
     * @param limit 分页大小
     * @param apiCallBack 返回时回调
     */
    public void orderLogs(String userid, String startTime, String endTime, int page,
            int limit, final FendetoApiCallBack apiCallBack) {

        // Unlike query, this path has no product segment: the base is followed directly by
        // "query_order_logs". Page and page size are sent under the short keys "p" and "l".
        StringBuilder builder = new StringBuilder();
        builder.append(server);
        builder.append("query_order_logs");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userid);
        map.put("start_time", startTime);
        map.put("end_time", endTime);
        map.put("p", page);
        map.put("l", limit);
        String url = HttpRequest.requestUrl(builder.toString(), map);
        doRequest(url, apiCallBack);
    }

    public void consumeLogs(String userid, String startTime, String endTime, int page,
            int limit, final FendetoApiCallBack apiCallBack) {

        // Builds the URL the same way as orderLogs, with the same parameters, but on the
        // "query_consume_logs" endpoint.
        StringBuilder builder = new StringBuilder();
        builder.append(server);
        builder.append("query_consume_logs");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", userid);
        map.put("start_time", startTime);
        map.put("end_time", endTime);
        map.put("p", page);
        map.put("l", limit);
        String url = HttpRequest.requestUrl(builder.toString(), map);
        doRequest(url, apiCallBack);
    }

    /**
     * Every HTTP-backed call ends here. HttpTask performs the request, and its result string is
     * forwarded unchanged to the caller's callback, which may be null.
     */
    private void doRequest(String url, final FendetoApiCallBack apiCallBack) {
        new HttpTask(new HttpTask.HttpRequestCall() {

            @Override
            public void result(String result) {
                if (apiCallBack != null) {
                    apiCallBack.result(result);
                }
            }
        }, url).execute();
    }

    private class ConsumeBroadcastReceiver extends BroadcastReceiver {

        private FendetoApiCallBack apiCallBack;

        public ConsumeBroadcastReceiver(FendetoApiCallBack apiCallBack) {
            this.apiCallBack = apiCallBack;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The result is delivered, and the receiver unregistered, only when a callback was
            // supplied.
            if (apiCallBack != null) {
                String result = intent.getStringExtra("result");
                apiCallBack.result(result);
                // Unregisters through the outer context, where the receiver was registered, rather
                // than through the context passed to onReceive.
                FendetoApi.this.context.unregisterReceiver(consumeBroadcastReceiver);
            }
        }
    }

    private class OrderBroadcastReceiver extends BroadcastReceiver {

        private FendetoApiCallBack apiCallBack;

        public OrderBroadcastReceiver(FendetoApiCallBack apiCallBack) {
            this.apiCallBack = apiCallBack;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (apiCallBack != null) {
                String result = intent.getStringExtra("result");
                apiCallBack.result(result);
                FendetoApi.this.context.unregisterReceiver(orderBroadcastReceiver);
            }
        }
    }

}
