// Stand-in for the ad mediation library's ad description.
package com.tinypiece.android.common.support;

import com.ixnotia.admediation.type.DGAdCacheGroupGrade;

public class ADSupport {
    public static class AdInfo {
        private final String mAdType;
        private final DGAdCacheGroupGrade mAdGrade;
        private final double mPrice;
        private final String mCurrency;

        public AdInfo(String adType, DGAdCacheGroupGrade adGrade, double price, String currency) {
            mAdType = adType;
            mAdGrade = adGrade;
            mPrice = price;
            mCurrency = currency;
        }

        public String getAdType() {
            return mAdType;
        }

        public DGAdCacheGroupGrade getAdGrade() {
            return mAdGrade;
        }

        public double getPrice() {
            return mPrice;
        }

        public String getCurrency() {
            return mCurrency;
        }

        public boolean isFullScreenAd() {
            return "fullscreen".equals(mAdType) || "rewardedvideo".equals(mAdType);
        }

        @Override
        public String toString() {
            return mAdType + " " + mAdGrade + " " + mPrice + " " + mCurrency;
        }
    }
}
