// Stand-in for the ToolKit SDK's Taichi event callback.
package com.diguo.domain.sdk.listener;

import com.diguo.data.taichi.datastore.model.TaichiEventItem;

import java.util.List;

import kotlin.Pair;

public interface TaichiEventListener {
    void onSuccess(List<Pair<TaichiEventItem, Double>> list);

    void onError(Throwable throwable);
}
