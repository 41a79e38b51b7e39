// Stand-in for the billing library's purchase, as the Unity bridge hands it on.
package com.unity.diguo.iap;

public interface IUnityPurchase {
    String getOrderId();

    String getSku();
}
