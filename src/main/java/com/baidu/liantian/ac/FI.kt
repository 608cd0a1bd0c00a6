// What the liantian engine offers besides encryption: where its plugin packages lie.
package com.baidu.liantian.ac

interface FI {
    /** The path of the plugin apk of the given package. */
    fun p(packageName: String): String
}
