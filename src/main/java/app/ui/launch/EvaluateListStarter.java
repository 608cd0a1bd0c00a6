/*
 * AspectJ closure that, when around advice proceeds, replays EvaluateListActivity's
 * start_aroundBody0 with the companion, context, string and join point from state.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.EvaluateListActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EvaluateListStarter extends AroundClosure
{
  public EvaluateListStarter(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    paramArrayOfObject = this.state;
    // Slots are read in fixed order 0 to 3; a reordered state array fails the casts.
    EvaluateListActivity.COMPANION.start_aroundBody0((EvaluateListActivity.Companion)paramArrayOfObject[0], (Context)paramArrayOfObject[1], (String)paramArrayOfObject[2], (JoinPoint)paramArrayOfObject[3]);
    return null;
  }
}
