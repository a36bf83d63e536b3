/*
 * Hosts the four bottom-bar tabs. Each entry in tabs pairs a bar TextView id with a factory, and
 * initView binds each id to select with its index, then opens tab 0. select keeps one fragment per
 * tab under the tag "tab<index>". It creates that fragment on the first visit only and afterwards
 * just hides and shows it, so a tab keeps its state when left.
 */
package com.lf.scan.fengyue.ui

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.callaren.iueyshhss.hxgasgss.filesearch.PhotoFoldFragment
import com.callaren.iueyshhss.hxgasgss.photochoose.HomeFragment
import com.callaren.iueyshhss.hxgasgss.photochoose.MineFragment
import com.ixletra.app.home.base.BaseActivity
import com.lf.scan.fengyue.R
import com.selralix.ui.home.adapter.DiaryCalendarFragment
import common.util.lib.core.ClickUtil
import lib.ui.core.core.ThemeColors

/** The launcher: the tab fragments above a plain bottom bar that switches them. */
class MainActivity : BaseActivity() {
    /** Bottom bar entry -> its tab. */
    private val tabs: List<Pair<Int, () -> Fragment>> = listOf(
        R.id.tab_home to { HomeFragment() },
        R.id.tab_files to { PhotoFoldFragment() },
        R.id.tab_diary to { DiaryCalendarFragment() },
        R.id.tab_mine to { MineFragment() },
    )

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        tabs.forEachIndexed { i, (id, _) -> ClickUtil.bind(findViewById<TextView>(id)) { select(i) } }
        select(0)
    }

    /** Shows tab [index] (created on its first visit) and hides the others. */
    fun select(index: Int) {
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // Every existing tab is hidden, the chosen one too; the show below reverses that inside
        // the same transaction.
        tabs.indices.mapNotNull { manager.findFragmentByTag("tab$it") }.forEach { transaction.hide(it) }
        val shown = manager.findFragmentByTag("tab$index")
        if (shown == null) transaction.add(R.id.fl_main, tabs[index].second(), "tab$index") else transaction.show(shown)
        // commitNow applies the change at once, so the next select finds the just-added fragment
        // by its tag.
        transaction.commitNow()
        // The chosen entry gets the theme colour, the rest the unselected one.
        tabs.forEachIndexed { i, (id, _) ->
            findViewById<TextView>(id).setTextColor(
                if (i == index) ThemeColors.getThemeColor(this) else ThemeColors.unselectedColor(this)
            )
        }
    }
}
