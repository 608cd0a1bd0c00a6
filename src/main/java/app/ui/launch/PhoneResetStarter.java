/*
 * AspectJ closure that, when around advice proceeds, replays
 * PhoneResetActivity.Companion.startInternal with the companion, context, one string and join
 * point.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.PhoneResetActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhoneResetStarter extends AroundClosure
{
  public PhoneResetStarter(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // The run argument is ignored; state must hold exactly these four types in order, and null is
    // returned.
    paramArrayOfObject = this.state;
    PhoneResetActivity.Companion.startInternal((PhoneResetActivity.Companion)paramArrayOfObject[0], (Context)paramArrayOfObject[1], (String)paramArrayOfObject[2], (JoinPoint)paramArrayOfObject[3]);
    return null;
  }
}
