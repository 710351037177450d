/*
 * Exposes the player library's NEAutoRetryConfig under this SDK's package, adding nothing.
 */
package com.talvovo.dy.live.sdk.model;

import com.netease.neliveplayer.sdk.model.NEAutoRetryConfig;

public class AutoRetryConfig extends NEAutoRetryConfig {

}
