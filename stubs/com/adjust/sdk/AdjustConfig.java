// Stand-in for Adjust's SDK configuration (attribution SDK, not served here).
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    final String token;
    final String environment;
    String appSecret;
    OnAttributionChangedListener onAttributionChangedListener;
    boolean preinstallTrackingEnabled;

    /**
     * The context is dropped in this stub; Adjust's own config keeps it.
     */
    public AdjustConfig(Context context, String token, String environment) {
        this.token = token;
        this.environment = environment;
    }

    public void setAppSecret(long secretId, long info1, long info2, long info3, long info4) {
        appSecret = secretId + "," + info1 + "," + info2 + "," + info3 + "," + info4;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        onAttributionChangedListener = listener;
    }

    public void setPreinstallTrackingEnabled(boolean enabled) {
        preinstallTrackingEnabled = enabled;
    }

    @Override
    public String toString() {
        return "token=" + token + " environment=" + environment + " appSecret=" + appSecret
                + " preinstall=" + preinstallTrackingEnabled;
    }
}
