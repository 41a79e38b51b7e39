// Stand-in for Adjust's attribution data (attribution SDK, not served here).
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;
    public String adgroup;
    public String creative;
}
