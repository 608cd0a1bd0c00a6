/*
 * Wraps a method call with two debug log lines, one before it runs showing the arguments and one
 * after showing the result and elapsed milliseconds, and returns the result unchanged.
 */
package com.telvoro.winery.aop

import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.reflect.CodeSignature
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 *  @Log 的处理：打印方法名、参数、返回值和耗时，然后照常执行
 */
class LogAspect {

    /**
     * 在 @Log 标注的方法外执行
     */
    @Throws(Throwable::class)
    fun aroundJoinPoint(joinPoint: ProceedingJoinPoint, log: Log): Any? {
        val signature = joinPoint.signature
        val className = signature?.declaringType?.simpleName ?: ""
        val methodName = signature?.name ?: ""
        // The tag is the annotation value, or the class simple name when that value is empty.
        val tag = log.value.ifEmpty { className }
        val names = (signature as? CodeSignature)?.parameterNames ?: emptyArray()
        val args = joinPoint.args ?: emptyArray()
        // Pairs names and arguments by index, giving for example "id=5, name=a". A missing
        // argument prints as null.
        val params = names.indices.joinToString(", ") { "${names[it]}=${args.getOrNull(it)}" }
        Timber.tag(tag).d("⇢ %s.%s(%s)", className, methodName, params)

        val startNanos = System.nanoTime()
        // An exception from proceed propagates, and the second line is then not logged.
        val result = joinPoint.proceed()
        val lengthMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos)
        Timber.tag(tag).d("⇠ %s.%s [%dms] = %s", className, methodName, lengthMillis, result)
        return result
    }

    companion object {

        private val aspect: LogAspect by lazy { LogAspect() }

        @JvmStatic
        fun aspectOf(): LogAspect = aspect
    }
}
