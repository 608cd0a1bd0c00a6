package app.apisign;

import g.c3.v.a;
import g.c3.w.m0;

// 延迟创建 ChatHelper 单例
public final class ChatHelperInitializer extends m0<ChatHelper> implements a<ChatHelper> {
    public static final ChatHelperInitializer INSTANCE = new ChatHelperInitializer();

    public ChatHelperInitializer() {
        super(0);
    }

    @k.d.a.e_2
    @Override
    public ChatHelper invoke() {
        // Each call builds a fresh ChatHelper, so a single instance holds only through
        // COMPANION.getInstance().
        return new ChatHelper();
    }
}
