// Stand-in for the Sobot SDK's Information (com.sobot.chat; not served): the settings of one chat.
package com.sobot.chat.api.model;

import com.sobot.chat.api.enumtype.SobotAutoSendMsgMode;

public class Information {

    private String app_key;
    private String partnerid;
    private String user_nick;
    private String user_name;
    private String user_tels;
    private String face;
    private String groupid;
    private boolean useVoice;
    private SobotAutoSendMsgMode autoSendMsgMode;
    private String autoSendMsg;
    private boolean showLeftBackPop;
    private boolean showSatisfaction;

    public void setApp_key(String app_key) { this.app_key = app_key; }

    public void setPartnerid(String partnerid) { this.partnerid = partnerid; }

    public String getPartnerid() { return partnerid; }

    public void setUser_nick(String user_nick) { this.user_nick = user_nick; }

    public void setUser_name(String user_name) { this.user_name = user_name; }

    public void setUser_tels(String user_tels) { this.user_tels = user_tels; }

    public String getUser_tels() { return user_tels; }

    public void setFace(String face) { this.face = face; }

    public void setGroupid(String groupid) { this.groupid = groupid; }

    public void setUseVoice(boolean useVoice) { this.useVoice = useVoice; }

    /** The mode and its message as they are when set (the mode is shared, so the message is kept here). */
    public void setAutoSendMsgMode(SobotAutoSendMsgMode mode) {
        this.autoSendMsgMode = mode;
        this.autoSendMsg = mode == null ? null : mode.getContent();
    }

    /** The message sent automatically when the chat opens, or null. */
    public String getAutoSendMsg() { return autoSendMsg; }

    public void setShowLeftBackPop(boolean showLeftBackPop) { this.showLeftBackPop = showLeftBackPop; }

    public void setShowSatisfaction(boolean showSatisfaction) { this.showSatisfaction = showSatisfaction; }
}
