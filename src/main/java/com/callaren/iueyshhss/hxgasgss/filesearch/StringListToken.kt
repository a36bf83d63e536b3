/*
 * Gives Gson the full List<String> type, which erasure otherwise drops at runtime.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import com.google.gson.reflect.TypeToken

class StringListToken : TypeToken<List<String>?>()
