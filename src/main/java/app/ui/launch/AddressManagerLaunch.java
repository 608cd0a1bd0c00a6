package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.AddressManagerActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for start; the state holds only three slots, companion, context and join point.
 */
public class AddressManagerLaunch extends AroundClosure {
    public AddressManagerLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        ((AddressManagerActivity.Companion)this.state[0]).start((Context)this.state[1]);
        return null;
    }
}
