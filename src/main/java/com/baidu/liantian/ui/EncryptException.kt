// Thrown when a request payload cannot be encrypted.
package com.baidu.liantian.ui

class EncryptException(message: String) : RuntimeException(message)
