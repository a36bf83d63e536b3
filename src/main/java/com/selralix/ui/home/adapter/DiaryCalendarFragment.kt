/*
 * Shows a month calendar and, below it, the diaries saved for the chosen day, and opens the diary
 * editor to add an entry or open one. The shared state is selectedDate. Calendar taps overwrite
 * it, and filterDiaries reads it to rebuild diaryList from DiaryStorage and hand that list to the
 * adapter. initViews binds the buttons and creates the adapter. setupCalendar configures the
 * calendar and runs the first filter; the adapter is only filled once initViews has created it.
 * The fragment passes itself to the launcher as the DiaryChangeListener, so onStatusChanged
 * refilters and redraws the calendar after the editor reports a change.
 */
package com.selralix.ui.home.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lf.scan.fengyue.R
import com.selralix.ui.home.base.BaseFragment
import com.selralix.ui.home.adapter.widget.calendar.CalendarView

import lib.ui.core.core.StatusBarUtil;
import common.util.lib.core.ClickUtil as ClickHelper;
import lib.data.local.store.diary.Diary;
import lib.data.local.store.diary.DiaryChangeListener;
import lib.data.local.store.diary.DiaryStorage;
import lib.data.local.store.diary.calendar.bean.CalendarDate;
import lib.data.local.store.diary.calendar.listener.PagerChangeListener;
import lib.data.local.store.diary.calendar.listener.SingleChooseListener;
import lib.data.local.store.diary.calendar.utils.CalendarUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener as ItemClickListener;

class DiaryCalendarFragment : BaseFragment(), DiaryChangeListener {
    private var adapter: DiaryAdapter? = null
    /**
     * Holds the entries for selectedDate. Item clicks index into it by adapter position, so it
     * must stay the same list the adapter shows.
     */
    private var diaryList: List<Diary>? = null

    override fun setupCalendar() {
        val tvLunar = requireView().findViewById<TextView>(R.id.tv_solar)
        // selectedDate is read as [year, month, day]. The header uses only the first two values.
        tvLunar.text = "${selectedDate!![0]}年${selectedDate!![1]}月"
        requireView().findViewById<CalendarView>(R.id.calendarView).run {
            // The range is a dot-joined "year.month" string, and the selection is a dot-joined
            // "year.month.day" string.
            setRange("${selectedDate!![0]}.${selectedDate!![1]}")
            setSelectDate("${selectedDate!![0]}.${selectedDate!![1]}.${selectedDate!![2]}")
            showCalendarView()
        }
        filterDiaries()
        requireView().findViewById<CalendarView>(R.id.calendarView).setOnSingleChooseListener(object : SingleChooseListener {
            override fun onSingleChoose(view: View?,date: CalendarDate) {
                // The tapped day becomes the shared selection, so the list and the add button now
                // refer to this day.
                selectedDate = date.toIntArray()
                filterDiaries()
            }
        })
        requireView().findViewById<CalendarView>(R.id.calendarView).setOnPagerChangeListener(object : PagerChangeListener {
            // Paging only changes the header text. selectedDate is not changed, so the list and
            // the add button still use the last tapped day.
            override fun onPagerChanged(position: Int, date: IntArray?) {
                Log.e("position",position.toString())
                val tvLunar = requireView().findViewById<TextView>(R.id.tv_solar)
                tvLunar.text = "${date!![0]}年${date[1]}月"
            }
        })
    }

    private var selectedDate: IntArray? = CalendarUtils.today()

    override fun initViews() {
        val rlTop = requireView().findViewById<RelativeLayout>(R.id.rl_calendar_top)
        StatusBarUtil.fitStatusBar(requireActivity(),rlTop)
        StatusBarUtil.setStatusBarMode(requireActivity(), true)

        requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.iv_left).let {
            ClickHelper.bindClick(it, object : ClickHelper.OnClickCallback {
                override fun onClick() {
                    requireView().findViewById<CalendarView>(R.id.calendarView).showPreviousMonth()
                }

            })
        }

        requireView().findViewById<ImageView>(R.id.iv_right).let {
            ClickHelper.bindClick(it, object : ClickHelper.OnClickCallback {
                override fun onClick() {
                    requireView().findViewById<CalendarView>(R.id.calendarView).showNextMonth()
                }
            })
        }

        requireView().findViewById<ImageView>(R.id.iv_add).let {
            ClickHelper.bindClick(it, object : ClickHelper.OnClickCallback {
                override fun onClick() {
                    // The elvis operator binds tighter than >=, so a null list counts as 0. A
                    // sixth entry for the same day is refused with a toast.
                    if (diaryList?.size?:0 >= 5) {
                        Toast.makeText(requireActivity(), "同一天内，最多可写5篇日记", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // The new Diary carries the selected day's array, and this fragment is passed
                    // as the listener that is told about changes.
                    DiaryActivityLauncher.start(
                        requireActivity(), Diary(
                            date = selectedDate
                        ), this@DiaryCalendarFragment
                    )
                }
            })
        }

        // Vertical scrolling is turned off, so the RecyclerView never scrolls its own rows.
        val layoutManager=object:LinearLayoutManager(requireActivity(), VERTICAL, false){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = DiaryAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_diary).run {
            this.layoutManager = layoutManager
            adapter = this@DiaryCalendarFragment.adapter
        }
        adapter?.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position maps directly into diaryList because the adapter was given that
                // same list object.
                DiaryActivityLauncher.start(requireActivity(), diaryList!![position], this@DiaryCalendarFragment)
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.fragment_diary_calendar

    /**
     * The status value is ignored. Any change re-queries storage for the selected day and
     * refreshes the calendar.
     */
    override fun onStatusChanged(status: String) {
        filterDiaries()
        requireView().findViewById<CalendarView>(R.id.calendarView).refresh()
    }

    /**
     * Filters a list of diaries based on the selected date
     */
    private fun filterDiaries() {
        // contentEquals compares the date arrays element by element. A reference check would never
        // match stored entries.
        diaryList = DiaryStorage.queryAll().filter {
            it.date.contentEquals(selectedDate!!)
        }
        // When no diaries match, the list is hidden and the adapter keeps its old rows. diaryList
        // is empty, so the add button still allows a new entry.
        if (diaryList.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rcv_diary).visibility = View.GONE
            return
        }
        requireView().findViewById<RecyclerView>(R.id.rcv_diary).visibility = View.VISIBLE
        // The cast works because Kotlin's filter builds a mutable ArrayList. The adapter and
        // diaryList then share one list, and therefore the same indices.
        adapter?.setNewInstance(diaryList as MutableList<Diary>)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
