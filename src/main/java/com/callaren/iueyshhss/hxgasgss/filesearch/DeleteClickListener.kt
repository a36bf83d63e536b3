/*
 * Asks for confirmation, then deletes the selected, visible entries of a PhotoFoldFragment,
 * reading and writing the fragment's lists, dialog and view model directly. The fragment's mode
 * picks the level: 0 deletes a top-level record, while 1 and 2 remove a nested entry, re-serialize
 * the remaining children with Gson into the parent's childJson and save that parent. Each change
 * goes through the view model, and the result string it posts drives the list refresh and the
 * toolbar reset.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.lf.scan.fengyue.R
import base.dialog.core.core.TipDialog
import app.data.local.entity.PhotoDaoBean as FileItem
import common.image.lib.core.ExifUtil

class DeleteClickListener(private val fragment: PhotoFoldFragment):View.OnClickListener {
    override fun onClick(v: View?) {
        ExifUtil.runWithContext(fragment.requireActivity()) {
            // The dialog is built once and cached on the fragment, so later clicks reuse it, and
            // each click replaces its confirm callback.
            if (fragment.dialog == null) {
                fragment.dialog =
                    TipDialog(fragment.requireActivity(), "温馨提示", "确定删除该文件吗？", true)
            }
            val confirmDialog = fragment.dialog!!
            confirmDialog.setOnConfirm(object : TipDialog.ConfirmCallback {
                override fun onConfirm() {
                    // Null or empty datas means confirming does nothing.
                    if (fragment.datas != null && fragment.datas!!.size > 0) {
                        // walk backwards so removing an entry does not shift the ones still to visit
                        for (i in fragment.datas!!.size - 1 downTo 0) {
                            // The index i comes from datas but also indexes fileDatas, childDatas
                            // or childTwoDatas below, so the list for the current mode is expected
                            // to line up with datas by position.
                            if ((fragment.datas!![i] as FileItem).isSelected && !(fragment.datas!![i] as FileItem).isHidden) {
                                // The toolbar is reset here only when the selected entry is the
                                // last one in datas.
                                if (i == fragment.datas!!.size - 1) {
                                    fragment.resetToolbar()
                                }
                                if (fragment.mode == 0) {
                                    // This tag is the value the observer below matches to know a
                                    // delete has finished.
                                    fragment.viewModel!!.deleteFile(
                                        (fragment.fileDatas!![i] as FileItem),
                                        "complate_deleta_fifle"
                                    )
                                    fragment.fileDatas!!.remove(fragment.fileDatas!![i])
                                } else if (fragment.mode == 1) {
                                    val g1 = Gson()
                                    // Removing from childDatas first means the JSON written next
                                    // already leaves out the deleted entry, and the parent at
                                    // selectedPosition is then saved with it.
                                    fragment.childDatas!!.remove(fragment.childDatas!![i])
                                    val fataT1 =
                                        fragment.fileDatas!![fragment.selectedPosition] as FileItem
                                    val json = g1.toJson(fragment.childDatas)
                                    fataT1.childJson = json

                                    fragment.viewModel!!.updateFile(
                                        (fragment.fileDatas!![fragment.selectedPosition] as FileItem),
                                        "complate_udapte_fifle"
                                    )
                                } else if (fragment.mode == 2) {
                                    val g3 = Gson()
                                    // In the two-level case the grandchild list is written into
                                    // the child at selectedChildPosition first, and then the whole
                                    // childDatas list, holding that updated child, is written into
                                    // the top-level parent. The inner JSON must be set before the
                                    // outer list is serialized.
                                    fragment.childTwoDatas!!.remove(fragment.childTwoDatas!![i])
                                    val fataT1 = fragment.childDatas!![fragment.selectedChildPosition] as FileItem
                                    val json1 = g3.toJson(fragment.childTwoDatas)

                                    fataT1.childJson = json1
                                    val fataT11 = fragment.fileDatas!![fragment.selectedPosition] as FileItem
                                    val json2 = g3.toJson(fragment.childDatas)
                                    fataT11.childJson = json2

                                    fragment.viewModel!!.updateFile(
                                        (fragment.fileDatas!![fragment.selectedPosition] as FileItem),
                                        "complate_udapte_fifle"
                                    )
                                }
                                // An observer is added for each deleted entry and is tied to the
                                // fragment's lifecycle.
                                fragment.viewModel!!.result.observe(fragment,
                                    Observer { s ->
                                        if (s != null) {
                                            // Only the two tags passed above trigger the refresh,
                                            // and any other result value is ignored.
                                            if (s.equals("complate_deleta_fifle") || s.equals(
                                                    "complate_udapte_fifle"
                                                )
                                            ) {
                                                fragment.adapter!!.notifyDataSetChanged()
                                                // After a refresh the top bar shows, the file bar,
                                                // search bar and bottom action bar hide, and any
                                                // progress dialog is dismissed.
                                                fragment.findViewById<LinearLayout>(R.id.ly_top).visibility =
                                                    View.VISIBLE
                                                fragment.findViewById<LinearLayout>(R.id.ly_top_file).visibility =
                                                    View.GONE
                                                fragment.findViewById<LinearLayout>(R.id.ly_search).visibility =
                                                    View.GONE
                                                fragment.findViewById<LinearLayout>(R.id.ly_buttom_action).visibility =
                                                    View.GONE
                                                fragment.progressDialog?.dismiss()
                                            }
                                        }
                                    })
                            }
                        }
                    }
                }
            })
            // The title and message are set again after show, so a reused dialog still shows the
            // delete prompt.
            confirmDialog.show()
            confirmDialog.setMessage("确定删除该文件吗？")
            confirmDialog.setTitle("温馨提示")
        }
    }
}
