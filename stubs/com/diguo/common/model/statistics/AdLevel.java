// Stand-in for the ToolKit SDK's ad levels.
package com.diguo.common.model.statistics;

public enum AdLevel {
    HIGH, MEDIUM, LOW
}
