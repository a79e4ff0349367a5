// Stand-in for the owned items (see IabHelper): unpaid, so it holds no purchase.
package com.billing;

public class Inventory {
    public Purchase getPurchase(String sku) {
        return null;
    }
}
