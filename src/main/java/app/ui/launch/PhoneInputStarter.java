package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.InputPhoneActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PhoneInputStarter extends AroundClosure
{
  public PhoneInputStarter(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // The run argument is ignored. Slot 2 goes through Conversions.intValue instead of a cast, because
    // state holds it as Object.
    paramArrayOfObject = this.state;
    InputPhoneActivity.Companion.startInternal((InputPhoneActivity.Companion)paramArrayOfObject[0], (Context)paramArrayOfObject[1], Conversions.intValue(paramArrayOfObject[2]), (JoinPoint)paramArrayOfObject[3]);
    return null;
  }
}
