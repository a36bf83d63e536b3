package com.callaren.iueyshhss.hxgasgss.filesearch

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import appkit.adapter.common.base.event.listener.OnItemChildClickListener
import appkit.dialog.common.view.FoldDialog
import appkit.util.common.helper.showConfirm
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lf.scan.fengyue.R
import com.uikit.common.dialog.MenuDialog

class PhotoFoldFragment : Fragment() {
    inner class ItemChildClick : OnItemChildClickListener {
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            if (view.id == R.id.img_more) {

                // The menu dialog is built once and reused. The constructor arguments only reflect
                // the first item tapped, so the name and path are set again below on every tap.
                if (moreDialog == null) {
                    moreDialog = MenuDialog(
                        requireActivity(),
                        datas[position].name,
                        datas[position].path
                    )
                }
                // The listener is replaced on each tap so the menu acts on the row just tapped,
                // not on the row that first created the dialog.
                moreDialog!!.setListener(MenuClick(position, adapter))
                // showNow commits synchronously, so the dialog is attached before its name and
                // path are set.
                moreDialog!!.showNow(childFragmentManager, "moreFoldDialog")
                moreDialog!!.setNameAndPath(
                    datas[position].name,
                    datas[position].path
                )
            }

            if (view.id == R.id.lySelected) {
                foldAdapter.selectItem(position)

                // Locked items are not counted even when checked. For example, 3 checked with 1
                // locked gives 2, which hides rename.
                var selectCount = 0
                for (i in datas.indices) {
                    if (datas[i].isChecked && !datas[i].isLocked) {
                        selectCount++
                    }
                }

                if (selectCount >= 2) {
                    requireView().findViewById<TextView>(R.id.tv_rename).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_rename).visibility =
                        View.VISIBLE
                }

                // With nothing selected, the normal top bar returns. Any selection swaps in the
                // file bar and the bottom actions.
                if (selectCount == 0) {
                    requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility =
                        View.GONE

                    requireView().findViewById<LinearLayout>(R.id.ly_top).visibility =
                        View.VISIBLE

                    requireView().findViewById<LinearLayout>(R.id.ly_search).visibility =
                        View.GONE

                    requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility =
                        View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ly_top).visibility =
                        View.GONE

                    requireView().findViewById<LinearLayout>(R.id.ly_search).visibility =
                        View.GONE

                    requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility =
                        View.VISIBLE
                }
            }
        }
    }

    /**
     * 重命名
     */
    inner class RenameSelected : () -> Unit {
        override fun invoke() {
            if (datas != null && datas.size > 0) {
                for (i in datas.indices) {
                    // Unlike the count above, this includes locked items.
                    if (datas[i].isChecked) {
                        doAction(i, "renmae_fifle")
                    }
                }
            }
        }

    }

    inner class MenuClick(
        private val position: Int,
        private val adapter: BaseQuickAdapter<*, *>
    ) :
        MenuDialog.OnMenuClickListener {
        override fun onMenuClick(i: Int) {
            // Index 0 renames and 2 deletes; any other index does nothing.
            when (i) {
                0 -> {
                    doAction(position, "renmae_fold")
                }

                2 -> {
                    if (tipDialog == null) {
                        tipDialog = FoldDialog(requireActivity(), "温馨提示", "确定删除该文件夹吗？", true)
                    }


                    // The tip dialog is reused, so its listener, content and title are set again
                    // each time.
                    tipDialog!!.setOnConfirmListener(ConfirmListener())
                    tipDialog!!.show()
                    tipDialog!!.setContent("确定删除该文件夹吗？")
                    tipDialog!!.setTitle("温馨提示")
                }
            }
        }

        inner class ConfirmListener : FoldDialog.ConfirmCallback {

            override fun onConfirm() {
                showConfirm(requireActivity()) {
                    moreDialog?.dismiss()
                    showLoading()
                    // actionType 0 deletes the folder, 1 removes the entry from the selected folder
                    if (actionType == 0) {
                        viewModel.deleteFold(
                            foldMap[position],
                            "complate_delete_fold"
                        )
                    } else if (actionType == 1) {
                        val gson = Gson()
                        // The entry is removed before serializing, so the stored json leaves it
                        // out.
                        childDatas.removeAt(position)
                        foldMap[selectedKey].json = gson.toJson(childDatas)
                        viewModel.updateFold(
                            foldMap[selectedKey],
                            "complate_udapte_fold"
                        )
                    }
                    // The result arrives through LiveData observed with the fragment as owner, so
                    // delivery stops once the fragment is destroyed.
                    viewModel.resultLiveData().observe(this@PhotoFoldFragment, ResultObserver(this))
                }
            }
        }
    }
}
