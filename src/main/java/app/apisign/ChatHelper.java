/*
 * Opens the customer-service chat for the logged-in member. openChat reads the member from
 * MemberManager, runs initSdk with the member id, clears that member's unread count, fills an
 * Information object with the member's profile plus the fixed app key and group id, then hands it
 * to ZCSobotApi.openZCChat. One ChatHelper is shared through LAZY_INSTANCE, which is built on the
 * first Companion.getInstance call. Its initialized flag is the state that keeps SDK setup to a
 * single call.
 */
package app.apisign;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.telvoro.winery.http.model.member.MemberBean;

import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.enumtype.SobotAutoSendMsgMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.core.channel.SobotMsgManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ad.interstitial.MemberManager;

// 封装客服 SDK 的初始化与会话打开逻辑
public final class ChatHelper {

    @NotNull
    public static final Companion COMPANION = new Companion(null);

    // 服务端分配的企业 App Key
    private static final String APP_KEY = "YOUR_APP_KEY";
    // 咨询类型组 ID，匹配客服后台分组
    private static final String GROUP_ID = "YOUR_GROUP_ID";

    // SDK 是否已经完成初始化，避免重复调用
    public boolean initialized;

    // 延迟创建的单例
    @NotNull
    public static final Lazy<ChatHelper> LAZY_INSTANCE = LazyKt.lazy(ChatHelperInitializer.INSTANCE);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * LazyKt.lazy with no mode argument is synchronized, so the first call builds the helper
         * through ChatHelperInitializer and every later call gets that same object.
         */
        private ChatHelper resolveInstance() {
            return (ChatHelper) getLazyInstance().getValue();
        }

        // 属性注解占位
        public static void getInstance$annotations() {
        }

        @NotNull
        public final ChatHelper getInstance() {
            return resolveInstance();
        }
    }

    // 确保 SDK 根据会员信息初始化一次，后续复用
    public final void initSdk(@Nullable Context context, @Nullable String partnerId) {
        // Only the first call's partnerId reaches ZCSobotApi.initSobotSDK. Later calls do nothing, even if a
        // different member is logged in.
        if (!initialized) {
            ZCSobotApi.initSobotSDK(context, APP_KEY, partnerId);
            initialized = true;
        }
    }

    /**
     * When bit 2 of the mask is set, the message is replaced by null, so openChat adds no
     * auto-sent message.
     */
    public static /* synthetic */ void openChatDefault(ChatHelper chatHelper, Activity activity, String str, int i, Object obj){if((i&2)!=0)str=null;chatHelper.openChat(activity,str);}

    // 打开客服会话，并按需附带自动发送的消息
    public final void openChat(@Nullable Activity activity, @Nullable String welcomeMsg) {
        // 当前登录会员尚未准备好，直接返回
        MemberBean member = MemberManager.getInstance().getMember();
        // Without a member there is no partner id, so the call returns without opening anything.
        if (member == null) return;

        // 初始化 SDK，确保会员信息注册完成
        initSdk(activity, member.getId());
        // Uses the same member id that is passed to initSdk and to setPartnerid, so all three
        // refer to one user.
        SobotMsgManager.getInstance(activity).clearAllUnreadCount(activity, member.getId());

        // 配置 SDK 需要的会员信息
        Information cmd = new Information();
        cmd.setApp_key(APP_KEY);

        // 登录上传信息
        cmd.setPartnerid(member.getId());
        cmd.setUser_nick(member.getNickname());
        cmd.setUser_name(member.getNickname());
        cmd.setUser_tels(member.getPhone());
        cmd.setFace(member.getAvatar());
        cmd.setGroupid(GROUP_ID);
        cmd.setUseVoice(false);

        // 可选：自动发送的消息
        if (!TextUtils.isEmpty(welcomeMsg)) {
            cmd.setAutoSendMsgMode(SobotAutoSendMsgMode.SendToAll.setContent(welcomeMsg).setIsEveryTimeAutoSend(false));
        }
        // 返回时弹出确认，关闭满意度评价
        cmd.setShowLeftBackPop(true);
        cmd.setShowSatisfaction(false);

        // 打开客服会话
        ZCSobotApi.openZCChat(activity, cmd);
    }

    public static final Lazy<ChatHelper> getLazyInstance() { return LAZY_INSTANCE; }
}
