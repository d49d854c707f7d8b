package com.zenrono.purchase;

import java.util.List;

public class PurchaseGooglePay_$$ExternalSynthetic0 {
    public static List wrapInList(Object obj) {
        // A null obj throws NullPointerException; the single-element list is read-only.
        return PurchaseGooglePay_$$ExternalSynthetic1.toUnmodifiableList(new Object[]{obj});

    }
}
