/*
 * Maps each of six sort-dialog option ids to a numeric sort type and direction on the fragment,
 * then re-sorts.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import com.lf.scan.fengyue.R
import com.ywtrsghsh.kksjdhdd.lksjekjejs.SortDialog

class SortOptionListener(val fragment: PhotoFoldFragment) : SortDialog.OptionListener {
    // each option of the sort dialog selects one sort mode
    override fun onOptionSelected(id: Int) {
        // Ids outside the six options match no branch, so type, direction and order stay
        // unchanged.
        when (id) {
            // Both settings are stored before applySort, which runs once per selection; for
            // example, option 4 gives type 4, descending.
            R.id.sort_option_4 -> {
                fragment.setSortType(4)
                fragment.setSortAscending(false)
                fragment.applySort()
            }
            R.id.sort_option_5 -> {
                fragment.setSortType(5)
                fragment.setSortAscending(true)
                fragment.applySort()
            }
            // Types 0, 2 and 5 sort ascending; types 1, 3 and 4 sort descending.
            R.id.sort_option_0 -> {
                fragment.setSortType(0)
                fragment.setSortAscending(true)
                fragment.applySort()
            }
            R.id.sort_option_1 -> {
                fragment.setSortType(1)
                fragment.setSortAscending(false)
                fragment.applySort()
            }
            R.id.sort_option_2 -> {
                fragment.setSortType(2)
                fragment.setSortAscending(true)
                fragment.applySort()

            }
            R.id.sort_option_3 -> {
                fragment.setSortType(3)
                fragment.setSortAscending(false)
                fragment.applySort()

            }
        }
    }
}
