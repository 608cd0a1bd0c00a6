/*
 * AspectJ closure that, when around advice proceeds, replays
 * GoodsDetailsActivity.Companion.startItem with companion, context, a Good item and join point.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.http.model.shop.Good;
import com.telvoro.winery.ui.activity.GoodsDetailsActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GoodsDetailsItemStarter extends AroundClosure
{
  public GoodsDetailsItemStarter(Object[] paramArrayOfObject)
  {
    super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // The run argument is ignored; slot 2 must be a Good, not a GoodsBean, which
    // GoodsDetailsStarter expects instead.
    paramArrayOfObject = this.state;
    GoodsDetailsActivity.Companion.startItem((GoodsDetailsActivity.Companion)paramArrayOfObject[0], (Context)paramArrayOfObject[1], (Good)paramArrayOfObject[2], (JoinPoint)paramArrayOfObject[3]);
    return null;
  }
}
