/*
 * Lets AspectJ around advice proceed into RefundDetailsActivity's createIntent and return that
 * intent.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.RefundDetailsActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RefundDetailsLaunch extends AroundClosure {
    public RefundDetailsLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // Slots are companion, context, string and join point; the argument array given to run is
        // not read.
        return RefundDetailsActivity.Companion.createIntent((RefundDetailsActivity.Companion)this.state[0], (Context)this.state[1], (String)this.state[2], (JoinPoint)this.state[3]);
    }
}
