package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.AddressManagerActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for selectIntent with only a context argument; the intent is returned to the caller.
 */
public class AddressManagerAltLaunch extends AroundClosure {
    public AddressManagerAltLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        return ((AddressManagerActivity.Companion)this.state[0]).selectIntent((Context)this.state[1]);
    }
}
