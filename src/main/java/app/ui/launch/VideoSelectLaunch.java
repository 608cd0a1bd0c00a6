/*
 * Lets AspectJ around advice proceed into VideoSelectActivity's start with the int and listener
 * captured at interception.
 */
package app.ui.launch;

import com.telvoro.base.BaseActivity;
import com.telvoro.winery.ui.activity.VideoSelectActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class VideoSelectLaunch extends AroundClosure {
    public VideoSelectLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // The five slots are companion, activity, int, listener and join point;
        // Conversions.intValue maps a stored 3 to 3 and null to 0.
        VideoSelectActivity.Companion.start((VideoSelectActivity.Companion)this.state[0], (BaseActivity)this.state[1], Conversions.intValue(this.state[2]), (VideoSelectActivity.OnVideoSelectListener)this.state[3], (JoinPoint)this.state[4]);
        return null;
    }
}
