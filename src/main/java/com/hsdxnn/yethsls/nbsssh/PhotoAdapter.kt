package com.hsdxnn.yethsls.nbsssh

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lf.scan.fengyue.R

/** The images of the photo detail; a tap marks an image selected. */
class PhotoAdapter(private val activity: Activity) : RecyclerView.Adapter<PhotoAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var data: MutableList<String> = mutableListOf()
    private val selected = LinkedHashSet<String>()

    fun setData(list: MutableList<String>?) {
        data = list ?: mutableListOf()
        selected.retainAll(data)
        notifyDataSetChanged()
    }

    fun getSelectedItems(): List<String>? = selected.toList()

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_photo, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val path = data[position]
        Glide.with(activity).load(path).into(holder.itemView.findViewById<ImageView>(R.id.iv_photo))
        val check = holder.itemView.findViewById<CheckBox>(R.id.cb_choose)
        check.visibility = if (path in selected) View.VISIBLE else View.GONE
        check.isChecked = path in selected
        holder.itemView.setOnClickListener {
            if (!selected.remove(path)) selected.add(path)
            notifyItemChanged(holder.adapterPosition)
        }
    }
}
