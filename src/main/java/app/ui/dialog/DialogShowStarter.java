/*
 * AspectJ closure that, when around advice proceeds, replays UpdateDialog.Companion.showDialog
 * with the stored companion and join point.
 */
package app.ui.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DialogShowStarter extends AroundClosure
{
  public DialogShowStarter(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // The run argument is ignored and null is returned whatever the target does.
    paramArrayOfObject = this.state;
    UpdateDialog.Companion.showDialog((UpdateDialog.Companion)paramArrayOfObject[0], (JoinPoint)paramArrayOfObject[1]);
    return null;
  }
}
