/*
 * AspectJ closure that, when around advice proceeds, calls start on the stored
 * OrderLogisticsListActivity companion with a context and a string.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.OrderLogisticsListActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrderLogisticsListStarter extends AroundClosure
{
  public OrderLogisticsListStarter(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // Only slots 0 to 2 are read; any join point stored after them is not passed on.
    paramArrayOfObject = this.state;
    ((OrderLogisticsListActivity.Companion)paramArrayOfObject[0]).start((Context)paramArrayOfObject[1], (String)paramArrayOfObject[2]);
    return null;
  }
}
