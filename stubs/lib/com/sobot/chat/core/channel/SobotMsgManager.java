// Stand-in for the Sobot SDK's SobotMsgManager (com.sobot.chat; not served): the unread-message
// count per member, kept in memory.
package com.sobot.chat.core.channel;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SobotMsgManager {

    private static SobotMsgManager instance;

    private final Map<String, Integer> unread = new HashMap<>();

    public static synchronized SobotMsgManager getInstance(Context context) {
        if (instance == null) {
            instance = new SobotMsgManager();
        }
        return instance;
    }

    public void clearAllUnreadCount(Context context, String partnerId) {
        unread.remove(partnerId);
    }
}
