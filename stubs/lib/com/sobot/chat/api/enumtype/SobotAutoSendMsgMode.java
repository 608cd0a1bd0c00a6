// Stand-in for the Sobot SDK's SobotAutoSendMsgMode (com.sobot.chat; not served): to whom a message
// is sent automatically when a chat opens, with that message.
package com.sobot.chat.api.enumtype;

public enum SobotAutoSendMsgMode {
    Default, SendToRobot, SendToOperator, SendToAll;

    private String content;
    private boolean everyTime;

    public SobotAutoSendMsgMode setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return content;
    }

    public SobotAutoSendMsgMode setIsEveryTimeAutoSend(boolean everyTime) {
        this.everyTime = everyTime;
        return this;
    }
}
