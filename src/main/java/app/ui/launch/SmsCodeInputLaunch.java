package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.SmsCodeInputActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Closure for start; the boxed int in slot three is unwrapped through
 * Conversions.intValue, and the string precedes it.
 */
public class SmsCodeInputLaunch extends AroundClosure {
    public SmsCodeInputLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        ((SmsCodeInputActivity.Companion)this.state[0]).start((Context)this.state[1], (String)this.state[2], Conversions.intValue(this.state[3]));
        return null;
    }
}
