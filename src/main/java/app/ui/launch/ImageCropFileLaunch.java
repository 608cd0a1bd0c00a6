/*
 * Lets AspectJ around advice proceed into ImageCropActivity's startAdvised, passing the file, two
 * ints and listener captured when the call was intercepted.
 */
package app.ui.launch;

import com.telvoro.base.BaseActivity;
import com.telvoro.winery.ui.activity.ImageCropActivity;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImageCropFileLaunch extends AroundClosure {
    public ImageCropFileLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) throws NoSuchMethodException {
        // Conversions.intValue unboxes slots three and four, giving 0 for a null slot; a stored
        // 640 stays 640.
        ImageCropActivity.Companion.startAdvised((ImageCropActivity.Companion)this.state[0], (BaseActivity)this.state[1], (File)this.state[2], Conversions.intValue(this.state[3]), Conversions.intValue(this.state[4]), (ImageCropActivity.OnCropListener)this.state[5], (JoinPoint)this.state[6]);
        return null;
    }
}
