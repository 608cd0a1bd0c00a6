// The settings of one face process held by UiCallbackDispatcher; nothing reads it yet.
package com.baidu.liantian.ui

class ProcessConfig
