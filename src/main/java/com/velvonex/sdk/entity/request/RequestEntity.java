/*
 * Request-body builder: `create()` starts an empty body, and chained setters each return `this`.
 * `toString` serializes the body with Gson, which drops null fields, so only the sections that
 * were set appear in the JSON. The no-argument setters `setChannel`, `setDevice`, `setGame` and
 * `setTime` build sections that read `CoreConfig`, `ApkInfo`, `TimeUtil` or `DeviceEntity` at
 * construction time. They must therefore be called after those sources hold their values.
 */
package com.velvonex.sdk.entity.request;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.velvonex.sdk.configuration.CoreConfig;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.entity.PayEntity;
import com.velvonex.sdk.entity.RoleEntity;
import com.velvonex.sdk.utils.ApkInfo;
import com.velvonex.sdk.utils.TimeUtil;

/**
 * 请求体, 以JSON形式序列化
 */
public class RequestEntity {

    /**
     * Fields without an annotation, such as `user`, `device`, `time`, `game`, `sign` and `order`,
     * are serialized under their own field names.
     */
    private UserEntity user;
    @SerializedName("game_product")
    private PayEntity payEntity;
    @SerializedName("channel_product")
    private ChannelProductEntity channelProduct;
    @SerializedName("role")
    private RoleEntity roleEntity;
    @SerializedName("payments_channel")
    private PaymentsChannelEntity paymentsChannel;
    private DeviceEntity device;
    private Time time;
    private Game game;
    @SerializedName("game_activity")
    private GameActivityEntity gameActivityEntity;
    private String sign;
    private OrderEntity order;
    @SerializedName("channel_platform")
    private ChannelPlatform channel;
    private String appointment;
    private MessageEntity message;
    private FirebaseEntity firebase;
    @SerializedName("analysis_data") // 上报事件
    private AnalysisDataEntity analysisData;
    private VerifyEntity verify;
    private FacebookEntity facebook;
    private RedemptionEntity redemption;
    private ExtendEntity extend;
    private OtherEntity other;
    private FeedBack feedback;

    /**
     * The private constructor makes `create()` the only way to obtain an instance.
     */
    private RequestEntity() { }

    public static RequestEntity create() {
        return new RequestEntity();
    }

    /**
     * Only a few sections have getters; the rest can only be written and then serialized.
     */
    public ChannelPlatform getChannel() {
        return channel;
    }

    public ChannelProductEntity getChannelProduct() {
        return channelProduct;
    }

    public DeviceEntity getDevice() {
        return device;
    }

    public Game getGame() {
        return game;
    }

    public PayEntity getPayEntity() {
        return payEntity;
    }

    public Time getTime() {
        return time;
    }

    public UserEntity getUser() {
        return user;
    }

    public RequestEntity setAnalysisData(AnalysisDataEntity analysisData) {
        this.analysisData = analysisData;
        return this;
    }

    public RequestEntity setAppointment(String appointment) {
        this.appointment = appointment;
        return this;
    }

    /**
     * Takes no argument: a new `ChannelPlatform` copies the channel id from `CoreConfig` at this
     * moment, and a later call replaces it with a fresh read.
     */
    public RequestEntity setChannel() {
        this.channel = new ChannelPlatform();
        return this;
    }

    public RequestEntity setChannelProduct(ChannelProductEntity channelProduct) {
        this.channelProduct = channelProduct;
        return this;
    }

    /**
     * The device section is built by `DeviceEntity.create()` instead of being passed in.
     */
    public RequestEntity setDevice() {
        this.device = DeviceEntity.create();
        return this;
    }

    public RequestEntity setExtend(ExtendEntity extend) {
        this.extend = extend;
        return this;
    }

    public RequestEntity setFacebook(FacebookEntity facebook) {
        this.facebook = facebook;
        return this;
    }

    /**
     * Wraps the text in a `FeedBack`. A null description still sets the section, which serializes
     * as an empty "feedback" object.
     */
    public RequestEntity setFeedback(String description) {
        this.feedback = new FeedBack(description);
        return this;
    }

    public RequestEntity setFirebase(FirebaseEntity firebase) {
        this.firebase = firebase;
        return this;
    }

    public RequestEntity setGame() {
        this.game = new Game();
        return this;
    }

    public RequestEntity setGameActivityEntity(GameActivityEntity gameActivityEntity) {
        this.gameActivityEntity = gameActivityEntity;
        return this;
    }

    public RequestEntity setMessage(MessageEntity message) {
        this.message = message;
        return this;
    }

    public RequestEntity setOrder(OrderEntity order) {
        this.order = order;
        return this;
    }

    public RequestEntity setOther(OtherEntity other) {
        this.other = other;
        return this;
    }

    public RequestEntity setPayEntity(PayEntity payEntity) {
        this.payEntity = payEntity;
        return this;
    }

    public RequestEntity setPaymentsChannel(PaymentsChannelEntity paymentsChannel) {
        this.paymentsChannel = paymentsChannel;
        return this;
    }

    public RequestEntity setRedemption(RedemptionEntity redemption) {
        this.redemption = redemption;
        return this;
    }

    public RequestEntity setRoleEntity(RoleEntity roleEntity) {
        this.roleEntity = roleEntity;
        return this;
    }

    /**
     * The value appears verbatim under the "sign" key of the serialized body.
     */
    public RequestEntity setSign(String sign) {
        this.sign = sign;
        return this;
    }

    /**
     * Captures the time zone and timestamp when called. A body built at time t and sent later
     * still carries t in "client_ts" unless `setTime` is called again.
     */
    public RequestEntity setTime() {
        this.time = new Time();
        return this;
    }

    public RequestEntity setUser(UserEntity user) {
        this.user = user;
        return this;
    }

    public RequestEntity setVerify(VerifyEntity verify) {
        this.verify = verify;
        return this;
    }

    @Override
    public String toString() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // A new Gson instance is built on each call. The output is the full JSON body, with nulls
        // omitted and HTML characters left unescaped.
        return gsonBuilder.disableHtmlEscaping().create().toJson(this);
    }

    public static class FeedBack {
        private String description;

        public FeedBack(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            GsonBuilder gsonBuilder = new GsonBuilder();
            return gsonBuilder.disableHtmlEscaping().create().toJson(this);
        }
    }

    /**
     * 添加渠道信息
     */
    public static class ChannelPlatform {

        /**
         * The field initializer runs in the constructor, so the channel id is read from
         * `CoreConfig` on each `new ChannelPlatform()`.
         */
        @SerializedName("ad_id")
        private String channelId = CoreConfig.getInstance().getVelvonexChannel();

        @Override
        public String toString() {
            GsonBuilder gsonBuilder = new GsonBuilder();
            return gsonBuilder.disableHtmlEscaping().create().toJson(this);
        }
    }

    /**
     * 添加时间信息
     */
    public static class Time {

        @SerializedName("client_time_zone")
        private String timeZone = TimeUtil.getTimeZone();

        /**
         * Both values are strings from `TimeUtil`, so the JSON carries the timestamp as a string.
         */
        @SerializedName("client_ts")
        private String timeStamp = TimeUtil.unixTimeString();


        @Override
        public String toString() {
            GsonBuilder gsonBuilder = new GsonBuilder();
            return gsonBuilder.disableHtmlEscaping().create().toJson(this);
        }
    }

    /**
     * 添加游戏信息
     */
    public static class Game {

        /**
         * `jh_app_id` and `game_id` read the same value, as do `jh_app_name` and `game_name`, so
         * the body sends each value twice under different keys.
         */
        private String jh_app_id = CoreConfig.getInstance().getAppId();

        private String jh_app_name = ApkInfo.getAppName();

        @SerializedName("game_id")
        private String gameId = CoreConfig.getInstance().getAppId();

        @SerializedName("game_name")
        private String gameName = ApkInfo.getAppName();

        /**
         * `String.valueOf` turns the version code into text, so it serializes as a JSON string;
         * for example, 42 becomes "42".
         */
        @SerializedName("game_ver")
        private String gameVer = String.valueOf(ApkInfo.getVersionCode());

        @Override
        public String toString() {
            GsonBuilder gsonBuilder = new GsonBuilder();
            return gsonBuilder.disableHtmlEscaping().create().toJson(this);
        }
    }
}
