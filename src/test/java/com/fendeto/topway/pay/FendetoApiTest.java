/*
 * Runs under Robolectric: each test starts a local HTTP pay server on a free port, points
 * FendetoApi at it through the fendeto.pay.server system property and uses a plain Activity as the
 * caller. Order and consume are checked in two halves: the intent FendetoApi starts must carry
 * every argument in its serializable data object, then answer() runs the billing activity on that
 * intent and its reply reaches the callback as JSON through a broadcast. Query and the two log
 * calls go over HTTP, and their replies are delivered on the main looper. Every callback result
 * lands in one list, which the tests compare.
 */
package com.fendeto.topway.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.TDiJoy.fane.ConsumeActivity;
import com.TDiJoy.fane.OrderActivity;
import com.TDiJoy.fane.data.ConsumeData;
import com.TDiJoy.fane.data.OrderData;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PayServer;

/** FendetoApi's calls against the stand-ins of the billing app, the pay server and the box. */
@RunWith(RobolectricTestRunner.class)
public class FendetoApiTest {

    /**
     * Collects each string handed to the callback in arrival order; a failed request adds null, as
     * the last query test checks.
     */
    private final List<String> results = new ArrayList<>();

    private final FendetoApiCallBack callBack = results::add;

    private Activity caller;

    private HttpServer payServer;

    private FendetoApi api;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the actual port is read back from the server's
        // address to build the base URL.
        payServer = PayServer.start(0);
        System.setProperty("fendeto.pay.server",
                "http://127.0.0.1:" + payServer.getAddress().getPort() + "/api/pay/");
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        api = new FendetoApi(caller);
    }

    @After
    public void tearDown() {
        payServer.stop(0);
        // Cleared so the URL of this test's stopped server does not carry into the next test.
        System.clearProperty("fendeto.pay.server");
    }

    @Test
    public void orderIsAnsweredUnpaidThroughTheBroadcast() {
        api.order("plants", "100 coins", "sp1", "m1", "m2", "game", "t-1", callBack);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals("com.TDiJoy.fane.OrderActivity", intent.getComponent().getClassName());
        OrderData data = (OrderData) intent.getSerializableExtra("orderData");
        // Joining the seven fields with '|' checks them all in one assertion and shows that
        // order() places its arguments as product, contents, spid, memo1, memo2, from,
        // app_transid.
        assertEquals("plants|100 coins|sp1|m1|m2|game|t-1", String.join("|", data.product,
                data.contents, data.spid, data.memo1, data.memo2, data.from, data.app_transid));

        answer(OrderActivity.class, intent, "com.fendeto.topway.order.result");
        // The answer is unpaid and echoes the product and transaction id given to order().
        assertEquals("[{\"paid\":false,\"product\":\"plants\",\"app_transid\":\"t-1\"}]",
                results.toString());
    }

    @Test
    public void consumeIsAnsweredUnpaidThroughTheBroadcast() {
        api.consume("plants", "revive", "sp1", 30, 2, "memo", "game", "t-2", callBack);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals("com.TDiJoy.fane.ConsumeActivity", intent.getComponent().getClassName());
        ConsumeData data = (ConsumeData) intent.getSerializableExtra("consumeData");
        // coins and amount are numbers, so "" + turns them into strings for the join; here 30 and
        // 2.
        assertEquals("plants|revive|sp1|30|2|memo|game|t-2", String.join("|", data.product,
                data.contents, data.spid, "" + data.coins, "" + data.amount, data.memo, data.from,
                data.app_transid));

        answer(ConsumeActivity.class, intent, "com.fendeto.topway.consume.result");
        // Unlike the order answer, the consume answer also carries the coins, 30.
        assertEquals("[{\"paid\":false,\"product\":\"plants\",\"app_transid\":\"t-2\",\"coins\":30}]",
                results.toString());
    }

    /** Runs the billing stand-in on the started intent; after its answer the receiver is gone. */
    private void answer(Class<? extends Activity> billing, Intent intent, String action) {
        // create() runs the billing activity, which answers at once on the intent it was started
        // with.
        Robolectric.buildActivity(billing, intent).create();
        // Idling the main looper delivers the posted broadcast before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // No receiver is left for the action, so FendetoApi unregisters after its first answer and
        // a second broadcast would reach nobody.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).isEmpty());
    }

    @Test
    public void queryAndLogsGetTheServersAnswer() throws Exception {
        api.query("plants", "user 1", callBack);
        api.orderLogs("user 1", "2024-01-01", "2024-02-01", 2, 10, callBack);
        api.consumeLogs("user 1", "2024-01-01", "2024-02-01", 3, 20, callBack);
        // All three requests are sent before waiting, so they are in flight together and may
        // answer in any order.
        awaitResults(3);
        String logs = "\"userid\":\"user 1\",\"start_time\":\"2024-01-01\",\"end_time\":\"2024-02-01\",";
        // remove returns true only if the exact string was there, so each answer is matched
        // whatever its position; after the three removals the list is empty again.
        assertTrue(results.remove("{\"userid\":\"user 1\",\"product\":\"plants\",\"coins\":0}"));
        assertTrue(results.remove("{" + logs + "\"p\":\"2\",\"l\":\"10\",\"total\":0,\"order_logs\":[]}"));
        assertTrue(results.remove("{" + logs + "\"p\":\"3\",\"l\":\"20\",\"total\":0,\"consume_logs\":[]}"));

        // With the server stopped the next query cannot connect, and its callback receives null.
        payServer.stop(0);
        api.query("plants", "user 1", callBack);
        awaitResults(1);
        assertNull(results.get(0));
    }

    private void awaitResults(int count) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about 5 s, each idling the main looper so posted callbacks
        // run; the loop ends as soon as enough results arrived.
        for (int i = 0; i < 200 && results.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The exact count is asserted, so an extra or missing result fails too.
        assertEquals(count, results.size());
    }

    @Test
    public void getUserReadsTheSmartCardId() {
        // getUser returns the value of this system property as it is.
        System.setProperty("ngb.smartcard_id", "8000123456");
        assertEquals("8000123456", api.getUser());
    }
}
