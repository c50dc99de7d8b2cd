/*
 * Callback pair for reporting whether a server connection attempt succeeded.
 */
package com.cylerio.heartbeat.netty;

public interface OnServerConnectListener {
    void onConnectSuccess();

    void onConnectFailed();
}
