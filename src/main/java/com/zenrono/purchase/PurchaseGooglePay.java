/*
 * Builds read-only lists from a single object or an array, rejecting null elements so callers
 * always receive a null-free list.
 */
package com.zenrono.purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class PurchaseGooglePay {
    public static List wrapInList(Object obj) {
        return toUnmodifiableList(new Object[]{obj});

    }

    public static List toUnmodifiableList(Object[] objects) {
        List<Object> resultList = new ArrayList<>(objects.length);
        for (Object o : objects) {
            // Any null element throws NullPointerException before a list is returned, so
            // wrapInList(null) fails too.
            Objects.requireNonNull(o);
            resultList.add(o);
        }
        return Collections.unmodifiableList(resultList);

    }
}
