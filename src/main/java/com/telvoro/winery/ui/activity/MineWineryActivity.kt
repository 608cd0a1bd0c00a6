/*
 * Shows a paged list of Integral records from MeWineApi, with a balance count above it, and two
 * buttons that leave for the shop or for a transfer screen. initData sends the request for the
 * current page and size and hands the returned list to setData. init wires the clicks and may hide
 * the give button. A finished transfer updates the shown balance at once and then reloads the
 * list.
 */
package com.telvoro.winery.ui.activity

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.telvoro.base.BaseActivity
import com.telvoro.winery.R
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.app.AppListActivity
import com.telvoro.winery.http.api.MeWineApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.member.Integral
import com.telvoro.winery.ui.adapter.MineWineryAdapter
import com.telvoro.winery.ui.fragment.ShopFragment
import com.telvoro.winery.aop.SingleClick
import app.apisign.AppUtils
import app.apisign.NumberParser

class MineWineryActivity : AppListActivity<MineWineryAdapter, Integral>() {
    private  val exchangeView: TextView? by lazy {findViewById(R.id.btn_exchange)}
    private  val giveView: TextView? by lazy {findViewById(R.id.btn_give)}

    private  val numView: TextView? by lazy {findViewById(R.id.tv_num)}


    override fun getLayoutId(): Int {
        return R.layout.mine_winery_activity
    }

    override fun initData() {
        EasyHttp.get(this).api(MeWineApi(page,size)).request(object : HttpCallback<HttpData<Integral>>(this) {
            override fun onSucceed(data: HttpData<Integral>) {
                // The balance is written only for the first page, so loading later pages does not
                // overwrite it. A missing num shows "0".
                if (page==1){
                        numView?.text=data.data?.num?:"0"
                }
                setData(data.data?.list,"")
            }
        })
    }

    override fun initAdapter(): AppAdapter<Integral> {
        return MineWineryAdapter(this)
    }
    override fun init() {

        setOnClickListener(R.id.btn_exchange,R.id.btn_give)

        // When isSupported returns true, the give button is hidden and the exchange button is
        // centred in its parent instead.
        if (AppUtils.INSTANCE.isSupported(this)){
            giveView?.visibility=View.GONE
            // The params are taken as RelativeLayout params so the centring rule can be added.
            // Assigning them back at the next step applies it.
            val lp=exchangeView?.layoutParams as RelativeLayout.LayoutParams
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL)
            exchangeView?.layoutParams=lp
        }

    }

    @SingleClick
    override fun onClick(view: View) {
       when(view.id){
           R.id.btn_exchange->{
                HomeActivity.startWithFragment(getContext(),ShopFragment::class.java)
           }
           R.id.btn_give->{
               startActivityForResult(RedPacketTransferActivity::class.java, object : BaseActivity.OnActivityCallback {
                   override fun onActivityResult(resultCode: Int, data: Intent?) {
                       if (resultCode == RESULT_OK) {
                           // Passes the success on to whichever screen opened this one.
                           setResult(RESULT_OK)
                           data?.let {
                               var amount = NumberParser.parseFloat(it.getStringExtra("NUMBER"))
                               // The transferred NUMBER is subtracted from the shown balance. For
                               // example, a shown 10.0 and a NUMBER of "2.5" give 7.5.
                               numView?.text = (NumberParser.parseFloat(numView?.text.toString()) - amount).toString()
                           }
                           // Reloads the list after a successful transfer.
                           refreshData()
                       }
                   }
               })
           }
       }
    }
}
