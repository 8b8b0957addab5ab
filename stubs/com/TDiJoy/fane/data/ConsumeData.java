package com.TDiJoy.fane.data;

import java.io.Serializable;

/*
 * Stand-in for the billing app's consume data class (com.TDiJoy.fane, outside this project), which
 * FendetoApi.consume hands to the billing app's ConsumeActivity as the extra "consumeData".
 */
public class ConsumeData implements Serializable {

    public int amount;

    public String app_transid;

    public int coins;

    public String contents;

    public String from;

    public String memo;

    public String product;

    public String spid;
}
