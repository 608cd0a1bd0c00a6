/*
 * run ignores its args and calls newInstance on the companion in state[0] with the two strings in
 * state[1] and state[2], returning the result.
 */
package com.rennolio.client.ui.aspect;

import com.telvoro.winery.ui.fragment.GoodsFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the woven GoodsFragment companion call
public class GoodsFragmentCall extends AroundClosure {
    public GoodsFragmentCall(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        return ((GoodsFragment.Companion) this.state[0]).newInstance(((String) this.state[1]), ((String) this.state[2]));
    }
}
