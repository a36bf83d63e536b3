/*
 * Creates the fragment's SortDialog on first use; on every run it rebinds a new
 * SortOptionListener, shows the dialog, marks the current option and clears the pending flag.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import com.ywtrsghsh.kksjdhdd.lksjekjejs.SortDialog

class SortDialogTask(val opener: SortDialogOpener) : () -> Unit {
    override fun invoke() {
        val fragment = opener.fragment
        // The dialog is kept on the fragment, so later runs reuse the same instance.
        if (fragment.getSortDialog() == null)
            fragment.setSortDialog(SortDialog(fragment.requireActivity()))
        // set dialog option listener
        fragment.getSortDialog()!!.setOptionListener(SortOptionListener(fragment))

        // show sort dialog
        fragment.getSortDialog()!!.show(fragment.childFragmentManager, "sortDialog")

        // record selected sort option
        fragment.getSortDialog()!!.setSelected(fragment.getSortOption())

        fragment.setSortPending(false)
    }
}
