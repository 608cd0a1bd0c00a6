/*
 * Shows the user's saved addresses from AddressListApi in a pull-to-refresh list and, when opened
 * through selectIntent, returns a tapped address to the caller. initData reads the selection flag
 * and loads the list, while initView wires the refresh gesture, the add button and the item and
 * edit-icon taps. Adding or editing goes through AddressAddActivity; an OK result from it marks
 * this screen's own result OK and reloads the list, so whoever opened this screen learns that the
 * addresses changed.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.telvoro.base.BaseAdapter
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppActivity
import com.telvoro.winery.http.api.address.AddressListApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.address.AddressBean
import com.telvoro.winery.ui.adapter.AddressManagerAdapter

class AddressManagerActivity : AppActivity(), BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.refreshLayout) }

    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.recyclerView) }

    private val addView: Button? by lazy { findViewById(R.id.btn_commit) }

    private val adapter by lazy { AddressManagerAdapter(this) }

    // When opened for selection, a clicked address is handed back to the caller
    private var isSelect = false

    override fun getLayoutId(): Int {
        return R.layout.address_manager_activity
    }

    override fun initData() {
        // Only selectIntent puts true under EXTRA_TYPE; start never sets it, so that path opens
        // the screen for managing rather than choosing.
        isSelect = getBoolean(EXTRA_TYPE)
        requestData()
    }

    override fun initView() {
        setOnClickListener(addView)
        refreshLayout?.setOnRefreshListener {
            requestData()
        }
        recyclerView?.layoutManager = LinearLayoutManager(this)
        adapter.setOnItemClickListener(this)
        // Only the edit icon is registered for child clicks, which is why onChildClick handles
        // just that id.
        adapter.setOnChildClickListener(R.id.iv_edit, this)
        recyclerView?.adapter = adapter
    }

    @SingleClick
    override fun onClick(view: View) {
        // The only view given this listener is the add button from initView.
        startActivityForResult(AddressAddActivity::class.java) { resultCode, _ ->
            if (resultCode == RESULT_OK) {
                // Sets OK without data; in selection mode a later item tap replaces this with a
                // result carrying the chosen address.
                setResult(RESULT_OK)
                requestData()
            }
        }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // In manage mode a tap on a row does nothing; editing goes through the edit icon instead.
        if (!isSelect) {
            return
        }
        val intent = Intent()
        // The caller reads the tapped AddressBean back under EXTRA_RESULT.
        intent.putExtra(EXTRA_RESULT, adapter.getItem(position))
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        childView?.let {
            when (it.id) {
                R.id.iv_edit -> {
                    // Unlike the add button, this passes the tapped item to AddressAddActivity.
                    startActivityForResult(AddressAddActivity.newIntent(this, adapter.getItem(position))) { resultCode, _ ->
                        if (resultCode == RESULT_OK) {
                            setResult(RESULT_OK)
                            requestData()
                        }
                    }
                }
            }
        }

    }

    /**
     * Each success replaces the adapter's whole list, and this runs on open, on pull-to-refresh
     * and after every successful add or edit.
     */
    private fun requestData() {
        EasyHttp.get(this).api(AddressListApi()).request(object : HttpCallback<HttpData<List<AddressBean>>>(this) {
            override fun onSucceed(data: HttpData<List<AddressBean>>) {
                refreshLayout?.finishRefresh(1)
                adapter.setData(data.getData())
            }
        })
    }

    companion object {
        const val EXTRA_TYPE = "type"
        const val EXTRA_RESULT = "RESULT"

        @Log
        fun start(context: Context) {
            val intent = Intent(context, AddressManagerActivity::class.java)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @Log
        fun selectIntent(context: Context): Intent {
            return Intent(context, AddressManagerActivity::class.java).apply {
                putExtra(EXTRA_TYPE, true)
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
        }
    }
}
