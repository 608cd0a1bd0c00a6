/*
 * Drives a picker grid of chosen images or videos, with an extra add cell after them while fewer
 * than selectMax are chosen. The data list is held by reference and passed in and out through the
 * constructor, getData and setList, so caller and adapter see the same removals. The add cell
 * calls openPicture and a media cell calls onItemClick with its current position.
 */
package com.telvoro.winery.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DateUtils
import com.telvoro.winery.R
import com.telvoro.winery.http.glide.GlideApp

/**
 * 选图网格：已选的图片或视频，没选满时末尾是一个“添加”格
 */
class GridImageAdapter(context: Context, private var data: ArrayList<LocalMedia>) :
    RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * Upper limit of chosen items; changing it with setSelectMax does not refresh the grid by
     * itself.
     */
    private var selectMax = 9
    @DrawableRes
    private var addImageResource = R.drawable.refund_upload
    private var listener: OnItemClickListener? = null

    fun setSelectMax(selectMax: Int) {
        this.selectMax = selectMax
    }

    fun getSelectMax(): Int {
        return selectMax
    }

    fun setAddImageResource(@DrawableRes id: Int) {
        addImageResource = id
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    fun getData(): ArrayList<LocalMedia> {
        return data
    }

    fun setList(list: ArrayList<LocalMedia>) {
        data = list
        notifyDataSetChanged()
    }

    /**
     * Ignores out-of-range positions and only edits the list; the delete handler sends the change
     * notifications itself.
     */
    fun remove(position: Int) {
        if (position in 0 until data.size) {
            data.removeAt(position)
        }
    }

    /**
     * Adds one slot for the add cell while the limit is not reached: with selectMax 9, three items
     * give 4 cells and nine items give 9, so the add cell disappears.
     */
    override fun getItemCount(): Int {
        return if (data.size < selectMax) data.size + 1 else data.size
    }

    /**
     * The add cell is the slot right after the last item, e.g. position 3 when three items are
     * chosen; when the grid is full no position equals data.size.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == data.size) TYPE_ADD else TYPE_PICTURE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.grid_image_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The add cell reuses the media layout, so the delete and duration views are hidden here
        // or a recycled holder would still show them.
        if (getItemViewType(position) == TYPE_ADD) {
            holder.imageView.setImageResource(addImageResource)
            holder.deleteView.visibility = View.GONE
            holder.durationView.visibility = View.GONE
            holder.itemView.setOnClickListener { listener?.openPicture() }
            return
        }
        val media = data[position]
        GlideApp.with(holder.itemView.context).load(media.availablePath).transform(CenterCrop()).into(holder.imageView)
        holder.deleteView.visibility = View.VISIBLE
        holder.deleteView.setOnClickListener {
            // Reads the holder's position at click time, since the position passed to this bind
            // goes stale once earlier cells are deleted.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) {
                remove(index)
                notifyItemRemoved(index)
                notifyItemRangeChanged(index, data.size)
            }
        }
        // 视频显示时长
        if (PictureMimeType.isHasVideo(media.mimeType)) {
            holder.durationView.visibility = View.VISIBLE
            holder.durationView.text = DateUtils.formatDurationTime(media.duration)
        } else {
            holder.durationView.visibility = View.GONE
        }
        // The position is read at click time for the same reason as in the delete handler.
        holder.itemView.setOnClickListener { listener?.onItemClick(it, holder.bindingAdapterPosition) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.requireViewById(R.id.iv_image)
        val deleteView: ImageView = itemView.requireViewById(R.id.iv_delete)
        val durationView: TextView = itemView.requireViewById(R.id.tv_duration)
    }

    interface OnItemClickListener {

        /** 点了已选的第 position 个 */
        fun onItemClick(view: View?, position: Int)

        /** 点了“添加” */
        fun openPicture()
    }

    companion object {
        private const val TYPE_ADD = 1
        private const val TYPE_PICTURE = 2
    }
}
