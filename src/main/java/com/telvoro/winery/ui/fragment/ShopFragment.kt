package com.telvoro.winery.ui.fragment

import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.AppFragment

/**
 *  首页第四页：商城
 */
class ShopFragment : AppFragment<AppActivity>() {

    companion object {

        fun newInstance(): ShopFragment {
            return ShopFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.shop_fragment
    }

    override fun initView() {}

    override fun initData() {}
}
