/*
 * Lets AspectJ around advice proceed into RegisterActivity's start with the captured strings and
 * register listener.
 */
package app.ui.launch;

import com.telvoro.base.BaseActivity;
import com.telvoro.winery.ui.activity.RegisterActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RegisterLaunch extends AroundClosure {
    public RegisterLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // The six slots are companion, activity, two strings, listener and join point; run returns
        // null to the advice.
        RegisterActivity.Companion.start((RegisterActivity.Companion)this.state[0], (BaseActivity)this.state[1], (String)this.state[2], (String)this.state[3], (RegisterActivity.OnRegisterListener)this.state[4], (JoinPoint)this.state[5]);
        return null;
    }
}
