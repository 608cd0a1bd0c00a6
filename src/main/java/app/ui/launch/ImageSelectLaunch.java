/*
 * Lets AspectJ around advice proceed into ImageSelectActivity's start with the int and listener
 * captured at interception.
 */
package app.ui.launch;

import com.telvoro.base.BaseActivity;
import com.telvoro.winery.ui.activity.ImageSelectActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImageSelectLaunch extends AroundClosure {
    public ImageSelectLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // The five slots are companion, activity, int, listener and join point;
        // Conversions.intValue maps a null int slot to 0.
        ImageSelectActivity.Companion.start((ImageSelectActivity.Companion)this.state[0], (BaseActivity)this.state[1], Conversions.intValue(this.state[2]), (ImageSelectActivity.OnPhotoSelectListener)this.state[3], (JoinPoint)this.state[4]);
        return null;
    }
}
