package com.TDiJoy.fane.data;

import java.io.Serializable;

/*
 * Stand-in for the billing app's order data class (com.TDiJoy.fane, outside this project), which
 * FendetoApi.order hands to the billing app's OrderActivity as the extra "orderData".
 */
public class OrderData implements Serializable {

    public String app_transid;

    public String contents;

    public String from;

    public String memo1;

    public String memo2;

    public String product;

    public String spid;
}
