package app.ui.launch;

import com.hjq.bar.TitleBar;
import com.telvoro.winery.ui.activity.RedPacketTransferOutActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for openScanner; slot one is the clicked TitleBar, and the join point is always last.
 */
public class RedPacketTransferOutTitleBind extends AroundClosure {
    public RedPacketTransferOutTitleBind(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        RedPacketTransferOutActivity.openScanner((RedPacketTransferOutActivity)this.state[0], (TitleBar)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}
