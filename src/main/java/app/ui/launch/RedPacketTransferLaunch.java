/*
 * Lets AspectJ around advice proceed into RedPacketTransferActivity's newIntent and return its
 * intent.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.RedPacketTransferActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RedPacketTransferLaunch extends AroundClosure {
    public RedPacketTransferLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // Calls newIntent on the companion in slot zero with the context and three strings, each
        // cast so that null stays null.
        return ((RedPacketTransferActivity.Companion)this.state[0]).newIntent((Context)this.state[1], (String)this.state[2], (String)this.state[3], (String)this.state[4]);
    }
}
