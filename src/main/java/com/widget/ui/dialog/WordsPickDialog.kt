/*
 * Builds a vertical list of TextViews, one per WordsResultBean, each showing its words. A tap
 * passes the bean to the PhotoActionListener set through setOnPick, which copies it, and then
 * dismisses. With no listener set, the tap only dismisses, and an empty list gives an empty
 * dialog.
 */
package com.widget.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.ereewqrer.fsf.reqrsdfd.WordsResultBean
import com.ixletra.feature.home.result.PhotoActionListener

/** Lists recognised words; a tap hands the entry to the pick listener and closes. */
class WordsPickDialog(private val activity: Activity, private val words: MutableList<WordsResultBean>) : DialogFragment() {
    private var onPick: PhotoActionListener? = null

    fun setOnPick(listener: PhotoActionListener) {
        onPick = listener
    }

    fun show(manager: FragmentManager) = show(manager, "words")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            words.forEach { word ->
                addView(TextView(activity).apply {
                    text = word.words
                    // The padding is in pixels, not dp.
                    setPadding(32, 24, 32, 24)
                    setOnClickListener {
                        onPick?.onPick(word)
                        dismiss()
                    }
                })
            }
        }
}
