/*
 * Single-field holder for a network-quality value, left at 0 until it is set.
 */
package com.talvovo.dy.http.POJO;

public class ReportNetQuality {
    public int quality = 0;//0代表上报质量有误
}
