/*
 * Checks PurchaseGooglePay's list helpers: wrapInList makes a one-item list and throws on null,
 * and toUnmodifiableList copies the array, so later writes to it don't show, and refuses removal.
 */
package com.zenrono.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.List;

public class PurchaseGooglePayListsTest {

    @Test
    public void listsAreReadOnlyCopiesAndANullIsRejected() {
        assertEquals(List.of("sku"), PurchaseGooglePay.wrapInList("sku"));
        Object[] items = {"a", "b"};
        List list = PurchaseGooglePay.toUnmodifiableList(items);
        items[0] = "changed";
        assertEquals(List.of("a", "b"), list);
        assertThrows(UnsupportedOperationException.class, () -> list.remove(0));
        assertThrows(NullPointerException.class, () -> PurchaseGooglePay.wrapInList(null));
    }
}
