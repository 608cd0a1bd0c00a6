/*
 * Shows a paged list of orders for one status and search keyword, fetched through OrderListApi on
 * the list fragment's lazy load, and routes each row's grey and red buttons by order_state to
 * cancel, delete, receive, buy-again or detail actions. Each action calls the server first. On
 * success it edits the adapter, opens another screen, or sets the host activity's result to
 * RESULT_OK so whoever started that activity can tell orders changed. The countdown helper list is
 * shared with the adapter from init and cancelled in onDestroyView. Arguments written by
 * newInstance supply the status and the starting keyword.
 */
package com.telvoro.winery.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.base.BaseActivity
import com.telvoro.base.BaseAdapter
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.app.AppListFragment
import com.telvoro.winery.http.api.OrderBuyAgainApi
import com.telvoro.winery.http.api.OrderCancelApi
import com.telvoro.winery.http.api.OrderDeleteApi
import com.telvoro.winery.http.api.OrderListApi
import com.telvoro.winery.http.api.OrderReceiveApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.commom.CommomEvent
import com.telvoro.winery.http.model.shop.OrderBean
import com.telvoro.winery.http.model.shop.OrderCancelReason
import com.telvoro.winery.http.model.shop.OrderGood
import com.telvoro.winery.ui.activity.HomeActivity
import com.telvoro.winery.ui.activity.OrderDetailsActivity
import com.telvoro.winery.ui.activity.PaySucceedActivity
import com.telvoro.winery.ui.activity.RefundTypeActivity
import com.telvoro.winery.ui.adapter.OrderListAdapter
import app.ui.dialog.MessageDialog
import com.telvoro.winery.ui.dialog.SelectDialog
import app.apisign.CountDownHelper
import org.greenrobot.eventbus.EventBus

/**
 *    订单列表
 */
class OrderListFragment : AppListFragment<OrderListAdapter, OrderBean>() {

    /**
     * init passes this same list object to the adapter, so helpers added there are the ones
     * onDestroyView cancels; assigning a new list after init would break that link.
     */
    var countDowns: MutableList<CountDownHelper> = ArrayList<CountDownHelper>()
    /**
     * Sent as the keyword of every page request; updateKeywords compares against it to skip
     * repeated searches.
     */
    var keywords: String? = null

    override fun initAdapter(): AppAdapter<OrderBean> {
        return OrderListAdapter(requireContext())
    }

    /**
     * The casts to OrderListAdapter hold only because initAdapter always builds that type.
     */
    override fun init() {
        (adapter as OrderListAdapter).setCountDowns(countDowns)
        // Starting keyword comes from the TYPE_KEY argument set by newInstance. updateKeywords
        // replaces it later, and what it gave stays when the view is made again.
        keywords = keywords ?: getString(TYPE_KEY)
        (adapter as OrderListAdapter).setOnOrderListener(object : OrderListAdapter.OnOrderActionListener {
            override fun onDetailsClick(position: Int) {
                toDetails(position)

            }

            // Opens RefundTypeActivity for the chosen good; the list reloads only when that screen
            // returns RESULT_OK.
            override fun onGoodsClick(good: OrderGood?, orderId: String?) {
                // 申请售后：先选售后类型
                startActivityForResult(RefundTypeActivity.newIntent(requireContext(), orderId, good, null)) { resultCode, _ ->
                    if (resultCode == Activity.RESULT_OK) refreshData()
                }
            }

        })
        // The grey button routes by order_state: 1 cancels with a reason, 2, 6 and 10 delete, 5
        // opens details, 4 buys again; any other state, or a null item, does nothing.
        adapter?.setOnChildClickListener(
            R.id.btn_grey,
            BaseAdapter.OnChildClickListener { recyclerView, itemView, position ->
                val bean = adapter?.getItem(position)
                when (bean?.order_state) {
                    1 -> {
                        // The order's cancel reasons are cast to MutableList<Any> for the dialog;
                        // the first reason is preselected and only one can be chosen.
                        SelectDialog.Builder(requireContext())
                            .setTitle("取消订单原因")
                            .setList(bean?.order_cancel_reason as MutableList<Any>)
                            .setSingleSelect()
                            .setSelect(0)
                            .setListener(object : SelectDialog.OnListener<OrderCancelReason> {
                                override fun onCancel(dialog: BaseDialog?) {
                                    toast("取消了")
                                }

                                override fun onSelected(dialog: BaseDialog?, data: HashMap<Int, OrderCancelReason>) {
                                    // The loop breaks after one pass, so only the first selected
                                    // reason is used; an empty map sends no cancel request.
                                    for (reason in data.values) {
                                        cancelOrder(bean, reason)
                                        break
                                    }
                                }

                            })
                            .show()
                    }
                    2,6,10 -> {
                        deleteOrder(bean)
                    }
                    5 -> {
                        toDetails(position)
                    }
                    4 ->{
                        //再来一单
                        buyAgain(bean)
                    }
                }
            }
        )
        // The red button: states 3 and 5 confirm receipt, 2, 6 and 10 buy again, and other states
        // do nothing. The same state maps to different actions here, e.g. 5 opens details on grey
        // but confirms receipt on red.
        adapter?.setOnChildClickListener(
            R.id.btn_red,
            BaseAdapter.OnChildClickListener { recyclerView, itemView, position ->
                val bean = adapter?.getItem(position)
                when(bean?.order_state){
                    3,5->{
                        receive(bean)
                    }
                    2,6,10->{
                        buyAgain(bean)
                    }
                }
            }
        )
    }

    override fun onItemClick(
        recyclerView: RecyclerView?,
        itemView: View?,
        position: Int
    ) {
        toDetails(position)
    }

    override fun lazyLoad() {
        // Page comes from the list fragment's paging and keyword from the field; typeX reads the
        // "status" argument, the same key as STATUS_KEY.
        EasyHttp.get(this).api(OrderListApi().apply {
            page = this@OrderListFragment.page
            typeX = getInt("status")
            keyword = keywords
        }).request(object : HttpCallback<HttpData<MutableList<OrderBean>>>(this) {
            override fun onSucceed(result: HttpData<MutableList<OrderBean>>) {
                setData(result.getData(), "")
            }

        })
    }

    /**
     * 收货
     */
    private fun receive(bean: OrderBean?) {
        MessageDialog.Builder(requireContext())
            .setTitle(getString(R.string.order_receive_tip_title))
            .setMessageText(getString(R.string.order_receive_tip))
            .setConfirmText(getString(R.string.order_confirm_receipt))
            .setListener(object : MessageDialog.Listener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // Runs only after the user confirms. On success it toasts and marks the host
                    // activity's result, but this list is not reloaded here.
                    EasyHttp.post(this@OrderListFragment).api(OrderReceiveApi().apply {
                        orderId = bean?.id
                    }).request(object : HttpCallback<HttpData<Any>>(this@OrderListFragment) {
                        override fun onSucceed(result: HttpData<Any>) {
                            toast("确认收货成功")
                            requireActivity().setResult(Activity.RESULT_OK)
                        }

                        override fun onFail(e: Exception?) {
                            toast(e?.message)
                        }

                    })
                }

            })
            .show()
    }

    /**
     * 再来一单
     */
    private fun buyAgain(bean: OrderBean?) {
        EasyHttp.post(this).api(OrderBuyAgainApi().apply {
            orderId = bean?.id
        }).request(object : HttpCallback<HttpData<Any>>(this) {
            override fun onSucceed(result: HttpData<Any>) {
                // On success it posts CommomEvent(1) on the default EventBus, calls finish, then
                // opens HomeActivity showing ShoppingCartFragment.
                EventBus.getDefault().post(
                    CommomEvent(1)
                )
                finish()
                HomeActivity.startWithFragment(requireActivity(), ShoppingCartFragment::class.java)
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
            }

        })
    }

    /**
     * 删除订单
     */
    private fun deleteOrder(bean: OrderBean?) {
        MessageDialog.Builder(requireContext())
            .setTitle("确认删除订单？")
            .setMessageText("删除之后订单无法恢复，无法处理您的售后问题，请谨慎考虑。")
            .setListener(object : MessageDialog.Listener {
                override fun onConfirm(dialog: BaseDialog?) {
                    EasyHttp.delete(this@OrderListFragment).api(OrderDeleteApi().apply {
                        orderId = bean?.id
                    }).request(object : HttpCallback<HttpData<Any>>(this@OrderListFragment) {
                        override fun onSucceed(result: HttpData<Any>) {
                            // Removes the same bean object taken from the adapter, so the row
                            // disappears without a reload.
                            adapter?.removeItem(bean)
                            requireActivity().setResult(Activity.RESULT_OK)
                        }

                        override fun onFail(e: Exception?) {
                            toast(e?.message)
                        }
                    })
                }
            })
            .show()
    }

    /**
     * 取消订单
     */
    private fun cancelOrder(bean: OrderBean?, reason: OrderCancelReason?) {
        // PUT with the order id and the chosen reason id. On success it marks the result and opens
        // PaySucceedActivity showing the reason name; "view order" does nothing and "continue
        // shopping" opens HomeActivity.
        EasyHttp.put(this).api(OrderCancelApi().apply {
            setOrderId(bean?.id)
            setReasonId(reason?.id)
        }).request(object : HttpCallback<HttpData<Any>>(this) {
            override fun onSucceed(result: HttpData<Any>) {
                requireActivity().setResult(Activity.RESULT_OK)
                PaySucceedActivity.start((requireActivity() as BaseActivity), "订单已取消",
                    "取消原因:${reason?.name}",
                    object : PaySucceedActivity.Callback {
                        override fun onViewOrder() {
                        }

                        override fun onContinueShopping() {
                            HomeActivity.start((requireActivity() as BaseActivity))
                        }

                    }
                )
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
            }
        })
    }

    override fun onDestroyView() {
        // Every countdown is cancelled before the views go away, so none keeps running against a
        // destroyed view.
        for (countDown in countDowns) {
            countDown.cancel()
        }
        super.onDestroyView()
    }

    /**
     * 根据关键字更新
     */
    fun updateKeywords(keywords: String?) {
        // Equal values, two nulls included, return early so no request is repeated.
        if (this.keywords == keywords) {
            return
        }
        this.keywords = keywords
        refreshData()
    }

    override fun refreshData() {
        // Refreshes only once the first load has happened. Before that the new keyword is only
        // stored: updateKeywords("red") on an unshown tab sets keywords, and the later lazyLoad
        // sends "red".
        if (isLoaded()) {
            super.refreshData()
        }
    }

    fun toDetails(position: Int) {
        // Opens details for the item at position; a RESULT_OK from there is passed up to the host
        // activity, and this list is not reloaded here.
        startActivityForResult(OrderDetailsActivity.newIntent(requireContext(), adapter?.getItem(position)),
            object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (resultCode == Activity.RESULT_OK){
                        requireActivity().setResult(Activity.RESULT_OK)
                    }
                }

            })
    }

    companion object {

        /**
         * Must stay equal to the literal "status" read in lazyLoad.
         */
        const val STATUS_KEY = "status"
        /**
         * Despite its name, this key holds the starting search keyword, which init reads.
         */
        const val TYPE_KEY = "type"

        /**
         * Stores status as an int and keywords as a string in the arguments; a null keywords
         * leaves the field null after init.
         */
        @Log
        fun newInstance(status: Int, keywords: String?): OrderListFragment {
            return OrderListFragment().apply {
                arguments = Bundle().apply {
                    putInt(STATUS_KEY, status)
                    putString(TYPE_KEY, keywords)
                }
            }
        }
    }
}
