// Decides when a capture prompt may be shown, and beeps for a new prompt while the sound is on.
package com.baidu.liantian.status

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import com.baidu.idl.face.platform.FaceStatusNewEnum

class StatusChecker(private val context: Context) {
    /** 提示音开关 */
    @JvmField var enabled = true

    private var lastStatus: FaceStatusNewEnum? = null
    private var lastShownAt = 0L
    private var soundUntil = 0L
    private var tone: ToneGenerator? = null

    /** True when the prompt may show now: no prompt sound is playing, and it is not the same prompt again too soon. */
    fun check(status: FaceStatusNewEnum): Boolean {
        val now = System.currentTimeMillis()
        if (now < soundUntil) {
            return false
        }
        if (status == lastStatus && now - lastShownAt < REPEAT_MS) {
            return false
        }
        lastStatus = status
        lastShownAt = now
        if (enabled && canSound()) {
            beep(now)
        }
        return true
    }

    fun release() {
        tone?.release()
        tone = null
        lastStatus = null
        lastShownAt = 0L
        soundUntil = 0L
    }

    // 静音或振动模式下不出声
    private fun canSound(): Boolean {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return false
        return audio.ringerMode == AudioManager.RINGER_MODE_NORMAL
    }

    private fun beep(now: Long) {
        try {
            val generator = tone ?: ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).also { tone = it }
            if (generator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS.toInt())) {
                soundUntil = now + BEEP_MS
            }
        } catch (e: RuntimeException) {
            // 没有可用的音频设备时只显示提示
            tone = null
        }
    }

    companion object {
        /** The same prompt shows again after this many ms. */
        const val REPEAT_MS = 2000L
        const val BEEP_MS = 150L
    }
}
