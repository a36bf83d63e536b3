package com.hsdxnn.yethsls.nbsssh

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.callaren.iueyshhss.hxgasgss.photochoose.ItemTypeCallback
import com.ereewqrer.fsf.reqrsdfd.PhotoItem
import com.lf.scan.fengyue.R

/** The batch list of the photo detail: a tap chooses or unchooses an image and reports the count. */
class ChooseAdapter(private val activity: Activity) : RecyclerView.Adapter<ChooseAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var data: MutableList<PhotoItem> = mutableListOf()
    private var callback: ItemTypeCallback? = null

    fun setData(list: MutableList<PhotoItem>) {
        data = list
        notifyDataSetChanged()
    }

    fun setItemTypeCallback(callback: ItemTypeCallback) {
        this.callback = callback
    }

    fun setAllChoose(choose: Boolean) {
        data.forEach { it.choose = choose }
        notifyDataSetChanged()
        callback?.getItemcount(data.count { it.isChoose })
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_photo, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        Glide.with(activity).load(item.path).into(holder.itemView.findViewById<ImageView>(R.id.iv_photo))
        holder.itemView.findViewById<CheckBox>(R.id.cb_choose).apply { visibility = View.VISIBLE; isChecked = item.isChoose }
        holder.itemView.setOnClickListener {
            item.choose = !item.isChoose
            notifyItemChanged(holder.adapterPosition)
            callback?.getItemcount(data.count { it.isChoose })
        }
    }
}
