package com.callaren.iueyshhss.hxgasgss.photochoose

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ereewqrer.fsf.reqrsdfd.PhotoItem
import com.lf.scan.fengyue.R
import com.rwertet.fbvdsgr.bsgghdddd.Photo
import com.callaren.iueyshhss.hxgasgss.twjajhsss.BaseVmActivity
import common.support.util.util.ExifUtil

class PhotoDetailActivity : BaseVmActivity() {
    private var photo: Photo? = null
    private lateinit var chooseAdapter: ChooseAdapter
    private var itemType = 0
    private var photoItems: MutableList<PhotoItem> = mutableListOf()
    override fun layoutId() = R.layout.activity_photo_detail

    inner class ChooseClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            ExifUtil.runChecked(this@PhotoDetailActivity) {
                // First tap enters batch mode, a later tap selects every item
                if (findViewById<TextView>(R.id.tv_right).text.toString().trim() == "批量") {
                    findViewById<RecyclerView>(R.id.ry_photo_choose).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rly_photo).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_left).text = "取消"
                    findViewById<TextView>(R.id.tv_left).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_title).text = "已选择0项"
                    findViewById<TextView>(R.id.tv_right).text = "全选"
                    findViewById<LinearLayout>(R.id.ly_buttom).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.ry_photo_choose).adapter =
                        chooseAdapter
                    itemType = 0
                    // Builds a fresh list on each entry into batch mode, so earlier selections and
                    // deletions are dropped.
                    photoItems = ArrayList()
                    val paths: List<String>? =
                        photo!!.getPaths()
                    // Null paths leave the list empty, and the title shows a count of zero.
                    if (paths != null) {
                        for (i in paths.indices) {
                            val photoItem = PhotoItem()
                            photoItem.path = paths[i]
                            photoItem.choose = false
                            photoItem.showChoose = false
                            photoItems.add(photoItem)
                        }
                    }
                    chooseAdapter.setData(photoItems)
                    chooseAdapter.setItemTypeCallback(ChooseCallback(this@ChooseClickListener))
                } else {
                    // Select-all sets the count to the full list size, for example 12 items gives
                    // 12.
                    itemType = photoItems.size
                    findViewById<TextView>(R.id.tv_title).text = "已选择${itemType}项"
                    chooseAdapter.setAllChoose(true)
                }
            }
        }
    }

    inner class ChooseCallback(private val chooseClickListener: ChooseClickListener) :
        ItemTypeCallback {
        override fun getItemcount(number: Int) {
            itemType = number
            findViewById<TextView>(R.id.tv_title).text = "已选择${itemType}项"
            // Rebinds the header and delete listeners on every count change, each replacing the
            // one before.
            findViewById<TextView>(R.id.tv_right).setOnClickListener(chooseClickListener)
            findViewById<TextView>(R.id.tv_left).setOnClickListener { finish() }
            findViewById<TextView>(R.id.tv_delete).setOnClickListener {
                // Walks backwards so that removeAt never shifts an index still to be visited.
                // Forwards, two adjacent chosen items would leave the second one behind.
                for (i in photoItems.indices.reversed()) {
                    // Throws if any item's choose is null. Items built on entering batch mode
                    // start as false.
                    if (photoItems[i].choose!!) {
                        photoItems.removeAt(i)
                    }
                }
                chooseAdapter.setData(photoItems)
            }
        }
    }

    override fun initData() {
        // Throws if the "photo" extra is absent or is not a Photo.
        photo = intent.getSerializableExtra("photo") as Photo
        findViewById<TextView>(R.id.tv_title).text = photo!!.getTitle()
        findViewById<TextView>(R.id.tv_num).text = photo!!.getNum()
        // This label must match the text compared in the click listener exactly, or the first tap
        // goes straight to select-all.
        findViewById<TextView>(R.id.tv_right).text = "批量"
        chooseAdapter = ChooseAdapter(this)
    }

}
