/*
 * Shows a dialog with two wheel pickers, one for the source language and one for the target
 * language, both filled from the list that buildLanguages returns. Scrolling a wheel only records
 * its position in formIndex or toIndex. Nothing is sent until the confirm button looks those
 * positions up in formItems and toItems and passes the chosen labels and codes to confirmListener.
 * The cancel, close and confirm buttons all dismiss the dialog.
 */
package com.callaren.iueyshhss.hxgasgss.camera

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.baselib.ui.dialog.BaseDialogFragment
import com.lf.scan.fengyue.R
import common.data.bean.translate.lang.LanguageItem
import lib.ui.core.core.ThemeColors

class LanguagePickerDialog() : BaseDialogFragment() {
    // The system recreates the dialog through the empty constructor, so the activity is the one it is attached to.
    val mContext: FragmentActivity get() = requireActivity()

    interface OnConfirmListener {
        fun onConfirm(fromLabel: String, toLabel: String, fromCode: String, toCode: String)
    }

    var formItems: MutableList<LanguageItem> = ArrayList()
        private set
    var toItems: MutableList<LanguageItem> = ArrayList()
        private set

    /**
     * Both indexes start at 1. In formItems that is the "auto" entry, but toItems lacks that
     * entry, so index 1 there is the "en" entry.
     */
    var formIndex = 1
    var toIndex = 1

    /**
     * Must be set before the user confirms; while it is null, the confirm button only closes the
     * dialog.
     */
    var confirmListener: OnConfirmListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_c_language_pick

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWheels()
    }

    fun initWheels() {
        // Each call makes fresh lists, so running initWheels again does not add the languages
        // twice.
        formItems = ArrayList()
        toItems = ArrayList()

        val languages: List<LanguageItem> = buildLanguages()

        // 源语言列表
        val fromWheel = requireView().findViewById<WheelPickerView>(R.id.ry_form)
        fromWheel.setSelectedTextColor(ThemeColors.getThemeColor(mContext))

        formItems.addAll(languages)
        fromWheel.setItems(formItems, formIndex)

        // 目标语言列表（去掉“自动检测”选项）
        val toWheel = requireView().findViewById<WheelPickerView>(R.id.ry_to)
        toWheel.setSelectedTextColor(ThemeColors.getThemeColor(mContext))

        toItems.addAll(languages)
        // Relies on buildLanguages putting "auto" at index 1. After the removal every later entry
        // moves down one place, so toItems holds 21 of the 22 entries and target position 1 means
        // "en".
        toItems.removeAt(1) // 移除 "自动检测"

        toWheel.setItems(toItems, toIndex)

        // 源语言滚动选择
        requireView().findViewById<WheelPickerView>(R.id.ry_form).setOnWheelViewListener(
            object : WheelPickerView.OnWheelItemSelectedListener {
                override fun onItemSelected(position: Int, item: String) {
                    // Only the wheel position is kept; confirming uses it as an index into
                    // formItems.
                    formIndex = position
                }
            }
        )

        // 目标语言滚动选择
        val toWheelView = requireView().findViewById<WheelPickerView>(R.id.ry_to)
        toWheelView.setOnWheelViewListener(
            object : WheelPickerView.OnWheelItemSelectedListener {
                override fun onItemSelected(position: Int, item: String) {
                    // Like formIndex, this position is read only when confirming and is used as an
                    // index into toItems.
                    toIndex = position
                }
            }
        )

        // 取消
        requireView().findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }

        // 关闭按钮
        requireView().findViewById<ImageView>(R.id.iv_down).setOnClickListener {
            dismiss()
        }

        // 确认
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            confirmListener?.let {
                // Guards the lookups against empty lists; the indexes themselves come straight
                // from the wheel positions.
                if (formItems.size > 0 && toItems.size > 0) {
                    it.onConfirm(
                        formItems[formIndex].label,
                        toItems[toIndex].label,
                        formItems[formIndex].code,
                        toItems[toIndex].code
                    )
                }
            }
            // Runs whether or not the listener was called.
            dismiss()
        }
    }

    /**
     * The order is fixed because initWheels removes index 1 for the target list and the default
     * indexes point into these positions.
     */
    fun buildLanguages(): MutableList<LanguageItem> {
        val list = ArrayList<LanguageItem>()
        list.add(LanguageItem("", ""))                     // 空白占位项
        list.add(LanguageItem("自动检测", "auto"))
        list.add(LanguageItem("英语", "en"))
        list.add(LanguageItem("中文", "zh"))
        list.add(LanguageItem("日语", "jp"))
        list.add(LanguageItem("韩语", "kor"))
        list.add(LanguageItem("葡萄牙语", "pt"))
        list.add(LanguageItem("法语", "fra"))
        list.add(LanguageItem("德语", "de"))
        list.add(LanguageItem("意大利语", "it"))
        list.add(LanguageItem("西班牙", "spa"))
        list.add(LanguageItem("俄语", "ru"))
        list.add(LanguageItem("荷兰语", "nl"))
        list.add(LanguageItem("马来语", "may"))
        list.add(LanguageItem("瑞典语", "swe"))
        list.add(LanguageItem("印尼语", "id"))
        list.add(LanguageItem("波兰语", "pl"))
        list.add(LanguageItem("罗马尼亚语", "rom"))
        list.add(LanguageItem("土耳其语", "tr"))
        list.add(LanguageItem("希腊语", "el"))
        list.add(LanguageItem("匈牙利语", "hu"))
        list.add(LanguageItem("", ""))               // 空白占位项

        return list
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
