/*
 * Lets AspectJ around advice proceed into MineLuckyRedPacketDetailActivity's start using the two
 * captured strings.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.MineLuckyRedPacketDetailActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MineLuckyRedPacketDetailLaunch extends AroundClosure {
    public MineLuckyRedPacketDetailLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // Slots are companion, context, two strings and join point; the casts keep null strings
        // null, and run returns nothing to the advice.
        MineLuckyRedPacketDetailActivity.Companion.start((MineLuckyRedPacketDetailActivity.Companion)this.state[0], (Context)this.state[1], (String)this.state[2], (String)this.state[3], (JoinPoint)this.state[4]);
        return null;
    }
}
