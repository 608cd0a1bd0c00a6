// Stand-in for the Sobot customer-service SDK's ZCSobotApi (com.sobot.chat; not served by any
// registry here). There is no chat service: the SDK is marked initialised, and each chat the app
// asks to open is recorded (its Information, auto-sent message included) in openedChats, newest last.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

import java.util.ArrayList;
import java.util.List;

public class ZCSobotApi {

    /** The chats asked for, oldest first. */
    public static final List<Information> openedChats = new ArrayList<>();

    private static String appKey;
    private static String partnerId;

    public static void initSobotSDK(Context context, String appKey, String partnerId) {
        ZCSobotApi.appKey = appKey;
        ZCSobotApi.partnerId = partnerId;
    }

    /** Opens a chat with the given settings; without a prior initSobotSDK nothing opens. */
    public static void openZCChat(Context context, Information information) {
        if (appKey == null || information == null) {
            return;
        }
        if (information.getPartnerid() == null) {
            information.setPartnerid(partnerId);
        }
        openedChats.add(information);
    }
}
