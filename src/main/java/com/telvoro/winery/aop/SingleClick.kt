package com.telvoro.winery.aop

/**
 *  防重复点击：value 毫秒内的再次点击无效
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class SingleClick(val value: Long = 1000)
