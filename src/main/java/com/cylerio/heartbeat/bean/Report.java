/*
 * Carries one heartbeat's app and user data between components as a Parcelable. Builder fills a
 * single Report field by field, and build hands back that same object. writeToParcel flattens the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that order on the receiving side. Any field the builder never sets stays null or zero and is
 * carried through the Parcel that way.
 */
package com.cylerio.heartbeat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 心跳上报数据：who the app is (app id, channel, version, machine, platform, network) and, when a
 * shop user is logged in, who the user is. Built with {@link Builder} and handed to the heartbeat
 * service as a Parcelable extra.
 */
public class Report implements Parcelable {

    private String accessToken;
    private int appId;
    private String channel;
    private String machineId;
    private int platform;
    private String version;
    /**
     * Stored and parcelled as a long, so it survives the trip without being narrowed to int.
     */
    private long timestamp;
    private String network;
    /**
     * Left at 0 when the builder never calls userId.
     */
    private int userId;
    private String token;
    private String mobile;

    public Report() {
    }

    /**
     * Each read must match writeToParcel's write at the same position. Swapping two reads of the
     * same type, for example channel and machineId, would silently exchange their values instead
     * of failing. Swapping reads of different types would misread every field after that point.
     */
    protected Report(Parcel in) {
        accessToken = in.readString();
        appId = in.readInt();
        channel = in.readString();
        machineId = in.readString();
        platform = in.readInt();
        version = in.readString();
        timestamp = in.readLong();
        network = in.readString();
        userId = in.readInt();
        token = in.readString();
        mobile = in.readString();
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeInt(appId);
        dest.writeString(channel);
        dest.writeString(machineId);
        dest.writeInt(platform);
        dest.writeString(version);
        dest.writeLong(timestamp);
        dest.writeString(network);
        dest.writeInt(userId);
        dest.writeString(token);
        dest.writeString(mobile);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds the unparcelling factory through this public static field named CREATOR, so
     * renaming it breaks reading Report back from an Intent.
     */
    public static final Creator<Report> CREATOR = new Creator<Report>() {
        @Override
        public Report createFromParcel(Parcel in) {
            return new Report(in);
        }

        @Override
        public Report[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new Report[size];
        }
    };

    public String getAccessToken() {
        return accessToken;
    }

    public int getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getMachineId() {
        return machineId;
    }

    public int getPlatform() {
        return platform;
    }

    public String getVersion() {
        return version;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getNetwork() {
        return network;
    }

    public int getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public static class Builder {
        /**
         * The builder owns one Report from the start, and each setter writes straight into it.
         * Setters called after build therefore still change the report already returned.
         */
        private final Report report = new Report();

        public Builder accessToken(String accessToken) {
            report.accessToken = accessToken;
            return this;
        }

        public Builder appId(int appId) {
            report.appId = appId;
            return this;
        }

        public Builder channel(String channel) {
            report.channel = channel;
            return this;
        }

        public Builder machineId(String machineId) {
            report.machineId = machineId;
            return this;
        }

        public Builder platform(int platform) {
            report.platform = platform;
            return this;
        }

        public Builder version(String version) {
            report.version = version;
            return this;
        }

        public Builder timestamp(long timestamp) {
            report.timestamp = timestamp;
            return this;
        }

        public Builder network(String network) {
            report.network = network;
            return this;
        }

        public Builder userId(int userId) {
            report.userId = userId;
            return this;
        }

        public Builder token(String token) {
            report.token = token;
            return this;
        }

        public Builder mobile(String mobile) {
            report.mobile = mobile;
            return this;
        }

        /**
         * Returns the same instance on every call, not a copy, so two build calls give one shared
         * object.
         */
        public Report build() {
            return report;
        }
    }
}
