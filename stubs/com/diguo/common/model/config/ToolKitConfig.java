// Stand-in for the ToolKit SDK's configuration.
package com.diguo.common.model.config;

public class ToolKitConfig {
    private final String mToken;
    private final boolean mDebug;
    private final Boolean mTiktok;
    private final Boolean mTwitter;
    private final long mFirstTime;

    public ToolKitConfig(String token, boolean debug, Boolean tiktok, Boolean twitter, long firstTime) {
        mToken = token;
        mDebug = debug;
        mTiktok = tiktok;
        mTwitter = twitter;
        mFirstTime = firstTime;
    }

    @Override
    public String toString() {
        return "token=" + mToken + " debug=" + mDebug + " tiktok=" + mTiktok + " twitter=" + mTwitter
                + " firstTime=" + mFirstTime;
    }
}
