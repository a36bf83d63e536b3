/*
 * When invoked, schedules SearchViewRevealTask to run 500 ms later via a Handler.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import android.os.Handler

class SearchOpenTask(val listener: SearchClickListener) : () -> Unit {
    override fun invoke() {
        Handler().postDelayed(SearchViewRevealTask(this), 500L)
    }
}
