/*
 * Reuses the HomeDetailsActivity web page and changes only its title and the class that startPage
 * opens.
 */
package com.telvoro.winery.ui.activity

import android.content.Context
import com.telvoro.winery.R

/**
 *  首页“权益”网页（IndexBean.benefitsUrl）
 */
class HomeGroupActivity : HomeDetailsActivity() {

    companion object {

        @JvmStatic
        fun start(context: Context, url: String?) {
            startPage(context, url, HomeGroupActivity::class.java)
        }
    }

    override val titleId: Int = R.string.home_group_title
}
