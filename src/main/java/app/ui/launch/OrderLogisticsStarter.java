/*
 * AspectJ closure that, when around advice proceeds, replays
 * OrderLogisticsActivity.Companion.startInternal with companion, context, two strings and join
 * point.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.OrderLogisticsActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrderLogisticsStarter extends AroundClosure
{
  public OrderLogisticsStarter(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // The two strings in slots 2 and 3 share a type, so swapping them in state would pass the
    // casts yet reach the wrong parameters.
    paramArrayOfObject = this.state;
    OrderLogisticsActivity.Companion.startInternal((OrderLogisticsActivity.Companion)paramArrayOfObject[0], (Context)paramArrayOfObject[1], (String)paramArrayOfObject[2], (String)paramArrayOfObject[3], (JoinPoint)paramArrayOfObject[4]);
    return null;
  }
}
