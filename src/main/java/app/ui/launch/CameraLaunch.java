package app.ui.launch;

import com.telvoro.base.BaseActivity;
import com.telvoro.winery.ui.activity.CameraActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Closure for start; slot two holds a boxed boolean, unwrapped through
 * Conversions.booleanValue before the call.
 */
public class CameraLaunch extends AroundClosure {
    public CameraLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        ((CameraActivity.Companion)this.state[0]).start((BaseActivity)this.state[1], Conversions.booleanValue(this.state[2]), (CameraActivity.OnCameraListener)this.state[3]);
        return null;
    }
}
