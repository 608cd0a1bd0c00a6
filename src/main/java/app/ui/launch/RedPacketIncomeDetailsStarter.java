/*
 * AspectJ closure that, when around advice proceeds, replays
 * RedPacketIncomeDetailsActivity.Companion.startInternal with the companion, context, a string and
 * join point from state.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.RedPacketIncomeDetailsActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RedPacketIncomeDetailsStarter extends AroundClosure
{
  public RedPacketIncomeDetailsStarter(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // The run argument is ignored; slots 0 to 3 are cast in order and null is returned regardless
    // of the target.
    paramArrayOfObject = this.state;
    RedPacketIncomeDetailsActivity.Companion.startInternal((RedPacketIncomeDetailsActivity.Companion)paramArrayOfObject[0], (Context)paramArrayOfObject[1], (String)paramArrayOfObject[2], (JoinPoint)paramArrayOfObject[3]);
    return null;
  }
}
