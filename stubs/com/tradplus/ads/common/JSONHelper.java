// Stand-in for the TradPlus SDK's JSON writer: hands on to com.alibaba:fastjson.
package com.tradplus.ads.common;

import com.alibaba.fastjson.JSON;

public class JSONHelper {

    public static String toJSON(Object object) {
        return JSON.toJSONString(object);
    }
}
