package app.ui.launch;

import com.telvoro.base.BaseActivity;
import com.telvoro.winery.ui.activity.CameraActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Closure for start; the boolean in slot two is unwrapped, and the listener and
 * join point follow it.
 */
public class CameraAltLaunch extends AroundClosure {
    public CameraAltLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) throws NoSuchMethodException {
        ((CameraActivity.Companion)this.state[0]).start((BaseActivity)this.state[1], Conversions.booleanValue(this.state[2]), (CameraActivity.OnCameraListener)this.state[3]);
        return null;
    }
}
