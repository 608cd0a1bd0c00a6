/*
 * An immutable event whose only content is an int type code fixed at construction.
 */
package com.telvoro.winery.http.model.commom;

/**
 * EventBus 事件；type 1 = 购物车需要重新加载
 */
public final class CommomEvent {

    public final int type;

    public CommomEvent(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
