package com.fendeto.common.utils;

import android.net.Uri;

import java.util.Map;

public class HttpRequest {

    /**
     * @param baseUrl 请求地址
     * @param params 参数
     * @return baseUrl followed by the params as an encoded query string ("?k=v&k=v")
     */
    public static String requestUrl(String baseUrl, Map<String, Object> params) {
        StringBuilder builder = new StringBuilder(baseUrl);
        String separator = "?";
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.append(separator);
            builder.append(Uri.encode(entry.getKey()));
            builder.append('=');
            builder.append(Uri.encode(String.valueOf(entry.getValue())));
            separator = "&";
        }
        return builder.toString();
    }
}
