/*
 * Function0 passed to LazyKt.lazy for DecimalFormatter.lazyInstance. Each invoke builds a new
 * DecimalFormatter, and the lazy wrapper keeps the first one.
 */
package app.apisign;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class DecimalFormatterFactory
        extends Lambda<DecimalFormatter>
        implements Function0<DecimalFormatter> {

    public final static DecimalFormatterFactory INSTANCE = new DecimalFormatterFactory();

    public DecimalFormatterFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final DecimalFormatter invoke() {
        return new DecimalFormatter(null);
    }

}
