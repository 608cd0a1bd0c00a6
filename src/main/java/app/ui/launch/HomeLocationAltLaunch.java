package app.ui.launch;

import com.telvoro.winery.ui.activity.HomeActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for startLocation; run ignores its argument array and reads only the captured
 * state.
 */
public class HomeLocationAltLaunch extends AroundClosure {
    public HomeLocationAltLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) throws NoSuchMethodException {
        ((HomeActivity)this.state[0]).startLocation();
        return null;
    }
}
