package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.http.model.shop.GoodsExt;
import com.telvoro.winery.http.model.shop.ShopGoods;
import com.telvoro.winery.ui.activity.ShopConfirmActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for newIntent; the Integer in slot four is cast, so null stays null, and the intent
 * is returned.
 */
public class ShopConfirmLaunch extends AroundClosure {
    public ShopConfirmLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        return ((ShopConfirmActivity.Companion)this.state[0]).newIntent((Context)this.state[1], (ShopGoods)this.state[2], (GoodsExt)this.state[3], (Integer)this.state[4]);
    }
}
