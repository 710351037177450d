// Stand-in for the NetEase live player's NEAutoRetryConfig (the base of the app's AutoRetryConfig), written from the app's calls.
package com.netease.neliveplayer.sdk.model;

public class NEAutoRetryConfig {
}
