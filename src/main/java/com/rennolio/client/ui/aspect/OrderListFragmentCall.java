package com.rennolio.client.ui.aspect;

import com.telvoro.winery.ui.fragment.OrderListFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

// Around-advice closure that runs the woven OrderListFragment companion call
public class OrderListFragmentCall extends AroundClosure {
    public OrderListFragmentCall(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        // Conversions.intValue unboxes state[1] into the primitive int that newInstance takes.
        // state[2] and state[3] are the String and join point.
        return ((OrderListFragment.Companion) this.state[0]).newInstance(Conversions.intValue(this.state[1]), ((String) this.state[2]));
    }
}
