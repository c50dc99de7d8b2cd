/*
 * Routes each incoming protobuf Response to the one listener registered under the same uuid, then
 * forgets that listener, so each registration fires at most once. Callers register with
 * holdListener before the matching response arrives; a response whose uuid has no listener is
 * dropped. The handler is marked sharable, so one instance and its map can serve several channel
 * pipelines, and all map access is under a lock on the map.
 */
package com.cylerio.heartbeat.netty;

import io.netty.channel.ChannelHandler;

import java.util.HashMap;

import protocols.protobuf.Message;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

@ChannelHandler.Sharable
public class Dispatcher extends SimpleChannelInboundHandler<Message.Response> {
    private HashMap<String, OnReceiveListener> receiveListenerHolder;

    public Dispatcher() {
        receiveListenerHolder = new HashMap<>();
    }

    /**
     * Registering a uuid that is already held replaces the earlier listener, which then never
     * fires.
     */
    public void holdListener(String uuid, OnReceiveListener listener) {
        synchronized (receiveListenerHolder) {
            receiveListenerHolder.put(uuid, listener);
        }
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Message.Response msg) throws Exception {
        OnReceiveListener listener = null;
        synchronized (receiveListenerHolder) {
            if (receiveListenerHolder.containsKey(msg.getUuid())) {
                listener = receiveListenerHolder.remove(msg.getUuid());
            }
        }
        // The callback runs outside the lock, so a slow listener does not block other
        // registrations or dispatches.
        if (listener != null) {
            listener.handleReceive(msg);
        }
    }
}
