/*
 * Lets AspectJ around advice proceed into ImageCropActivity's start with the file, two ints and
 * listener captured before the advice ran.
 */
package app.ui.launch;

import com.telvoro.base.BaseActivity;
import com.telvoro.winery.ui.activity.ImageCropActivity;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImageCropLaunch extends AroundClosure {
    public ImageCropLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // The seven slots keep the order the call took them in; both ints pass through
        // Conversions.intValue, so a null slot becomes 0.
        ImageCropActivity.Companion.start((ImageCropActivity.Companion)this.state[0], (BaseActivity)this.state[1], (File)this.state[2], Conversions.intValue(this.state[3]), Conversions.intValue(this.state[4]), (ImageCropActivity.OnCropListener)this.state[5], (JoinPoint)this.state[6]);
        return null;
    }
}
