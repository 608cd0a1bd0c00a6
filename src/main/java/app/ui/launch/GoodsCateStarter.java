/*
 * AspectJ closure that, when around advice proceeds, replays GoodsCateActivity's start_aroundBody0
 * with the companion, context, category bean and join point from state.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.http.model.shop.CateBean;
import com.telvoro.winery.ui.activity.GoodsCateActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodsCateStarter extends AroundClosure
{
  public GoodsCateStarter(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // The run argument is ignored; the four state slots must match the cast types in order, and
    // null is returned.
    paramArrayOfObject = this.state;
    GoodsCateActivity.COMPANION.start_aroundBody0((GoodsCateActivity.Companion)paramArrayOfObject[0], (Context)paramArrayOfObject[1], (CateBean)paramArrayOfObject[2], (JoinPoint)paramArrayOfObject[3]);
    return null;
  }
}
