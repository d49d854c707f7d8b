// Stand-in for the TradPlus SDK's JSON reader: hands on to com.alibaba:fastjson, which throws on
// malformed text. A class is read with fastjson2's reader (the engine com.alibaba:fastjson runs on),
// which takes one JSON object only: fastjson's 1.x-style reader would unwrap a one-element array.
package com.tradplus.ads.common.serialization;

public class JSON {

    public static <T> T parseObject(String text, TypeReference<T> type) {
        return com.alibaba.fastjson.JSON.parseObject(text, type);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return com.alibaba.fastjson2.JSON.parseObject(text, clazz);
    }
}
