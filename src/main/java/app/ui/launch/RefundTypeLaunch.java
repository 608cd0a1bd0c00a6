/*
 * Lets AspectJ around advice proceed into RefundTypeActivity's createIntent and return the intent
 * it builds.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.http.model.shop.OrderGood;
import com.telvoro.winery.ui.activity.RefundTypeActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundTypeLaunch extends AroundClosure {
    public RefundTypeLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // The Long in slot four is cast, not unboxed, so null passes through; the OrderGood is
        // passed on as captured.
        return RefundTypeActivity.Companion.createIntent((RefundTypeActivity.Companion)this.state[0], (Context)this.state[1], (String)this.state[2], (OrderGood)this.state[3], (Long)this.state[4], (JoinPoint)this.state[5]);
    }
}
