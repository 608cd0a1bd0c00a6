package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.http.model.member.District;
import com.telvoro.winery.ui.activity.MineDistrictRewardActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for newIntentBody with a District argument; the returned intent is handed back through
 * the around advice.
 */
public class MineDistrictRewardLaunch extends AroundClosure {
    public MineDistrictRewardLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        return MineDistrictRewardActivity.Companion.newIntentBody((MineDistrictRewardActivity.Companion)this.state[0], (Context)this.state[1], (District)this.state[2], (JoinPoint)this.state[3]);
    }
}
