package com.callaren.iueyshhss.hxgasgss.util

import android.content.Context
import app.util.telemetry.PrefsUtil

object ChannelUtil {
    /** The install channel, as the app's requests send it (preference "cpt_chl"; empty when unset). */
    @JvmStatic
    fun getChannelName(context: Context): String = PrefsUtil.getString("cpt_chl") ?: ""
}
