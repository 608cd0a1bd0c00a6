package app.ui.launch;

import com.hjq.bar.TitleBar;
import com.telvoro.winery.ui.activity.RedPacketTransferOutActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for onRightClick; slot one is the clicked TitleBar, and the join point is always last.
 */
public class RedPacketTransferOutRightClick extends AroundClosure {
    public RedPacketTransferOutRightClick(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        ((RedPacketTransferOutActivity)this.state[0]).onRightClick((TitleBar)this.state[1]);
        return null;
    }
}
