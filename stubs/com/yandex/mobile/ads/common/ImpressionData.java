// Stand-in for the Yandex Mobile Ads SDK: the data of an impression (the adapter reads none of it).
package com.yandex.mobile.ads.common;

public class ImpressionData {
}
