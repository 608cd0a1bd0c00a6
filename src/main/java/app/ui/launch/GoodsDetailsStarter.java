/*
 * AspectJ closure that, when around advice proceeds, replays
 * GoodsDetailsActivity.Companion.startInternal with companion, context, a GoodsBean and join
 * point.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.http.model.shop.GoodsBean;
import com.telvoro.winery.ui.activity.GoodsDetailsActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodsDetailsStarter extends AroundClosure
{
  public GoodsDetailsStarter(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // The run argument is ignored; slot 2 must be a GoodsBean, unlike GoodsDetailsItemStarter,
    // which expects a Good.
    paramArrayOfObject = this.state;
    GoodsDetailsActivity.Companion.startInternal((GoodsDetailsActivity.Companion)paramArrayOfObject[0], (Context)paramArrayOfObject[1], (GoodsBean)paramArrayOfObject[2], (JoinPoint)paramArrayOfObject[3]);
    return null;
  }
}
