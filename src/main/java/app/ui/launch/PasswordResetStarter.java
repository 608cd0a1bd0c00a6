package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.PasswordResetActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PasswordResetStarter extends AroundClosure
{
  public PasswordResetStarter(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // The run argument is ignored. Slot 4 goes through Conversions.intValue instead of a cast, because
    // the state array stores every argument as Object.
    paramArrayOfObject = this.state;
    PasswordResetActivity.Companion.startInternal((PasswordResetActivity.Companion)paramArrayOfObject[0], (Context)paramArrayOfObject[1], (String)paramArrayOfObject[2], (String)paramArrayOfObject[3], Conversions.intValue(paramArrayOfObject[4]), (JoinPoint)paramArrayOfObject[5]);
    return null;
  }
}
