// Stand-in for an event that the ToolKit server asks the app to report.
package com.diguo.common.model.event;

public class Event {
    private final String mName;
    private final String mPlatform;
    private final String mAdjust;
    private final int mReportRatio;

    public Event(String name, String platform, String adjust, int reportRatio) {
        mName = name;
        mPlatform = platform;
        mAdjust = adjust;
        mReportRatio = reportRatio;
    }

    public String getName() {
        return mName;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getAdjust() {
        return mAdjust;
    }

    public int getReportRatio() {
        return mReportRatio;
    }
}
