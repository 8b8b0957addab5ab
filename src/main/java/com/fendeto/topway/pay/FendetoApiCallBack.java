/*
 * The single callback through which FendetoApi hands back each result string.
 */
package com.fendeto.topway.pay;

public interface FendetoApiCallBack {
    void result(String json);
}
