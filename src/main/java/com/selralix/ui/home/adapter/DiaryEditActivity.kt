/*
 * Edits one Diary passed under DiaryActivityLauncher.EXTRA_DIARY. On save it writes the new
 * content through DiaryStorage, tells the launcher's listener "saved" and closes.
 */
package com.selralix.ui.home.adapter

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lf.scan.fengyue.R
import common.util.lib.core.ClickUtil
import lib.data.local.store.diary.Diary
import lib.data.local.store.diary.DiaryStorage

/** The diary editor: shows the diary's day, takes its text; saving stores it and tells the launcher's listener. */
class DiaryEditActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diary_edit)
        // Both the extra and its date are required; without them these lines throw.
        val diary = intent.getSerializableExtra(DiaryActivityLauncher.EXTRA_DIARY) as Diary
        val date = diary.date!!
        // date holds the year, month and day at indexes 0 to 2.
        findViewById<TextView>(R.id.tv_diary_date).text = "${date[0]}年${date[1]}月${date[2]}日"
        val etContent = findViewById<EditText>(R.id.et_diary_content).apply { setText(diary.content) }
        ClickUtil.bind(findViewById(R.id.tv_diary_save)) {
            diary.content = etContent.text.toString()
            // The diary is stored before the listener is told, so a listener that reloads sees the
            // new text.
            DiaryStorage.save(diary)
            DiaryActivityLauncher.listener?.onStatusChanged("saved")
            finish()
        }
    }
}
