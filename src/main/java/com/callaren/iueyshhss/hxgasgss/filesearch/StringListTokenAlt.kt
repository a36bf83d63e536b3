/*
 * Keeps the generic List<String> type so Gson can deserialize JSON string arrays.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import com.google.gson.reflect.TypeToken

class StringListTokenAlt : TypeToken<List<String>?>()
