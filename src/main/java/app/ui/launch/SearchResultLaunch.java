package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.SearchResultActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure whose receiver is the SearchResultActivity Companion; the other slots
 * follow the usual order.
 */
public class SearchResultLaunch extends AroundClosure {
    public SearchResultLaunch(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        ((SearchResultActivity.Companion)this.state[0]).start((Context)this.state[1], (String)this.state[2]);
        return null;
    }
}
