/*
 * Lets AspectJ around advice proceed into GoodsDetailsActivity's start using arguments captured
 * before the advice ran.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.GoodsDetailsActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodsDetailsLaunch extends AroundClosure {
    public GoodsDetailsLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // State order is companion, context, string, join point; a slot holding another type
        // throws ClassCastException here.
        GoodsDetailsActivity.Companion.start((GoodsDetailsActivity.Companion)this.state[0], (Context)this.state[1], (String)this.state[2], (JoinPoint)this.state[3]);
        return null;
    }
}
