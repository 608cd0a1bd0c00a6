/*
 * Lets AspectJ around advice proceed into ImagePreviewActivity's start with the captured list and
 * int.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.ImagePreviewActivity;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImagePreviewLaunch extends AroundClosure {
    public ImagePreviewLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // The list is passed on as captured, with no copy made here; Conversions.intValue unboxes
        // slot three and turns null into 0.
        ImagePreviewActivity.Companion.start((ImagePreviewActivity.Companion)this.state[0], (Context)this.state[1], (List)this.state[2], Conversions.intValue(this.state[3]), (JoinPoint)this.state[4]);
        return null;
    }
}
