// Stand-in for the TradPlus SDK's result sorter. Plain rules, worked out from the names and from how
// TPUnityResult uses the answers (null there means "no result"):
// - handleMix and handleTPAdInfo keep the ads that name an ad unit id, highest eCPM first;
// - handleAdUnitId keeps each non-empty ad unit id once, in the order given;
// each gives null when nothing is left.
package com.tradplus.ads.mgr;

import com.tradplus.ads.base.bean.MixAdInfo;
import com.tradplus.ads.base.bean.TPAdInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;

public class TPResult {

    public List<MixAdInfo> handleMix(List<MixAdInfo> infos) {
        return byEcpm(infos, info -> info.adUnitId, info -> info.ecpm);
    }

    public List<TPAdInfo> handleTPAdInfo(List<TPAdInfo> infos) {
        return byEcpm(infos, info -> info.adUnitId, info -> info.ecpm);
    }

    public List<String> handleAdUnitId(List<String> adUnitIds) {
        List<String> res = new ArrayList<>();
        for (String id : adUnitIds) {
            if (id != null && !id.isEmpty() && !res.contains(id)) {
                res.add(id);
            }
        }
        return res.isEmpty() ? null : res;
    }

    private static <T> List<T> byEcpm(List<T> infos, Function<T, String> adUnitId, ToDoubleFunction<T> ecpm) {
        List<T> res = new ArrayList<>();
        for (T info : infos) {
            String id = info == null ? null : adUnitId.apply(info);
            if (id != null && !id.isEmpty()) {
                res.add(info);
            }
        }
        res.sort(Comparator.comparingDouble(ecpm).reversed());
        return res.isEmpty() ? null : res;
    }
}
