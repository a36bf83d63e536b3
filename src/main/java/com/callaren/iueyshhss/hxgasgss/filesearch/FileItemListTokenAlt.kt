/*
 * Gives Gson the generic List<FileItem> type, which erasure otherwise drops at runtime.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import com.google.gson.reflect.TypeToken
import app.data.local.entity.PhotoDaoBean as FileItem

class FileItemListTokenAlt : TypeToken<List<FileItem>?>()
