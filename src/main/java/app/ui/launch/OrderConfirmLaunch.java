package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.OrderConfirmActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for newIntent on the Companion: three strings, then an Integer that may be null, then
 * the join point.
 */
public class OrderConfirmLaunch extends AroundClosure {
    public OrderConfirmLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        return ((OrderConfirmActivity.Companion)this.state[0]).newIntent((Context)this.state[1], (String)this.state[2], (String)this.state[3], (String)this.state[4], (Integer)this.state[5]);
    }
}
