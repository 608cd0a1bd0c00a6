/*
 * Shows the account-closing notice. The next button is the only registered click target, so
 * onClick opens SetCloseAccount2Activity without checking which view was clicked.
 */
package com.telvoro.winery.ui.activity

import android.view.View
import com.telvoro.winery.R
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity

/**
 *  注销账户第一步：注销须知
 */
class SetCloseAccountActivity : AppActivity() {

    override fun getLayoutId(): Int = R.layout.set_close_account_activity

    override fun initView() {
        setOnClickListener(R.id.btn_close_account_next)
    }

    override fun initData() {}

    @SingleClick
    override fun onClick(view: View) {
        startActivity(SetCloseAccount2Activity::class.java)
    }
}
