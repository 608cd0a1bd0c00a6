/*
 * AspectJ closure replaying EvaluatePushActivity.submitEvaluate on the stored activity instance
 * with a list, two strings and the join point.
 */
package app.ui.launch;

import com.telvoro.winery.ui.activity.EvaluatePushActivity;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EvaluatePushListStarter extends AroundClosure
{
  public EvaluatePushListStarter(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // Slot 0 is the activity itself, not a companion, since submitEvaluate is called with the
    // instance as its first argument.
    paramArrayOfObject = this.state;
    EvaluatePushActivity.submitEvaluate((EvaluatePushActivity)paramArrayOfObject[0], (List)paramArrayOfObject[1], (String)paramArrayOfObject[2], (String)paramArrayOfObject[3], (JoinPoint)paramArrayOfObject[4]);
    return null;
  }
}
