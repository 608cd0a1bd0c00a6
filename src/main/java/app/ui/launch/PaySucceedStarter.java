/*
 * AspectJ closure that, when around advice proceeds, replays
 * PaySucceedActivity.Companion.startInternal with companion, a BaseActivity, two strings, a
 * callback and join point.
 */
package app.ui.launch;

import com.telvoro.base.BaseActivity;
import com.telvoro.winery.ui.activity.PaySucceedActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PaySucceedStarter extends AroundClosure
{
  public PaySucceedStarter(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // Slot 1 must be a BaseActivity rather than any Context, and slot 4 a
    // PaySucceedActivity.Callback, or the casts throw.
    paramArrayOfObject = this.state;
    PaySucceedActivity.Companion.startInternal((PaySucceedActivity.Companion)paramArrayOfObject[0], (BaseActivity)paramArrayOfObject[1], (String)paramArrayOfObject[2], (String)paramArrayOfObject[3], (PaySucceedActivity.Callback)paramArrayOfObject[4], (JoinPoint)paramArrayOfObject[5]);
    return null;
  }
}
