/*
 * Plain holder for the SDK version string and the device id.
 */
package com.talvovo.dy.live.sdk.model;

public class SDKInfo {
    public String version; //版本号
    public String deviceId; //设备id
}
