/*
 * Lets AspectJ around advice carry on with BrowserActivity's start once the advice decides to
 * proceed.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.BrowserActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BrowserLaunch extends AroundClosure {
    public BrowserLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) throws NoSuchMethodException {
        // Slots are companion, context, string, join point; the run arguments are ignored and
        // nothing is returned.
        BrowserActivity.Companion.start((BrowserActivity.Companion)this.state[0], (Context)this.state[1], (String)this.state[2], (JoinPoint)this.state[3]);
        return null;
    }
}
