/*
 * Its run calls BrowserFragment.Companion.createFragment with the companion, a String and the
 * JoinPoint unpacked from state in that order, and returns the result. run's own args are unused.
 */
package com.rennolio.client.ui.aspect;

import com.telvoro.winery.ui.fragment.BrowserFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the woven BrowserFragment companion call
public class BrowserFragmentCall extends AroundClosure {
    public BrowserFragmentCall(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        return BrowserFragment.Companion.createFragment(((BrowserFragment.Companion) this.state[0]), ((String) this.state[1]), ((JoinPoint) this.state[2]));
    }
}
