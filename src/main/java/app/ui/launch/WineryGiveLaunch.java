/*
 * Lets AspectJ around advice proceed into WineryGiveActivity's createIntent and return the intent
 * it builds.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.http.model.member.GiveWineBean;
import com.telvoro.winery.ui.activity.WineryGiveActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WineryGiveLaunch extends AroundClosure {
    public WineryGiveLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // Slots are companion, context, GiveWineBean and join point; the bean is passed on as
        // captured, with no copy made here.
        return WineryGiveActivity.Companion.createIntent((WineryGiveActivity.Companion)this.state[0], (Context)this.state[1], (GiveWineBean)this.state[2], (JoinPoint)this.state[3]);
    }
}
