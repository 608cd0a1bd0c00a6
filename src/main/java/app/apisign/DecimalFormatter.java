/*
 * Formats doubles as plain decimal strings truncated to a given number of places. A lazily created
 * shared instance is reached through Companion.getInstance.
 */
package app.apisign;

import java.math.BigDecimal;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DecimalFormatter {
    @NotNull
    public final static Companion Companion = new Companion(null);

    @NotNull
    public final static Lazy<DecimalFormatter> lazyInstance = LazyKt.lazy(DecimalFormatterFactory.INSTANCE);

    public DecimalFormatter() {
    }

    public DecimalFormatter(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private final DecimalFormatter obtainInstance() {
            return (DecimalFormatter) DecimalFormatter.getLazyInstance().getValue();
        }

        public static void prepare() {
        }

        @NotNull
        public final DecimalFormatter getInstance() {
            return obtainInstance();
        }
    }

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    /**
     * Default-argument entry point: bit 2 of mask selects scale 6, and the remaining arguments are
     * unused.
     */
    public static String format$default(DecimalFormatter decimalFormatter, double d, int scale, int mask, Object obj) {
        if ((mask & 2) != 0) {
            scale = 6;
        }
        return decimalFormatter.format(d, scale);
    }

    @NotNull
    public final String format(final double d, final int floatScale) {
        if (Double.isInfinite(d) || Double.isNaN(d)) {
            return "NaN";
        }
        // ROUND_DOWN truncates toward zero, so format(3.14159, 2) gives 3.14 and format(-1.999, 2)
        // gives -1.99.
        final BigDecimal truncated = BigDecimal.valueOf(d).setScale(floatScale, BigDecimal.ROUND_DOWN);
        // Zero is replaced by BigDecimal.ZERO so it prints as 0 instead of a scaled form. Other
        // values lose trailing zeros, so 2.50 becomes 2.5.
        final BigDecimal result = (truncated.compareTo(BigDecimal.ZERO) != 0 ? truncated.stripTrailingZeros() : BigDecimal.ZERO);
        // toPlainString avoids exponent notation: 1200 stripped to 1.2E+3 still prints as 1200.
        final String resultString = result.toPlainString();
        Intrinsics.checkNotNullExpressionValue(resultString, "result.toPlainString()");
        return resultString;
    }
}
