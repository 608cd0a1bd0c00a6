/*
 * Wraps an Android CountDownTimer that ticks once per second and reports each tick through
 * TickListener, split into days, hours, minutes and seconds. start counts down a given number of
 * milliseconds. startCountdownAt derives the remaining time from a start timestamp plus a duration
 * in minutes. Both cancel any running timer first and keep the new one in timer, while
 * remainingMillis follows the latest tick so callers can read it.
 */
package app.apisign;

import android.os.CountDownTimer;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

/**
 * 计时器辅助类
 */
@SuppressWarnings("ConstantConditions")
public final class CountDownHelper {
    /**
     * Tick interval in milliseconds, also used as the seconds-to-milliseconds factor in
     * startCountdownAt.
     */
    public final int interval = 1000;

    public long remainingMillis;

    @Nullable
    public CountDownTimer timer;


    private CountDownTimer createTimer(final long millisInFuture, final long countDownInterval, final TickListener tickListener) {

        // Seeds remainingMillis so it holds the full duration before the first tick arrives;
        // onFinish leaves it at the last tick's value.
        remainingMillis = millisInFuture;

        return new CountDownTimer(millisInFuture, countDownInterval) {

            @Override
            public void onTick(final long millisUntilFinished) {

                setRemainingMillis(millisUntilFinished);

                // With the 1000 ms interval, 90,061,000 ms left gives 90061 s, so 1501 min and 1
                // s, then 25 h and 1 min, then 1 day and 1 h. The listener gets (1, 1, 1, 1).
                final long totalSeconds = millisUntilFinished / countDownInterval;
                int minutes = (int) (totalSeconds / 60);
                int seconds = (int) (totalSeconds % 60);

                int hours = 0;

                int days = 0;

                if (minutes >= 60) {
                    hours = minutes / 60;
                    minutes = minutes % 60;
                }

                if (hours >= 24) {
                    days = hours / 24;
                    hours = hours % 24;
                }

                if (tickListener != null) {
                    tickListener.onTick(days, hours, minutes, seconds);
                }
            }

            @Override
            public void onFinish() {
                if (tickListener != null) {
                    tickListener.onFinish();
                }

            }
        };
    }


    public final long getRemainingMillis() {
        return this.remainingMillis;
    }

    /**
     * Nulling timer makes a repeated cancel a no-op.
     */
    public final void cancel() {
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            Intrinsics.checkNotNull(countDownTimer);
            countDownTimer.cancel();
            this.timer = null;
        }
    }


    public final void setRemainingMillis(final long remainingMillis) {
        this.remainingMillis = remainingMillis;
    }

    public final void startCountdownAt(long startTimestamp, int durationMinutes, @Nullable final TickListener tickListener) {

        // Multiplied in long, so long durations do not overflow.
        final long durationMillis = durationMinutes * 60L * interval;
        long startTime = startTimestamp;
        // A 13-digit value is taken as milliseconds; a value of any other length is taken as
        // seconds and scaled by 1000.
        final boolean isMillis = String.valueOf(startTimestamp).length() == 13;

        if (!isMillis) {
            startTime = startTimestamp * this.interval;
        }

        final long endTime = startTime + durationMillis;
        final long nowTime = System.currentTimeMillis();
        final long remaining = endTime - nowTime;

        // A countdown still running is cancelled before it is replaced.
        cancel();
        this.timer = this.createTimer(remaining, this.interval, tickListener);
        // The timer runs only when now lies within durationMillis of the start, on either side.
        // Otherwise onFinish fires at once without a tick, so with a 30-minute duration a call 31
        // minutes after the start finishes immediately.
        final long rangeTime = Math.abs(nowTime - startTime);
        if (rangeTime <= durationMillis) {
            final CountDownTimer timerObj = this.timer;
            Intrinsics.checkNotNull(timerObj);
            timerObj.start();
        } else {
            if (tickListener != null) {
                tickListener.onFinish();
            }
        }
    }
// 初始化函数，用于启动一个新的倒计时器，接受一个毫秒数和一个回调函数作为参数

    public final void start(final long millisInFuture, @Nullable final TickListener tickListener) {
        // The timer is stored even when it is not started. A non-positive duration fires onFinish
        // immediately, without any tick. A countdown still running is cancelled first.
        cancel();
        this.timer = this.createTimer(millisInFuture, this.interval, tickListener);
        if (millisInFuture <= 0) {
            if (tickListener != null) {
                tickListener.onFinish();
            }
        } else {
            CountDownTimer timerObj = this.timer;
            Intrinsics.checkNotNull(timerObj);
            timerObj.start();
        }
    }
// 定义一个接口，有两个方法：onTick和onFinish，用于在计时器每个时间间隔时执行回调


    public interface TickListener {
        /**
         * Hours stay within 0 to 23 and minutes and seconds within 0 to 59; days have no upper
         * bound.
         */
        void onTick(int days, int hours, int minutes, int seconds);

        void onFinish();

    }
}
