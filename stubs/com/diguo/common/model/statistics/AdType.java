// Stand-in for the ToolKit SDK's ad types.
package com.diguo.common.model.statistics;

public enum AdType {
    BANNER, INTERSTITIAL, REWARDED
}
