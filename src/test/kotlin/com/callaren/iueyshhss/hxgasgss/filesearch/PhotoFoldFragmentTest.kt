/*
 * Robolectric tests drive PhotoFoldFragment inside a bare AppCompatActivity. Records are seeded
 * through RecognitionViewModel.saveRecord and read back through PhotoViewModel.queryFileList. The
 * helpers lay out the RecyclerView by hand so its rows exist, find rows by the text of
 * tv_fold_name, and wrap each click in 600 ms main-looper idles. Every test calls save before
 * show, because show adds the fragment and then waits for the expected number of rows. Koin is
 * stopped after each test.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import android.content.DialogInterface
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.local.entity.PhotoDaoBean
import backend.waitFor
import com.callaren.iueyshhss.hxgasgss.photochoose.InPutFragment
import com.callaren.iueyshhss.hxgasgss.photochoose.PhotoDetailActivity
import com.google.gson.Gson
import com.lf.scan.fengyue.R
import com.lf.scan.fengyue.ui.MainActivity
import com.recognize.viewmodel.caridentify.RecognitionViewModel
import com.rwertet.fbvdsgr.bsgghdddd.Photo
import com.tellara.vvdrere.caridentify.PhotoViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhotoFoldFragmentTest {
    /**
     * Kept as a field so tests can later pause, resume or destroy this same activity through its
     * lifecycle.
     */
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
    private lateinit var activity: AppCompatActivity
    /**
     * A var because checkMarksAreNotStored swaps in a fresh instance for a second launch; show
     * always adds whatever this field holds at the time.
     */
    private var fragment = PhotoFoldFragment()

    @Before
    fun setUp() {
        // setup() runs create, start and resume, so the fragment manager can commitNow in show.
        activity = controller.setup().get()
    }

    @After
    fun tearDown() = stopKoin()

    /** Saves a record through the scan result screen's view model. */
    private fun save(name: String, time: Long, images: List<String> = listOf(), children: List<PhotoDaoBean>? = null, type: Int = 0, card: String = "") =
        PhotoDaoBean().apply {
            // images and children are stored as JSON strings, so the lists go through Gson; when
            // children is null the column stays null instead of holding "null".
            this.name = name; createTime = time; this.type = type; this.images = Gson().toJson(images); cardType = card
            this.children = children?.let { Gson().toJson(it) }
            activity.getViewModel<RecognitionViewModel>().saveRecord(this, "save_insert")
            // saveRecord works asynchronously; this polls until the id on this same object turns
            // positive, so callers can compare it with intent extras.
            waitFor { id > 0 }
        }

    /**
     * The image path comes from the id: page(8, ...) stores ["/8.png"], which is what the detail
     * intent carries as images for that child.
     */
    private fun page(id: Int, name: String) = PhotoDaoBean().apply { this.id = id; this.name = name; createTime = 1; images = "[\"/$id.png\"]" }

    /**
     * Decodes a parent's children JSON into names only, e.g. ["第一页", "附页"] after the detail
     * renames the second page.
     */
    private fun children(record: PhotoDaoBean) = Gson().fromJson(record.children, Array<PhotoDaoBean>::class.java).map { it.name }

    /**
     * The caller passes the InPutFragment because each screen shows it under its own tag.
     */
    private fun rename(input: InPutFragment, name: String) {
        input.requireView().findViewById<EditText>(R.id.et_input).setText(name)
        tap(input.requireView().findViewById(R.id.tv_input_confirm))
    }

    private fun show(rowCount: Int) {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Rows load asynchronously, so show returns only once the laid-out row count equals
        // rowCount.
        waitFor { names().size == rowCount }
    }

    private fun stored(): List<PhotoDaoBean> = activity.getViewModel<PhotoViewModel>().run {
        queryFileList()
        waitFor { photoList.value != null }
        // Clears photoList after reading it, so the next stored() call waits for a fresh query
        // rather than returning this list again.
        photoList.value!!.also { photoList.value = null }
    }

    private fun rows(): List<View> {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rv_fold)
        // Without measure and layout the RecyclerView has no child views; a 1000 by 2000 box holds
        // every row these tests create, and childCount counts only attached rows.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names() = rows().map { it.findViewById<TextView>(R.id.tv_fold_name).text.toString() }
    /**
     * Matches the row text exactly; first throws when no row has that name.
     */
    private fun row(name: String) = rows().first { it.findViewById<TextView>(R.id.tv_fold_name).text == name }
    private fun <T : View> view(id: Int): T = fragment.requireView().findViewById(id)

    private fun tap(view: View) {
        // The idle before the click moves the clock past the previous tap, so back-to-back taps
        // are not merged into one; the idle after it runs work the click posted.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    private fun confirm(dialog: androidx.appcompat.app.AlertDialog?) {
        // Throws if no dialog is passed; the idle afterwards lets the positive action's posted
        // work finish.
        dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun rowsGoALevelDownOrOpenTheDetail() {
        // Default order is newest createTime first: 2000, 1000, 500. The contract has children and
        // no images, so its row opens a lower level instead of the detail.
        val contract = save("合同", 2_000, children = listOf(page(7, "第一页"), page(8, "第二页")))
        val invoice = save("发票", 1_000, listOf("/b.png"))
        val card = save("身份证", 500, listOf("/c.png"), type = 5)
        show(3)
        assertEquals(listOf("合同", "发票", "身份证"), names())
        assertEquals(contract.date, row("合同").findViewById<TextView>(R.id.tv_fold_time).text)

        // A row with children replaces the list with its pages, puts the parent name in the title
        // and shows the back control.
        tap(row("合同"))
        assertEquals(listOf("第一页", "第二页"), names())
        assertEquals("合同", view<TextView>(R.id.tv_fold_title).text)
        assertEquals(View.VISIBLE, view<View>(R.id.tv_back_level).visibility)
        tap(row("第二页"))
        // nextStartedActivity removes the intent from the shadow queue, so each call returns the
        // next launch.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoDetailActivity::class.java.name, opened.component!!.className)
        // The id extra holds the parent id; the child travels inside Photo as mode 1 with id 8.
        assertEquals(contract.id, opened.getIntExtra("id", 0))
        val photo = opened.getParcelableExtra<Photo>("photos")!!
        assertEquals(listOf("/8.png"), photo.images)
        assertEquals(1 to 8, photo.mode to photo.id)
        // the detail renames the child that was opened
        val detail = Robolectric.buildActivity(PhotoDetailActivity::class.java, opened).setup().get()
        waitFor { detail.currentGroup.id == contract.id }
        tap(detail.findViewById(R.id.tv_edit))
        rename(detail.supportFragmentManager.findFragmentByTag("input_rename") as InPutFragment, "附页")
        // The rename is written back into the parent's children JSON, not into a separate record.
        waitFor { children(stored().single { it.name == "合同" }) == listOf("第一页", "附页") }

        tap(view(R.id.tv_back_level))
        assertEquals(View.GONE, view<View>(R.id.tv_back_level).visibility)
        // Records without children skip the level and open the detail with their own id.
        tap(row("发票"))
        assertEquals(invoice.id, shadowOf(activity).nextStartedActivity.getIntExtra("id", 0))
        tap(row("身份证"))
        val direct = shadowOf(activity).nextStartedActivity
        assertEquals(card.id, direct.getIntExtra("id", 0))
        assertEquals(listOf("/c.png"), direct.getParcelableExtra<Photo>("photos")!!.images)
    }

    @Test
    fun launcherFilesTabOpensASavedRecordInTheDetail() {
        save("合同", 1_000, listOf("/a.png", "/b.png"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_files).performClick()
        // The tab shows a PhotoFoldFragment, picked as the only visible fragment.
        val tab = main.supportFragmentManager.fragments.single { it.isVisible } as PhotoFoldFragment
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rv_fold)
        // The rows load asynchronously, so the test waits on the adapter count before laying out
        // and tapping the first row.
        waitFor { list.adapter!!.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        tap(list.getChildAt(0))
        val detail = Robolectric.buildActivity(PhotoDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("合同", detail.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.ry_photo).adapter!!.itemCount)
        // 批量 -> 全选 -> 删除 -> confirm removes the document
        waitFor { detail.currentGroup.id > 0 }
        // The two taps on tv_right are the first two steps of the sequence named in the comment
        // above.
        repeat(2) { tap(detail.findViewById(R.id.tv_right)) }
        tap(detail.findViewById(R.id.tv_delete))
        confirm(ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
        waitFor { detail.isFinishing }
        assertEquals(emptyList<PhotoDaoBean>(), stored())
    }

    @Test
    fun afterADetailLevelOneEditsGoToTheOpenedParent() {
        save("发票", 1_000, children = listOf(page(1, "发票页")))
        save("合同", 2_000, children = listOf(page(2, "第一页"), page(3, "第二页")))
        show(2)
        tap(row("合同"))
        tap(row("第一页"))
        // Holds the current list object so that a reload can be detected by identity.
        val loaded = fragment.viewModel.photoList.value
        controller.pause().resume() // back from the detail
        // Resuming reloads the list; !== waits for a new list object, even if its contents are
        // equal.
        waitFor { fragment.viewModel.photoList.value !== loaded }
        tap(row("第二页").findViewById(R.id.lySelected))
        tap(view(R.id.tv_file_delete))
        confirm(fragment.dialog!!.dialog)
        // Deleting a checked page at the second level removes it only from the opened parent; the
        // other record keeps its own page.
        waitFor { children(stored().single { it.name == "合同" }) == listOf("第一页") }
        assertEquals(listOf("发票页"), children(stored().single { it.name == "发票" }))
    }

    @Test
    fun checkMarksAreNotStored() {
        save("合同", 3_000); save("发票", 2_000); save("收据", 1_000)
        show(3)
        tap(row("合同").findViewById(R.id.lySelected))
        tap(view(R.id.tv_rename))
        // Checking one row and tapping tv_rename shows the input under the tag "renmae_fifle",
        // unlike "renmae_fold" used by the row menu.
        rename(fragment.childFragmentManager.findFragmentByTag("renmae_fifle") as InPutFragment, "租房合同")
        waitFor { stored().any { it.name == "租房合同" } }
        // a new launch of the tab
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fragment = PhotoFoldFragment()
        show(3)
        // No row comes back checked, even the row that was checked and renamed before.
        assertTrue(rows().none { it.findViewById<CheckBox>(R.id.cb_fold_selected).isChecked })
        tap(row("发票").findViewById(R.id.lySelected))
        tap(view(R.id.tv_file_delete))
        confirm(fragment.dialog!!.dialog)
        waitFor { stored().size == 2 }
        assertEquals(setOf("租房合同", "收据"), stored().map { it.name }.toSet())
    }

    @Test
    fun rowMenuRenamesAndDeletesFolders() {
        save("合同", 2_000, listOf("/a.png"))
        save("发票", 1_000, listOf("/b.png"))
        show(2)
        tap(row("合同").findViewById(R.id.img_more))
        // img_more opens moreDialog, whose rename entry shows the input tagged "renmae_fold".
        tap(fragment.moreDialog!!.requireView().findViewById(R.id.tv_menu_rename))
        rename(fragment.childFragmentManager.findFragmentByTag("renmae_fold") as InPutFragment, "租房合同")
        // Renaming leaves createTime unchanged, so the row keeps its place.
        waitFor { names() == listOf("租房合同", "发票") }
        assertEquals(setOf("租房合同", "发票"), stored().map { it.name }.toSet())

        tap(row("发票").findViewById(R.id.img_more))
        tap(fragment.moreDialog!!.requireView().findViewById(R.id.tv_menu_delete))
        // Deleting from the row menu goes through tipDialog instead of the fragment's dialog.
        confirm(fragment.tipDialog!!.dialog)
        waitFor { names() == listOf("租房合同") }
        assertEquals(listOf("租房合同"), stored().map { it.name })
    }

    @Test
    fun checkedRowsSwapTheBarsAndTakeTheBottomActions() {
        save("合同", 3_000, listOf("/a.png"))
        save("发票", 2_000, listOf("/b.png"))
        save("收据", 1_000, listOf("/c.png"))
        show(3)
        // One checked row swaps ly_top for ly_top_file and shows the bottom actions; rename is
        // offered only while exactly one row is checked.
        tap(row("合同").findViewById(R.id.lySelected))
        assertEquals(View.GONE, view<View>(R.id.ly_top).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.ly_top_file).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.ly_buttom_action).visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.tv_rename).visibility)
        tap(row("收据").findViewById(R.id.lySelected))
        assertEquals(View.GONE, view<View>(R.id.tv_rename).visibility)

        // tv_file_confirm hands the checked records' images to MediaScannerConnection, whose
        // shadow records the paths, and then restores the normal bars.
        tap(view(R.id.tv_file_confirm))
        assertEquals(setOf("/a.png", "/c.png"), ShadowMediaScannerConnection.getSavedPaths().toSet())
        assertEquals(View.VISIBLE, view<View>(R.id.ly_top).visibility)
        assertEquals(View.GONE, view<View>(R.id.ly_buttom_action).visibility)

        tap(view(R.id.tv_file_delete))
        // The rows checked before tv_file_confirm are still the ones deleted, leaving only 发票.
        confirm(fragment.dialog!!.dialog)
        waitFor { stored().map { it.name } == listOf("发票") }
        assertEquals(listOf("发票"), names())

        tap(row("发票").findViewById(R.id.lySelected))
        // Unchecking the last checked row restores the normal top bar.
        tap(row("发票").findViewById(R.id.lySelected))
        assertEquals(View.VISIBLE, view<View>(R.id.ly_top).visibility)
        assertEquals(View.GONE, view<View>(R.id.ly_top_file).visibility)
    }

    @Test
    fun sortOptionsReorderTheList() {
        // Default order is by time, newest first: a (3000), c (2000), b (1000).
        save("b", 1_000, card = "银行卡"); save("a", 3_000, card = "身份证"); save("c", 2_000, card = "护照")
        show(3)
        assertEquals(listOf("a", "c", "b"), names())
        // Options 0 and 1 order by name in opposite directions, 2 and 3 by createTime (2 puts b at
        // 1000 first), and 4 and 5 by card in opposite directions.
        val expected = mapOf(
            R.id.sort_option_0 to listOf("a", "b", "c"), R.id.sort_option_1 to listOf("c", "b", "a"),
            R.id.sort_option_2 to listOf("b", "c", "a"), R.id.sort_option_3 to listOf("a", "c", "b"),
            R.id.sort_option_4 to listOf("b", "a", "c"), R.id.sort_option_5 to listOf("c", "a", "b"),
        )
        for ((option, order) in expected) {
            tap(view(R.id.sort_bar))
            tap(fragment.getSortDialog()!!.requireView().findViewById(option))
            assertEquals(order, names())
        }
        tap(view(R.id.sort_bar))
        // Reopening the sort dialog shows the last option picked as checked.
        assertTrue(fragment.getSortDialog()!!.requireView().findViewById<android.widget.RadioButton>(R.id.sort_option_5).isChecked)
    }

    @Test
    fun searchFiltersByName() {
        save("租房合同", 3_000); save("发票", 2_000); save("购房合同", 1_000)
        show(3)
        // Text typed before the search bar opens does not filter the list, as the next assertion
        // shows.
        view<EditText>(R.id.et_search_content).setText("old")
        tap(view(R.id.iv_search))
        assertEquals(View.VISIBLE, view<View>(R.id.ly_search).visibility)
        assertEquals(View.GONE, view<View>(R.id.ly_top).visibility)
        assertEquals(listOf("租房合同", "发票", "购房合同"), names())
        // After the bar is open, typing alone filters the rows by name, keeping both names that
        // contain 合同.
        view<EditText>(R.id.et_search_content).setText("合同")
        assertEquals(listOf("租房合同", "购房合同"), names())
        // the screen goes away within the search's delay
        view<View>(R.id.iv_search).performClick()
        // No assertion follows; the test passes if the pending search work runs on the destroyed
        // screen without throwing.
        controller.pause().stop().destroy()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    @Test
    fun renameTakesTheCheckedRowThatIsNotLocked() {
        save("合同", 2_000)
        // Saved without waiting for an id; show(2) waits until both rows appear. status = 1 marks
        // the row that must be left alone.
        activity.getViewModel<RecognitionViewModel>().saveRecord(PhotoDaoBean().apply { name = "密件"; createTime = 1_000; status = 1 }, "save_insert")
        show(2)
        tap(row("合同").findViewById(R.id.lySelected))
        tap(row("密件").findViewById(R.id.lySelected))
        tap(view(R.id.tv_rename))
        // single() requires exactly one input fragment with this tag, so checking two rows still
        // opens one rename input, which renames only 合同.
        rename(fragment.childFragmentManager.fragments.single { it.tag == "renmae_fifle" } as InPutFragment, "租房合同")
        waitFor { names() == listOf("租房合同", "密件") }
    }
}
