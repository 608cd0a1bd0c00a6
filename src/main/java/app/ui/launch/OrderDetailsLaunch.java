/*
 * Lets AspectJ around advice proceed into OrderDetailsActivity's createIntent and return the
 * intent it builds from a captured OrderBean.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.http.model.shop.OrderBean;
import com.telvoro.winery.ui.activity.OrderDetailsActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrderDetailsLaunch extends AroundClosure {
    public OrderDetailsLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // Whatever createIntent returns, including null, becomes the value of the advice's proceed
        // call.
        return OrderDetailsActivity.Companion.createIntent((OrderDetailsActivity.Companion)this.state[0], (Context)this.state[1], (OrderBean)this.state[2], (JoinPoint)this.state[3]);
    }
}
