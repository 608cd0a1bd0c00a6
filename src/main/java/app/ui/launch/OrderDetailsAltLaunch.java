/*
 * Lets AspectJ around advice proceed into OrderDetailsActivity's start with a string, unlike
 * OrderDetailsLaunch, which builds an intent from an OrderBean.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.OrderDetailsActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrderDetailsAltLaunch extends AroundClosure {
    public OrderDetailsAltLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // run hands back null, so no result of start is passed to the advice.
        OrderDetailsActivity.Companion.start((OrderDetailsActivity.Companion)this.state[0], (Context)this.state[1], (String)this.state[2], (JoinPoint)this.state[3]);
        return null;
    }
}
