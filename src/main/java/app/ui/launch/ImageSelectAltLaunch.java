/*
 * Lets AspectJ around advice proceed into ImageSelectActivity's startAdvised; unlike
 * ImageSelectLaunch, its run declares NoSuchMethodException.
 */
package app.ui.launch;

import com.telvoro.base.BaseActivity;
import com.telvoro.winery.ui.activity.ImageSelectActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImageSelectAltLaunch extends AroundClosure {
    public ImageSelectAltLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) throws NoSuchMethodException {
        // Conversions.intValue unboxes slot two, so a null there arrives as 0; the listener and
        // join point follow it.
        ImageSelectActivity.Companion.startAdvised((ImageSelectActivity.Companion)this.state[0], (BaseActivity)this.state[1], Conversions.intValue(this.state[2]), (ImageSelectActivity.OnPhotoSelectListener)this.state[3], (JoinPoint)this.state[4]);
        return null;
    }
}
