package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.http.model.shop.OrderBean;
import com.telvoro.winery.ui.activity.EvaluatePushActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EvaluatePushOrderStarter extends AroundClosure
{
  public EvaluatePushOrderStarter(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // Unlike most starters here, this one returns createOrderIntent's result; the slots are companion,
    // context, order bean, join point.
    paramArrayOfObject = this.state;
    return EvaluatePushActivity.Companion.createOrderIntent((EvaluatePushActivity.Companion)paramArrayOfObject[0], (Context)paramArrayOfObject[1], (OrderBean)paramArrayOfObject[2], (JoinPoint)paramArrayOfObject[3]);
  }
}
