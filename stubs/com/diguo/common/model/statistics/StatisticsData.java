// Stand-in for the ToolKit SDK's statistics: revenue, progress, and ad views and clicks by type and level.
package com.diguo.common.model.statistics;

import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

public class StatisticsData {
    public double revenue;
    public int victoryCount;
    public int playerLevel;
    public final Map<String, Integer> adViews = new TreeMap<>();
    public final Map<String, Integer> adClicks = new TreeMap<>();

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putDouble("revenue", revenue);
        bundle.putInt("victory_count", victoryCount);
        bundle.putInt("player_level", playerLevel);
        for (Map.Entry<String, Integer> entry : adViews.entrySet()) {
            bundle.putInt("view_" + entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Integer> entry : adClicks.entrySet()) {
            bundle.putInt("click_" + entry.getKey(), entry.getValue());
        }
        return bundle;
    }
}
