/*
 * Shows the tracking record for one package. startInternal puts the order id and SKU id into the
 * Intent, initView attaches the lazily built TraceAdapter to the RecyclerView, and initData sends
 * OrderLogisticsApi with those same two values. On success it fills the carrier line, the status
 * text and the trace list. The keys written in startInternal are the only input the request reads,
 * so the two places must use the same keys. A null response body leaves the carrier placeholders
 * empty and hands null traces to the adapter unchanged.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.http.api.OrderLogisticsApi
import com.telvoro.winery.http.model.HttpData
import org.aspectj.lang.JoinPoint

/**
 * 一个包裹的物流跟踪
 */
class OrderLogisticsActivity : AppActivity() {

    companion object {

        private const val EXTRA_ORDER_ID = "order_id"
        private const val EXTRA_SKU_ID = "sku_id"

        /**
         * Forwards to startInternal, passing the companion itself and no join point.
         */
        @Log
        fun start(context: Context, orderId: String?, skuId: String?) {
            startInternal(this, context, orderId, skuId, null)
        }

        fun startInternal(companion: Companion, context: Context, orderId: String?, skuId: String?, joinPoint: JoinPoint?) {
            val intent = Intent(context, OrderLogisticsActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, orderId)
            intent.putExtra(EXTRA_SKU_ID, skuId)
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as the application context, so the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val expressView: TextView? by lazy { findViewById(R.id.tv_express) }
    private val statusView: TextView? by lazy { findViewById(R.id.tv_status_text) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.recyclerView) }
    /**
     * Created on first access, which happens in initView when it is set on the RecyclerView;
     * initData later reuses the same instance.
     */
    private val adapter by lazy { TraceAdapter(this) }

    override fun getLayoutId(): Int {
        return R.layout.order_logistics_activity
    }

    override fun initView() {
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = adapter
    }

    override fun initData() {
        // The order and SKU values are looked up by the same keys that startInternal stored in the
        // Intent.
        EasyHttp.get(this).api(OrderLogisticsApi(getString(EXTRA_ORDER_ID), getString(EXTRA_SKU_ID)))
            .request(object : HttpCallback<HttpData<OrderLogisticsApi.Bean>>(this) {
                override fun onSucceed(data: HttpData<OrderLogisticsApi.Bean>) {
                    val bean = data.getData()
                    // When bean or either field is null, the placeholder gets "", so the format
                    // string always receives two arguments.
                    expressView?.text = getString(R.string.order_logistics_express, bean?.express_name ?: "", bean?.express_no ?: "")
                    statusView?.text = bean?.status_text
                    adapter.setData(bean?.traces)
                }
            })
    }

    /**
     * 物流轨迹，最新的在上面
     */
    class TraceAdapter(context: Context) : AppAdapter<OrderLogisticsApi.Trace>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppViewHolder(R.layout.order_logistics_trace_item) {

            private val contextView: TextView? by lazy { findViewById(R.id.tv_trace_context) }
            private val timeView: TextView? by lazy { findViewById(R.id.tv_trace_time) }

            /**
             * Rows are bound in the order the adapter received them; nothing here sorts, so
             * newest-first depends on the server's order.
             */
            override fun onBindView(position: Int) {
                val item = getItem(position)
                contextView?.text = item.context
                timeView?.text = item.time
            }
        }
    }
}
