/*
 * Shows the user's saved photo documents as a list with three nested levels, and supports search,
 * sorting, renaming and deleting. The view model's photo list fills allDatas, and each update or
 * typed keyword reruns search, which filters and sorts the top level and hands the shown level to
 * the adapter. mode chooses which of the three lists items returns, while parentIndex and
 * childIndex mark the opened rows, so an edit on a lower level is first written as Gson JSON into
 * its parent and then the top-level record is saved. After each store call, a ResultObserver
 * dismisses the loading dialog and queries the list again, and the result flows back through
 * search.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.text.Editable
import android.text.TextWatcher
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.data.local.entity.PhotoDaoBean as FileItem
import app.widget.base.common.SortBar
import base.dialog.core.core.TipDialog
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import base.dialog.core.core.TipDialog as FoldDialog
import common.image.lib.core.ExifUtil.runWithContext
import com.callaren.iueyshhss.hxgasgss.photochoose.InPutFragment
import com.callaren.iueyshhss.hxgasgss.photochoose.UnitContanst
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lf.scan.fengyue.R
import com.tellara.vvdrere.caridentify.PhotoViewModel
import com.uikit.common.dialog.MenuDialog
import com.ywtrsghsh.kksjdhdd.lksjekjejs.SortDialog
import common.util.lib.core.ClickUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

class PhotoFoldFragment : Fragment() {
    /**
     * Injected through Koin; its photoList feeds allDatas, and its result LiveData signals that a
     * store call has finished.
     */
    val viewModel: PhotoViewModel by viewModel()
    val adapter = FoldAdapter()
    /**
     * Every alias below reads the same state as the field it wraps, so each one changes together
     * with that field.
     */
    val foldAdapter get() = adapter

    // the saved documents (mode 0), the children of the opened one (mode 1) and of its opened child (mode 2)
    private var allDatas: List<FileItem> = listOf()
    /**
     * Rebuilt as a new list by each search, so a reference to the old list stops matching what is
     * shown.
     */
    var fileDatas: MutableList<FileItem> = mutableListOf()
    var childDatas: MutableList<FileItem> = mutableListOf()
    var childTwoDatas: MutableList<FileItem> = mutableListOf()
    /**
     * 0, 1 or 2; backLevel never takes it below 0.
     */
    var mode = 0
    /**
     * Index into fileDatas of the opened document; search keeps it on the same id, or resets it to
     * 0.
     */
    var parentIndex = 0
    var childIndex = 0
    /**
     * Any mode above 1 falls through to childTwoDatas.
     */
    val items: MutableList<FileItem> get() = when (mode) { 0 -> fileDatas; 1 -> childDatas; else -> childTwoDatas }
    val datas get() = items
    val fileItems get() = items
    val parentItems get() = fileDatas
    val foldMap get() = fileDatas
    val selectedKey get() = parentIndex
    val selectedPosition get() = parentIndex
    val selectedChildPosition get() = childIndex
    val actionType get() = mode

    /**
     * The dialogs below are built on first use and then reused, so their listeners and texts are
     * set again on every show.
     */
    var moreDialog: MenuDialog? = null
    var tipDialog: FoldDialog? = null
    var dialog: TipDialog? = null
    /**
     * Built on first show and needs an attached activity at that moment.
     */
    val progressDialog by lazy { ProgressDialog(requireActivity()).apply { setMessage("加载中…") } }
    private var sortDialog: SortDialog? = null
    /**
     * Indexes SORT_OPTIONS and order(); the default 3 with sortAscending false gives the reversed
     * time comparator.
     */
    private var sortType = 3
    private var sortAscending = false
    private var sortPending = false
    /**
     * Reapplied when the photo list reloads, so a refresh keeps the current filter.
     */
    private var keyword = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_photo_fold, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The row views named here are routed to ItemChildClick; taps elsewhere on a row go to
        // ItemClickListener.
        view.findViewById<RecyclerView>(R.id.rv_fold).adapter = adapter
        adapter.addChildClickViewIds(R.id.img_more, R.id.lySelected)
        adapter.setOnItemClickListener(ItemClickListener(this))
        adapter.setOnItemChildClickListener(ItemChildClick())
        view.findViewById<View>(R.id.tv_back_level).setOnClickListener(ActivityClickListener(this))
        view.findViewById<View>(R.id.iv_search).setOnClickListener(SearchClickListener(this))
        view.findViewById<SortBar>(R.id.sort_bar).setOnSortListener(SortDialogOpener(this))
        view.findViewById<View>(R.id.tv_file_delete).setOnClickListener(DeleteClickListener(this))
        ClickUtil.bind(view.findViewById(R.id.tv_rename), RenameSelected())
        view.findViewById<View>(R.id.tv_file_confirm).setOnClickListener(ConfirmClickListener(this))
        // Each edit searches again immediately, with no debounce.
        view.findViewById<EditText>(R.id.et_search_content).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = search(s.toString())
        })
        // Fires on every reload, including those started by onResume and by ResultObserver.
        viewModel.photoList.observe(viewLifecycleOwner, Observer {
            allDatas = it
            search(keyword)
        })
        // At first creation mode is 0, so the fixed title shows and the back-level button is
        // hidden.
        updateTitle()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so edits made on other screens appear when the user returns.
        viewModel.queryFileList()
    }

    /** Shows the saved documents whose name holds [text] (all of them for an empty text), in the chosen order; the opened one keeps its place as parentIndex. */
    fun search(text: String) {
        keyword = text
        // Remembers the opened document by id, because its index can shift after filtering. For
        // example, id 7 at index 3 that ends up at index 1 makes parentIndex 1.
        val opened = fileDatas.getOrNull(parentIndex)?.id
        fileDatas = allDatas.filter { it.name.orEmpty().contains(text) }.sortedWith(order()).toMutableList()
        // If the opened document is filtered out, indexOfFirst gives -1, which is raised to 0.
        parentIndex = fileDatas.indexOfFirst { it.id == opened }.coerceAtLeast(0)
        // Sorts the list of the current level, which is fileDatas only when mode is 0.
        applySort()
    }

    /**
     * Returns null once the view is gone, unlike findViewById below, which throws through
     * requireView.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    fun getTypeName(type: Int) = type

    fun getSortDialog() = sortDialog

    fun setSortDialog(dialog: SortDialog) {
        sortDialog = dialog
    }

    /**
     * A sortType outside 0..5 makes this throw, because SORT_OPTIONS holds six ids.
     */
    fun getSortOption() = SORT_OPTIONS[sortType]

    fun setSortPending(pending: Boolean) {
        sortPending = pending
    }

    fun setSortType(type: Int) {
        sortType = type
    }

    fun setSortAscending(ascending: Boolean) {
        sortAscending = ascending
    }

    /** The chosen order: 0/1 by name, 2/3 by time, 4/5 by card type. */
    private fun order(): Comparator<FileItem> {
        val comparator: Comparator<FileItem> = when (sortType) {
            0, 1 -> ItemNameComparator()
            2, 3 -> ItemTimeComparator()
            else -> ItemPathKeyComparator()
        }
        // Descending is the default: the comparator is reversed unless ascending was set.
        return if (sortAscending) comparator else comparator.reversed()
    }

    /** Orders the shown level, then shows it. */
    fun applySort() {
        // Sorts the shown list in place, so the adapter and the level list stay one object.
        items.sortWith(order())
        adapter.setNewData(items)
        adapter.notifyDataSetChanged()
    }

    /** Opens the level under row [position] of the top level. */
    fun expandAt(position: Int) {
        // Only parentIndex changes; mode stays the same, so items keeps returning the same list.
        parentIndex = position
    }

    /** Opens the level under row [position] of the first level. */
    fun collapseAt(position: Int) {
        childIndex = position
    }

    /**
     * Replaces the list reference, so later edits and JSON writes use the list given here.
     */
    fun setChildItems(list: ArrayList<FileItem>) {
        childDatas = list
    }

    fun setSubChildItems(list: ArrayList<FileItem>) {
        childTwoDatas = list
    }

    /** The title names the opened document; the back-level button shows below the top level. */
    fun updateTitle() {
        // When the index is out of range, getOrNull gives null and the title text is cleared.
        val title = when (mode) { 0 -> "我的文件"; 1 -> fileDatas.getOrNull(parentIndex)?.name; else -> childDatas.getOrNull(childIndex)?.name }
        requireView().findViewById<TextView>(R.id.tv_fold_title).text = title
        requireView().findViewById<View>(R.id.tv_back_level).visibility = if (mode == 0) View.GONE else View.VISIBLE
    }

    /** Goes one level up. */
    fun backLevel() {
        // Decrementing never goes below 0, and the lower level's list is kept, so going down again
        // can reuse it.
        if (mode > 0) mode--
        requireView().findViewById<View>(R.id.iv_add_fold).visibility = if (mode == 1) View.VISIBLE else View.GONE
        updateTitle()
        // Shows the higher level as it is stored, without sorting it again.
        adapter.setNewData(items)
    }

    fun showLoading() = progressDialog.show()

    /** The normal top bar returns in place of the file bar, the search bar and the bottom actions. */
    fun resetToolbar() {
        // Uses the throwing findViewById, so this must be called only while the view exists.
        for (id in intArrayOf(R.id.ly_top_file, R.id.ly_search, R.id.ly_buttom_action)) findViewById<View>(id).visibility = View.GONE
        findViewById<View>(R.id.ly_top).visibility = View.VISIBLE
    }

    /** Renames row [position] of the shown level and saves it at its level ([action] names the request). */
    fun doAction(position: Int, action: String) {
        // action also serves as the fragment tag and is passed to updateFold as the request name.
        InPutFragment.newInstance(UnitContanst.RENAME).apply {
            setInputFragmentCallBack(object : InPutFragment.RenameFragmentCallBack {
                override fun onRenameCallBack(name: String) {
                    items[position].name = name
                    // This deepest level is written first, so the serialized childDatas on the
                    // next line already carries the new name.
                    if (mode == 2) childDatas[childIndex].childJson = Gson().toJson(childTwoDatas)
                    if (mode >= 1) fileDatas[parentIndex].childJson = Gson().toJson(childDatas)
                    // At mode 0 the renamed item is saved directly; on lower levels the top-level
                    // document that holds the JSON is saved.
                    viewModel.updateFold(if (mode == 0) items[position] else fileDatas[parentIndex], action)
                    // A new observer is added on each rename, bound to the fragment's lifecycle.
                    viewModel.resultLiveData().observe(this@PhotoFoldFragment, ResultObserver(null))
                }
            })
        }.show(childFragmentManager, action)
    }

    /** Reloads the list once a store call of this screen has finished. */
    inner class ResultObserver(private val listener: MenuClick.ConfirmListener?) : Observer<String> {
        override fun onChanged(value: String) {
            progressDialog.dismiss()
            adapter.notifyDataSetChanged()
            // The reload reaches search through the photoList observer, which reapplies the
            // keyword and the sort.
            viewModel.queryFileList()
        }
    }

    companion object {
        /**
         * Positions match sortType, so index 3 is the default option.
         */
        val SORT_OPTIONS = intArrayOf(
            R.id.sort_option_0, R.id.sort_option_1, R.id.sort_option_2, R.id.sort_option_3, R.id.sort_option_4, R.id.sort_option_5
        )
    }

    inner class ItemChildClick : OnItemChildClickListener {
        override fun onItemChildClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            if (view.id == R.id.img_more) {

                // The menu is built once with the first tapped row's texts; setNameAndPath after
                // showNow updates it for later rows.
                if (moreDialog == null) {
                    moreDialog = MenuDialog(
                        requireActivity(),
                        datas[position].name,
                        datas[position].path
                    )
                }
                // The listener is replaced on each tap, so the menu acts on this row's position.
                moreDialog!!.setListener(MenuClick(position, adapter))
                moreDialog!!.showNow(childFragmentManager, "moreFoldDialog")
                moreDialog!!.setNameAndPath(
                    datas[position].name,
                    datas[position].path
                )
            }

            if (view.id == R.id.lySelected) {
                foldAdapter.selectItem(position)

                // Counts only checked, unlocked rows of the shown level. For example, two checked
                // rows with one locked give 1, so rename stays visible.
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

                // With nothing selected the normal top bar returns; otherwise the file bar and the
                // bottom actions take its place.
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
                    // Like the count above, locked items are left out, so only the one counted item is renamed.
                    if (datas[i].isChecked && !datas[i].isLocked) {
                        // The action name doubles as the tag of each InPutFragment shown.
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
            // Only menu entries 0 (rename) and 2 (delete) are handled; other indices do nothing.
            when (i) {
                0 -> {
                    doAction(position, "renmae_fold")
                }

                2 -> {
                    if (tipDialog == null) {
                        tipDialog = FoldDialog(requireActivity(), "温馨提示", "确定删除该文件夹吗？", true)
                    }


                    // Set again on each use, so the reused dialog confirms the deletion for this
                    // row's position.
                    tipDialog!!.setOnConfirmListener(ConfirmListener())
                    tipDialog!!.show()
                    tipDialog!!.setContent("确定删除该文件夹吗？")
                    tipDialog!!.setTitle("温馨提示")
                }
            }
        }

        inner class ConfirmListener : FoldDialog.ConfirmCallback {

            override fun onConfirm() {
                runWithContext(requireActivity()) {
                    // The menu is closed and loading starts before the store call; ResultObserver
                    // dismisses the loading dialog when the result arrives.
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
                        // On the first level, the row is removed from the local child list and
                        // that list is serialized into the opened top-level document, which is
                        // then saved.
                        childDatas.removeAt(position)
                        foldMap[selectedKey].json = gson.toJson(childDatas)
                        viewModel.updateFold(
                            foldMap[selectedKey],
                            "complate_udapte_fold"
                        )
                    }
                    // Attached whichever branch ran; in mode 2 neither branch calls the store.
                    viewModel.resultLiveData().observe(this@PhotoFoldFragment, ResultObserver(this))
                }
            }
        }
    }
}
