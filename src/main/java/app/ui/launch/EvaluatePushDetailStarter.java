package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.EvaluatePushActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EvaluatePushDetailStarter extends AroundClosure
{
  public EvaluatePushDetailStarter(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // Returns createIntent's result. The slots are companion, context, four strings and join point,
    // and the strings must keep their order.
    paramArrayOfObject = this.state;
    return EvaluatePushActivity.Companion.createIntent((EvaluatePushActivity.Companion)paramArrayOfObject[0], (Context)paramArrayOfObject[1], (String)paramArrayOfObject[2], (String)paramArrayOfObject[3], (String)paramArrayOfObject[4], (String)paramArrayOfObject[5], (JoinPoint)paramArrayOfObject[6]);
  }
}
