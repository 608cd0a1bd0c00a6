package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.MineLuckyRedPacketActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for newIntent on the Companion object; it returns the intent rather than starting
 * the activity.
 */
public class MineLuckyRedPacketLaunch extends AroundClosure {
    public MineLuckyRedPacketLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        return ((MineLuckyRedPacketActivity.Companion)this.state[0]).newIntent((Context)this.state[1], (String)this.state[2]);
    }
}
