/*
 * Lists group-buy entries page by page through the list base class, with a header row of three
 * shortcuts above them. Two shortcuts open other screens. The red-packet shortcut uncovers an
 * overlay layout in this fragment and mounts RedPacketFragment into it on first use, and the back
 * button only hides the overlay again. Row taps open the details screen for that entry.
 */
package com.telvoro.winery.ui.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.app.AppListFragment
import com.telvoro.winery.http.api.GroupListApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.LuckyGroup
import com.telvoro.winery.ui.activity.LuckyGroupDetailsActivity
import com.telvoro.winery.ui.activity.LuckyGroupMyActivity
import com.telvoro.winery.ui.activity.MineLuckyRedPacketActivity
import com.telvoro.winery.ui.adapter.LuckyGroupAdapter

/**
 *  首页第 3 页：幸运拼团大厅，列出正在拼的团；头部是我的拼团、红包和幸运红包奖金池的入口
 */
class LuckyGroupFragment : AppListFragment<LuckyGroupAdapter, LuckyGroup>() {

    companion object {

        fun newInstance(): LuckyGroupFragment {
            return LuckyGroupFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lucky_group_fragment
    }

    override fun initAdapter(): AppAdapter<LuckyGroup> {
        return LuckyGroupAdapter(requireContext())
    }

    /** 红包页：盖在拼团列表上 */
    private val redPacketLayout: View? by lazy { findViewById(R.id.ll_red_packet) }

    override fun init() {
        setOnClickListener(R.id.tv_red_packet_back)
        // 列表头部：入口行
        val header = getRecyclerView()?.inflateHeader<View>(R.layout.lucky_group_header) ?: return
        setOnClickListener(header.findViewById(R.id.tv_lucky_group_my), header.findViewById(R.id.tv_lucky_red_packet),
            header.findViewById(R.id.tv_lucky_pool))
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_lucky_group_my -> startActivity(LuckyGroupMyActivity::class.java)
            R.id.tv_lucky_red_packet -> showRedPacket()
            // Hiding the overlay keeps the child fragment attached, so reopening shows the same
            // page without adding it again.
            R.id.tv_red_packet_back -> redPacketLayout?.visibility = View.GONE
            R.id.tv_lucky_pool -> startActivity(MineLuckyRedPacketActivity.newIntent(requireContext(), null))
        }
    }

    /**
     * 红包页是首页的页面（TitleBarFragment<HomeActivity>），挂在本页里打开
     */
    private fun showRedPacket() {
        redPacketLayout?.visibility = View.VISIBLE
        // The container check adds RedPacketFragment only once. Later taps only make the overlay
        // visible.
        if (childFragmentManager.findFragmentById(R.id.fl_red_packet) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.fl_red_packet, RedPacketFragment.newInstance())
                .commit()
        }
    }

    override fun initData() {
        // Page and size come from the paging state of the list base class.
        EasyHttp.get(this)
            .api(GroupListApi(getPage(), getSize()))
            .request(object : HttpCallback<HttpData<List<LuckyGroup>>>(this) {

                override fun onSucceed(data: HttpData<List<LuckyGroup>>) {
                    // The string is passed as the text to show for an empty result.
                    setData(data.getData(), getString(R.string.lucky_group_empty))
                }
            })
    }

    /**
     * A missing adapter or item passes a null id to the details screen.
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // 打开拼团详情
        LuckyGroupDetailsActivity.start(requireContext(), getAdapter()?.getItem(position)?.id)
    }
}
