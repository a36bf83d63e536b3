/*
 * Runs the delayed work for a tapped row in PhotoFoldFragment, reached from ItemClickListener
 * through DelayedItemTask. The task carries the listener and the row position. All work reads and
 * writes the fragment's shared state: items, parentItems, parentIndex, mode and adapter. Rows
 * typed 3 to 8 become a Photo decoded from imagesJson and open PhotoDetailActivity. Other rows
 * with children step mode from 0 to 1 or 1 to 2 and load children decoded from childrenJson. Rows
 * without children open PhotoDetailActivity, and afterwards the top bars are swapped.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.data.local.entity.PhotoDaoBean as FileItem
import com.google.gson.reflect.TypeToken
import com.lf.scan.fengyue.R
import com.rwertet.fbvdsgr.bsgghdddd.Photo
import com.callaren.iueyshhss.hxgasgss.photochoose.PhotoDetailActivity

/**
 * Keeps only the DelayedItemTask; the fragment is reached through its listener, and the row is
 * looked up by position again at each use rather than cached.
 */
class ItemSwitchTask(private val task: DelayedItemTask) : Runnable {

    override fun run() {
        // The local function holds all the work, and run calls it once at the end.
        fun runLambda(): Unit {
            val photoFoldFragment = task.listener.fragment
            // Types 3 to 8 always open PhotoDetailActivity and never touch the folder mode or
            // layout; every other type either goes one folder level deeper or opens
            // PhotoDetailActivity.
            when (photoFoldFragment.items.getOrNull(task.position)?.type) {
                // A position past the end gives a null type through getOrNull and lands in else.
                // For example, with 4 items and position 4 the size check there fails and nothing
                // happens.
                3, 4, 6, 5, 7, 8 -> {
                    val imagesJsonStr =
                        photoFoldFragment.items[task.position].imagesJson
                    // A null or empty imagesJson skips the row silently, with no Photo and no
                    // activity.
                    if (imagesJsonStr.isNullOrEmpty().not()) {
                        // The anonymous TypeToken keeps the generic List<String> type at runtime
                        // so Gson can decode a JSON string array despite erasure.
                        val typeToken = object : TypeToken<List<String>>() {}.type
                        val listBean: ArrayList<String> = ArrayList<String>()
                        val imageList: List<String> = com.google.gson.Gson().fromJson(
                            imagesJsonStr,
                            typeToken
                        )
                        // Copies the decoded list into a fresh ArrayList that the Photo then
                        // holds.
                        listBean.addAll(imageList)
                        // time!! throws a NullPointerException when the row has no time. The Photo
                        // also records the fragment's current mode.
                        val photo = Photo(
                            photos = listBean as List<String>,
                            type = photoFoldFragment.getTypeName(
                                photoFoldFragment.items[task.position].type
                            ),
                            path = photoFoldFragment.items[task.position].path,
                            title = photoFoldFragment.items[task.position].title,
                            mode = photoFoldFragment.mode,
                            time = photoFoldFragment.items[task.position].time!!,
                            id = photoFoldFragment.items[task.position].id
                        )
                        // The row id travels both inside the Photo and as the separate "id" extra.
                        photoFoldFragment.startActivity(
                            Intent(
                                photoFoldFragment.requireActivity(),
                                PhotoDetailActivity::class.java
                            ).putExtra("photos", photo).putExtra("id", photoFoldFragment.items[task.position].id)
                        )
                    }
                }

                else -> {
                    // Guards every later items[task.position] read; an out-of-range position
                    // leaves all views and the mode untouched.
                    if (photoFoldFragment.items.size > task.position) {
                        // Expansion is switched off on the adapter before expandAt or collapseAt
                        // run.
                        photoFoldFragment.adapter.setExpandable(false)
                        // Only modes 0 and 1 call into the fragment here; in mode 2 neither call
                        // runs, but the rest of the branch still executes.
                        if (photoFoldFragment.mode == 0) {
                            photoFoldFragment.expandAt(task.position)
                        } else if (photoFoldFragment.mode == 1) {
                            photoFoldFragment.collapseAt(task.position)
                        }
                        // The row is read again after expandAt or collapseAt, so hasChildren
                        // reflects whatever those calls left at this index.
                        if (photoFoldFragment.items[task.position].hasChildren) {
                            photoFoldFragment.requireView().findViewById<TextView>(R.id.tv_back_level)
                                .visibility = View.VISIBLE
                            if (photoFoldFragment.mode == 0) {
                                // Leaving mode 0 shows iv_add_fold; leaving mode 1 hides it.
                                photoFoldFragment.requireView().findViewById<ImageView>(R.id.iv_add_fold).visibility =
                                    View.VISIBLE
                                if (photoFoldFragment.items[task.position].hasChildren) {
                                    val typeToken =
                                        object : TypeToken<ArrayList<FileItem>>() {}.type
                                    // Mode 0 reads childrenJson from the row at parentIndex rather
                                    // than the tapped row, so parentIndex must already be a valid
                                    // index into items.
                                    val itemJsonStr =
                                        photoFoldFragment.items[photoFoldFragment.parentIndex].childrenJson
                                    if (itemJsonStr.isNullOrEmpty().not()) {
                                        val childItems: ArrayList<FileItem> =
                                            com.google.gson.Gson().fromJson(
                                                itemJsonStr,
                                                typeToken
                                            )
                                        // Decoded children go to setChildItems here and to
                                        // setSubChildItems in mode 1; a null or empty JSON passes
                                        // an empty list instead.
                                        photoFoldFragment.setChildItems(childItems)
                                    } else {
                                        photoFoldFragment.setChildItems(arrayListOf())
                                    }
                                }
                                // mode is set first so that updateTitle and setNewData both see
                                // the new level.
                                photoFoldFragment.mode = 1
                                // Title and list are refreshed here and once more below
                                photoFoldFragment.updateTitle()
                                photoFoldFragment.adapter.setNewData(photoFoldFragment.items)
                            } else if (photoFoldFragment.mode == 1) {
                                photoFoldFragment.requireView().findViewById<ImageView>(R.id.iv_add_fold).visibility =
                                    View.GONE
                                if (photoFoldFragment.items[task.position].hasChildren) {
                                    val typeToken =
                                        object : TypeToken<ArrayList<FileItem>>() {}.type
                                    val itemJsonStr =
                                        photoFoldFragment.items[task.position].childrenJson
                                    if (itemJsonStr.isNullOrEmpty().not()) {
                                        val childItems: ArrayList<FileItem> =
                                            com.google.gson.Gson().fromJson(
                                                itemJsonStr, typeToken
                                            )
                                        photoFoldFragment.setSubChildItems(childItems)
                                    } else {
                                        photoFoldFragment.setSubChildItems(arrayListOf())
                                    }
                                }
                                // Mode 2 has no refresh of its own; the shared refresh after this
                                // if-chain covers it.
                                photoFoldFragment.mode = 2
                            }
                            // Runs for every row with children, including taps in mode 2, where
                            // mode stays unchanged.
                            photoFoldFragment.updateTitle()
                            photoFoldFragment.adapter.setNewData(photoFoldFragment.items)
                        } else {
                            // A row without children opens PhotoDetailActivity much like types 3
                            // to 8, except that the id extra is taken from parentItems.
                            val imagesJsonStr =
                                photoFoldFragment.items[task.position].imagesJson
                            if (imagesJsonStr.isNullOrEmpty().not()) {
                                val typeToken = object : TypeToken<List<String>>() {}.type
                                val listBean: ArrayList<String> = ArrayList<String>()
                                val imageList = com.google.gson.Gson().fromJson<List<String>>(
                                    imagesJsonStr,
                                    typeToken
                                )
                                listBean.addAll(imageList);
                                val photo = Photo(
                                    photos = listBean as List<String>,
                                    type = photoFoldFragment.getTypeName(
                                        photoFoldFragment.items[task.position].type
                                    ),
                                    path = photoFoldFragment.items[task.position].path,
                                    title = photoFoldFragment.items[task.position].title,
                                    mode = photoFoldFragment.mode,
                                    time = photoFoldFragment.items[task.position].time!!,
                                    id = photoFoldFragment.items[task.position].id
                                )
                                // In mode 0 the id comes from parentItems at the tapped position;
                                // otherwise it comes from parentItems at parentIndex. Either index
                                // must be in range of parentItems.
                                if (photoFoldFragment.mode == 0) {
                                    photoFoldFragment.startActivity(
                                        Intent(
                                            photoFoldFragment.requireActivity(),
                                            PhotoDetailActivity::class.java
                                        )
                                            .putExtra("id", photoFoldFragment.parentItems[task.position].id)
                                            .putExtra("photos", photo)
                                    )
                                } else {
                                    photoFoldFragment.startActivity(
                                        Intent(
                                            photoFoldFragment.requireActivity(),
                                            PhotoDetailActivity::class.java
                                        )
                                            .putExtra("id", photoFoldFragment.parentItems[photoFoldFragment.parentIndex].id)
                                            .putExtra("photos", photo)
                                    )
                                }
                            }
                        }
                        // These four visibility changes run for every in-range tap in this branch,
                        // even when nothing opened because imagesJson was empty: ly_top is shown
                        // and the other three bars are hidden.
                        photoFoldFragment.requireView().findViewById<LinearLayout>(R.id.ly_buttom_action).visibility =
                            View.GONE
                        photoFoldFragment.requireView().findViewById<LinearLayout>(R.id.ly_search).visibility =
                            View.GONE
                        photoFoldFragment.requireView().findViewById<LinearLayout>(R.id.ly_top_file).visibility =
                            View.GONE
                        photoFoldFragment.requireView().findViewById<LinearLayout>(R.id.ly_top).visibility =
                            View.VISIBLE
                    }
                }
            }
        }
        runLambda()
    }
}
