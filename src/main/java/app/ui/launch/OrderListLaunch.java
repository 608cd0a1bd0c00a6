/*
 * Lets AspectJ around advice proceed into OrderListActivity's start on the captured companion.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.OrderListActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrderListLaunch extends AroundClosure {
    public OrderListLaunch(Object[] objectArray) {
        super(objectArray);
    }

    /**
     * Casts the Integer slot instead of unboxing it, so a null reaches start; the advice gets null
     * back.
     */
    @Override
    public Object run(Object[] objectArray) {
        ((OrderListActivity.Companion)this.state[0]).start((Context)this.state[1], (Integer)this.state[2]);
        return null;
    }
}
