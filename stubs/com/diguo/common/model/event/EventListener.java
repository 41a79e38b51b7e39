// Stand-in for the ToolKit SDK's event callback.
package com.diguo.common.model.event;

import com.diguo.common.model.statistics.StatisticsData;

import java.util.List;

public interface EventListener {
    void onSuccess(List<Event> list, StatisticsData statisticsData);

    void onError(Throwable throwable);
}
