package com.telvoro.winery.aop

/**
 *  方法执行前需要的权限
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Permissions(vararg val value: String)
