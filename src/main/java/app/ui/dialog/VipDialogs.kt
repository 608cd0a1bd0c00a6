/*
 * Builds a centered, non-cancelable VIP dialog that either offers packages to buy or shows an
 * active membership. In the builder's init, the vip_type of the passed VipBean picks the branch.
 * Type 0 or null loads packages over EasyHttp into a two-column grid, while types 1 and 2 set
 * fixed expiry and title texts. A second, three-column grid lists benefit rows, and tapping a
 * package rewrites its first two rows and the commit button text. Commit passes the selected
 * package and the dialog to the listener given to setListener, but only for type 0 with a loaded
 * list.
 */
package app.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvoro.base.BaseAdapter
import com.telvoro.base.BaseDialog
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.VipPackageApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.commom.VipBean
import com.telvoro.winery.ui.adapter.VipAdapter
import com.telvoro.winery.ui.adapter.VipDescAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.telvoro.winery.other.AppConfig
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.R

class VipDialogs{
     /**
      * vipBean may be null; a null vip_type is then read as 0, the purchase case.
      */
     class OpenVipDialog(context: Context, val vipBean: VipBean?) : BaseDialog.Builder<OpenVipDialog>(context) {
        private val titleView by lazy { findViewById<TextView>(R.id.tv_title) }
        private val msgView by lazy { findViewById<TextView>(R.id.tv_msg) }
        private val commitButton by lazy {findViewById<Button>(R.id.btn_commit) }
        private val recyclerView by lazy { findViewById<RecyclerView>(R.id.mRecyclerView) }
        private val descRecyclerView by lazy{ findViewById<RecyclerView>(R.id.descRecyclerView)}
        /**
         * Stays null until setListener is called; without it, commit still dismisses but reports
         * nothing.
         */
        private var listener: VipDialogListener? =
            null
        private var vipAdapter: VipAdapter? = null

        private var vipDescAdapter: VipDescAdapter? = null
        init {
            setContentView(R.layout.open_vip_dialog)
            setAnimStyle(AppConfig.DialogDefaults.animStyle)
            setGravity(Gravity.CENTER)
            setAnimStyle(AppConfig.DialogDefaults.animStyle)
            setOnClickListener(R.id.iv_close, R.id.btn_commit)
            setCancelable(false)
           recyclerView?.layoutManager= GridLayoutManager(context, 2)
            vipAdapter= VipAdapter(context)
            vipAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
                override fun onItemClick(
                    recyclerView: RecyclerView?,
                    itemView: View?,
                    position: Int
                ) {
                    // Description rows 0 and 1 are the ad-free and gift rows only because each
                    // branch below adds those two before the three shared rows, so rewriting by
                    // index depends on that order. For example, a package with ad_month 3 turns
                    // row 0 into the ad-free text ending in 3 months.
                    val bean=vipAdapter?.getItem(position)
                    vipAdapter?.selectedPos=position
                    vipDescAdapter?.getItem(0)?.let {
                        it.desc = "酿酒免广告${vipAdapter?.getItem(position)?.ad_month}个月"
                    }
                    vipDescAdapter?.getItem(1)?.let {
                        it.desc = "获赠${vipAdapter?.getItem(position)?.extra}"
                    }
                    vipDescAdapter?.notifyItemChanged(0)
                    vipDescAdapter?.notifyItemChanged(1)
                    // The button text joins the tapped package's price and desc.
                    commitButton?.text="${bean?.price}酒证开通${bean?.desc}"
                }
            })
            recyclerView?.adapter = vipAdapter
            descRecyclerView?.layoutManager= GridLayoutManager(context,3)
            vipDescAdapter= VipDescAdapter(context)
            descRecyclerView?.adapter=vipDescAdapter
            // Elvis binds tighter than ==, so this reads (vip_type ?: 0) == 0.
            if(vipBean?.vip_type ?:0==0) {
                vipDescAdapter?.addItem(VipBean(R.drawable.vip_advertisement, "酿酒免广告1个月"))
                vipDescAdapter?.addItem(VipBean(R.drawable.vip_gift, "获赠酒师任务礼包"))
                // Both casts require the context to be an AppActivity that is also an
                // OnHttpListener; any other context throws ClassCastException here.
                EasyHttp.get(context as AppActivity).api(VipPackageApi())
                    .request(object : HttpCallback<HttpData<VipPackageApi.VipPackageBean>>(
                        context as OnHttpListener<*>
                    ) {
                        override fun onSucceed(data: HttpData<VipPackageApi.VipPackageBean>) {
                            // Packages arrive asynchronously, so until this runs the grid is empty
                            // and commit does nothing.
                            vipAdapter?.setData(data.data?.list)
                        }
                    })
            }else if(vipBean?.vip_type == 1){
                vipDescAdapter?.addItem(VipBean(R.drawable.vip_advertisement, "酿酒免广告1个月"))
                vipDescAdapter?.addItem(VipBean(R.drawable.vip_gift, "获赠酒师任务礼包"))
                // Members see their expiry time on the button in place of a price.
                commitButton?.text="到期时间：${vipBean?.expired_time}"
                titleView?.text="您已是VIP会员"
                msgView?.text="享受开心酒庄所有特权"
            }else if(vipBean?.vip_type == 2){
                vipDescAdapter?.addItem(VipBean(R.drawable.vip_advertisement, "酿酒免广告6个月"))
                vipDescAdapter?.addItem(VipBean(R.drawable.vip_gift, "获赠酒商任务礼包"))
                commitButton?.text="到期时间：${vipBean?.expired_time}"
                titleView?.text="您已是VIP会员"
                msgView?.text="享受开心酒庄所有特权"
            }
            // These three rows are appended in every case, after any type-specific rows.
            vipDescAdapter?.addItem(VipBean(R.drawable.vip_reward, "转赠手续费更低"))
            vipDescAdapter?.addItem(VipBean(R.drawable.vip_day_reward, "每日酒证收益瓜分"))
            vipDescAdapter?.addItem(VipBean(R.drawable.vip_reward_1, "更高推广奖励"))



        }
        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.iv_close -> {
                    dismiss()
                }
                R.id.btn_commit -> {
                    // Requires the purchase case and at least one loaded package, so for members
                    // the button does nothing.
                    if(vipBean?.vip_type ?:0==0 && (vipAdapter?.getCount() ?:0)>0) {
                        dismiss()
                        // dismiss runs first, so the listener receives a dialog that is already
                        // dismissed.
                        listener?.onVipSelected(vipAdapter?.selectedBean, getDialog())
                    }
                }
            }
        }

        /**
         * Returns the builder so the call chains with the other builder setters.
         */
        fun setListener(listener: VipDialogListener?): OpenVipDialog {
            this.listener = listener
            return this
        }
    }
    interface VipDialogListener {
        /**
         * The empty default body lets implementers override only onVipSelected.
         */
        fun onCancel(dialog: BaseDialog?) {}
        fun onVipSelected(vipBean: VipBean?, dialog: BaseDialog?)
    }


}
