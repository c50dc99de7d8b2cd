/*
 * Callback that receives the one Response whose uuid it was registered under.
 */
package com.cylerio.heartbeat.netty;

import protocols.protobuf.Message;

public interface OnReceiveListener {
    void handleReceive(Message.Response msg);
}
