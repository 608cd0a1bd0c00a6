/*
 * Shows the user's fans as a filtered, sorted list. initData fetches page 1 through MeFansApi,
 * passes the total, VIP and active counts to the hosting InviteMyFansActivity, keeps the full list
 * and calls selectData. selectData then filters that list by the two checkboxes, sorts it by the
 * comparator that `sort` picks, updates the summary label and loads the result into the list. Each
 * checkbox click runs selectData again on the same stored list.
 */
package com.telvoro.winery.ui.fragment

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.app.AppListFragment
import com.telvoro.winery.http.api.MeFansApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.member.FansBean
import com.telvoro.winery.http.model.member.FansPageBean
import com.telvoro.winery.ui.activity.InviteMyFansActivity
import com.telvoro.winery.ui.adapter.InviteMyFansAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.winery.aop.SingleClick
import java.util.Comparator

class InviteMyFansFragment: AppListFragment<InviteMyFansAdapter,FansBean>(){
    /**
     * Keeps the last response so that onHiddenChanged can send the counts again without a new
     * request.
     */
    private var mData: FansPageBean? = null

    /**
     * The unfiltered fan list. selectData always filters from this, so unticking a box brings back
     * fans that an earlier filter hid.
     */
    private var allData: MutableList<FansBean>? = null

    private val activeView by lazy { findViewById<CheckBox>(R.id.cb_active) }

    private val vipView by lazy { findViewById<CheckBox>(R.id.cb_vip) }

    private val labelView by lazy { findViewById<TextView>(R.id.tv_lable) }

    override fun getLayoutId() = R.layout.invite_my_fans_fragment

    override fun init() {
        // setCompoundDrawables draws with whatever bounds are already set on the drawable, so each
        // box icon is given a 15dp square first.
        val drawableLeft = ContextCompat.getDrawable(requireContext(), R.drawable.checkbox_selector)
        drawableLeft?.setBounds(
            0,
            0,
            resources.getDimension(R.dimen.dp_15).toInt(),
            resources.getDimension(R.dimen.dp_15).toInt()
        )
        activeView?.setCompoundDrawables(drawableLeft, null, null, null)

        val drawableRight = ContextCompat.getDrawable(requireContext(), R.drawable.checkbox_selector)
        drawableRight?.setBounds(0, 0, resources.getDimension(R.dimen.dp_15).toInt(), resources.getDimension(R.dimen.dp_15).toInt())
        vipView?.setCompoundDrawables(drawableRight, null, null, null)

        setOnClickListener(R.id.cb_active,R.id.cb_vip)

    }

    override fun initData() {
        // Only page 1 is requested. The whole filter and sort runs on that page's list.
        EasyHttp.get(this).api(MeFansApi(1)).request(object : HttpCallback<HttpData<FansPageBean>>(this){
            override fun onSucceed(data: HttpData<FansPageBean>) {
                mData = data.data
                // Null counts are sent as 0. If no activity is attached, the counts are not shown,
                // but the list is still filtered.
                val activity = getAttachActivity() as InviteMyFansActivity?
                activity?.setFansCount(mData?.totalCount?:0,mData?.vipCount?:0,mData?.activeCount?:0)
                allData = mData?.list
                selectData()
            }
        })
    }

    override fun initAdapter(): AppAdapter<FansBean> {
        return InviteMyFansAdapter(requireContext())
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again, the activity gets the counts again. Before the first
        // response arrives, all three are 0.
        if (!hidden){
            val activity = getAttachActivity() as InviteMyFansActivity?
            activity?.setFansCount(mData?.totalCount?:0,mData?.vipCount?:0,mData?.activeCount?:0)
        }
    }
    /**
     * Picks the comparator in selectData: 0 sorts by create time, 1 by invite count, and any other
     * value by order count. It starts at 0.
     */
    private var sort = 0
    @SingleClick(200)
    override fun onClick(view: View) {
        when(view.id){
            R.id.cb_active,R.id.cb_vip -> {
                selectData()
            }
        }
    }
    class InviteMyFansSortByCreateTimeDesc: Comparator<FansBean> {
        override fun compare(o1: FansBean, o2: FansBean): Int {
            // Newest first. A null createTime counts as 0, so those fans sort last. For example,
            // times 200 and 100 compare as 100.compareTo(200), which is -1, so the fan with 200
            // comes first.
            return (o2.createTime ?: 0L).compareTo(o1.createTime ?: 0L)
        }
    }
    class InviteMyFansSortByInviteCountDesc: Comparator<FansBean> {
        override fun compare(o1: FansBean, o2: FansBean): Int {
            // Subtraction gives descending order. For counts o1=5 and o2=3, the result is 3-5=-2,
            // so o1 comes first.
            return (o2.inviteCount ?: 0) - (o1.inviteCount ?: 0)
        }
    }
    class InviteMyFansSortByOrderCountDesc: Comparator<FansBean>{
        override fun compare(o1: FansBean, o2: FansBean): Int {
            return (o2.orderCount ?: 0) - (o1.orderCount ?: 0)
        }
    }


    // 按勾选的会员、活跃条件筛选粉丝，排序后刷新列表
    private fun selectData(){
        val vipStatus = vipView?.isChecked
        val activeStatus = activeView?.isChecked
        // A new list is built on each run, so the results of earlier filters never build up.
        val listData = arrayListOf<FansBean>()
        allData?.forEach {
            var vipStatu = true
            var  activeStatu = true
            // With the VIP box ticked, only fans whose isVip is 0 are dropped. Any other value
            // passes.
            if (vipStatus!! && it.isVip == 0){
                vipStatu = false
            }
            // With the active box ticked, a fan is dropped only when both isActive and
            // isOrdered are 0. Either flag alone keeps the fan.
            if (activeStatus!! && it.isActive == 0 && it.isOrdered == 0){
                activeStatu = false
            }
            if (activeStatu && vipStatu){
                listData.add(it)
            }
        }
        when(sort){
            0 -> listData.sortWith(InviteMyFansSortByCreateTimeDesc())
            1 -> listData.sortWith(InviteMyFansSortByInviteCountDesc())
            else -> listData.sortWith(InviteMyFansSortByOrderCountDesc())
        }
        // The label shows how many fans passed the filter, not the total.
        labelView?.text="- 共筛选出"+listData.size +"个粉丝 -"
        // Resets to page 1 before setData, so the filtered list replaces the shown data rather
        // than being added to it.
        setPage(1)
        setData(listData,"")

    }


}
