package com.ixletra.app.home.tools

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.converter.data.model.bean.UnitBean
import com.lf.scan.fengyue.R

/** A unit list's rows: the unit's name and symbol. */
class UnitAdapter : BaseQuickAdapter<UnitBean, BaseViewHolder>(R.layout.item_unit) {
    override fun convert(holder: BaseViewHolder, item: UnitBean) {
        holder.setText(R.id.tv_unit_name, item.name)
        holder.setText(R.id.tv_unit_symbol, item.symbol)
    }
}
