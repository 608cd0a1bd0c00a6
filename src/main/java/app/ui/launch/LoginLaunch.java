/*
 * Lets AspectJ around advice proceed into LoginActivity's start once the advice allows the call.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.LoginActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginLaunch extends AroundClosure {
    public LoginLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // Both strings are cast rather than converted, so a null string reaches start as null; the
        // join point comes last.
        LoginActivity.Companion.start((LoginActivity.Companion)this.state[0], (Context)this.state[1], (String)this.state[2], (String)this.state[3], (JoinPoint)this.state[4]);
        return null;
    }
}
