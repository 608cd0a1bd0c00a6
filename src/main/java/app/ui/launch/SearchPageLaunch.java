/*
 * Lets AspectJ around advice proceed into SearchPageActivity's start on the captured companion.
 */
package app.ui.launch;

import android.content.Context;

import com.telvoro.winery.ui.activity.SearchPageActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchPageLaunch extends AroundClosure {
    public SearchPageLaunch(Object[] objectArray) {
        super(objectArray);
    }

    /**
     * Reads three slots (companion, context and string) and ignores any further slots and the run
     * arguments.
     */
    @Override
    public Object run(Object[] objectArray) {
        ((SearchPageActivity.Companion)this.state[0]).start((Context)this.state[1], (String)this.state[2]);
        return null;
    }
}
