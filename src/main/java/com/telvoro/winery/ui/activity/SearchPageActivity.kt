/*
 * A search screen that pre-fills the box with a keyword passed in by the caller and lists past
 * search terms as wrapping chips. Searching opens the result screen and closes this one, whether
 * the user submits typed text or taps a past term. The history is a JSON list of strings in an
 * MMKV store. initData loads it into the adapter. Each search goes through saveRecord, which
 * reorders the adapter's list and writes the whole list back, so the adapter is both what is shown
 * and what is saved.
 */
package com.telvoro.winery.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.tencent.mmkv.MMKV
import com.telvoro.base.BaseAdapter
import com.telvoro.winery.R
import com.telvoro.winery.aop.Log
import com.telvoro.winery.aop.SingleClick
import com.telvoro.winery.ui.adapter.SearchPageAdapter
import com.telvoro.winery.app.AppActivity
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.hjq.gson.factory.GsonFactory

class SearchPageActivity : AppActivity(), TextView.OnEditorActionListener, BaseAdapter.OnItemClickListener {

    companion object {

        /**
         * Although named "type", this key carries the starting keyword; start writes it and
         * initData reads it back, so both sides must use this constant.
         */
        const val EXTRA_KEYWORD = "type"
        const val SEARCH_RECORD_KEY = "search_record"

        @Log
        fun start(context: Context, key: String?) {
            val intent = Intent(context, SearchPageActivity::class.java).putExtra(EXTRA_KEYWORD, key)
            // Starting an activity from a non-Activity context without NEW_TASK throws on Android,
            // so the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * History lives in its own MMKV instance, separate from the default store.
     */
    private val mmkv: MMKV = MMKV.mmkvWithID("search_cache")

    private val backView: ImageView? by lazy { findViewById(R.id.iv_back) }
    private val deleteView: ImageView? by lazy { findViewById(R.id.iv_delete) }
    private val recordView: RecyclerView? by lazy { findViewById(R.id.rv_search_record) }
    private val searchView: TextView? by lazy { findViewById(R.id.tv_search) }
    private val searchEditText: EditText? by lazy { findViewById(R.id.et_search_hint) }
    private val titleBar: LinearLayout? by lazy { findViewById(R.id.ll_title) }

    var adapter: SearchPageAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.search_page_activity
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, titleBar)

        setOnClickListener(backView, searchView, deleteView)
        searchEditText?.setOnEditorActionListener(this)

        // Wrap mode lets the record chips flow onto further rows when a row is full.
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.setFlexWrap(FlexWrap.WRAP)
        recordView?.layoutManager = layoutManager

        adapter = SearchPageAdapter(this)
        adapter?.setOnItemClickListener(this)
        recordView?.adapter = adapter
    }

    override fun initData() {
        searchEditText?.setText(getString(EXTRA_KEYWORD))
        // Moves the cursor to the end of the pre-filled text.
        searchEditText?.setSelection(searchEditText!!.length())

        val record = mmkv.getString(SEARCH_RECORD_KEY, null)
        // When nothing has been stored yet, record is null, and Gson returns null for a null
        // input, so addData receives null.
        val list = GsonFactory.getSingletonGson().fromJson<List<String>>(record, RecordListType().type)
        adapter?.addData(list)
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            backView -> {
                onBackPressed()
            }

            deleteView -> {
                // The shown list and the stored history are both cleared.
                adapter?.clearData()
                mmkv.putString(SEARCH_RECORD_KEY, null).commit()
            }

            searchView -> {
                // Empty input is not saved by saveRecord, but the result screen is still opened
                // with the empty string.
                val text = searchEditText?.text.toString().trim()
                saveRecord(text)
                SearchResultActivity.start(this, text)
                finish()
            }
        }
    }

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            // Only the Done key triggers a search, and only while the search button is enabled.
            // Returning true consumes the event; every other action returns false so default
            // handling applies.
            EditorInfo.IME_ACTION_DONE -> {
                searchView?.let {
                    if (it.isEnabled) {
                        onClick(it)
                        return true
                    }
                }
            }

            else -> {
                return false
            }
        }
        return false
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // While the adapter is in selection mode, a tap is passed to select instead of starting a
        // search.
        if (adapter?.isSelect() == true) {
            adapter?.select(position)
        } else {
            SearchResultActivity.start(this, adapter?.getItem(position))
            saveRecord(adapter?.getItem(position))
            finish()
        }
    }

    private fun saveRecord(key: String?) {
        if (TextUtils.isEmpty(key)) {
            return
        }
        // Example: with [a, b, c], saving "c" gives [c, a, b] and saving "d" gives [d, a, b, c].
        // Nothing here caps the list's length.
        if (adapter?.contains(key) == false) {
            adapter?.addData(0, key)
        } else {
            // An existing record is moved to the front
            adapter?.removeData(key)
            adapter?.addData(0, key)
        }

        // Each call overwrites the stored list with the adapter's full current contents.
        mmkv.putString(SEARCH_RECORD_KEY, GsonFactory.getSingletonGson().toJson(adapter?.getData())).commit()
    }

    /**
     * The subclass keeps the List<String> type at runtime so Gson can parse the stored JSON into a
     * list of strings.
     */
    private class RecordListType : TypeToken<List<String>>()
}
