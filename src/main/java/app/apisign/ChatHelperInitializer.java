/*
 * Supplies the no-argument function that ChatHelper.LAZY_INSTANCE runs once, on first access, to
 * build the shared ChatHelper.
 */
package app.apisign;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

// 延迟创建 ChatHelper 单例
public final class ChatHelperInitializer extends Lambda<ChatHelper> implements Function0<ChatHelper> {
    public static final ChatHelperInitializer INSTANCE = new ChatHelperInitializer();

    public ChatHelperInitializer() {
        // Arity 0: invoke takes no arguments.
        super(0);
    }

    @NotNull
    @Override
    public ChatHelper invoke() {
        return new ChatHelper();
    }
}
