package app.ui.launch;

import com.telvoro.winery.ui.activity.HomeActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that replays startLocation on the activity held in state slot zero.
 */
public class HomeLocationLaunch extends AroundClosure {
    public HomeLocationLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        ((HomeActivity)this.state[0]).startLocation();
        return null;
    }
}
