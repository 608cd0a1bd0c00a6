package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.http.model.shop.CancelReason;
import com.telvoro.winery.ui.activity.RefundSalesActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for newIntent; the Float and Integer slots are cast, not unboxed, so a null value
 * passes through unchanged.
 */
public class RefundSalesLaunch extends AroundClosure {
    public RefundSalesLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        return ((RefundSalesActivity.Companion)this.state[0]).newIntent((Context)this.state[1], (String)this.state[2], (String)this.state[3], (Float)this.state[4], (Integer)this.state[5], (CancelReason)this.state[6]);
    }
}
