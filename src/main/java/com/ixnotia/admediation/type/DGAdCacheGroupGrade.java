/*
 * Three grades, High to Low, that the tests attach to an AdInfo.
 */
package com.ixnotia.admediation.type;

public enum DGAdCacheGroupGrade {
    High, Middle, Low
}
