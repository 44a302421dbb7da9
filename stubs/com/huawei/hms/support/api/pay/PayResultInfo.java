// Stand-in for HMS's pay result (Huawei Mobile Services can't be had here).
package com.huawei.hms.support.api.pay;

/**
 * Empty, unlike HMS's pay result, which carries the order's details.
 */
public class PayResultInfo {
}
