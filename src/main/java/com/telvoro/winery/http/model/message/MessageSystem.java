/*
 * One system message. Every field is a String except the boxed create_time, which reads as null
 * when omitted. The class is Serializable, so any field type added must be serializable too.
 */
package com.telvoro.winery.http.model.message;

import java.io.Serializable;

/**
 * 系统消息
 */
public final class MessageSystem implements Serializable {

    public String id;
    /** 标题 */
    public String name;
    /** 封面图 */
    public String cover;
    /** 正文（HTML，实体已转义） */
    public String content;
    /** 发布时间（秒） */
    public Long create_time;

    public final String getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getCover() {
        return cover;
    }

    public final String getContent() {
        return content;
    }

    public final Long getCreate_time() {
        return create_time;
    }
}
