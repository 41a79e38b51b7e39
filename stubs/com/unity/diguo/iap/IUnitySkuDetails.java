// Stand-in for the billing library's sku details, as the Unity bridge hands them on.
package com.unity.diguo.iap;

public interface IUnitySkuDetails {
    long getPriceAmountMicros();

    String getPriceCurrencyCode();
}
