// Stand-in for the TradPlus SDK's TypeReference: fastjson's own, which reads the type argument of each
// anonymous subclass.
package com.tradplus.ads.common.serialization;

public abstract class TypeReference<T> extends com.alibaba.fastjson.TypeReference<T> {
}
