/*
 * Keeps the full List<FileItem> type for Gson to deserialize JSON arrays.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import com.google.gson.reflect.TypeToken
import app.data.local.entity.PhotoDaoBean as FileItem

class FileItemListToken : TypeToken<List<FileItem>?>()
