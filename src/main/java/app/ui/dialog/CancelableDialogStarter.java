/*
 * AspectJ closure that, when around advice proceeds, replays UpdateDialog.Companion.showCancelable
 * with the companion and join point held in its state array.
 */
package app.ui.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelableDialogStarter extends AroundClosure
{
  public CancelableDialogStarter(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // The run argument is ignored; slot 0 must hold the companion and slot 1 the join point, or
    // the casts throw.
    paramArrayOfObject = this.state;
    UpdateDialog.Companion.showCancelable((UpdateDialog.Companion)paramArrayOfObject[0], (JoinPoint)paramArrayOfObject[1]);
    return null;
  }
}
