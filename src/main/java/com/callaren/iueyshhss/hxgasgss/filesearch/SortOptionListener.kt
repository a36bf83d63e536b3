package com.callaren.iueyshhss.hxgasgss.filesearch

import com.ywtrsghsh.kksjdhdd.lksjekjejs.SortDialog

class SortOptionListener(val fragment: PhotoFoldFragment) : SortDialog.OptionListener {
    // each option of the sort dialog selects one sort mode
    override fun onOptionSelected(id: Int) {
        // Ids outside these six are ignored, so nothing changes and applySort is not called.
        when (id) {
            2131231289 -> {
                // Each branch sets type, then direction, so both are updated before applySort
                // runs.
                fragment.setSortType(4)
                fragment.setSortAscending(false)
                fragment.applySort()
            }
            2131231290 -> {
                fragment.setSortType(5)
                fragment.setSortAscending(true)
                fragment.applySort()
            }
            2131231351 -> {
                fragment.setSortType(0)
                fragment.setSortAscending(true)
                fragment.applySort()
            }
            2131231352 -> {
                fragment.setSortType(1)
                fragment.setSortAscending(false)
                fragment.applySort()
            }
            2131231353 -> {
                fragment.setSortType(2)
                fragment.setSortAscending(true)
                fragment.applySort()

            }
            2131231354 -> {
                fragment.setSortType(3)
                fragment.setSortAscending(false)
                fragment.applySort()

            }
        }
    }
}
