/*
 * Runs the payment screen for one order. The order number, price and a method code arrive as
 * intent extras, and paySwitch sends two independent requests: one returns the wine card balance,
 * which goes to the adapter with the parsed price, and one returns which methods are enabled,
 * which fills the list. The first listed method is preselected and unlocks the pay button, and
 * tapping a row changes the stored type. On click, "money" pays directly through the server, while
 * other types fetch a payload and hand it to PayManager; both paths set RESULT_OK and open the
 * success screen after 500 ms.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.base.BaseAdapter
import com.telvoro.widget.view.SubmitButton
import com.telvoro.winery.R
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.PaySwitchApi
import com.telvoro.winery.http.api.PaySwitchApi.Bean
import com.telvoro.winery.http.api.PayThirdApi
import com.telvoro.winery.http.api.ShopOrderPayApi
import com.telvoro.winery.http.api.ShopPayInfoApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.PayRequest
import com.telvoro.winery.ui.adapter.PaySwitchAdapter
import com.telvoro.winery.ui.fragment.ShopFragment
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.winery.aop.SingleClick
import ad.interstitial.MemberManager
import ad.interstitial.PayManager
import app.apisign.NumberParser
import okhttp3.Call

class PayActivity :AppActivity() ,BaseAdapter.OnItemClickListener{
    companion object {
        const val EXTRA_PRICE = "price"
        const val EXTRA_CODE = "code"
        const val EXTRA_ORDER = "order"

        /**
         * The code defaults to "longevityPot" and is later sent with PaySwitchApi. A non-Activity
         * context gets FLAG_ACTIVITY_NEW_TASK, since Android requires a new task to start an
         * activity from outside an activity.
         */
        fun createIntent(context: Context?, order: String?, price: String?, code: String? = "longevityPot") : Intent{
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra(EXTRA_PRICE,price)
            intent.putExtra(EXTRA_CODE,code)
            intent.putExtra(EXTRA_ORDER,order)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }


    /**
     * Read from EXTRA_ORDER in initData and sent with ShopPayInfoApi and ShopOrderPayApi, while
     * the two PayThirdApi branches read the extra again instead.
     */
    private var orderNo : String? = null

    private val priceTv: TextView? by lazy {
        findViewById(R.id.tv_price)
    }
    private val giveTv: TextView? by lazy {
        findViewById(R.id.tv_give)
    }

    private var adapter:PaySwitchAdapter? = null
    /**
     * Kept as the raw extra string: it is parsed with NumberParser for the adapter and
     * concatenated as-is into the success screen text.
     */
    private var price:String? = ""
    // Wine card balance reported by the server
    private var wine_card = 0.0

    private val commitView: SubmitButton? by lazy {
        findViewById(R.id.btn_pay)
    }

    private val mRecyclerView: RecyclerView? by lazy {
        findViewById(R.id.mRecyclerView)
    }

    // Payment type of the selected item
    private var type:String? = null

    override fun getLayoutId(): Int {
        return R.layout.pay_activity
    }

    override fun initData() {
        setOnClickListener(commitView)
        // The button stays disabled until paySwitch lists at least one method, so with no methods
        // the click handler never runs with type still null.
        commitView?.isEnabled = false
        orderNo = getString(EXTRA_ORDER)
        price = getString(EXTRA_PRICE)
        priceTv?.text = price
        adapter = PaySwitchAdapter(this)
        adapter?.setOnItemClickListener(this)
        // Seeds the adapter with the balance cached in MemberManager, so it has a value before the
        // ShopPayInfoApi response replaces it.
        adapter?.setPayInfo(NumberParser.parseDouble(price),MemberManager.getInstance().getWineCard())
        mRecyclerView?.adapter = adapter
        paySwitch()
    }

    override fun initView() {
    }

    private fun paySwitch(){
        EasyHttp.get(this).api(ShopPayInfoApi(orderNo)).request(object : HttpCallback<HttpData<ShopPayInfoApi.Bean>>(this){
            override fun onSucceed(data: HttpData<ShopPayInfoApi.Bean>) {
                // A response without data leaves both wine_card and the cached balance unchanged.
                if (data.data!=null){
                    wine_card = data.data?.wine_card ?: 0.0
                    adapter?.setPayInfo(NumberParser.parseDouble(price),wine_card)
                    // Writes the fresh balance back to the cache, which the next PayActivity reads
                    // as its starting value.
                    MemberManager.getInstance().setWineCard(data.data?.wine_card ?: 0.0)
                }
            }
        })

        // A flag counts as enabled unless it is exactly "0", so a missing flag also adds its row.
        // For example, wechat "1", alipay null and money "0" list WeChat and Alipay. Rows are
        // always added in the order wechat, alipay, money.
        EasyHttp.get(this).api(PaySwitchApi().apply { setCode(getString(EXTRA_CODE)) }).request(object : HttpCallback<HttpData<Bean>>(this){
            override fun onSucceed(data: HttpData<Bean>) {
                if (data.data!=null){

                    if ("0" != data.data?.wechat){
                        adapter?.addItem(
                            PaySwitchApi.Bean(
                                R.drawable.pay_wechat_ic,
                                "微信支付","wechat")
                        )
                    }
                    if ("0" != data.data?.alipay){
                        adapter?.addItem(
                            PaySwitchApi.Bean(
                                R.drawable.pay_alipay_ic,
                                "支付宝支付", "alipay")
                        )
                    }
                    if ("0" != data.data?.money){
                        adapter?.addItem(
                            PaySwitchApi.Bean(
                                R.drawable.compound_goldcoin,
                                "酒证兑换", "money")
                        )
                    }
                    // Preselect the first available payment type
                    if (adapter?.getCount()!! > 0){
                        // Marks item 0 as selected and mirrors its type into the type field, then
                        // redraws only that row and enables the button.
                        val bean = adapter?.getItem(0)
                        bean?.select = true
                        type = adapter?.getItem(0)?.type
                        adapter?.notifyItemChanged(0)
                        commitView?.isEnabled = true
                    }
                }
            }
        })
    }

    @SingleClick
    override fun onClick(view: View) {
        // Dispatches on the selected type: "money" pays via ShopOrderPayApi, "alipay" expects a
        // String payload, and every other type expects a PayRequest. Both payload kinds reach
        // goPay as Any.
        if (type == "money") {
            // Paid with the wine card, no third-party SDK involved
            EasyHttp.post(this).api(ShopOrderPayApi(type, orderNo)).request(object : HttpCallback<HttpData<Any>>(this) {

                // Overriding onEnd with an empty body means the base callback's end handling is
                // not run.
                override fun onEnd(call: Call) = Unit

                override fun onSucceed(data: HttpData<Any>) {
                    toast("支付成功")

                    setResult(RESULT_OK)
                    commitView?.showSucceed()

                    // The success screen opens 500 ms after the button shows success. Each of its
                    // three callbacks finishes this activity, and two of them open another screen
                    // first.
                    postDelayed ({
                        PaySucceedActivity.start(this@PayActivity,"支付成功","支付"+price,object :PaySucceedActivity.Callback {
                            override fun onViewOrder() {
                                OrderListActivity.start(this@PayActivity, 0)
                                finish()
                            }

                            override fun onContinueShopping() {
                                HomeActivity.startWithFragment(this@PayActivity, ShopFragment::class.java)
                                finish()
                            }

                            override fun onCancel() {
                                finish()
                            }
                        })
                    }, 500)
                }

                override fun onFail(e: Exception?) {
                    // The base failure handling runs first, then the button switches to its error
                    // state.
                    super.onFail(e)
                    commitView?.showError(3000)
                }

                override fun onStart(call: Call) {
                    commitView?.showProgress()
                }
            })
        } else if (type == "alipay") {
            // The order id comes straight from the extra rather than orderNo, and the response
            // body is typed as a String.
            EasyHttp.post(this).api(PayThirdApi().setOrderId(getString(EXTRA_ORDER)).setPayment(type)).request(object : HttpCallback<HttpData<String>>(this) {

                override fun onEnd(call: Call) = Unit

                override fun onSucceed(data: HttpData<String>) {
                    goPay( data.data!!)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    commitView?.showError(3000)
                }

                override fun onStart(call: Call) {
                    commitView?.showProgress()
                }
            })
        } else {
            // Unlike the alipay branch, this request parses the payload into a PayRequest before
            // it reaches goPay.
            EasyHttp.post(this).api(PayThirdApi().setOrderId(getString(EXTRA_ORDER)).setPayment(type)).request(object : HttpCallback<HttpData<PayRequest>>(this) {

                override fun onEnd(call: Call) = Unit

                override fun onSucceed(data: HttpData<PayRequest>) {
                    goPay( data.data!!)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    commitView?.showError(3000)
                }

                override fun onStart(call: Call) {
                    commitView?.showProgress()
                }
            })
        }
    }

    /**
     * PayManager receives the payload untyped; its success callback repeats the money branch's
     * sequence: toast, button success, RESULT_OK, then the delayed success screen.
     */
    fun goPay(data: Any) {
        PayManager.instance.pay(this,  data,object :
            PayManager.PayCallback {
            override fun onSuccess(platform: String?, payId: String?) {
                toast("支付成功")
                commitView?.showSucceed()
                setResult(RESULT_OK)
                postDelayed ({
                    PaySucceedActivity.start(this@PayActivity,"支付成功","支付"+price,object :PaySucceedActivity.Callback {
                        override fun onViewOrder() {
                            OrderListActivity.start(this@PayActivity, 0)
                            finish()
                        }

                        override fun onContinueShopping() {
                            HomeActivity.startWithFragment(this@PayActivity, ShopFragment::class.java)
                            finish()
                        }

                        override fun onCancel() {
                            finish()
                        }
                    })
                }, 500)
            }

            override fun onFailure(platform: String?, errorMsg: String?) {
                // Kotlin string concatenation turns a null errorMsg into the text "null" at the
                // end of the toast.
                toast("支付失败" + errorMsg)
                commitView?.showError(3000)
            }

        })
    }


    /**
     * Only the stored type and the adapter selection change. The button stays enabled from the
     * initial preselection.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        type = adapter?.getItem(position)?.type
        adapter?.setSelectPosition(position)
    }
}
