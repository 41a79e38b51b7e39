// Stand-in for a Taichi event that the ToolKit server reports.
package com.diguo.data.taichi.datastore.model;

public class TaichiEventItem {
    private final String event_name;

    public TaichiEventItem(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_name() {
        return event_name;
    }

    @Override
    public String toString() {
        return "TaichiEventItem(event_name=" + event_name + ")";
    }
}
