/*
 * Carries the List<String> type Gson needs to read imagesJson path arrays.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import com.google.gson.reflect.TypeToken

class FilePathListToken : TypeToken<List<String>?>()
