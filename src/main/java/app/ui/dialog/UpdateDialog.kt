/*
 * Builds the app-update dialog and keeps a weak reference to the most recently built one, so the
 * companion methods can show it again without keeping it alive. Each text setter fills one view
 * and hides it when the text is empty. setForceUp hides the close button and blocks cancelling.
 * Tapping update opens the app market for this package.
 */
package app.ui.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.apisign.AppUtils
import com.telvoro.base.BaseDialog
import com.telvoro.winery.R
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.other.AppConfig
import org.aspectj.lang.JoinPoint
import java.lang.ref.WeakReference

/**
 *  升级对话框：新版本号、更新说明和提示；强制更新时不能取消
 */
class UpdateDialog {

    companion object {

        /** 正在显示的升级对话框 */
        private var current: WeakReference<Builder>? = null

        /**
         * 再次显示当前的升级对话框（织入后的方法体）
         */
        fun showDialog(companion: Companion, joinPoint: JoinPoint?) {
            // Does nothing once the builder has been collected or if none was built; both
            // arguments are unused.
            current?.get()?.show()
        }

        /**
         * 以可取消的方式再次显示当前的升级对话框（织入后的方法体）
         */
        fun showCancelable(companion: Companion, joinPoint: JoinPoint?) {
            // Clears the force flag before showing, so the close button returns and the dialog can
            // be cancelled.
            current?.get()?.setForceUp(false)?.show()
        }
    }

    class Builder(activity: Activity) : BaseDialog.Builder<Builder>(activity) {

        private val nameView: TextView? by lazy { findViewById(R.id.tv_update_name) }
        private val contentView: TextView? by lazy { findViewById(R.id.tv_update_content) }
        private val tipView: TextView? by lazy { findViewById(R.id.tv_update_tip) }
        private val updateView: TextView? by lazy { findViewById(R.id.tv_update_update) }
        private val closeView: TextView? by lazy { findViewById(R.id.tv_update_close) }

        /** 是否强制更新 */
        private var forceUp = false

        init {
            setContentView(R.layout.update_dialog)
            setAnimStyle(AppConfig.DialogDefaults.animStyle)
            setGravity(Gravity.CENTER)
            // Starts out uncancellable; only setForceUp(false) makes it cancellable.
            setCancelable(false)
            setOnClickListener(R.id.tv_update_update, R.id.tv_update_close)
            // A later builder replaces this one as the dialog that the companion shows again.
            current = WeakReference(this)
        }

        /** 新版本号 */
        fun setNewVer(newVer: String?): Builder {
            // A null version becomes an empty string in the formatted text.
            nameView?.text = getString(R.string.update_new_ver, newVer ?: "")
            return this
        }

        /** 更新说明 */
        fun setUpInfo(upInfo: String?): Builder {
            contentView?.text = upInfo
            contentView?.visibility = if (TextUtils.isEmpty(upInfo)) View.GONE else View.VISIBLE
            return this
        }

        /** 强制更新时隐藏取消按钮，对话框也不能关闭 */
        fun setForceUp(force: Boolean): Builder {
            forceUp = force
            closeView?.visibility = if (force) View.GONE else View.VISIBLE
            setCancelable(!force)
            return this
        }

        /** 更新提示 */
        fun setTipUp(tipUp: String?): Builder {
            tipView?.text = tipUp
            tipView?.visibility = if (TextUtils.isEmpty(tipUp)) View.GONE else View.VISIBLE
            return this
        }

        @SingleClick
        override fun onClick(view: View) {
            // Only the two views registered in init reach this handler.
            when (view.id) {
                R.id.tv_update_close -> dismiss()
                R.id.tv_update_update -> {
                    // 没有下载地址，到应用市场更新；强制更新时对话框留着
                    if (!forceUp) {
                        dismiss()
                    }
                    // The market opens in both modes, and in forced mode the dialog stays on
                    // screen behind it.
                    AppUtils.INSTANCE.openMarket(getContext(), AppConfig.getPackageName(), null)
                }
            }
        }
    }
}
