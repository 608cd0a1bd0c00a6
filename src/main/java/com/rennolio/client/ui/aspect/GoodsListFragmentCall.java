package com.rennolio.client.ui.aspect;

import com.telvoro.winery.ui.fragment.GoodsFragment;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the woven GoodsFragment companion call taking a list
public class GoodsListFragmentCall extends AroundClosure {
    public GoodsListFragmentCall(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        // state[0..4] are the companion, two Strings, the List and the join point. Reordering the
        // args array breaks these casts.
        return ((GoodsFragment.Companion) this.state[0]).newInstance(((String) this.state[1]), ((String) this.state[2]), ((List) this.state[3]));
    }
}
