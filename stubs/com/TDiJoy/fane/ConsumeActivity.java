package com.TDiJoy.fane;

import android.app.Activity;
import android.os.Bundle;

import com.TDiJoy.fane.data.ConsumeData;

/*
 * Stand-in for the billing app's consume screen (com.TDiJoy.fane, outside this project), which
 * FendetoApi.consume starts. It spends nothing: every request is answered unpaid through the
 * broadcast "com.fendeto.topway.consume.result" (string extra "result", a JSON object) and the
 * screen closes.
 */
public class ConsumeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConsumeData consumeData = (ConsumeData) getIntent().getSerializableExtra("consumeData");
        OrderActivity.answerUnpaid(this, "com.fendeto.topway.consume.result", consumeData.product,
                consumeData.app_transid, consumeData.coins);
    }
}
