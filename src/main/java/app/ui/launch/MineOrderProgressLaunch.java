package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.MineOrderProgressActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for start; the Integer in slot two is cast, not unboxed, so null reaches
 * the callee.
 */
public class MineOrderProgressLaunch extends AroundClosure {
    public MineOrderProgressLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        ((MineOrderProgressActivity.Companion)this.state[0]).start((Context)this.state[1], (Integer)this.state[2]);
        return null;
    }
}
