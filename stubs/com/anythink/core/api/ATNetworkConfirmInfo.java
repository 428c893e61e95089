// Stand-in for the TopOn/AnyThink ad SDK (an ad service, not rebuilt here).
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
