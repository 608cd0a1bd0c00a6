/*
 * Lets AspectJ around advice proceed into RuleActivity's startBody with the two captured strings.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.RuleActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RuleLaunch extends AroundClosure {
    public RuleLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // Slot order must match the intercepted call: companion, context, two strings, join point.
        RuleActivity.Companion.startBody((RuleActivity.Companion)this.state[0], (Context)this.state[1], (String)this.state[2], (String)this.state[3], (JoinPoint)this.state[4]);
        return null;
    }
}
