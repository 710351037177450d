// Stand-in for the NetEase live player's NEPlayerConfig (the private config given at init), written from the app's calls.
package com.netease.neliveplayer.proxy.config;

public class NEPlayerConfig {
}
