/*
 * Shows a red-packet balance and a paged log of transfers loaded through WineExchangeApi. The
 * balance text is first filled from the launch extra, then taken from the server response on page
 * 1, while each page's log list goes to the list base class. The give and out buttons need a pay
 * password; without one, a message dialog leads to a code dialog and then to PayPasswordActivity.
 * After a successful give or out, the shown balance is lowered locally by the returned number, the
 * result is passed to this activity's caller, and the list is reloaded.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.telvoro.base.BaseActivity
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.app.AppAdapter
import com.telvoro.winery.app.AppListActivity
import com.telvoro.winery.http.api.WineExchangeApi
import com.telvoro.winery.http.model.HttpData
import com.telvoro.winery.http.model.member.GiveWineBean
import com.telvoro.winery.http.model.redpacket.RedPacketLogBean
import ad.interstitial.MemberManager
import com.telvoro.winery.ui.adapter.RedPacketLogAdapter
import app.ui.dialog.MessageDialog
import app.ui.dialog.SafeDialog
import app.apisign.AppUtils
import com.telvoro.winery.util.parseFloat
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class RedPacketTransferActivity : AppListActivity<RedPacketLogAdapter, RedPacketLogBean?>() {
  /**
   * Latest response from initData; it is passed to WineryGiveActivity, so it is still null if give
   * is tapped before the first request succeeds.
   */
  private var mData: GiveWineBean? = null

  companion object {
    const val EXTRA_DATA = "data"
    const val EXTRA_FREE = "free"
    const val EXTRA_PAY = "pay"

    @Log
    fun newIntent(
      context: Context,
      redPacket: String?,
      free: String?,
      pay: String?
    ): Intent {
      // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; from an
      // Activity no flags are set.
      return Intent(
        context, RedPacketTransferActivity::class.java
      ).putExtra(EXTRA_DATA, redPacket).putExtra(EXTRA_FREE, free)
        .putExtra(EXTRA_PAY, pay).setFlags(if (context !is Activity) {
        Intent.FLAG_ACTIVITY_NEW_TASK
      } else {
        0
      })
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.red_packet_transfer_activity
  }

  override fun initData() {
    // page and size come from the list base class, so each call fetches one page of the log.
    EasyHttp.get(this).api(WineExchangeApi(page, size))
      .request(object : HttpCallback<HttpData<GiveWineBean>>(this) {
        override fun onSucceed(data: HttpData<GiveWineBean>) {
          mData = data.data
          // Only the first page's response sets the balance text; later pages just add log
          // entries.
          if (page == 1) {
            redPacketView?.text = mData?.turn_wine
          }
          // mData?.log_list is null when the response carries no data.
          setData(mData?.log_list, "")
        }
      })
  }

  /**
   * Lazy, so the lookup happens after the layout is set; init, initData and both result callbacks
   * share this view.
   */
  private val redPacketView: TextView? by lazy { findViewById(R.id.tv_num) }

  override fun initAdapter(): AppAdapter<RedPacketLogBean?> {
    return RedPacketLogAdapter(this, 1)
  }

  override fun init() {
    // Shows the passed-in balance until the first request returns.
    redPacketView?.text = getString(EXTRA_DATA)
    setOnClickListener(R.id.btn_out, R.id.btn_in, R.id.btn_give)

    // When AppUtils reports support, all three action buttons are hidden, leaving only the balance
    // and the log.
    if (AppUtils.INSTANCE.isSupported(this)) {
      findViewById<View>(R.id.btn_out)?.visibility = View.GONE
      findViewById<View>(R.id.btn_in)?.visibility = View.GONE
      findViewById<View>(R.id.btn_give)?.visibility = View.GONE
    }
  }

  @SingleClick
  override fun onClick(view: View) {
    when (view.id) {
      R.id.btn_give -> {
        // isPayPasswordSet is compared with true, so a null value counts as not set.
        if (MemberManager.getInstance().isPayPasswordSet == true) {
          startActivityForResult(
            WineryGiveActivity.newIntent(getActivity(), mData),
            object : BaseActivity.OnActivityCallback {
              override fun onActivityResult(resultCode: Int, data: Intent?) {
                if (resultCode == RESULT_OK) {
                  // The give result intent is forwarded to this activity's caller; the out branch
                  // forwards only RESULT_OK.
                  setResult(RESULT_OK, data)

                  // 刷新数据
                  if (data != null) {
                    // Example: shown text "10.5" and returned number 2.5 give a new text of "8.0".
                    val number = parseFloat(data.getStringExtra(WineryGiveActivity.EXTRA_NUMBER))
                    redPacketView?.text =
                      (parseFloat(redPacketView?.text.toString()) - number).toString()
                  }

                  // Reloads the log after the local balance change.
                  refreshData()
                }
              }
            })
        } else {
          // The out branch shows the same dialog chain when no pay password is set.
          MessageDialog.Builder(this).setTitle("\u6e29\u99a8\u63d0\u793a")
            .setMessageText("\u60a8\u8fd8\u672a\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801\uff0c\u4e3a\u4e86\u60a8\u7684\u8d26\u6237\u5b89\u5168\uff0c\u8bf7\u60a8\u5148\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801")
            .setListener(object : MessageDialog.Listener {
              override fun onConfirm(dialog: BaseDialog?) {
                SafeDialog.SafeDialogBuilder(this@RedPacketTransferActivity).setTitle("\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801")
                  .setCodeKey("member_upd_pay_password")
                  .setListener(object : SafeDialog.SafeCodeListener {
                    override fun onConfirm(dialog: BaseDialog?, phone: String, code: String) {
                      // The verification code from the dialog is handed to PayPasswordActivity;
                      // the phone value is not used.
                      PayPasswordActivity.start(this@RedPacketTransferActivity, code)
                    }
                  }).show()
              }
            }).show()
        }
      }
      R.id.btn_in -> {
        // No result callback is registered, so the balance here is not changed after a transfer
        // in.
        startActivity(RedPacketTransferInActivity::class.java)
      }
      R.id.btn_out -> {
        if (MemberManager.getInstance().isPayPasswordSet == true) {
          startActivityForResult((RedPacketTransferOutActivity::class.java),
            object : BaseActivity.OnActivityCallback {
              override fun onActivityResult(resultCode: Int, data: Intent?) {
                if (resultCode == RESULT_OK) {
                  // Unlike give, no extras are passed back to the caller.
                  setResult(RESULT_OK)

                  // 刷新数据
                  if (data != null) {
                    val number = parseFloat(data.getStringExtra(RedPacketTransferOutActivity.EXTRA_NUMBER))
                    // As in the give branch, the base is the currently shown amount.
                    redPacketView?.text =
                      (parseFloat(redPacketView?.text.toString()) - number).toString()
                  }

                  // Same reload as in the give branch, run after the local subtraction.
                  refreshData()
                }
              }
            })
        } else {
          MessageDialog.Builder(this).setTitle("\u6e29\u99a8\u63d0\u793a")
            .setMessageText("\u60a8\u8fd8\u672a\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801\uff0c\u4e3a\u4e86\u60a8\u7684\u8d26\u6237\u5b89\u5168\uff0c\u8bf7\u60a8\u5148\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801")
            .setListener(object : MessageDialog.Listener {
              override fun onConfirm(dialog: BaseDialog?) {
                SafeDialog.SafeDialogBuilder(this@RedPacketTransferActivity).setTitle("\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801")
                  .setCodeKey("member_upd_pay_password")
                  .setListener(object : SafeDialog.SafeCodeListener {
                    override fun onConfirm(dialog: BaseDialog?, phone: String, code: String) {
                      PayPasswordActivity.start(this@RedPacketTransferActivity, code)
                    }
                  }).show()
              }
            }).show()
        }
      }
      else -> Unit
    }
  }


}
