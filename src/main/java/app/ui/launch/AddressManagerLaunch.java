package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.AddressManagerActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for launchActivity; the state holds only three slots, companion, context and join point.
 */
public class AddressManagerLaunch extends AroundClosure {
    public AddressManagerLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        AddressManagerActivity.Companion.launchActivity((AddressManagerActivity.Companion)this.state[0], (Context)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
