/*
 * DGAdNetwork calls this on each connectivity change with the active NetworkInfo.
 */
package com.ixnotia.admediation.common;

import android.net.NetworkInfo;

public interface DGAdNetworkListener {
    void onNetworkStatusDidChange(NetworkInfo info);
}
