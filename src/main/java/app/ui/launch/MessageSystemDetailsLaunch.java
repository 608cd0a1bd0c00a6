package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.http.model.message.MessageSystem;
import com.telvoro.winery.ui.activity.MessageSystemDetailsActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for startBody; the MessageSystem in slot two is passed as captured, with no
 * copy made here.
 */
public class MessageSystemDetailsLaunch extends AroundClosure {
    public MessageSystemDetailsLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        MessageSystemDetailsActivity.Companion.startBody((MessageSystemDetailsActivity.Companion)this.state[0], (Context)this.state[1], (MessageSystem)this.state[2], (JoinPoint)this.state[3]);
        return null;
    }
}
