/*
 * Lets AspectJ around advice proceed into VideoSelectActivity's startAdvised; unlike
 * VideoSelectLaunch, its run declares NoSuchMethodException.
 */
package app.ui.launch;

import com.telvoro.base.BaseActivity;
import com.telvoro.winery.ui.activity.VideoSelectActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class VideoSelectAltLaunch extends AroundClosure {
    public VideoSelectAltLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) throws NoSuchMethodException {
        // Conversions.intValue unboxes slot two, so a null there arrives as 0; the listener and
        // join point follow it.
        VideoSelectActivity.Companion.startAdvised((VideoSelectActivity.Companion)this.state[0], (BaseActivity)this.state[1], Conversions.intValue(this.state[2]), (VideoSelectActivity.OnVideoSelectListener)this.state[3], (JoinPoint)this.state[4]);
        return null;
    }
}
