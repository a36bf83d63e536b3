/*
 * Holds a tapped row position and, when invoked, schedules an ItemSwitchTask to run 500 ms later
 * through a Handler.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import android.os.Handler

class DelayedItemTask(val listener: ItemClickListener, val position: Int) : () -> Unit {

    override fun invoke() {
        Handler().postDelayed(ItemSwitchTask(this), 500)
    }
}
