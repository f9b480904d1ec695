/* Stand-in for the vivo union SDK (com.vivo.unionsdk.open), sign-in and billing that can't be had here. */
package com.vivo.unionsdk.open;

import java.util.List;

/** Hears the paid orders whose completion the game has not reported yet. */
public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> list);
}
