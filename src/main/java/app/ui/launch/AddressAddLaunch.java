/*
 * Lets AspectJ around advice resume the AddressAddActivity intent factory and hand its intent
 * back.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.http.model.address.AddressBean;
import com.telvoro.winery.ui.activity.AddressAddActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddressAddLaunch extends AroundClosure {
    public AddressAddLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // Slots run companion, context, address, join point; the argument array passed to run is
        // unused.
        return AddressAddActivity.Companion.createIntent((AddressAddActivity.Companion)this.state[0], (Context)this.state[1], (AddressBean)this.state[2], (JoinPoint)this.state[3]);
    }
}
