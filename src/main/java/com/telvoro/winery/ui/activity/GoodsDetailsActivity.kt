package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.ui.launch.GoodsDetailsLaunch
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.LogAspect
import com.telvoro.winery.app.AppActivity
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 *  商品详情
 */
class GoodsDetailsActivity : AppActivity() {

    companion object {

        private const val INTENT_KEY_GOODS_ID: String = "goodsId"

        private val factory = Factory("GoodsDetailsActivity.kt", Companion::class.java)
        private val startPart: JoinPoint.StaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("11", "start", "com.telvoro.winery.ui.activity.GoodsDetailsActivity\$Companion",
                "android.content.Context:java.lang.String", "context:goodsId", "", "void"), 0)

        /**
         * 按商品 id 打开（深链接）
         */
        @Log
        fun start(context: Context, goodsId: String?) {
            val joinPoint = Factory.makeJP(startPart, this, this, context, goodsId)
            val closure = GoodsDetailsLaunch(arrayOf(this, context, goodsId, joinPoint))
            LogAspect.aspectOf().aroundJoinPoint(closure.linkClosureAndJoinPoint(69648),
                logOf("start", String::class.java))
        }

        fun start(companion: Companion, context: Context, goodsId: String?, joinPoint: JoinPoint) {
            val intent = Intent(context, GoodsDetailsActivity::class.java)
            intent.putExtra(INTENT_KEY_GOODS_ID, goodsId)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        private fun logOf(name: String, type: Class<*>): Log {
            return Companion::class.java.getDeclaredMethod(name, Context::class.java, type).getAnnotation(Log::class.java)!!
        }
    }

    private var goodsId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.goods_details_activity
    }

    override fun initView() {
        goodsId = getString(INTENT_KEY_GOODS_ID)
    }

    override fun initData() {}
}
