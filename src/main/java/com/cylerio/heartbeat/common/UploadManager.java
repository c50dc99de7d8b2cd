/*
 * Sends heartbeat reports over one netty connection and keeps each report in a local table until
 * the server answers it. report wraps the type and the Report's JSON into a PendingRequest,
 * inserts it, then either sends it on the active channel or starts a connect. send tags each
 * request with a new uuid and registers a listener in the shared Dispatcher that deletes the row
 * when the response arrives. After every successful connect, onConnectSuccess resends all stored
 * rows. The channel field is read across threads, and the connecting flag is guarded by the
 * instance lock.
 */
package com.cylerio.heartbeat.common;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.cylerio.company.BuildConfig;
import com.cylerio.heartbeat.bean.Report;
import com.cylerio.heartbeat.bean.RequestEntity;
import com.cylerio.heartbeat.dao.DaoMaster;
import com.cylerio.heartbeat.dao.RequestEntityDao;
import com.cylerio.heartbeat.db.OpenHelper;
import com.cylerio.heartbeat.netty.Dispatcher;
import com.cylerio.heartbeat.netty.OnReceiveListener;
import com.cylerio.heartbeat.netty.OnServerConnectListener;
import com.cylerio.heartbeat.utils.Common;

import java.util.List;
import java.util.UUID;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;
import protocols.protobuf.Message;

/**
 * 心跳上传：经 netty 长连接把上报数据（protobuf Message.Request）发给心跳服务器，服务器以同一
 * uuid 的 Message.Response 应答。每条数据先存入本地库（RequestEntity），收到应答后才删除；
 * 未连接时先连接，连接成功后把库里未应答的数据全部重发。
 * 服务器地址默认取 BuildConfig.API_BASE_URL 的主机、端口 DEFAULT_PORT，可在 init 之前用
 * setServer 更改。
 */
public class UploadManager implements OnServerConnectListener {

    /**
     * Used for every connect unless setServer gives another port.
     */
    public static final int DEFAULT_PORT = 8091;

    /**
     * A connect attempt that gets no answer within 10 seconds fails and ends in onConnectFailed.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 10000;

    private static volatile UploadManager instance;

    /**
     * One Dispatcher is shared by every connection: connect adds it to each pipeline it builds,
     * and send registers its per-uuid listeners in it.
     */
    private final Dispatcher dispatcher = new Dispatcher();
    private final Gson gson = new Gson();

    private Context context;
    private RequestEntityDao dao;
    private EventLoopGroup group;
    /**
     * volatile because the connect listener writes it on the netty event loop thread, while report
     * and send read it on the caller's thread.
     */
    private volatile Channel channel;
    /**
     * Guarded by the instance lock. It is true from the start of a connect attempt until that
     * attempt's future completes, so report calls arriving meanwhile do not start a second
     * attempt.
     */
    private boolean connecting;

    private String host;
    private int port = DEFAULT_PORT;

    /**
     * 本地库中一条待应答数据的内容
     */
    private static class PendingRequest {
        /**
         * A stored row's data is this object as JSON, and its data field is itself the Report's
         * JSON. A heartbeat row therefore looks like {"type":0,"data":"{...}"}, with the inner
         * JSON escaped as a string.
         */
        int type;
        String data;

        PendingRequest(int type, String data) {
            this.type = type;
            this.data = data;
        }
    }

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 心跳服务器地址，须在 init 之前设置
     */
    public synchronized void setServer(String host, int port) {
        // connect reads both fields on each attempt. init fills host from the build config only
        // while host is still null.
        this.host = host;
        this.port = port;
    }

    /**
     * 打开本地库并连接服务器；重复调用无效
     */
    public synchronized void init(Context context) {
        // A non-null context marks init as done, so a repeated call opens no second database and
        // creates no second event loop group.
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        // Opens the local database file named "heartbeat", where rows wait until a response
        // deletes them.
        dao = new DaoMaster(new OpenHelper(this.context, "heartbeat").getWritableDb())
                .newSession().getRequestEntityDao();
        if (host == null) {
            // Only the host part of the API base URL is used; the connection port always comes
            // from the port field.
            host = Uri.parse(BuildConfig.API_BASE_URL).getHost();
        }
        // A single event loop thread serves the connection and runs all of its listeners.
        group = new NioEventLoopGroup(1);
        connect();
    }

    /**
     * 上报一条数据：先入库，已连接时立即发送，否则先连接，连接成功后发送
     *
     * @param type 0 为心跳
     */
    public void report(int type, Report report) {
        // Throws instead of dropping the report when init has not run, because there is nowhere to
        // store the row.
        if (dao == null) {
            throw new IllegalStateException("UploadManager.init(context) not called");
        }
        // The entity starts with a null id; insert assigns one, and send later uses it as the key
        // to delete.
        RequestEntity entity = new RequestEntity(null, gson.toJson(new PendingRequest(type, gson.toJson(report))));
        // The row is inserted before sending, so it already exists when the response arrives, and
        // it survives a failed write.
        dao.insert(entity);
        Channel current = channel;
        if (current != null && current.isActive()) {
            send(current, entity);
        } else {
            // No separate send is needed here: the row is already stored, and the next successful
            // connect sends every stored row, this one included.
            connect();
        }
    }

    private void send(Channel current, RequestEntity entity) {
        // Decodes the stored row instead of using the Report directly, so a first send and a
        // resend after reconnect take the same path.
        final PendingRequest pending = gson.fromJson(entity.getData(), PendingRequest.class);
        final Long id = entity.getId();
        // A new uuid is made on each send. A row sent twice therefore has two listeners, and both
        // delete the same row id.
        String uuid = UUID.randomUUID().toString();
        dispatcher.holdListener(uuid, new OnReceiveListener() {
            @Override
            public void handleReceive(Message.Response msg) {
                // answered: the row is no longer needed
                dao.deleteByKey(id);
            }
        });
        // Protobuf string setters reject null, so a null data value is sent as an empty string.
        Message.Request request = Message.Request.newBuilder()
                .setUuid(uuid)
                .setType(pending.type)
                .setData(pending.data == null ? "" : pending.data)
                .build();
        current.writeAndFlush(request).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                // A failed write only broadcasts the state. The row stays in the table and is sent
                // again by the next onConnectSuccess.
                if (!future.isSuccess()) {
                    // the row stays and is sent again after the next connect
                    Common.sendNetChangeBroadcast(context, false, "心跳发送失败");
                }
            }
        });
    }

    /**
     * Returns at once while an attempt is running, before init has created the group, or while the
     * current channel is still active.
     */
    private synchronized void connect() {
        Channel current = channel;
        if (connecting || group == null || (current != null && current.isActive())) {
            return;
        }
        connecting = true;
        Bootstrap bootstrap = new Bootstrap()
                .group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MILLIS)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline()
                                .addLast(new ProtobufVarint32FrameDecoder())
                                .addLast(new ProtobufDecoder(Message.Response.getDefaultInstance()))
                                .addLast(new ProtobufVarint32LengthFieldPrepender())
                                .addLast(new ProtobufEncoder())
                                .addLast(dispatcher);
                    }
                });
        // The connect runs asynchronously: this method returns with connecting still true, and the
        // listener below finishes the attempt.
        bootstrap.connect(host, port).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                // Clears the flag under the same lock that connect checks, so a later call can try
                // again whatever the outcome.
                synchronized (UploadManager.this) {
                    connecting = false;
                }
                if (future.isSuccess()) {
                    // The channel is stored before onConnectSuccess runs, because that method
                    // reads it to resend the rows.
                    channel = future.channel();
                    onConnectSuccess();
                } else {
                    onConnectFailed();
                }
            }
        });
    }

    /**
     * 连接成功：重发库中所有未应答的数据
     */
    @Override
    public void onConnectSuccess() {
        Common.sendNetChangeBroadcast(context, true, "心跳连接成功");
        Channel current = channel;
        // Loads every stored row, including the one whose report triggered this connect, so each
        // unanswered row is written once more on each new connection.
        List<RequestEntity> pending = dao.loadAll();
        for (RequestEntity entity : pending) {
            send(current, entity);
        }
    }

    @Override
    public void onConnectFailed() {
        // Only broadcasts the failure; no retry is scheduled, and the next report call starts the
        // next connect.
        Common.sendNetChangeBroadcast(context, false, "心跳连接失败");
    }
}
