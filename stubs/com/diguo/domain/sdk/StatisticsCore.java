// Stand-in for the ToolKit SDK's statistics recorder: counts into one StatisticsData.
package com.diguo.domain.sdk;

import com.diguo.common.model.statistics.AdLevel;
import com.diguo.common.model.statistics.AdType;
import com.diguo.common.model.statistics.StatisticsData;

public class StatisticsCore {
    private final StatisticsData mData = new StatisticsData();

    public StatisticsData getStatisticsData() {
        return mData;
    }

    public void updateRevenue(double revenue) {
        mData.revenue += revenue;
    }

    public void recordAdViewed(AdType type, AdLevel level) {
        mData.adViews.merge(type + "_" + level, 1, Integer::sum);
    }

    public void recordAdClicked(AdType type, AdLevel level) {
        mData.adClicks.merge(type + "_" + level, 1, Integer::sum);
    }

    public void setVictoryCount(int count) {
        mData.victoryCount = count;
    }

    public void setPlayerLevel(int level) {
        mData.playerLevel = level;
    }
}
