package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.MineLuckyRedPacketActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for buildIntent on the IntentLauncher object; it returns the intent rather than starting
 * the activity.
 */
public class MineLuckyRedPacketLaunch extends AroundClosure {
    public MineLuckyRedPacketLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        return MineLuckyRedPacketActivity.IntentLauncher.buildIntent((MineLuckyRedPacketActivity.IntentLauncher)this.state[0], (Context)this.state[1], (String)this.state[2], (JoinPoint)this.state[3]);
    }
}
