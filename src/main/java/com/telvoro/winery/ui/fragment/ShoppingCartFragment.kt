/*
 * Shows the shopping cart for the current delivery address and lets the user select, edit, delete
 * and check out goods. When both the cart list and the invalid goods come back empty, it shows a
 * two-column grid of recommended goods under an empty-cart header instead. One RecyclerView is
 * switched between these two modes, so initData and setRecommendGoods each swap the layout
 * manager, item decoration, header and adapter. Selection handlers recount the selected goods from
 * the adapter's data, store the count and price in cartData.selectInfo, update the labels and then
 * post the change to the server. The manager label's text doubles as the manage-mode flag that
 * every recount checks.
 */
package com.telvoro.winery.ui.fragment

import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocation
import com.gyf.immersionbar.ImmersionBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.telvoro.base.BaseActivity
import com.telvoro.base.BaseDialog
import com.telvoro.widget.layout.WrapRecyclerView
import com.telvoro.winery.R
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.app.TitleBarFragment
import com.telvoro.winery.http.api.ShoppingCartDeleteApi
import com.telvoro.winery.http.api.ShoppingCartListApi
import com.telvoro.winery.http.api.ShoppingCartUpdateApi
import com.telvoro.winery.http.api.ShoppingCartUpdateSelectApi
import com.telvoro.winery.http.api.address.AddressListApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.address.AddressBean
import com.telvoro.winery.http.model.commom.CommomEvent
import com.telvoro.winery.http.model.shop.Cart
import com.telvoro.winery.http.model.shop.Good
import com.telvoro.winery.http.model.shop.GoodsBean
import com.telvoro.winery.http.model.shop.MemberInfo
import com.telvoro.winery.http.model.shop.ShopCartBean
import com.telvoro.winery.manager.MapManager
import com.telvoro.winery.ui.activity.GoodsDetailsActivity
import com.telvoro.winery.ui.activity.HomeActivity
import com.telvoro.winery.ui.activity.OrderConfirmActivity
import com.telvoro.winery.ui.adapter.HomeAdapter
import com.telvoro.winery.ui.adapter.ShoppingCartAdapter
import com.telvoro.winery.ui.dialog.AddressDistributionDialog
import com.telvoro.winery.util.parseFloat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.NumberFormat
import okhttp3.Call

/**
 * Pull-to-refresh reloads the cart through initData; load-more has no paging here and is closed at
 * once.
 */
class ShoppingCartFragment : TitleBarFragment<HomeActivity>(),
    OnRefreshLoadMoreListener {

    companion object {

        fun newInstance(): ShoppingCartFragment {
            return ShoppingCartFragment()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.shopping_cart_fragment
    }

    /**
     * Views are looked up lazily and are nullable, so every access goes through a safe call.
     */
    private val titleBar: View? by lazy { findViewById(R.id.title_bar) }
    private val managerView: TextView? by lazy { findViewById(R.id.tv_manager) }

    private val addressView: TextView? by lazy { findViewById(R.id.tv_address) }
    private val settleAccountsRl: RelativeLayout? by lazy { findViewById(R.id.rl_settle_accounts) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_cart_refresh) }
    private val recyclerView: WrapRecyclerView? by lazy { findViewById(R.id.recyclerView) }

    private val selectIv: ImageView? by lazy { findViewById(R.id.iv_select_all) }
    private val selectTv: TextView? by lazy { findViewById(R.id.tv_select_all) }
    private val deleteView: Button? by lazy { findViewById(R.id.btn_delete) }
    private val commitView: Button? by lazy { findViewById(R.id.btn_commit) }
    private val priceView: TextView? by lazy { findViewById(R.id.tv_total_price) }
    private val totalView: TextView? by lazy { findViewById(R.id.tv_total) }

    /**
     * Keeps the inflated empty-cart header so initData can remove it once the cart has content.
     */
    private var headerView: View? = null
    private var homeAdapter: HomeAdapter? = null
    private var cartAdapter: ShoppingCartAdapter? = null

    /**
     * Holds the last successful list response; its selectInfo is then changed locally by
     * selectAll, updateCart and the manage toggle before the labels read it.
     */
    private var cartData: ShopCartBean? = null
    private var page = 1
    /**
     * Sent with each list request, replaced from the response in setAddress or by the address
     * dialog, and passed on to order confirmation.
     */
    private var addressId: String? = ""


    /**
     * Requests the cart for addressId. On success it stores the response, updates the address
     * label and picks a display mode. On failure it only stops the refresh animation.
     */
    override fun initData() {
        EasyHttp.get(this).api(ShoppingCartListApi().setAddressId(addressId)).request(object :
            HttpCallback<HttpData<ShopCartBean>>(this) {
            override fun onSucceed(data: HttpData<ShopCartBean>) {
                refreshLayout?.finishRefresh()
                val data1 = data.data
                cartData = data.data
                setAddress(data1?.address)
                // Example: with no carts but two invalid goods, this test fails and the cart list
                // is shown, holding just the invalid-goods cart.
                if (data1?.carts.isNullOrEmpty() && data1?.invalidGoods.isNullOrEmpty()) {
                    setRecommendGoods(data1?.recommendGoods)
                } else {
                    settleAccountsRl?.visibility = View.VISIBLE
                    // the empty-cart header is no longer needed once the cart has content
                    if (headerView != null) {
                        // The header is removed only when exactly one header is attached, which is
                        // the one setRecommendGoods inflates.
                        if (recyclerView?.headerCount == 1) {
                            recyclerView?.removeHeaderView(headerView!!)
                        }
                    }
                    recyclerView?.layoutManager = LinearLayoutManager(requireContext())
                    // the recommended goods' grid spacing does not fit the cart rows
                    if (recyclerView?.itemDecorationCount == 1) recyclerView?.removeItemDecorationAt(0)
                    recyclerView?.adapter = cartAdapter
                    cartAdapter?.setData(data1?.carts)
                    if (!data1?.invalidGoods.isNullOrEmpty()) {
                        // invalid goods are shown as one extra cart at the end of the list
                        val invalidCart = Cart(data1?.invalidGoods, null, "", "", "", 0)
                        cartAdapter?.addItem(invalidCart)
                        var totalCount = 0
                        data1?.invalidGoods!!.forEach {
                            if (it.selected == 1) {
                                totalCount++
                            }
                        }
                        // The delete count adds selected invalid goods to the server's selected
                        // count; for example, a count of 3 plus 2 selected invalid goods shows
                        // "5)".
                        deleteView?.text = "${cartData?.selectInfo?.count!! + totalCount})"
                    } else {
                        deleteView?.text = "${cartData?.selectInfo?.count})"
                    }

                    priceView?.text = "${cartData?.selectInfo?.totalPrice}"
                    // Checkout shows only the server count, without the invalid goods added above.
                    commitView?.text = "${cartData?.selectInfo?.count})"
                    val isSelectAll: Int? = cartData?.selectInfo?.selectAll
                    selectIv?.setImageResource(if (isSelectAll == 1) R.drawable.checkbox_checked_ic else R.drawable.compound_normal_ic)
                }
            }

            // Stops the refresh animation after the default failure handling, so the spinner does
            // not stay on.
            override fun onFail(e: Exception?) {
                super.onFail(e)
                refreshLayout?.finishRefresh()
            }

        })
    }

    /**
     * Wires the click targets, builds both adapters once and registers for EventBus; onDestroyView
     * unregisters it.
     */
    override fun initView() {
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        ImmersionBar.setTitleBar(this, titleBar)
        setOnClickListener(addressView, managerView, selectIv, selectTv, commitView, deleteView)
        cartAdapter = ShoppingCartAdapter(requireActivity() as AppActivity)
        cartAdapter?.run {
            listener = object : ShoppingCartAdapter.OnListener {
                override fun onNumberChanged(good: Good?) {
                    updateCart(good)
                }

                override fun onGoodsClick(item: Good) {
                    GoodsDetailsActivity.start(requireContext(), item)
                }

                // After the recount, the select-all flag is set to 1 and then cleared as soon as
                // any counted good is unselected. In normal mode the invalid-goods cart is left
                // out of this check.
                override fun onSelectChanged(good: Good?) {
                    updateCart(good)
                    val selectInfo = cartData?.selectInfo
                    selectInfo?.setSelectAll(1)
                    cartAdapter?.data!!.forEach {
                        // The manager label reading "manage" means normal mode, so the
                        // invalid-goods cart is skipped only there.
                        if (getString(R.string.shopping_cart_manage) == managerView?.text.toString() && it.shopName.isNullOrEmpty()) {
                            return@forEach
                        }
                        it.goods!!.forEach { goods ->
                            if (goods.selected == 0) {
                                cartData?.selectInfo?.setSelectAll(0)
                                return@forEach
                            }
                        }
                    }
                    selectIv?.setImageResource(if (cartData?.selectInfo?.selectAll == 1) R.drawable.checkbox_checked_ic else R.drawable.compound_normal_ic)
                }

                // A change of mode in the adapter toggles select-all through the same path as the
                // select-all views.
                override fun onMoldChanged(mold: Int) {
                    selectAll()
                }
            }
        }
        homeAdapter = HomeAdapter(requireContext())
        homeAdapter?.setOnItemClickListener { recyclerView: RecyclerView?, itemView: View?, position: Int ->
            GoodsDetailsActivity.start(requireContext(), homeAdapter?.getItem(position))
        }
        EventBus.getDefault().register(this)
    }

    /**
     * Toggles on the current selectAll flag. Selecting marks every counted good and sums price ×
     * number; for example, goods at "12.5" × 2 and "30" × 1 give count 2 and total 55. Clearing
     * unselects all goods, including the invalid cart, and zeroes the totals. Both branches then
     * refresh the labels and the adapter and post the new flag.
     */
    fun selectAll() {
        if (cartData?.selectInfo?.selectAll == 0) {
            var totalPrice: Float = 0.toFloat()
            var totalCount = 0
            cartAdapter?.data!!.forEach {
                if (getString(R.string.shopping_cart_manage) == managerView?.text.toString() && it.shopName.isNullOrEmpty()) {
                    return@forEach
                }
                it.goods!!.forEach { goods ->
                    goods.selected = 1
                    // The count is the number of goods lines, not the sum of their quantities.
                    totalCount += 1
                    totalPrice += parseFloat(goods.price) * goods.number
                }
            }
            // NumberFormat.getInstance uses the default locale, so large totals may get grouping
            // separators and are rounded to at most three fraction digits.
            cartData?.selectInfo?.setTotalPrice(NumberFormat.getInstance().format(totalPrice.toDouble()))
            cartData?.selectInfo?.setCount(totalCount)
            cartData?.selectInfo?.setSelectAll(1)
        } else {
            // Unlike the selecting branch, this clears the invalid-goods cart too, in either mode.
            cartAdapter?.data!!.forEach {
                it.goods!!.forEach { goods ->
                    goods.selected = 0
                }
            }
            cartData?.selectInfo?.setTotalPrice("0")
            cartData?.selectInfo?.setCount(0)
            cartData?.selectInfo?.setSelectAll(0)
        }
        priceView?.text = "${cartData?.selectInfo?.totalPrice}"
        deleteView?.text = "${cartData?.selectInfo?.count})"
        commitView?.text = "${cartData?.selectInfo?.count})"
        val selected: Int? = cartData?.selectInfo?.selectAll
        selectIv?.setImageResource(if (selected == 1) R.drawable.checkbox_checked_ic else R.drawable.compound_normal_ic)
        cartAdapter?.notifyDataSetChanged()
        // silent request: no loading dialog and no error toast
        EasyHttp.post(this).api(ShoppingCartUpdateSelectApi().setSelectAll(cartData?.selectInfo?.selectAll)).request(object : HttpCallback<HttpData<Any>>(this) {

            override fun onStart(call: Call?) {
            }

            override fun onSucceed(data: HttpData<Any>) {

            }

            override fun onFail(e: Exception?) {
            }

            override fun onEnd(call: Call?) {
            }

        })
    }

    /**
     * Sets addressId from the member info. A saved address is shown directly; without one, the
     * label shows the located city and district. If no location fix exists yet, it starts locating
     * and rewrites the label when the fix arrives, with empty text if the city is still empty.
     */
    private fun setAddress(data: MemberInfo?) {
        addressId = data?.addressId
        if (data?.address != null) {
            val addr = data.address?.address
            addressView?.text = getString(R.string.shopping_cart_delivery_to, addr)
        } else {
            val text =
                MapManager.getInstanceHolder().city + " " + MapManager.getInstanceHolder().district
            addressView?.text = getString(R.string.shopping_cart_delivery_to, text)
            if (MapManager.getInstanceHolder().location == null) {
                MapManager.getInstanceHolder().startLocation(object :
                    MapManager.OnChangedListener {
                    override fun onLocationChanged(location: AMapLocation?) {
                        val text = if (TextUtils.isEmpty(MapManager.getInstanceHolder().city)) {
                            getString(R.string.shopping_cart_delivery_to, "")
                        } else {
                            val text = MapManager.getInstanceHolder().city + " " + MapManager.getInstanceHolder().district
                            getString(R.string.shopping_cart_delivery_to, text)
                        }
                        addressView?.text = text
                    }
                })
            }
        }
    }


    fun setRecommendGoods(recommendGoods: MutableList<GoodsBean>?) {
        // Two columns; position 0 is the empty-cart header, which spans both.
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // the empty-cart header fills the whole row
                return if (position == 0) 2 else 1
            }
        }
        settleAccountsRl?.visibility = View.GONE
        recyclerView?.layoutManager = gridLayoutManager
        // The grid spacing is added only while no decoration exists; initData removes it at index
        // 0 when it switches back to the list, so it is never stacked.
        if (recyclerView?.itemDecorationCount == 0) {
            recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State,
                ) {
                    // The header gets no offsets. Every other item gets a bottom gap, plus a right
                    // inset at even positions and a left inset at odd ones: position 1 gets a left
                    // inset, position 2 a right one.
                    val childAdapterPosition: Int = parent.getChildAdapterPosition(view)
                    if (childAdapterPosition == 0) {
                        outRect.set(0, 0, 0, 0)
                    } else {
                        outRect.bottom = resources.getDimension(R.dimen.dp_10).toInt()
                        if (childAdapterPosition % 2 == 0) {
                            outRect.right = resources.getDimension(R.dimen.dp_9).toInt()
                        } else {
                            outRect.left = resources.getDimension(R.dimen.dp_9).toInt()
                        }
                    }
                }
            })
        }
        recyclerView?.adapter = homeAdapter
        // The header is inflated only when none is attached, so repeated empty loads keep a single
        // header.
        if (recyclerView?.headerCount == 0) headerView = recyclerView?.inflateHeader(R.layout.shopping_cart_emptydata_head)
        homeAdapter?.setData(recommendGoods)
    }

    /**
     * Recounts the selected goods and their price from the adapter's data and shows the result in
     * the delete, checkout and price labels. It then posts the changed good's cart id, goods id,
     * spec, quantity and selection. It does not touch the select-all flag; onSelectChanged handles
     * that.
     */
    fun updateCart(good: Good?) {
        var total = 0
        var totalPrice: Float = 0.toFloat()
        cartAdapter?.data!!.forEach {
            if (getString(R.string.shopping_cart_manage) == managerView?.text.toString() && it.shopName.isNullOrEmpty()) {
                return@forEach
            }
            it.goods!!.forEach { goods ->
                if (goods.selected == 1) {
                    total++
                    totalPrice += parseFloat(goods.price) * goods.number
                }
            }
        }
        cartData?.selectInfo?.setTotalPrice(NumberFormat.getInstance().format(totalPrice.toDouble()))
        cartData?.selectInfo?.setCount(total)
        // Both buttons show the local recount, so any invalid goods counted in manage mode also
        // appear on checkout.
        deleteView?.text = "$total)"
        commitView?.text = "$total)"
        priceView?.text = "${cartData?.selectInfo?.totalPrice}"
        EasyHttp.post(this).api(ShoppingCartUpdateApi().setGoodsId(good?.goodsId).setCartId(good?.id)
            .setSpec(good?.spec).setCount(good?.number)
            .setSelected(good?.selected)
        ).request(object : HttpCallback<HttpData<Any>>(this) {


            override fun onSucceed(data: HttpData<Any>) {
            }

        })
    }

    /**
     * Inverts the base class setting for this screen.
     */
    override fun isStatusBarEnabled(): Boolean {
        return !super.isStatusBarEnabled()
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view == addressView) {
            EasyHttp.get(this).api(AddressListApi())
                .request(object : HttpCallback<HttpData<MutableList<AddressBean>>>(this) {

                    override fun onSucceed(data: HttpData<MutableList<AddressBean>>) {
                        // 选一个配送地址，购物车按它重新加载
                        val list = data.data
                        AddressDistributionDialog.Builder(requireContext()).setList(list)
                            .setSelectPosition(list?.indexOfFirst { it.id == addressId }?.coerceAtLeast(0) ?: 0)
                            .setListener(object : AddressDistributionDialog.OnListener {
                                override fun onAddressSelected(dialog: BaseDialog?, address: AddressBean) {
                                    addressId = address.id
                                    initData()
                                }
                            }).show()
                    }

                })
        } else if (view == managerView) {
            // Entering manage mode shows delete and hides checkout, price and total. Adapter mold
            // 1 is the editing layout.
            if (getString(R.string.shopping_cart_manage) == managerView?.text.toString()) {
                managerView?.text = getString(R.string.shopping_cart_manage_finish)
                deleteView?.visibility = View.VISIBLE
                commitView?.visibility = View.GONE
                priceView?.visibility = View.GONE
                totalView?.visibility = View.GONE
                cartAdapter?.setMold(1)
                cartAdapter?.notifyDataSetChanged()
            } else {
                // The label is reset before the recount, so the check inside the loop sees normal
                // mode and skips the invalid-goods cart.
                managerView?.text = getString(R.string.shopping_cart_manage)
                deleteView?.visibility = View.GONE
                commitView?.visibility = View.VISIBLE
                priceView?.visibility = View.VISIBLE
                totalView?.visibility = View.VISIBLE
                cartAdapter?.setMold(0)
                var totalPrice: Float = 0.toFloat()
                var totalCount = 0
                if (!cartAdapter?.data.isNullOrEmpty()) {
                    cartAdapter?.data!!.forEach {
                        if (getString(R.string.shopping_cart_manage) == managerView?.text.toString() && it.shopName.isNullOrEmpty()) {
                            cartAdapter?.notifyDataSetChanged()
                            return@forEach
                        }
                        it.goods!!.forEach { good ->
                            if (good.selected == 1) {
                                totalCount++
                                totalPrice += parseFloat(good.price) * good.number
                            }
                        }
                    }
                }
                // Totals are rebuilt because selections made in manage mode carry over into
                // checkout.
                cartData?.selectInfo?.setTotalPrice(NumberFormat.getInstance().format(totalPrice.toDouble()))
                cartData?.selectInfo?.setCount(totalCount)
                priceView?.text = "${cartData?.selectInfo?.totalPrice}"
                commitView?.text = "${cartData?.selectInfo?.count})"
            }
        } else if (view == commitView) {
            // Collects the cart ids of selected goods in real shops only; with none selected,
            // nothing happens.
            var ids = mutableListOf<String>()
            cartAdapter?.data!!.forEach {
                if (it.shopName.isNullOrEmpty()) {
                    return@forEach
                }
                it.goods!!.forEach { goods ->
                    if (goods.selected == 1) {
                        ids.add(goods.id)
                    }
                }
            }
            if (ids.size == 0) {
                return
            }
            // Joins the ids with commas, for example "a,b,c", for the order screen.
            val cartIds = StringBuffer()
            for (id in ids) {
                if (cartIds.isNotEmpty()) {
                    cartIds.append(",")
                }
                cartIds.append(id)
            }
            startActivityForResult(
                OrderConfirmActivity.newIntent(
                    requireContext(),
                    cartIds.toString(),
                    addressId
                ),
                object : BaseActivity.OnActivityCallback {
                    // Reloads the cart whenever the order screen returns, whatever its result
                    // code.
                    override fun onActivityResult(resultCode: Int, data: Intent?) {
                        initData()
                    }
                }
            )
        } else if (view == deleteView) {
            // Unlike checkout, deletion includes selected goods from the invalid-goods cart.
            var ids = mutableListOf<String>()
            cartAdapter?.data!!.forEach {
                it.goods!!.forEach { goods ->
                    if (goods.selected == 1) {
                        ids.add(goods.id)
                    }
                }
            }
            deleteGoods(ids)
        } else if (view == selectIv || view == selectTv) {
            selectAll()
        }
    }

    /**
     * An empty id list sends no request. A successful delete reloads the cart so the labels match
     * the server.
     */
    private fun deleteGoods(ids: MutableList<String>) {
        if (ids.isNotEmpty()) {
            EasyHttp.delete(this).api(ShoppingCartDeleteApi().setIds(ids))
                .request(object : HttpCallback<HttpData<Any>>(this) {


                    override fun onSucceed(data: HttpData<Any>) {
                        initData()
                    }

                })
        }
    }

    override fun onDestroyView() {
        // Unregisters before the view goes away, matching the register call in initView.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Reloads only for events of type 1, and only once the fragment has loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshCarData(event: CommomEvent) {
        if (isLoaded() && event.type == 1) initData()
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets page and reloads; initData's callbacks end the refresh animation.
        page = 1
        initData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Ends load-more after a 1 ms delay, because the cart is not paged.
        refreshLayout.finishLoadMore(1);
    }
}
